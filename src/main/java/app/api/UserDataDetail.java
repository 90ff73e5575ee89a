package app.api;

import androidx.compose.runtime.internal.StabilityInferred;

import fb.o_2;

import ja.x_2;

import jb.g2_2;
import jb.k0_2;
import jb.l2_2;
import jb.v1_2;
import jb.w1_2;

import kb.v_2;

/**
 * Account record with seven elements. uid, appId and createdAt are non-null strings, while
 * clientId, email, state and updatedAt may be null.
 */
@fb.h_2
@StabilityInferred(parameters = 0)
public final class UserDataDetail {
    public static final Companion Companion = new Companion(null);
    public static final int stabilityFlag;
    public final String uid;
    public final String appId;
    public final String clientId;
    public final String email;
    public final v_2 state;
    public final String createdAt;
    public final String updatedAt;

    static {
        stabilityFlag = 8;
    }

    // Used by the generated serializer; each bit of seen marks a decoded field.
    public UserDataDetail(int seen, String uid, String appId, String clientId, String email, v_2 state, String createdAt, String updatedAt, g2_2 marker) {
        super();
        // There is one bit per element in index order: 1 uid, 2 appId, 4 clientId, 8 email, 16
        // state, 32 createdAt, 64 updatedAt, so 127 is all seven. Without updated_at the loop ends
        // with seen = 63, and 63 & 127 = 63 fails the check. A nullable key that is present with a
        // null value still sets its bit.
        if (127 != (seen & 127)) {
            v1_2.a(seen, 127, Serializer.INSTANCE.a());
        }
        this.uid = uid;
        this.appId = appId;
        this.clientId = clientId;
        this.email = email;
        this.state = state;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    /**
     * The three x_2.g calls cover exactly the fields that writeSelf writes with C and that
     * hashCode dereferences.
     */
    public UserDataDetail(String uid, String appId, String clientId, String email, v_2 state, String createdAt, String updatedAt) {
        x_2.g(uid, "uid");
        x_2.g(appId, "appId");
        x_2.g(createdAt, "createdAt");
        this.uid = uid;
        this.appId = appId;
        this.clientId = clientId;
        this.email = email;
        this.state = state;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    /**
     * Non-null strings are written with C. Nullable ones go through D with a serializer, the same
     * one listed for that index in e(). Indexes must follow the order of the k calls in the
     * descriptor.
     */
    public static final void writeSelf(UserDataDetail self, ib.d_2 output, hb.f_2 serialDesc) {
        output.C(serialDesc, 0, self.uid);
        output.C(serialDesc, 1, self.appId);
        l2_2 stringSerializer = l2_2.a;
        output.D(serialDesc, 2, stringSerializer, self.clientId);
        output.D(serialDesc, 3, stringSerializer, self.email);
        output.D(serialDesc, 4, kb.x_2.a, self.state);
        output.C(serialDesc, 5, self.createdAt);
        output.D(serialDesc, 6, stringSerializer, self.updatedAt);
    }

    public final String getClientId() {
        return this.clientId;
    }

    public final v_2 getState() {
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
        if (!x_2.b(this.uid, that.uid)) {
            return false;
        }
        if (!x_2.b(this.appId, that.appId)) {
            return false;
        }
        if (!x_2.b(this.clientId, that.clientId)) {
            return false;
        }
        if (!x_2.b(this.email, that.email)) {
            return false;
        }
        if (!x_2.b(this.state, that.state)) {
            return false;
        }
        if (!x_2.b(this.createdAt, that.createdAt)) {
            return false;
        }
        return x_2.b(this.updatedAt, that.updatedAt);
    }

    @Override
    public int hashCode() {
        // Fields are combined in declaration order with a factor of 31, and nulls count as 0. With
        // uid hash 1, appId hash 2, createdAt hash 3 and the rest null, the result is 944762076.
        // Larger hashes wrap around in int arithmetic.
        int result = ((this.uid.hashCode() * 31) + this.appId.hashCode()) * 31;
        String clientId = this.clientId;
        int withClientId = (result + (clientId == null ? 0 : clientId.hashCode())) * 31;
        String email = this.email;
        int withEmail = (withClientId + (email == null ? 0 : email.hashCode())) * 31;
        v_2 state = this.state;
        int withCreatedAt = (((withEmail + (state == null ? 0 : state.hashCode())) * 31) + this.createdAt.hashCode()) * 31;
        String updatedAt = this.updatedAt;
        return withCreatedAt + (updatedAt != null ? updatedAt.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "UserDataDetail(uid=" + this.uid + ", appId=" + this.appId + ", clientId=" + this.clientId + ", email=" + this.email + ", state=" + this.state + ", createdAt=" + this.createdAt + ", updatedAt=" + this.updatedAt + ')';
    }

    @StabilityInferred(parameters = 0)
    public static final class Serializer implements k0_2<UserDataDetail> {
        public static final Serializer INSTANCE;
        public static final int stabilityFlag;

        public static final hb.f_2 descriptor;

        static {
            Serializer serializer = new Serializer();
            INSTANCE = serializer;
            stabilityFlag = 8;
            w1_2 serialDescriptor = new w1_2("com.ixtafen.login.api.UserDataDetail", serializer, 7);
            serialDescriptor.k("uid", false);
            // The key is "appid" in lower case while the field is appId. Changing this string
            // changes which key is read and written.
            serialDescriptor.k("appid", false);
            serialDescriptor.k("client_id", false);
            serialDescriptor.k("email", false);
            serialDescriptor.k("state", false);
            serialDescriptor.k("created_at", false);
            serialDescriptor.k("updated_at", false);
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
            // Entries follow the element indexes. The four nullable elements are the ones passed
            // through gb.a_2.t.
            return new fb.b_2[]{l2_2.a, l2_2.a, gb.a_2.t(l2_2.a), gb.a_2.t(l2_2.a), gb.a_2.t(kb.x_2.a), l2_2.a, gb.a_2.t(l2_2.a)};
        }

        @Override
        public final UserDataDetail c(ib.e_2 decoder) {
            int seen;
            String uid = null;
            String appId;
            String clientId;
            String email;
            v_2 state;
            String createdAt;
            String updatedAt;
            x_2.g(decoder, "decoder");
            hb.f_2 desc = descriptor;
            ib.c_2 input = decoder.b(desc);
            // On this path all seven elements are read in index order, and seen is set to 127
            // outright.
            if (input.q()) {
                uid = input.p(desc, 0);
                appId = input.p(desc, 1);
                l2_2 stringSerializer = l2_2.a;
                clientId = input.A(desc, 2, stringSerializer, null);
                email = input.A(desc, 3, stringSerializer, null);
                state = (v_2) input.A(desc, 4, kb.x_2.a, null);
                createdAt = input.p(desc, 5);
                updatedAt = input.A(desc, 6, stringSerializer, null);
                seen = 127;
            } else {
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
                    // throws o_2. For nullable elements, the value read earlier is passed back to
                    // A when a key repeats.
                    int index = input.m(desc);
                    switch (index) {
                        case -1:
                            reading = false;
                            break;
                        case 0:
                            uid = input.p(desc, 0);
                            seen |= 1;
                            break;
                        case 1:
                            appId = input.p(desc, 1);
                            seen |= 2;
                            break;
                        case 2:
                            clientId = input.A(desc, 2, l2_2.a, clientId);
                            seen |= 4;
                            break;
                        case 3:
                            email = input.A(desc, 3, l2_2.a, email);
                            seen |= 8;
                            break;
                        case 4:
                            state = (v_2) input.A(desc, 4, kb.x_2.a, state);
                            seen |= 16;
                            break;
                        case 5:
                            createdAt = input.p(desc, 5);
                            seen |= 32;
                            break;
                        case 6:
                            updatedAt = input.A(desc, 6, l2_2.a, updatedAt);
                            seen |= 64;
                            break;
                        default:
                            throw new o_2(index);
                    }
                }
            }
            // Called once, after reading ends and before the constructor checks the mask.
            input.d(desc);
            return new UserDataDetail(seen, uid, appId, clientId, email, state, createdAt, updatedAt, null);
        }

        @Override
        public final void b(ib.f_2 encoder, UserDataDetail value) {
            x_2.g(encoder, "encoder");
            x_2.g(value, "value");
            hb.f_2 desc = descriptor;
            ib.d_2 output = encoder.b(desc);
            UserDataDetail.writeSelf(value, output, desc);
            output.d(desc);
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(ja.o_2 marker) {
            this();
        }

        public final fb.b_2<UserDataDetail> serializer() {
            return Serializer.INSTANCE;
        }
    }
}
