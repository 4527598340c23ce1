/*
 * Stand-in for the game's native library (libgame.so, the cocos2d-x game core), which can't be
 * had here. It defines every native method that JNIHspMgr and KakaoJniMgr declare. Each call is
 * recorded as one line, its name and its arguments separated by tabs, appended to the file that
 * the environment variable GAME_CALL_LOG names (standard error when unset).
 * JNI_retSocialId, JNI_getCrossImg and JNI_getCrossUrl answer from the environment variables
 * GAME_SOCIAL_ID, GAME_CROSS_IMG and GAME_CROSS_URL, "" when unset.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>

#define J(name) Java_com_dorrotro_FLOWERCHEFJP_JNIHspMgr_JNI_1##name
#define K(name) Java_com_dorrotro_FLOWERCHEFJP_KakaoJniMgr_JNI_1##name

/* fmt holds one letter an argument: s for a jstring, i for a jint. */
static void record(JNIEnv *env, const char *name, const char *fmt, ...) {
    const char *path = getenv("GAME_CALL_LOG");
    FILE *out = path ? fopen(path, "a") : stderr;
    if (!out) return;
    fputs(name, out);
    va_list ap;
    va_start(ap, fmt);
    for (const char *f = fmt; *f; f++) {
        fputc('\t', out);
        if (*f == 'i') {
            fprintf(out, "%d", va_arg(ap, jint));
            continue;
        }
        jstring s = va_arg(ap, jstring);
        if (!s) {
            fputs("(null)", out);
            continue;
        }
        const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
        fputs(chars, out);
        (*env)->ReleaseStringUTFChars(env, s, chars);
    }
    va_end(ap);
    fputc('\n', out);
    if (path) fclose(out); else fflush(out);
}

static jstring answer(JNIEnv *env, const char *name, const char *var) {
    record(env, name, "");
    const char *value = getenv(var);
    return (*env)->NewStringUTF(env, value ? value : "");
}

JNIEXPORT void JNICALL J(init)(JNIEnv *env, jobject o) { record(env, "JNI_init", ""); }
JNIEXPORT void JNICALL J(purchaseResult)(JNIEnv *env, jobject o, jint result, jstring item, jstring orderID,
        jstring marketPlayId, jstring imageUrl, jstring sig) {
    record(env, "JNI_purchaseResult", "isssss", result, item, orderID, marketPlayId, imageUrl, sig);
}
JNIEXPORT void JNICALL J(retNickName)(JNIEnv *env, jobject o, jstring s) { record(env, "JNI_retNickName", "s", s); }
JNIEXPORT void JNICALL J(searchNickName)(JNIEnv *env, jobject o, jstring s) { record(env, "JNI_searchNickName", "s", s); }
JNIEXPORT void JNICALL J(setNicknameWithCheck)(JNIEnv *env, jobject o, jstring s) { record(env, "JNI_setNicknameWithCheck", "s", s); }
JNIEXPORT void JNICALL J(retCouponNum)(JNIEnv *env, jobject o, jstring s) { record(env, "JNI_retCouponNum", "s", s); }
JNIEXPORT void JNICALL J(retSendRecommender)(JNIEnv *env, jobject o, jstring s) { record(env, "JNI_retSendRecommender", "s", s); }
JNIEXPORT void JNICALL J(retGuestBookMessage)(JNIEnv *env, jobject o, jstring s) { record(env, "JNI_retGuestBookMessage", "s", s); }
JNIEXPORT jint JNICALL J(getTextFieldLength)(JNIEnv *env, jobject o) { record(env, "JNI_getTextFieldLength", ""); return 0; }
JNIEXPORT void JNICALL J(refreshUI)(JNIEnv *env, jobject o) { record(env, "JNI_refreshUI", ""); }
JNIEXPORT void JNICALL J(retMyDiaryMent)(JNIEnv *env, jobject o, jstring s) { record(env, "JNI_retMyDiaryMent", "s", s); }
JNIEXPORT void JNICALL J(movieEnd)(JNIEnv *env, jobject o) { record(env, "JNI_movieEnd", ""); }
JNIEXPORT void JNICALL J(permissionCheckComplete)(JNIEnv *env, jobject o) { record(env, "JNI_permissionCheckComplete", ""); }
JNIEXPORT void JNICALL J(retSavePhoto)(JNIEnv *env, jobject o, jstring s) { record(env, "JNI_retSavePhoto", "s", s); }
JNIEXPORT jstring JNICALL J(retSocialId)(JNIEnv *env, jobject o) { return answer(env, "JNI_retSocialId", "GAME_SOCIAL_ID"); }
JNIEXPORT jstring JNICALL J(getCrossImg)(JNIEnv *env, jobject o) { return answer(env, "JNI_getCrossImg", "GAME_CROSS_IMG"); }
JNIEXPORT jstring JNICALL J(getCrossUrl)(JNIEnv *env, jobject o) { return answer(env, "JNI_getCrossUrl", "GAME_CROSS_URL"); }

