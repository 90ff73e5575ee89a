// Stand-in for the Firebase app check the first commit calls under the obfuscated name
// d8.ParameterProvider (Firebase's default-app lookup, com.google.firebase:firebase-common, not
// served): it throws when Firebase is not set up. The push stand-in (com.google.firebase.messaging)
// needs no project settings, so it is always set up here.
package d8;

public final class ParameterProvider {
    private ParameterProvider() {
    }

    public static void ensureInitialized() {
    }
}
