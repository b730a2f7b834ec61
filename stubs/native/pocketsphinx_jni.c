/*
 * Stand-in for the SWIG-generated JNI glue of pocketsphinx: the pocketsphinxJNI and
 * sphinxbaseJNI natives that this app calls, written over Debian's libpocketsphinx and
 * libsphinxbase (5prealpha C API).
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>
#include <pocketsphinx.h>
#include <sphinxbase/err.h>

typedef struct {
    char *hypstr;
    int best_score;
} Hypothesis;

#define PTR(p) ((void *)(intptr_t)(p))
#define PS(name) Java_edu_cmu_pocketsphinx_pocketsphinxJNI_##name
#define SB(name) Java_edu_cmu_pocketsphinx_sphinxbaseJNI_##name

JNIEXPORT jlong JNICALL PS(Decoder_1defaultConfig)(JNIEnv *env, jclass cls)
{
    return (jlong)(intptr_t)cmd_ln_init(NULL, ps_args(), TRUE, NULL);
}

JNIEXPORT jlong JNICALL PS(new_1Decoder_1_1SWIG_11)(JNIEnv *env, jclass cls, jlong config, jobject jconfig)
{
    return (jlong)(intptr_t)ps_init(PTR(config));
}

JNIEXPORT void JNICALL PS(delete_1Decoder)(JNIEnv *env, jclass cls, jlong ps)
{
    ps_free(PTR(ps));
}

JNIEXPORT void JNICALL PS(Decoder_1startUtt)(JNIEnv *env, jclass cls, jlong ps, jobject jps, jstring uttid)
{
    ps_start_utt(PTR(ps));
}

JNIEXPORT jint JNICALL PS(Decoder_1processRaw)(JNIEnv *env, jclass cls, jlong ps, jobject jps,
                                               jshortArray data, jlong n, jboolean no_search, jboolean full_utt)
{
    jshort *samples = (*env)->GetShortArrayElements(env, data, NULL);
    int r = ps_process_raw(PTR(ps), samples, (size_t)n, no_search, full_utt);
    (*env)->ReleaseShortArrayElements(env, data, samples, JNI_ABORT);
    return r;
}

JNIEXPORT void JNICALL PS(Decoder_1endUtt)(JNIEnv *env, jclass cls, jlong ps, jobject jps)
{
    ps_end_utt(PTR(ps));
}

JNIEXPORT jlong JNICALL PS(Decoder_1hyp)(JNIEnv *env, jclass cls, jlong ps, jobject jps)
{
    int32 score = 0;
    char const *str = ps_get_hyp(PTR(ps), &score);
    Hypothesis *hyp;
    if (str == NULL)
        return 0;
    hyp = malloc(sizeof(Hypothesis));
    hyp->hypstr = strdup(str);
    hyp->best_score = score;
    return (jlong)(intptr_t)hyp;
}

JNIEXPORT jstring JNICALL PS(Hypothesis_1hypstr_1get)(JNIEnv *env, jclass cls, jlong hyp, jobject jhyp)
{
    return (*env)->NewStringUTF(env, ((Hypothesis *)PTR(hyp))->hypstr);
}

JNIEXPORT jint JNICALL PS(Hypothesis_1bestScore_1get)(JNIEnv *env, jclass cls, jlong hyp, jobject jhyp)
{
    return ((Hypothesis *)PTR(hyp))->best_score;
}

JNIEXPORT void JNICALL PS(delete_1Hypothesis)(JNIEnv *env, jclass cls, jlong hyp)
{
    free(((Hypothesis *)PTR(hyp))->hypstr);
    free(PTR(hyp));
}

JNIEXPORT jint JNICALL SB(setLogFile)(JNIEnv *env, jclass cls, jstring path)
{
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    int r = err_set_logfile(p);
    (*env)->ReleaseStringUTFChars(env, path, p);
    return r;
}

JNIEXPORT void JNICALL SB(Config_1setString)(JNIEnv *env, jclass cls, jlong config, jobject jconfig,
                                             jstring key, jstring val)
{
    const char *k = (*env)->GetStringUTFChars(env, key, NULL);
    const char *v = (*env)->GetStringUTFChars(env, val, NULL);
    cmd_ln_set_str_r(PTR(config), k, v);
    (*env)->ReleaseStringUTFChars(env, key, k);
    (*env)->ReleaseStringUTFChars(env, val, v);
}

JNIEXPORT void JNICALL SB(delete_1Config)(JNIEnv *env, jclass cls, jlong config)
{
    cmd_ln_free_r(PTR(config));
}