JNIEXPORT void JNICALL K(facebookGetLocalUserComplete)(JNIEnv *env, jclass c, jstring name, jstring uuid, jstring url) {
    record(env, "JNI_facebookGetLocalUserComplete", "sss", name, uuid, url);
}
JNIEXPORT void JNICALL K(facebookAddGameFriendList)(JNIEnv *env, jclass c, jstring name, jstring uuid, jstring url, jstring state) {
    record(env, "JNI_facebookAddGameFriendList", "ssss", name, uuid, url, state);
}
JNIEXPORT void JNICALL K(facebookAddGeneralFriendList)(JNIEnv *env, jclass c, jstring name, jstring uuid, jstring url, jstring state) {
    record(env, "JNI_facebookAddGeneralFriendList", "ssss", name, uuid, url, state);
}
JNIEXPORT void JNICALL K(facebookGetFrienListComplete)(JNIEnv *env, jclass c) { record(env, "JNI_facebookGetFrienListComplete", ""); }
JNIEXPORT void JNICALL K(facebookSendMessageComplete)(JNIEnv *env, jclass c, jstring msg, jint pic) {
    record(env, "JNI_facebookSendMessageComplete", "si", msg, pic);
}
JNIEXPORT void JNICALL K(KakaoAccessTokenComplete)(JNIEnv *env, jclass c, jstring access, jstring refresh) {
    record(env, "JNI_KakaoAccessTokenComplete", "ss", access, refresh);
}
JNIEXPORT void JNICALL K(KakaoLogoutComplete)(JNIEnv *env, jclass c) { record(env, "JNI_KakaoLogoutComplete", ""); }
JNIEXPORT void JNICALL K(KakaoUnregisterComplete)(JNIEnv *env, jclass c) { record(env, "JNI_KakaoUnregisterComplete", ""); }
JNIEXPORT void JNICALL K(KakaoGetLocalUserComplete)(JNIEnv *env, jclass c, jstring uuid, jstring nick, jstring url,
        jstring sUrl, jstring country) {
    record(env, "JNI_KakaoGetLocalUserComplete", "sssss", uuid, nick, url, sUrl, country);
}
JNIEXPORT void JNICALL K(KakaoGetFrienListComplete)(JNIEnv *env, jclass c) { record(env, "JNI_KakaoGetFrienListComplete", ""); }
JNIEXPORT void JNICALL K(KakaoAddGameFriendList)(JNIEnv *env, jclass c, jstring name, jstring uuid, jstring url, jstring state) {
    record(env, "JNI_KakaoAddGameFriendList", "ssss", name, uuid, url, state);
}
JNIEXPORT void JNICALL K(KakaoAddGeneralFriendList)(JNIEnv *env, jclass c, jstring name, jstring uuid, jstring url, jstring state) {
    record(env, "JNI_KakaoAddGeneralFriendList", "ssss", name, uuid, url, state);
}
JNIEXPORT void JNICALL K(KakaosendMessageComplete)(JNIEnv *env, jclass c, jstring msg, jint pic) {
    record(env, "JNI_KakaosendMessageComplete", "si", msg, pic);
}
