/*
 * Stand-in for the native game engine (libreversi.so), which is not part of this repository.
 * One JNI entry point for every native method of the Java side: each reports its call, with its
 * arguments, through android.util.Log under the tag "Engine", and does nothing else.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

#define TAG "Engine"
#define SIZE 8192

static void add(char *b, const char *text)
{
    size_t used = strlen(b);
    if (b[used - 1] != '(' && used + 2 < SIZE) strcat(b, ", ");
    strncat(b, text, SIZE - strlen(b) - 2);
}

static void obj(JNIEnv *env, char *b, jobject o)
{
    jstring text;
    if (o == NULL) { add(b, "null"); return; }
    if ((*env)->IsInstanceOf(env, o, (*env)->FindClass(env, "[Ljava/lang/Object;"))) {
        jclass arrays = (*env)->FindClass(env, "java/util/Arrays");
        text = (*env)->CallStaticObjectMethod(env, arrays,
            (*env)->GetStaticMethodID(env, arrays, "deepToString", "([Ljava/lang/Object;)Ljava/lang/String;"), o);
    } else if ((*env)->IsInstanceOf(env, o, (*env)->FindClass(env, "java/lang/String"))) {
        text = (jstring) o;
    } else {
        jclass cls = (*env)->FindClass(env, "java/lang/Class");
        text = (*env)->CallObjectMethod(env, (*env)->GetObjectClass(env, o),
            (*env)->GetMethodID(env, cls, "getName", "()Ljava/lang/String;"));
    }
    const char *chars = (*env)->GetStringUTFChars(env, text, NULL);
    add(b, chars);
    (*env)->ReleaseStringUTFChars(env, text, chars);
}

static void num(char *b, double value) { char t[64]; snprintf(t, sizeof t, "%.1f", value); add(b, t); }
static void lng(char *b, long long value) { char t[64]; snprintf(t, sizeof t, "%lld", value); add(b, t); }
static void flag(char *b, jboolean value) { add(b, value ? "true" : "false"); }

static void report(JNIEnv *env, char *b)
{
    strcat(b, ")");
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, TAG), (*env)->NewStringUTF(env, b));
}

#define BEGIN(name) char b[SIZE]; strcpy(b, #name "(");
#define JNI_NAME(cls, name, ...) JNIEXPORT void JNICALL Java_com_bc_##cls##_##name(JNIEnv *env, jobject self, ##__VA_ARGS__)
#define ENTRY(cls, name, ...) JNI_NAME(cls, name, ##__VA_ARGS__)
#define NOARGS(cls, name) ENTRY(cls, name) { BEGIN(name) report(env, b); }

/* com.bc.swift.MainActivity */
NOARGS(swift_MainActivity, NativeOnBackKeyPressed)
ENTRY(swift_MainActivity, NativeOnCreate, jobject assets, jstring url) { BEGIN(NativeOnCreate) obj(env, b, assets); obj(env, b, url); report(env, b); }
NOARGS(swift_MainActivity, NativeOnExit)
NOARGS(swift_MainActivity, NativeOnPause)
ENTRY(swift_MainActivity, NativeOnResume, jstring url) { BEGIN(NativeOnResume) obj(env, b, url); report(env, b); }
NOARGS(swift_MainActivity, NativeOnStop)
ENTRY(swift_MainActivity, NativeOnTouchBegan, jfloat x, jfloat y) { BEGIN(NativeOnTouchBegan) num(b, x); num(b, y); report(env, b); }
ENTRY(swift_MainActivity, NativeOnTouchEnd, jfloat x, jfloat y) { BEGIN(NativeOnTouchEnd) num(b, x); num(b, y); report(env, b); }
ENTRY(swift_MainActivity, NativeOnTouchMove, jfloat x, jfloat y) { BEGIN(NativeOnTouchMove) num(b, x); num(b, y); report(env, b); }

/* com.bc.swift.VirtualKeyboard, AndroidRenderer, AudioSession */
ENTRY(swift_VirtualKeyboard, NativeOnTextChanged, jstring text) { BEGIN(NativeOnTextChanged) obj(env, b, text); report(env, b); }
NOARGS(swift_AndroidRenderer, NativeOnSurfaceCreated)
ENTRY(swift_AndroidRenderer, NativeOnSurfaceChanged, jint width, jint height) { BEGIN(NativeOnSurfaceChanged) lng(b, width); lng(b, height); report(env, b); }
NOARGS(swift_AndroidRenderer, NativeOnDrawFrame)
NOARGS(swift_AudioSession, NativeOnAudioInterruptBegin)
NOARGS(swift_AudioSession, NativeOnAudioInterruptEnd)

