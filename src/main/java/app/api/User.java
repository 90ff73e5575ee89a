package app.api;

import androidx.compose.runtime.internal.StabilityInferred;

import fb.o_2;

import ja.x_2;

import jb.g2_2;
import jb.k0_2;
import jb.v1_2;
import jb.w1_2;

/**
 * Response wrapper with a data part and an error part. Either value may be null, but the
 * constructor's mask still needs both keys to have been read.
 */
@fb.h_2
@StabilityInferred(parameters = 0)
public final class User {
    public static final Companion Companion = new Companion(null);
    public static final int stabilityFlag;
    public final UserData data;
    public final ApiError error;

    static {
        stabilityFlag = 8;
    }

    // Used by the generated serializer; each bit of seen marks a decoded field.
    public User(int seen, UserData userData, ApiError apiError, g2_2 marker) {
        super();
        // Bit 1 is data and bit 2 is error, so 3 means both were read. A key decoded to null still
        // sets its bit, so a null value is not the same as an absent key.
        if (3 != (seen & 3)) {
            v1_2.a(seen, 3, Serializer.INSTANCE.a());
        }
        this.data = userData;
        this.error = apiError;
    }

    public static final void writeSelf(User self, ib.d_2 output, hb.f_2 serialDesc) {
        // Both fields are nullable. They are written with D, their serializers are wrapped with
        // gb.a_2.t in e(), and hashCode maps null to 0.
        output.D(serialDesc, 0, UserData.Serializer.INSTANCE, self.data);
        output.D(serialDesc, 1, ApiError.Serializer.INSTANCE, self.error);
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
        if (!x_2.b(this.data, that.data)) {
            return false;
        }
        return x_2.b(this.error, that.error);
    }

    @Override
    public int hashCode() {
        UserData userData = this.data;
        // Nulls hash as 0, so a data hash of 2 with a null error gives 2 * 31 + 0 = 62.
        int result = (userData == null ? 0 : userData.hashCode()) * 31;
        ApiError apiError = this.error;
        return result + (apiError != null ? apiError.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "User(data=" + this.data + ", error=" + this.error + ')';
    }

    @StabilityInferred(parameters = 0)
    public static final class Serializer implements k0_2<User> {
        public static final Serializer INSTANCE;
        public static final int stabilityFlag;

        public static final hb.f_2 descriptor;

        static {
            Serializer serializer = new Serializer();
            INSTANCE = serializer;
            stabilityFlag = 8;
            w1_2 serialDescriptor = new w1_2("com.ixtafen.login.api.User", serializer, 2);
            serialDescriptor.k("data", false);
            serialDescriptor.k("error", false);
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
            return new fb.b_2[]{gb.a_2.t(UserData.Serializer.INSTANCE), gb.a_2.t(ApiError.Serializer.INSTANCE)};
        }

        @Override
        public final User c(ib.e_2 decoder) {
            int seen;
            x_2.g(decoder, "decoder");
            hb.f_2 desc = descriptor;
            ib.c_2 input = decoder.b(desc);
            UserData userData = null;
            ApiError apiError = null;
            if (input.q()) {
                // On this path each element is read once in order, with null as the previous
                // value, and seen is set to 3 outright.
                userData = (UserData) input.A(desc, 0, UserData.Serializer.INSTANCE, null);
                apiError = (ApiError) input.A(desc, 1, ApiError.Serializer.INSTANCE, null);
                seen = 3;
            } else {
                seen = 0;
                boolean reading = true;
                while (reading) {
                    // If a key repeats, the value read earlier is passed back to A as the previous
                    // value. Any index other than -1, 0 or 1 throws o_2.
                    int index = input.m(desc);
                    switch (index) {
                        case -1:
                            reading = false;
                            break;
                        case 0:
                            userData = (UserData) input.A(desc, 0, UserData.Serializer.INSTANCE, userData);
                            seen |= 1;
                            break;
                        case 1:
                            apiError = (ApiError) input.A(desc, 1, ApiError.Serializer.INSTANCE, apiError);
                            seen |= 2;
                            break;
                        default:
                            throw new o_2(index);
                    }
                }
            }
            // Called after reading ends and before the constructor runs its mask check.
            input.d(desc);
            return new User(seen, userData, apiError, null);
        }

        @Override
        public final void b(ib.f_2 encoder, User value) {
            x_2.g(encoder, "encoder");
            x_2.g(value, "value");
            hb.f_2 desc = descriptor;
            ib.d_2 output = encoder.b(desc);
            User.writeSelf(value, output, desc);
            output.d(desc);
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(ja.o_2 marker) {
            this();
        }

        public final fb.b_2<User> serializer() {
            return Serializer.INSTANCE;
        }
    }
}
