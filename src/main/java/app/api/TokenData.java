package app.api;

import androidx.compose.runtime.internal.StabilityInferred;

import fb.o_2;

import ja.x_2;

import jb.e1_2;
import jb.g2_2;
import jb.k0_2;
import jb.l2_2;
import jb.v1_2;
import jb.w1_2;

/**
 * Token payload with three elements, all of which must be present when decoded. The keys on the
 * wire differ from the Java field names, as set in the descriptor below.
 */
@fb.h_2
@StabilityInferred(parameters = 1)
public final class TokenData {
    public static final Companion Companion = new Companion(null);
    public final String token;
    public final long expiresIn;
    public final long expiredAt;

    // Used by the generated serializer; each bit of seen marks a decoded field.
    public TokenData(int seen, String token, long expiresIn, long expiredAt, g2_2 marker) {
        super();
        // Bit 1 is token, bit 2 is expiresIn and bit 4 is expiredAt, so 7 means all three were
        // read. With seen = 5 (token and expiredAt only), 5 & 7 = 5, and v1_2.a gets the seen
        // value, the mask 7 and the descriptor.
        if (7 != (seen & 7)) {
            v1_2.a(seen, 7, Serializer.INSTANCE.a());
        }
        this.token = token;
        this.expiresIn = expiresIn;
        this.expiredAt = expiredAt;
    }

    /**
     * Element indexes 0 to 2 must match the order of the k calls in the descriptor and the cases
     * in c.
     */
    public static final void writeSelf(TokenData self, ib.d_2 output, hb.f_2 serialDesc) {
        output.C(serialDesc, 0, self.token);
        output.j(serialDesc, 1, self.expiresIn);
        output.j(serialDesc, 2, self.expiredAt);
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
        if (!x_2.b(this.token, that.token)) {
            return false;
        }
        if (this.expiresIn != that.expiresIn) {
            return false;
        }
        return this.expiredAt == that.expiredAt;
    }

    @Override
    public int hashCode() {
        // For example, token hash 1, expiresIn 2 and expiredAt 3 give (1 * 31 + 2) * 31 + 3 =
        // 1026.
        return (((this.token.hashCode() * 31) + Long.hashCode(this.expiresIn)) * 31) + Long.hashCode(this.expiredAt);
    }

    @Override
    public String toString() {
        return "TokenData(token=" + this.token + ", expiresIn=" + this.expiresIn + ", expiredAt=" + this.expiredAt + ')';
    }

    @StabilityInferred(parameters = 0)
    public static final class Serializer implements k0_2<TokenData> {
        public static final Serializer INSTANCE;
        public static final int stabilityFlag;

        public static final hb.f_2 descriptor;

        static {
            Serializer serializer = new Serializer();
            INSTANCE = serializer;
            stabilityFlag = 8;
            w1_2 serialDescriptor = new w1_2("com.ixtafen.login.api.TokenData", serializer, 3);
            // These strings are the keys on the wire. Renaming a Java field leaves them unchanged,
            // while editing one here changes which key is read and written.
            serialDescriptor.k("access_token", false);
            serialDescriptor.k("expires_in", false);
            serialDescriptor.k("expired_at", false);
            descriptor = serialDescriptor;
        }

        @Override
        public final hb.f_2 a() {
            return descriptor;
        }

        @Override
        public fb.b_2<?>[] d() {
            return k0_2.a_2.a(this);
        }

        @Override
        public final fb.b_2<?>[] e() {
            // There is one entry per element, in index order: the serializer used for the String
            // token, then one for each long.
            return new fb.b_2[]{l2_2.a, e1_2.a, e1_2.a};
        }

        @Override
        public final TokenData c(ib.e_2 decoder) {
            x_2.g(decoder, "decoder");
            hb.f_2 desc = descriptor;
            ib.c_2 input = decoder.b(desc);
            String token;
            long expiresIn;
            long expiredAt;
            int seen;
            // On this path all three elements are read in index order, and seen is set to 7
            // outright.
            if (input.q()) {
                token = input.p(desc, 0);
                expiresIn = input.w(desc, 1);
                expiredAt = input.w(desc, 2);
                seen = 7;
            } else {
                token = null;
                expiresIn = 0L;
                expiredAt = 0L;
                seen = 0;
                boolean reading = true;
                while (reading) {
                    // Keys may arrive in any order. -1 ends the loop, and any other index outside
                    // 0 to 2 throws o_2. A field that is not read keeps null or 0, and its bit
                    // stays clear for the constructor's check.
                    int index = input.m(desc);
                    switch (index) {
                        case -1:
                            reading = false;
                            break;
                        case 0:
                            token = input.p(desc, 0);
                            seen |= 1;
                            break;
                        case 1:
                            expiresIn = input.w(desc, 1);
                            seen |= 2;
                            break;
                        case 2:
                            expiredAt = input.w(desc, 2);
                            seen |= 4;
                            break;
                        default:
                            throw new o_2(index);
                    }
                }
            }
            // Called once, after the last element is read and before the object is built.
            input.d(desc);
            return new TokenData(seen, token, expiresIn, expiredAt, null);
        }

        @Override
        public final void b(ib.f_2 encoder, TokenData value) {
            x_2.g(encoder, "encoder");
            x_2.g(value, "value");
            hb.f_2 desc = descriptor;
            ib.d_2 output = encoder.b(desc);
            TokenData.writeSelf(value, output, desc);
            output.d(desc);
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(ja.o_2 marker) {
            this();
        }

        public final fb.b_2<TokenData> serializer() {
            return Serializer.INSTANCE;
        }
    }
}