/* com.bc.swift_ext.firebase.GoogleFirebaseRemoteConfig */
ENTRY(swift_1ext_firebase_GoogleFirebaseRemoteConfig, NativeOnFetchAndActivateComplete, jlong id, jboolean success, jboolean result) { BEGIN(NativeOnFetchAndActivateComplete) lng(b, id); flag(b, success); flag(b, result); report(env, b); }
ENTRY(swift_1ext_firebase_GoogleFirebaseRemoteConfig, NativeOnActivateComplete, jlong id, jboolean success, jboolean result) { BEGIN(NativeOnActivateComplete) lng(b, id); flag(b, success); flag(b, result); report(env, b); }
ENTRY(swift_1ext_firebase_GoogleFirebaseRemoteConfig, NativeOnFetchComplete, jlong id, jboolean success) { BEGIN(NativeOnFetchComplete) lng(b, id); flag(b, success); report(env, b); }
ENTRY(swift_1ext_firebase_GoogleFirebaseRemoteConfig, NativeOnDefaultsLoaded, jlong id, jboolean success) { BEGIN(NativeOnDefaultsLoaded) lng(b, id); flag(b, success); report(env, b); }

/* com.bc.swift_ext.download_manager, permissions, sharing, adconsent */
ENTRY(swift_1ext_download_1manager_DownloadManager, NativeOnDownloadManagerFinished, jboolean success, jstring url, jstring path, jint context) { BEGIN(NativeOnDownloadManagerFinished) flag(b, success); obj(env, b, url); obj(env, b, path); lng(b, context); report(env, b); }
ENTRY(swift_1ext_permissions_PermissionsManager, NativeOnRequestPermissionComplete, jstring id, jboolean success) { BEGIN(NativeOnRequestPermissionComplete) obj(env, b, id); flag(b, success); report(env, b); }
ENTRY(swift_1ext_sharing_ShareManager, NativeOnShareComplete, jboolean success, jstring component, jlong context) { BEGIN(NativeOnShareComplete) flag(b, success); obj(env, b, component); lng(b, context); report(env, b); }
NOARGS(swift_1ext_adconsent_GoogleAdConsent, NativeOnAdConsentUpdated)

/* com.bc.swift_ext.ads */
NOARGS(swift_1ext_ads_GoogleAdMob, NativeOnGoogleAdMobInitialized)
ENTRY(swift_1ext_ads_GoogleAdMob, NativeOnGoogleAdMobInterstitialLoaded, jstring id) { BEGIN(NativeOnGoogleAdMobInterstitialLoaded) obj(env, b, id); report(env, b); }
ENTRY(swift_1ext_ads_GoogleAdMob, NativeOnGoogleAdMobInterstitialFailedToLoad, jstring id) { BEGIN(NativeOnGoogleAdMobInterstitialFailedToLoad) obj(env, b, id); report(env, b); }
ENTRY(swift_1ext_ads_GoogleAdListener, NativeOnGoogleAdMobAdClosed, jstring id) { BEGIN(NativeOnGoogleAdMobAdClosed) obj(env, b, id); report(env, b); }
ENTRY(swift_1ext_ads_GoogleAdListener, NativeOnGoogleAdMobAdFailedToLoad, jstring id) { BEGIN(NativeOnGoogleAdMobAdFailedToLoad) obj(env, b, id); report(env, b); }
ENTRY(swift_1ext_ads_GoogleAdListener, NativeOnGoogleAdMobAdLoaded, jstring id) { BEGIN(NativeOnGoogleAdMobAdLoaded) obj(env, b, id); report(env, b); }
ENTRY(swift_1ext_ads_GoogleAdListener, NativeOnGoogleAdMobAdOpened, jstring id) { BEGIN(NativeOnGoogleAdMobAdOpened) obj(env, b, id); report(env, b); }

/* com.bc.swift_ext.gpg.GooglePlayGames */
#define GPG swift_1ext_gpg_GooglePlayGames
NOARGS(GPG, NativeOnUserAuthenticated)
NOARGS(GPG, NativeOnUserLogout)
NOARGS(GPG, NativeOnInvitationArrived)
NOARGS(GPG, NativeOnInvitationRemoved)
ENTRY(GPG, NativeOnLeaderboardMetadataLoaded, jboolean success, jobjectArray ids, jobjectArray names, jint context) { BEGIN(NativeOnLeaderboardMetadataLoaded) flag(b, success); obj(env, b, ids); obj(env, b, names); lng(b, context); report(env, b); }
#define SCORES(name) ENTRY(GPG, name, jboolean success, jobjectArray ids, jobjectArray names, jobjectArray scores, jint context) { BEGIN(name) flag(b, success); obj(env, b, ids); obj(env, b, names); obj(env, b, scores); lng(b, context); report(env, b); }
SCORES(NativeOnLeaderboardScoresLoaded)
SCORES(NativeOnLeaderboardTopScoresLoaded)
SCORES(NativeOnLeaderboardPlayerCenteredScoresLoaded)
ENTRY(GPG, NativeOnLeaderboardScorePosted, jboolean success, jint context) { BEGIN(NativeOnLeaderboardScorePosted) flag(b, success); lng(b, context); report(env, b); }
ENTRY(GPG, NativeOnInvitationsLoaded, jboolean success, jobjectArray ids, jobjectArray inviters, jobjectArray questNames, jobjectArray questIds, jint context) { BEGIN(NativeOnInvitationsLoaded) flag(b, success); obj(env, b, ids); obj(env, b, inviters); obj(env, b, questNames); obj(env, b, questIds); lng(b, context); report(env, b); }
