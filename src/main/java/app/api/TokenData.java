/*
 * Holds a token string and two long timing values, and supplies a kotlinx.serialization serializer
 * that maps them to and from the keys access_token, expires_in and expired_at. To decode,
 * Companion.serializer() hands out the Serializer singleton; its deserialize reads the elements
 * into locals, records each one in a bit set, and passes both to the marker constructor, which
 * throws if any of the three was not read. To encode, serialize opens a structure, writeSelf
 * writes the three elements by index, and serialize closes the structure. The descriptor,
 * childSerializers, writeSelf and deserialize all rely on the same index order.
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
@StabilityInferred(parameters = 1)
public final class TokenData {
    /**
     * Accessor object for the serializer; the null argument goes to the DefaultConstructorMarker
     * overload, which just calls the no-argument constructor.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Read and written under the key access_token, not token; the first addElement call in the
     * descriptor sets that name.
     */
    public final String token;
    /**
     * Together with expiredAt this is only stored, compared, hashed, serialized and printed;
     * nothing in the class relates the two numbers to each other or to a clock.
     */
    public final long expiresIn;
    public final long expiredAt;

    // Used by the generated serializer; each bit of seen marks a decoded field.
    public TokenData(int seen, String token, long expiresIn, long expiredAt, SerializationConstructorMarker marker) {
        super();
        // Bit 1 is token, bit 2 is expiresIn and bit 4 is expiredAt, so 7 means all three were
        // read. With seen = 5 (token and expiredAt only), 5 & 7 = 5, and throwMissingFieldException gets the seen
        // value, the mask 7 and the descriptor.
        if (7 != (seen & 7)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 7, Serializer.INSTANCE.getDescriptor());
        }
        // Values are stored exactly as passed; the mask test above is the only validation, so a
        // negative or zero expiresIn is accepted.
        this.token = token;
        this.expiresIn = expiresIn;
        this.expiredAt = expiredAt;
    }

    /**
     * Element indexes 0 to 2 must match the order of the addElement calls in the descriptor and the
     * cases in deserialize.
     */
    public static final void writeSelf(TokenData self, CompositeEncoder output, SerialDescriptor serialDesc) {
        // token goes through encodeStringElement, the non-nullable path, so it must be non-null
        // whenever an instance is serialized.
        output.encodeStringElement(serialDesc, 0, self.token);
        output.encodeLongElement(serialDesc, 1, self.expiresIn);
        output.encodeLongElement(serialDesc, 2, self.expiredAt);
    }

    public final String getToken() {
        return this.token;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TokenData)) {
            return false;
        }
        TokenData that = (TokenData) other;
        // Intrinsics.areEqual counts two nulls as equal and otherwise calls equals; the two longs
        // are compared by value with != directly.
        if (!Intrinsics.areEqual(this.token, that.token)) {
            return false;
        }
        if (this.expiresIn != that.expiresIn) {
            return false;
        }
        return this.expiredAt == that.expiredAt;
    }

    @Override
    public int hashCode() {
        // Folds token, expiresIn and expiredAt with multiplier 31, in the same order equals
        // compares them, so equal objects hash alike. Long.hashCode gives (int)(v ^ (v >>> 32)),
        // so an expiresIn of 3600 contributes 3600. token is dereferenced without a null check.
        return (((this.token.hashCode() * 31) + Long.hashCode(this.expiresIn)) * 31) + Long.hashCode(this.expiredAt);
    }

    @Override
    public String toString() {
        // All three values appear in declaration order, for example TokenData(token=abc,
        // expiresIn=3600, expiredAt=0).
        return "TokenData(token=" + this.token + ", expiresIn=" + this.expiresIn + ", expiredAt=" + this.expiredAt + ')';
    }

    @StabilityInferred(parameters = 0)
    public static final class Serializer implements GeneratedSerializer<TokenData> {
        /**
         * Assigned in the static block before the descriptor is built, because the descriptor
         * constructor receives this serializer as its owner.
         */
        public static final Serializer INSTANCE;
        public static final int stabilityFlag;

        public static final SerialDescriptor descriptor;

        static {
            Serializer serializer = new Serializer();
            INSTANCE = serializer;
            stabilityFlag = 8;
            // The 3 is the element count and must equal the number of addElement calls that
            // follow; the string is the serial name the descriptor reports.
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.ixtafen.login.api.TokenData", serializer, 3);
            // The false argument marks each element as not optional, which agrees with the
            // constructor requiring all three bits; the names are the keys the format reads and
            // writes.
            serialDescriptor.addElement("access_token", false);
            serialDescriptor.addElement("expires_in", false);
            serialDescriptor.addElement("expired_at", false);
            descriptor = serialDescriptor;
        }

        @Override
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            // TokenData has no type parameters, so the library's default implementation is used.
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        @Override
        public final KSerializer<?>[] childSerializers() {
            // One serializer per element in index order: a String for access_token and a Long for
            // each timing field.
            return new KSerializer[]{StringSerializer.INSTANCE, LongSerializer.INSTANCE, LongSerializer.INSTANCE};
        }

        @Override
        public final TokenData deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor desc = descriptor;
            // Every element read must fall between beginStructure and the endStructure call below,
            // on both the sequential and the keyed path.
            CompositeDecoder input = decoder.beginStructure(desc);
            String token;
            long expiresIn;
            long expiredAt;
            int seen;
            // In sequential mode the decoder supplies elements in index order without keys, so all
            // three are read directly and seen is set to the full mask 7 at once.
            if (input.decodeSequentially()) {
                token = input.decodeStringElement(desc, 0);
                expiresIn = input.decodeLongElement(desc, 1);
                expiredAt = input.decodeLongElement(desc, 2);
                seen = 7;
            } else {
                // Keyed-path defaults; each is replaced only when its key is read, and an
                // untouched one reaches the constructor with its bit clear.
                token = null;
                expiresIn = 0L;
                expiredAt = 0L;
                seen = 0;
                boolean reading = true;
                while (reading) {
                    // Keys may arrive in any order. -1 ends the loop, and any other index outside
                    // 0 to 2 throws UnknownFieldException. A field that is not read keeps null or 0, and its bit
                    // stays clear for the constructor's check.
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
                        default:
                            throw new UnknownFieldException(index);
                    }
                }
            }
            // The structure is closed before the object is built, so a missing-field exception
            // from the constructor comes only after the input has been consumed.
            input.endStructure(desc);
            // The marker argument is not read by the constructor; seen is what decides whether
            // construction succeeds.
            return new TokenData(seen, token, expiresIn, expiredAt, null);
        }

        @Override
        public final void serialize(Encoder encoder, TokenData value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor desc = descriptor;
            CompositeEncoder output = encoder.beginStructure(desc);
            // writeSelf must run between beginStructure and endStructure so the format can mark
            // where the object starts and ends.
            TokenData.writeSelf(value, output, desc);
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
         * Returns the shared Serializer.INSTANCE rather than a new object, so every caller gets
         * the same descriptor.
         */
        public final KSerializer<TokenData> serializer() {
            return Serializer.INSTANCE;
        }
    }
}
