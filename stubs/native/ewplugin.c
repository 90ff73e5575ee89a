/*
 * Stand-in for the game's native plugin (built into the Unity game's .so, not available here).
 * It backs the project's `native` methods: NativeDataReader/NativeDataWriter keep their values in
 * a byte buffer, and what the app sends to the game (UnityMessage, UnitySession, the answers of
 * GameUtils.nAm) is handed to the engine stand-in, com.unity3d.player.UnityPlayer, which records
 * it for the game. Built by the Maven build with gcc (see pom.xml), loaded by UnityPlayer.
 *
 * Layout of the buffer, in the machine's byte order (little-endian on x86 and Arm): byte 1,
 * short 2, int 4, long 8, float 4, double 8 bytes;
 * byte[], int[] and float[] as an int count (-1 for null) and the elements.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

typedef struct {
    unsigned char *buf;
    size_t len, cap, pos;
} Blob;

#define BLOB(p) ((Blob *) (intptr_t) (p))

static Blob *blob_new(void) {
    return (Blob *) calloc(1, sizeof(Blob));
}

static void blob_free(Blob *b) {
    if (b == NULL) return;
    free(b->buf);
    free(b);
}

static void put(JNIEnv *env, Blob *b, const void *v, size_t n) {
    if (b->len + n > b->cap) {
        size_t cap = b->cap ? b->cap * 2 : 64;
        while (cap < b->len + n) cap *= 2;
        unsigned char *nb = (unsigned char *) realloc(b->buf, cap);
        if (nb == NULL) {
            (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/OutOfMemoryError"), "native data");
            return;
        }
        b->buf = nb;
        b->cap = cap;
    }
    memcpy(b->buf + b->len, v, n);
    b->len += n;
}

/* 1 when n bytes were left and were read, 0 (nothing read) at the end of the data */
static int take(Blob *b, void *out, size_t n) {
    if (b->pos + n > b->len) return 0;
    memcpy(out, b->buf + b->pos, n);
    b->pos += n;
    return 1;
}

/* ---- NativeDataReader ---- */

#define READER(NAME, JT, SIG)                                                                   \
JNIEXPORT JT JNICALL Java_com_ew_unity_android_NativeDataReader_##NAME##__J(JNIEnv *e, jobject o, jlong p) { \
    JT v = 0; take(BLOB(p), &v, sizeof v); return v; }                                          \
JNIEXPORT JT JNICALL Java_com_ew_unity_android_NativeDataReader_##NAME##__J##SIG(JNIEnv *e, jobject o, jlong p, JT def) { \
    JT v; return take(BLOB(p), &v, sizeof v) ? v : def; }

READER(nReadByte, jbyte, B)
READER(nReadShort, jshort, S)
READER(nReadInt, jint, I)
READER(nReadLong, jlong, J)
READER(nReadFloat, jfloat, F)
READER(nReadDouble, jdouble, D)

/* count of elements of size n that follow, or -1 for null or too little data */
static jint take_count(Blob *b, size_t n) {
    jint count;
    if (!take(b, &count, sizeof count) || count < 0) return -1;
    if (b->pos + (size_t) count * n > b->len) {
        b->pos = b->len;
        return -1;
    }
    return count;
}

JNIEXPORT jbyteArray JNICALL Java_com_ew_unity_android_NativeDataReader_nReadBytes(JNIEnv *e, jobject o, jlong p) {
    Blob *b = BLOB(p);
    jint n = take_count(b, 1);
    if (n < 0) return NULL;
    jbyteArray arr = (*e)->NewByteArray(e, n);
    (*e)->SetByteArrayRegion(e, arr, 0, n, (const jbyte *) (b->buf + b->pos));
    b->pos += n;
    return arr;
}

JNIEXPORT jintArray JNICALL Java_com_ew_unity_android_NativeDataReader_nReadIntArray(JNIEnv *e, jobject o, jlong p) {
    Blob *b = BLOB(p);
    jint n = take_count(b, sizeof(jint));
    if (n < 0) return NULL;
    jintArray arr = (*e)->NewIntArray(e, n);
    (*e)->SetIntArrayRegion(e, arr, 0, n, (const jint *) (b->buf + b->pos));
    b->pos += (size_t) n * sizeof(jint);
    return arr;
}

JNIEXPORT jfloatArray JNICALL Java_com_ew_unity_android_NativeDataReader_nReadFloatArray(JNIEnv *e, jobject o, jlong p) {
    Blob *b = BLOB(p);
    jint n = take_count(b, sizeof(jfloat));
    if (n < 0) return NULL;
    jfloatArray arr = (*e)->NewFloatArray(e, n);
    (*e)->SetFloatArrayRegion(e, arr, 0, n, (const jfloat *) (b->buf + b->pos));
    b->pos += (size_t) n * sizeof(jfloat);
    return arr;
}

JNIEXPORT jlong JNICALL Java_com_ew_unity_android_NativeDataReader_nCreateNativeReader(JNIEnv *e, jobject o, jbyteArray bytes) {
    Blob *b = blob_new();
    jsize n = (*e)->GetArrayLength(e, bytes);
    if (n > 0) {
        b->buf = (unsigned char *) malloc(n);
        (*e)->GetByteArrayRegion(e, bytes, 0, n, (jbyte *) b->buf);
        b->len = b->cap = n;
    }
    return (jlong) (intptr_t) b;
}

