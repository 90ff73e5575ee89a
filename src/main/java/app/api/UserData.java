/*
 * Models the payload of a user reply: the same access_token, expires_in and expired_at keys that
 * TokenData uses, plus a nested user object handled by UserDataDetail's serializer. An instance
 * comes either from the public constructor, which throws if token or user is null, or from
 * deserialize, which tracks the four keys in a bit set and lets the marker constructor reject
 * input that lacks any of them. To encode, serialize calls writeSelf, which writes the three
 * scalars and then hands index 3 to UserDataDetail.Serializer. The same singleton decodes the
 * nested object, so changes to UserDataDetail's keys affect this payload as well.
 */
package app.api;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;

@Serializable
@StabilityInferred(parameters = 0)
public final class UserData {
    public static final Companion Companion = new Companion(null);
    public static final int stabilityFlag;
    /**
     * Read and written under the key access_token.
     */
    public final String token;
    public final long expiresIn;
    public final long expiredAt;
    /**
     * Nested object under the key user; it is treated as non-null, since hashCode calls
     * user.hashCode() without a check.
     */
    public final UserDataDetail user;

    static {
        stabilityFlag = 8;
    }

    // Used by the generated serializer; each bit of seen marks a decoded field.
    public UserData(int seen, String token, long expiresIn, long expiredAt, UserDataDetail userDataDetail, SerializationConstructorMarker marker) {
        super();
        // Mask 15 has one bit per element: 1 token, 2 expiresIn, 4 expiredAt, 8 user. Input
        // without a user key leaves seen = 7, and 7 & 15 = 7, so the test fails and the
        // constructor throws.
        if (15 != (seen & 15)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 15, Serializer.INSTANCE.getDescriptor());
        }
        // Assigned without null checks; here the seen test keeps out absent keys, while the public
        // constructor below checks nulls instead.
        this.token = token;
        this.expiresIn = expiresIn;
        this.expiredAt = expiredAt;
        this.user = userDataDetail;
    }

    /**
     * Only token and user pass through checkNotNullParameter. The two longs are primitives and cannot be null.
     */
    public UserData(String token, long expiresIn, long expiredAt, UserDataDetail user) {
        Intrinsics.checkNotNullParameter(token, "token");
        Intrinsics.checkNotNullParameter(user, "user");
        this.token = token;
        this.expiresIn = expiresIn;
        this.expiredAt = expiredAt;
        this.user = user;
    }

    public static final void writeSelf(UserData self, CompositeEncoder output, SerialDescriptor serialDesc) {
        // Indexes 0 to 3 follow the descriptor; token must be non-null because encodeStringElement
        // is the non-nullable path.
        output.encodeStringElement(serialDesc, 0, self.token);
        output.encodeLongElement(serialDesc, 1, self.expiresIn);
        output.encodeLongElement(serialDesc, 2, self.expiredAt);
        // user is written with encodeSerializableElement, unlike the nullable fields in User. Its
        // serializer in childSerializers() is also not wrapped in getNullable, and deserialize
        // reads it back with decodeSerializableElement to match.
        output.encodeSerializableElement(serialDesc, 3, UserDataDetail.Serializer.INSTANCE, self.user);
    }

    public final String getToken() {
        return this.token;
    }

    public final UserDataDetail getUser() {
        return this.user;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof UserData)) {
            return false;
        }
        UserData that = (UserData) other;
        if (!Intrinsics.areEqual(this.token, that.token)) {
            return false;
        }
        if (this.expiresIn != that.expiresIn) {
            return false;
        }
        if (this.expiredAt != that.expiredAt) {
            return false;
        }
        return Intrinsics.areEqual(this.user, that.user);
    }

    @Override
    public int hashCode() {
        // Folds token, expiresIn, expiredAt and user with multiplier 31, in the order equals
        // compares them. token and user are dereferenced directly, so both must be non-null.
        return (((((this.token.hashCode() * 31) + Long.hashCode(this.expiresIn)) * 31) + Long.hashCode(this.expiredAt)) * 31) + this.user.hashCode();
    }

    @Override
    public String toString() {
        // Includes the nested user, whose own toString is called while the string is built.
        return "UserData(token=" + this.token + ", expiresIn=" + this.expiresIn + ", expiredAt=" + this.expiredAt + ", user=" + this.user + ')';
    }

    @StabilityInferred(parameters = 0)
    public static final class Serializer implements GeneratedSerializer<UserData> {
        public static final Serializer INSTANCE;
        public static final int stabilityFlag;

        public static final SerialDescriptor descriptor;

        static {
            Serializer serializer = new Serializer();
            INSTANCE = serializer;
            stabilityFlag = 8;
            // Count 4 matches the four addElement calls that follow.
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.ixtafen.login.api.UserData", serializer, 4);
            // The first three keys are the same strings TokenData's descriptor uses, so the same
            // JSON fields map onto both classes.
            serialDescriptor.addElement("access_token", false);
            serialDescriptor.addElement("expires_in", false);
            serialDescriptor.addElement("expired_at", false);
            // user is the only key of the four whose value is a nested structure rather than a
            // primitive.
            serialDescriptor.addElement("user", false);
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
            // Index 3 is UserDataDetail's serializer itself, with no nullable wrapper.
            return new KSerializer[]{StringSerializer.INSTANCE, LongSerializer.INSTANCE, LongSerializer.INSTANCE, UserDataDetail.Serializer.INSTANCE};
        }

        @Override
        public final UserData deserialize(Decoder decoder) {
            int seen;
            long expiredAt;
            // token is set to null outside the branch, while the other locals get their values
            // inside each branch; the sequential path overwrites it.
            String token = null;
            UserDataDetail userDataDetail;
            long expiresIn;
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor desc = descriptor;
            CompositeDecoder input = decoder.beginStructure(desc);
            // In sequential mode all four elements are read in index order and seen is set to 15.
            if (input.decodeSequentially()) {
                token = input.decodeStringElement(desc, 0);
                expiresIn = input.decodeLongElement(desc, 1);
                expiredAt = input.decodeLongElement(desc, 2);
                // No earlier value exists, so null is passed as the previous value.
                userDataDetail = (UserDataDetail) input.decodeSerializableElement(desc, 3, UserDataDetail.Serializer.INSTANCE, null);
                seen = 15;
            } else {
                // Keyed-path defaults; each stays null or 0 unless its key is read.
                userDataDetail = null;
                expiredAt = 0L;
                expiresIn = 0L;
                seen = 0;
                boolean reading = true;
                while (reading) {
                    // Any key order is accepted. -1 ends the loop, and any other unknown index
                    // throws UnknownFieldException. Fields that are not read stay null or 0 and leave their bit
                    // clear.
                    int index = input.decodeElementIndex(desc);
                    switch (index) {
                        case -1:
                            reading = false;
                            break;
                        case 0:
                            token = input.decodeStringElement(desc, 0);
                            seen |= 1;
                            break;
                        case 1:
                            expiresIn = input.decodeLongElement(desc, 1);
                            seen |= 2;
                            break;
                        case 2:
                            expiredAt = input.decodeLongElement(desc, 2);
                            seen |= 4;
                            break;
                        case 3:
                            // If an earlier user key was read, that object is passed back as the
                            // previous value.
                            userDataDetail = (UserDataDetail) input.decodeSerializableElement(desc, 3, UserDataDetail.Serializer.INSTANCE, userDataDetail);
                            seen |= 8;
                            break;
                        default:
                            throw new UnknownFieldException(index);
                    }
                }
            }
            // The structure is ended before the constructor checks seen.
            input.endStructure(desc);
            return new UserData(seen, token, expiresIn, expiredAt, userDataDetail, null);
        }

        @Override
        public final void serialize(Encoder encoder, UserData value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor desc = descriptor;
            CompositeEncoder output = encoder.beginStructure(desc);
            // writeSelf writes all four elements between opening and closing the structure.
            UserData.writeSelf(value, output, desc);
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
        public final KSerializer<UserData> serializer() {
            return Serializer.INSTANCE;
        }
    }
}
