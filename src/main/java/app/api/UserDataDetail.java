/*
 * Describes a user record with three non-null strings (uid, appid, created_at), three nullable
 * strings and a free-form JSON object under state, and provides its serializer. All seven keys
 * must be present in the input, although four of them may hold null. deserialize sets bit 1 <<
 * index for each key it reads, and the marker constructor throws unless all seven bits are set.
 * state stays a JsonObject tree instead of being mapped to a class, so its contents are whatever
 * the input held. UserData reaches this class through its user element and uses
 * Serializer.INSTANCE here for both decoding and encoding.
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
import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonObjectSerializer;

@Serializable
@StabilityInferred(parameters = 0)
public final class UserDataDetail {
    public static final Companion Companion = new Companion(null);
    public static final int stabilityFlag;
    /**
     * Key uid; required and non-null.
     */
    public final String uid;
    /**
     * Serialized under appid, lower case with no underscore, unlike the snake_case keys of the
     * other multi-word fields.
     */
    public final String appId;
    public final String clientId;
    public final String email;
    /**
     * Arbitrary JSON object kept as a parsed tree; null when the input holds state: null.
     */
    public final JsonObject state;
    /**
     * created_at and updated_at stay plain strings; nothing in the class parses them as times.
     */
    public final String createdAt;
    public final String updatedAt;

    static {
        stabilityFlag = 8;
    }

    // Used by the generated serializer; each bit of seen marks a decoded field.
    public UserDataDetail(int seen, String uid, String appId, String clientId, String email, JsonObject state, String createdAt, String updatedAt, SerializationConstructorMarker marker) {
        super();
        // Mask 127 covers seven bits, one per element. If only updated_at is absent, seen = 63 and
        // 63 & 127 = 63, so the constructor throws. A key that is present with a null value sets
        // its bit and passes.
        if (127 != (seen & 127)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 127, Serializer.INSTANCE.getDescriptor());
        }
        // Nullable and non-null fields alike are stored unchecked here; the seen mask is the only
        // test.
        this.uid = uid;
        this.appId = appId;
        this.clientId = clientId;
        this.email = email;
        this.state = state;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    /**
     * The three checkNotNullParameter calls cover exactly the fields that writeSelf writes with
     * encodeStringElement and that hashCode dereferences.
     */
    public UserDataDetail(String uid, String appId, String clientId, String email, JsonObject state, String createdAt, String updatedAt) {
        Intrinsics.checkNotNullParameter(uid, "uid");
        Intrinsics.checkNotNullParameter(appId, "appId");
        Intrinsics.checkNotNullParameter(createdAt, "createdAt");
        this.uid = uid;
        this.appId = appId;
        this.clientId = clientId;
        this.email = email;
        this.state = state;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    /**
     * Non-null strings are written with encodeStringElement. Nullable ones go through
     * encodeNullableSerializableElement with a serializer, the same one listed for that index in
     * childSerializers(). Indexes must follow the order of the addElement calls in the
     * descriptor.
     */
    public static final void writeSelf(UserDataDetail self, CompositeEncoder output, SerialDescriptor serialDesc) {
        // uid, appId and createdAt are encoded as plain strings, so they must be non-null at this
        // point.
        output.encodeStringElement(serialDesc, 0, self.uid);
        output.encodeStringElement(serialDesc, 1, self.appId);
        // One StringSerializer reference serves all three nullable string elements.
        StringSerializer stringSerializer = StringSerializer.INSTANCE;
        output.encodeNullableSerializableElement(serialDesc, 2, stringSerializer, self.clientId);
        output.encodeNullableSerializableElement(serialDesc, 3, stringSerializer, self.email);
        // state is written through JsonObjectSerializer, matching index 4 in childSerializers.
        output.encodeNullableSerializableElement(serialDesc, 4, JsonObjectSerializer.INSTANCE, self.state);
        output.encodeStringElement(serialDesc, 5, self.createdAt);
        output.encodeNullableSerializableElement(serialDesc, 6, stringSerializer, self.updatedAt);
    }

    public final String getClientId() {
        return this.clientId;
    }

    public final JsonObject getState() {
        return this.state;
    }

    public final String getUid() {
        return this.uid;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof UserDataDetail)) {
            return false;
        }
        UserDataDetail that = (UserDataDetail) other;
        // Fields are compared in declaration order and the first difference returns false;
        // areEqual handles the nullable ones, counting two nulls as equal.
        if (!Intrinsics.areEqual(this.uid, that.uid)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.appId, that.appId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.clientId, that.clientId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.email, that.email)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.state, that.state)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.createdAt, that.createdAt)) {
            return false;
        }
        return Intrinsics.areEqual(this.updatedAt, that.updatedAt);
    }

    @Override
    public int hashCode() {
        // Uses the same multiplier-31 fold as the other classes over all seven fields in equals
        // order, and a null adds 0 at its step. If every nullable field is null, the result
        // reduces to ((h(uid) * 31 + h(appId)) * 31^4 + h(createdAt)) * 31 in int arithmetic,
        // where h is hashCode.
        int result = ((this.uid.hashCode() * 31) + this.appId.hashCode()) * 31;
        String clientId = this.clientId;
        int withClientId = (result + (clientId == null ? 0 : clientId.hashCode())) * 31;
        String email = this.email;
        int withEmail = (withClientId + (email == null ? 0 : email.hashCode())) * 31;
        JsonObject state = this.state;
        // Despite its name, withCreatedAt also folds in state, before createdAt.
        int withCreatedAt = (((withEmail + (state == null ? 0 : state.hashCode())) * 31) + this.createdAt.hashCode()) * 31;
        String updatedAt = this.updatedAt;
        return withCreatedAt + (updatedAt != null ? updatedAt.hashCode() : 0);
    }

    @Override
    public String toString() {
        // Every field is printed: nulls as null, and state through JsonObject's own toString.
        return "UserDataDetail(uid=" + this.uid + ", appId=" + this.appId + ", clientId=" + this.clientId + ", email=" + this.email + ", state=" + this.state + ", createdAt=" + this.createdAt + ", updatedAt=" + this.updatedAt + ')';
    }

    @StabilityInferred(parameters = 0)
    public static final class Serializer implements GeneratedSerializer<UserDataDetail> {
        public static final Serializer INSTANCE;
        public static final int stabilityFlag;

        public static final SerialDescriptor descriptor;

        static {
            Serializer serializer = new Serializer();
            INSTANCE = serializer;
            stabilityFlag = 8;
            // Count 7 must match the seven addElement calls; the element names are the keys read
            // from and written to the input.
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.ixtafen.login.api.UserDataDetail", serializer, 7);
            serialDescriptor.addElement("uid", false);
            serialDescriptor.addElement("appid", false);
            serialDescriptor.addElement("client_id", false);
            serialDescriptor.addElement("email", false);
            serialDescriptor.addElement("state", false);
            serialDescriptor.addElement("created_at", false);
            serialDescriptor.addElement("updated_at", false);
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
            // Entries follow the element indexes. The four nullable elements are the ones passed
            // through getNullable.
            return new KSerializer[]{StringSerializer.INSTANCE, StringSerializer.INSTANCE, BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), BuiltinSerializersKt.getNullable(JsonObjectSerializer.INSTANCE), StringSerializer.INSTANCE, BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE)};
        }

        @Override
        public final UserDataDetail deserialize(Decoder decoder) {
            int seen;
            // uid is set to null outside the branch; the sequential path always assigns it.
            String uid = null;
            String appId;
            String clientId;
            String email;
            JsonObject state;
            String createdAt;
            String updatedAt;
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor desc = descriptor;
            CompositeDecoder input = decoder.beginStructure(desc);
            // In sequential mode the seven elements are read in index order with no previous
            // values, and all are marked as seen.
            if (input.decodeSequentially()) {
                uid = input.decodeStringElement(desc, 0);
                appId = input.decodeStringElement(desc, 1);
                StringSerializer stringSerializer = StringSerializer.INSTANCE;
                // A null in the input yields null here and still counts toward the full mask.
                clientId = input.decodeNullableSerializableElement(desc, 2, stringSerializer, null);
                email = input.decodeNullableSerializableElement(desc, 3, stringSerializer, null);
                state = (JsonObject) input.decodeNullableSerializableElement(desc, 4, JsonObjectSerializer.INSTANCE, null);
                createdAt = input.decodeStringElement(desc, 5);
                updatedAt = input.decodeNullableSerializableElement(desc, 6, stringSerializer, null);
                seen = 127;
            } else {
                // Keyed-path defaults; together with uid above, any field whose key never appears
                // stays null, and the constructor then throws because its bit is clear.
                updatedAt = null;
                appId = null;
                clientId = null;
                email = null;
                state = null;
                createdAt = null;
                seen = 0;
                boolean reading = true;
                while (reading) {
                    // Keys may come in any order. -1 ends the loop, and any other unknown index
                    // throws UnknownFieldException. For nullable elements, the value read earlier is passed back
                    // when a key repeats.
                    int index = input.decodeElementIndex(desc);
                    switch (index) {
                        case -1:
                            reading = false;
                            break;
                        case 0:
                            // Non-null strings are read with no previous value, so a repeated uid
                            // key just overwrites the earlier one.
                            uid = input.decodeStringElement(desc, 0);
                            seen |= 1;
                            break;
                        case 1:
                            appId = input.decodeStringElement(desc, 1);
                            seen |= 2;
                            break;
                        case 2:
                            clientId = input.decodeNullableSerializableElement(desc, 2, StringSerializer.INSTANCE, clientId);
                            seen |= 4;
                            break;
                        case 3:
                            email = input.decodeNullableSerializableElement(desc, 3, StringSerializer.INSTANCE, email);
                            seen |= 8;
                            break;
                        case 4:
                            state = (JsonObject) input.decodeNullableSerializableElement(desc, 4, JsonObjectSerializer.INSTANCE, state);
                            // Bits double with each index: 16 for state, 32 for created_at, 64 for
                            // updated_at, adding up to 127 with the first four.
                            seen |= 16;
                            break;
                        case 5:
                            createdAt = input.decodeStringElement(desc, 5);
                            seen |= 32;
                            break;
                        case 6:
                            updatedAt = input.decodeNullableSerializableElement(desc, 6, StringSerializer.INSTANCE, updatedAt);
                            seen |= 64;
                            break;
                        default:
                            throw new UnknownFieldException(index);
                    }
                }
            }
            // The structure is ended before the missing-field check can throw in the constructor.
            input.endStructure(desc);
            return new UserDataDetail(seen, uid, appId, clientId, email, state, createdAt, updatedAt, null);
        }

        @Override
        public final void serialize(Encoder encoder, UserDataDetail value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor desc = descriptor;
            CompositeEncoder output = encoder.beginStructure(desc);
            // Encoding goes entirely through writeSelf, between opening and closing the structure.
            UserDataDetail.writeSelf(value, output, desc);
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
         * Returns the shared singleton, the same object UserData's serializer uses for its user
         * element.
         */
        public final KSerializer<UserDataDetail> serializer() {
            return Serializer.INSTANCE;
        }
    }
}