JNIEXPORT void JNICALL Java_com_ew_unity_android_NativeDataReader_nDestroy(JNIEnv *e, jobject o, jlong p) {
    blob_free(BLOB(p));
}

/* ---- NativeDataWriter ---- */

JNIEXPORT jlong JNICALL Java_com_ew_unity_android_NativeDataWriter_nCreate(JNIEnv *e, jobject o) {
    return (jlong) (intptr_t) blob_new();
}

JNIEXPORT void JNICALL Java_com_ew_unity_android_NativeDataWriter_nDestroy(JNIEnv *e, jobject o, jlong p) {
    blob_free(BLOB(p));
}

JNIEXPORT void JNICALL Java_com_ew_unity_android_NativeDataWriter_nDestroyMove(JNIEnv *e, jobject o, jlong p) {
    blob_free(BLOB(p));
}

/* The written data moves to a new handle, ready to be read from its start; the writer is left
 * empty. Whoever reads the moved data frees it (NativeDataReader.destroy). */
JNIEXPORT jlong JNICALL Java_com_ew_unity_android_NativeDataWriter_nMove(JNIEnv *e, jobject o, jlong p) {
    Blob *w = BLOB(p), *m = blob_new();
    *m = *w;
    m->pos = 0;
    memset(w, 0, sizeof *w);
    return (jlong) (intptr_t) m;
}

JNIEXPORT jbyteArray JNICALL Java_com_ew_unity_android_NativeDataWriter_nGetBytes(JNIEnv *e, jobject o, jlong p) {
    Blob *b = BLOB(p);
    jbyteArray arr = (*e)->NewByteArray(e, (jsize) b->len);
    (*e)->SetByteArrayRegion(e, arr, 0, (jsize) b->len, (const jbyte *) b->buf);
    return arr;
}

#define WRITER(NAME, JT)                                                                         \
JNIEXPORT void JNICALL Java_com_ew_unity_android_NativeDataWriter_##NAME(JNIEnv *e, jobject o, jlong p, JT v) { \
    put(e, BLOB(p), &v, sizeof v); }

WRITER(nWriteByte, jbyte)
WRITER(nWriteShort, jshort)
WRITER(nWriteInt, jint)
WRITER(nWriteLong, jlong)
WRITER(nWriteFloat, jfloat)
WRITER(nWriteDouble, jdouble)

static void put_array(JNIEnv *e, Blob *b, jarray arr, size_t size) {
    jint n = arr == NULL ? -1 : (*e)->GetArrayLength(e, arr);
    put(e, b, &n, sizeof n);
    if (n <= 0) return;
    void *elems = (*e)->GetPrimitiveArrayCritical(e, arr, NULL);
    put(e, b, elems, (size_t) n * size);
    (*e)->ReleasePrimitiveArrayCritical(e, arr, elems, JNI_ABORT);
}

JNIEXPORT void JNICALL Java_com_ew_unity_android_NativeDataWriter_nWriteBytes(JNIEnv *e, jobject o, jlong p, jbyteArray v) {
    put_array(e, BLOB(p), v, 1);
}

JNIEXPORT void JNICALL Java_com_ew_unity_android_NativeDataWriter_nWriteIntArray(JNIEnv *e, jobject o, jlong p, jintArray v) {
    put_array(e, BLOB(p), v, sizeof(jint));
}

JNIEXPORT void JNICALL Java_com_ew_unity_android_NativeDataWriter_nWriteFloatArray(JNIEnv *e, jobject o, jlong p, jfloatArray v) {
    put_array(e, BLOB(p), v, sizeof(jfloat));
}

/* ---- to the game (recorded by the engine stand-in) ---- */

static void to_game(JNIEnv *e, const char *name, const char *sig, ...) {
    jclass player = (*e)->FindClass(e, "com/unity3d/player/UnityPlayer");
    if (player == NULL) return;
    jmethodID m = (*e)->GetStaticMethodID(e, player, name, sig);
    if (m == NULL) return;
    va_list args;
    va_start(args, sig);
    (*e)->CallStaticVoidMethodV(e, player, m, args);
    va_end(args);
}

JNIEXPORT void JNICALL Java_com_ew_unity_android_UnityMessage_nSendMessage(JNIEnv *e, jclass c, jint id, jint arg, jstring msg) {
    to_game(e, "gameMessage", "(IILjava/lang/String;)V", id, arg, msg);
}

/* The answer of one unityCallCallback: the game's callback gets the moved data, freed here. */
JNIEXPORT void JNICALL Java_com_ew_unity_android_GameUtils_nAm(JNIEnv *e, jclass c, jint id, jlong pCallback, jlong pData) {
    jbyteArray data = NULL;
    if (pData != 0) {
        data = Java_com_ew_unity_android_NativeDataWriter_nGetBytes(e, NULL, pData);
        blob_free(BLOB(pData));
    }
    to_game(e, "gameCallback", "(IJ[B)V", id, pCallback, data);
}

JNIEXPORT void JNICALL Java_u2_UnitySession_nLaunch(JNIEnv *e, jclass c, jlong sessionId, jlong tag, jstring extra) {
    to_game(e, "gameSession", "(JJLjava/lang/String;)V", sessionId, tag, extra);
}
