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
 * Token fields plus the nested user detail. All four elements must be present, and token and user
 * are handled as non-null throughout.
 */
@fb.h_2
@StabilityInferred(parameters = 0)
public final class UserData {
    public static final Companion Companion = new Companion(null);
    public static final int stabilityFlag;
    public final String token;
    public final long expiresIn;
    public final long expiredAt;
    public final UserDataDetail user;

    static {
        stabilityFlag = 8;
    }

    // Used by the generated serializer; each bit of seen marks a decoded field.
    public UserData(int seen, String token, long expiresIn, long expiredAt, UserDataDetail userDataDetail, g2_2 marker) {
        super();
        // Bits 1, 2, 4 and 8 stand for token, expiresIn, expiredAt and user, so 15 means all four
        // were read. If only user is missing, seen = 7, and 7 & 15 = 7 falls short of 15.
        if (15 != (seen & 15)) {
            v1_2.a(seen, 15, Serializer.INSTANCE.a());
        }
        this.token = token;
        this.expiresIn = expiresIn;
        this.expiredAt = expiredAt;
        this.user = userDataDetail;
    }

    /**
     * Only token and user pass through x_2.g. The two longs are primitives and cannot be null.
     */
    public UserData(String token, long expiresIn, long expiredAt, UserDataDetail user) {
        x_2.g(token, "token");
        x_2.g(user, "user");
        this.token = token;
        this.expiresIn = expiresIn;
        this.expiredAt = expiredAt;
        this.user = user;
    }

    public static final void writeSelf(UserData self, ib.d_2 output, hb.f_2 serialDesc) {
        output.C(serialDesc, 0, self.token);
        output.j(serialDesc, 1, self.expiresIn);
        output.j(serialDesc, 2, self.expiredAt);
        // user is written with h rather than D, unlike the nullable fields in User. Its serializer
        // in e() is also not wrapped in gb.a_2.t, and c reads it back with e to match.
        output.h(serialDesc, 3, UserDataDetail.Serializer.INSTANCE, self.user);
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
        if (!x_2.b(this.token, that.token)) {
            return false;
        }
        if (this.expiresIn != that.expiresIn) {
            return false;
        }
        if (this.expiredAt != that.expiredAt) {
            return false;
        }
        return x_2.b(this.user, that.user);
    }

    @Override
    public int hashCode() {
        // This dereferences token and user directly, so both must be non-null here. For example,
        // hashes 1, 2, 3 and 4 give ((1 * 31 + 2) * 31 + 3) * 31 + 4 = 31810.
        return (((((this.token.hashCode() * 31) + Long.hashCode(this.expiresIn)) * 31) + Long.hashCode(this.expiredAt)) * 31) + this.user.hashCode();
    }

    @Override
    public String toString() {
        return "UserData(token=" + this.token + ", expiresIn=" + this.expiresIn + ", expiredAt=" + this.expiredAt + ", user=" + this.user + ')';
    }

    @StabilityInferred(parameters = 0)
    public static final class Serializer implements k0_2<UserData> {
        public static final Serializer INSTANCE;
        public static final int stabilityFlag;

        public static final hb.f_2 descriptor;

        static {
            Serializer serializer = new Serializer();
            INSTANCE = serializer;
            stabilityFlag = 8;
            w1_2 serialDescriptor = new w1_2("com.ixtafen.login.api.UserData", serializer, 4);
            // The first three keys are the same as in TokenData. "user" holds the nested detail
            // object.
            serialDescriptor.k("access_token", false);
            serialDescriptor.k("expires_in", false);
            serialDescriptor.k("expired_at", false);
            serialDescriptor.k("user", false);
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
            return new fb.b_2[]{l2_2.a, e1_2.a, e1_2.a, UserDataDetail.Serializer.INSTANCE};
        }

        @Override
        public final UserData c(ib.e_2 decoder) {
            int seen;
            long expiredAt;
            String token = null;
            UserDataDetail userDataDetail;
            long expiresIn;
            x_2.g(decoder, "decoder");
            hb.f_2 desc = descriptor;
            ib.c_2 input = decoder.b(desc);
            // On this path all four elements are read in index order, and seen is set to 15
            // outright.
            if (input.q()) {
                token = input.p(desc, 0);
                expiresIn = input.w(desc, 1);
                expiredAt = input.w(desc, 2);
                userDataDetail = (UserDataDetail) input.e(desc, 3, UserDataDetail.Serializer.INSTANCE, null);
                seen = 15;
            } else {
                userDataDetail = null;
                expiredAt = 0L;
                expiresIn = 0L;
                seen = 0;
                boolean reading = true;
                while (reading) {
                    // Any key order is accepted. -1 ends the loop, and any other unknown index
                    // throws o_2. Fields that are not read stay null or 0 and leave their bit
                    // clear.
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
                        case 3:
                            userDataDetail = (UserDataDetail) input.e(desc, 3, UserDataDetail.Serializer.INSTANCE, userDataDetail);
                            seen |= 8;
                            break;
                        default:
                            throw new o_2(index);
                    }
                }
            }
            // Called once, after every element has been read and before the object is built.
            input.d(desc);
            return new UserData(seen, token, expiresIn, expiredAt, userDataDetail, null);
        }

        @Override
        public final void b(ib.f_2 encoder, UserData value) {
            x_2.g(encoder, "encoder");
            x_2.g(value, "value");
            hb.f_2 desc = descriptor;
            ib.d_2 output = encoder.b(desc);
            UserData.writeSelf(value, output, desc);
            output.d(desc);
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(ja.o_2 marker) {
            this();
        }

        public final fb.b_2<UserData> serializer() {
            return Serializer.INSTANCE;
        }
    }
}
