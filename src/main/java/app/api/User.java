/*
 * Holds a reply with two nullable slots, data of type UserData and error of type ApiError, and
 * provides the serializer for them. Both keys must be present in the input even though their
 * values may be null. deserialize sets one bit per key it reads, and the marker constructor throws
 * unless both bits are set. Nested values go to the Serializer singletons of UserData and
 * ApiError, so one pass starting at Companion.serializer() decodes the whole reply. To encode,
 * writeSelf passes both fields to the encoder whether they are null or not, and serialize
 * surrounds that call with beginStructure and endStructure.
 */
package app.api;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;

@Serializable
@StabilityInferred(parameters = 0)
public final class User {
    public static final Companion Companion = new Companion(null);
    public static final int stabilityFlag;
    /**
     * May be null; a data key that is present but holds null still sets its seen bit.
     */
    public final UserData data;
    /**
     * May also be null; data and error are independent of each other, so both can be set at once
     * or both be null.
     */
    public final ApiError error;

    static {
        stabilityFlag = 8;
    }

    // Used by the generated serializer; each bit of seen marks a decoded field.
    public User(int seen, UserData userData, ApiError apiError, SerializationConstructorMarker marker) {
        super();
        // Mask 3 covers data (bit 1) and error (bit 2). An input with only an error key gives seen
        // = 2, and 2 & 3 = 2, so this throws even though data is nullable, because both elements
        // were added as required.
        if (3 != (seen & 3)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 3, Serializer.INSTANCE.getDescriptor());
        }
        // No null checks: either field or both may be null, and equals, hashCode and toString all
        // handle that case.
        this.data = userData;
        this.error = apiError;
    }

    public static final void writeSelf(User self, CompositeEncoder output, SerialDescriptor serialDesc) {
        // Both fields are nullable. They are written with encodeNullableSerializableElement, their
        // serializers are wrapped with getNullable in childSerializers(), and hashCode maps null to 0.
        output.encodeNullableSerializableElement(serialDesc, 0, UserData.Serializer.INSTANCE, self.data);
        output.encodeNullableSerializableElement(serialDesc, 1, ApiError.Serializer.INSTANCE, self.error);
    }

    public final UserData getData() {
        return this.data;
    }

    public final ApiError getError() {
        return this.error;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof User)) {
            return false;
        }
        User that = (User) other;
        // Because areEqual counts two nulls as equal, two replies that both lack data are compared
        // by their error alone.
        if (!Intrinsics.areEqual(this.data, that.data)) {
            return false;
        }
        return Intrinsics.areEqual(this.error, that.error);
    }

    @Override
    public int hashCode() {
        UserData userData = this.data;
        // With both fields null the result is 0 * 31 + 0 = 0.
        int result = (userData == null ? 0 : userData.hashCode()) * 31;
        ApiError apiError = this.error;
        return result + (apiError != null ? apiError.hashCode() : 0);
    }

    @Override
    public String toString() {
        // A null field prints as the word null, for example User(data=null, error=...).
        return "User(data=" + this.data + ", error=" + this.error + ')';
    }

    @StabilityInferred(parameters = 0)
    public static final class Serializer implements GeneratedSerializer<User> {
        public static final Serializer INSTANCE;
        public static final int stabilityFlag;

        public static final SerialDescriptor descriptor;

        static {
            Serializer serializer = new Serializer();
            INSTANCE = serializer;
            stabilityFlag = 8;
            // Element count 2 must match the two addElement calls below and the indexes used in
            // writeSelf and deserialize.
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.ixtafen.login.api.User", serializer, 2);
            // Wire keys in index order; false marks each as a required element.
            serialDescriptor.addElement("data", false);
            serialDescriptor.addElement("error", false);
            descriptor = serialDescriptor;
        }

        @Override
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        @Override
        public final KSerializer<?>[] childSerializers() {
            return new KSerializer[]{BuiltinSerializersKt.getNullable(UserData.Serializer.INSTANCE), BuiltinSerializersKt.getNullable(ApiError.Serializer.INSTANCE)};
        }

        @Override
        public final User deserialize(Decoder decoder) {
            int seen;
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor desc = descriptor;
            CompositeDecoder input = decoder.beginStructure(desc);
            // Both start at null, so the keyed path can pass them back as previous values, and a
            // key that is never read leaves null for the constructor.
            UserData userData = null;
            ApiError apiError = null;
            // In sequential mode both elements are read in order and seen is set to 3 without
            // checking any keys.
            if (input.decodeSequentially()) {
                // Nothing has been read yet, so null is passed as the previous value.
                userData = (UserData) input.decodeNullableSerializableElement(desc, 0, UserData.Serializer.INSTANCE, null);
                apiError = (ApiError) input.decodeNullableSerializableElement(desc, 1, ApiError.Serializer.INSTANCE, null);
                seen = 3;
            } else {
                seen = 0;
                boolean reading = true;
                while (reading) {
                    // If a key repeats, the value read earlier is passed back as the previous
                    // value. Any index other than -1, 0 or 1 throws UnknownFieldException.
                    int index = input.decodeElementIndex(desc);
                    switch (index) {
                        case -1:
                            reading = false;
                            break;
                        case 0:
                            userData = (UserData) input.decodeNullableSerializableElement(desc, 0, UserData.Serializer.INSTANCE, userData);
                            seen |= 1;
                            break;
                        case 1:
                            apiError = (ApiError) input.decodeNullableSerializableElement(desc, 1, ApiError.Serializer.INSTANCE, apiError);
                            seen |= 2;
                            break;
                        default:
                            throw new UnknownFieldException(index);
                    }
                }
            }
            // The structure is ended before the constructor gets a chance to throw for a missing
            // key.
            input.endStructure(desc);
            return new User(seen, userData, apiError, null);
        }

        @Override
        public final void serialize(Encoder encoder, User value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor desc = descriptor;
            CompositeEncoder output = encoder.beginStructure(desc);
            // writeSelf takes the descriptor from here, so serialize and writeSelf agree on the
            // element indexes.
            User.writeSelf(value, output, desc);
            output.endStructure(desc);
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Returns the shared singleton.
         */
        public final KSerializer<User> serializer() {
            return Serializer.INSTANCE;
        }
    }
}
