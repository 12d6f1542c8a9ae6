/*
 * Stand-in for the game's native library, libgame.so, which the Cocos2dxActivity stand-in loads.
 * It holds the speech extension's native side: the callbacks into the game hand what they receive
 * to the game's log (android.util.Log.d, tag "Cocos2dxHelper"), as the Java stand-in Cocos2dxHelper
 * does for the other callbacks. Its codec is a plain stand-in as well: an "AMR" file holds the
 * recorded PCM bytes unchanged, and decoding one wraps them in a 16-bit mono WAV file at
 * AudioRecorder.sampleRate.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define SAMPLE_RATE 8000

static void say(JNIEnv *env, const char *format, ...) {
    va_list args, copy;
    va_start(args, format);
    va_copy(copy, args);
    int size = vsnprintf(NULL, 0, format, copy) + 1;
    va_end(copy);
    char *text = malloc(size);
    vsnprintf(text, size, format, args);
    va_end(args);
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID d = (*env)->GetStaticMethodID(env, log, "d", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, d, (*env)->NewStringUTF(env, "Cocos2dxHelper"),
                                (*env)->NewStringUTF(env, text));
    free(text);
}

/* Writes value to at, little-endian, in the given number of bytes. */
static void put(unsigned char *at, unsigned value, int bytes) {
    for (int i = 0; i < bytes; i++) {
        at[i] = (unsigned char) (value >> (8 * i));
    }
}

JNIEXPORT void JNICALL Java_org_cocos2dx_extensions_speech_SpeechEngineJava_onPlayEnd(JNIEnv *env, jobject self) {
    say(env, "onPlayEnd");
}

JNIEXPORT void JNICALL Java_org_cocos2dx_extensions_speech_SpeechEngineJava_onRecordSave(JNIEnv *env, jobject self,
        jstring filename) {
    const char *name = (*env)->GetStringUTFChars(env, filename, NULL);
    say(env, "onRecordSave: %s", name);
    (*env)->ReleaseStringUTFChars(env, filename, name);
}

JNIEXPORT void JNICALL Java_org_cocos2dx_extensions_speech_SpeechEngineJava_onRecordData(JNIEnv *env, jobject self,
        jbyteArray data, jint length, jbyteArray wavPath) {
    say(env, "onRecordData: %d", length);
}

JNIEXPORT void JNICALL Java_org_cocos2dx_extensions_speech_SpeechEngineJava_changePcmDataToEncAmrAndSave(JNIEnv *env,
        jobject self, jbyteArray data, jint length, jstring amrPath) {
    const char *path = (*env)->GetStringUTFChars(env, amrPath, NULL);
    FILE *out = fopen(path, "wb");
    if (out != NULL) {
        jbyte *bytes = (*env)->GetByteArrayElements(env, data, NULL);
        fwrite(bytes, 1, length, out);
        (*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
        fclose(out);
    }
    (*env)->ReleaseStringUTFChars(env, amrPath, path);
}

JNIEXPORT void JNICALL Java_org_cocos2dx_extensions_speech_SpeechEngineJava_changeEncAmrToPcmAndSave(JNIEnv *env,
        jobject self, jstring amrPath, jstring wavPath) {
    const char *from = (*env)->GetStringUTFChars(env, amrPath, NULL);
    const char *to = (*env)->GetStringUTFChars(env, wavPath, NULL);
    FILE *in = fopen(from, "rb");
    FILE *out = in != NULL ? fopen(to, "wb") : NULL;
    if (out != NULL) {
        fseek(in, 0, SEEK_END);
        long size = ftell(in);
        rewind(in);
        unsigned char *pcm = malloc(size + 1);
        size = fread(pcm, 1, size, in);
        unsigned char head[44];
        memcpy(head, "RIFF....WAVEfmt ", 16);
        put(head + 4, 36 + size, 4);
        put(head + 16, 16, 4);
        put(head + 20, 1, 2);
        put(head + 22, 1, 2);
        put(head + 24, SAMPLE_RATE, 4);
        put(head + 28, SAMPLE_RATE * 2, 4);
        put(head + 32, 2, 2);
        put(head + 34, 16, 2);
        memcpy(head + 36, "data", 4);
        put(head + 40, size, 4);
        fwrite(head, 1, sizeof head, out);
        fwrite(pcm, 1, size, out);
        free(pcm);
        fclose(out);
    }
    if (in != NULL) {
        fclose(in);
    }
    (*env)->ReleaseStringUTFChars(env, amrPath, from);
    (*env)->ReleaseStringUTFChars(env, wavPath, to);
}

JNIEXPORT void JNICALL Java_org_cocos2dx_extensions_speech_SpeechHttpEngineJava_onUpload(JNIEnv *env, jobject self,
        jstring filename, jint errcode, jstring data) {
    const char *name = (*env)->GetStringUTFChars(env, filename, NULL);
    const char *reply = (*env)->GetStringUTFChars(env, data, NULL);
    say(env, "onUpload: %s %d %s", name, errcode, reply);
    (*env)->ReleaseStringUTFChars(env, filename, name);
    (*env)->ReleaseStringUTFChars(env, data, reply);
}

JNIEXPORT void JNICALL Java_org_cocos2dx_extensions_speech_SpeechHttpEngineJava_onDownload(JNIEnv *env, jobject self,
        jstring filename, jint errcode) {
    const char *name = (*env)->GetStringUTFChars(env, filename, NULL);
    say(env, "onDownload: %s %d", name, errcode);
    (*env)->ReleaseStringUTFChars(env, filename, name);
}
