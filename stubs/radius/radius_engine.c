/*
 * Stand-in for the sonic data SDK's native engine (the library lisnrradius-sdk-android that
 * com.garmevel.radius loads). The real engine is an audio modem working a device's speaker and
 * microphone; this one makes and hears no sound. It keeps the engine's state (the profiles, the
 * receivers and transmitters registered with it, the audio mode) and plays each tone at once:
 * the registered receivers of its profile hear it, as a device's microphone hears its speaker.
 * The token is a licence check and stays in force: every token is refused.
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define PKG "com/garmevel/radius/"
#define EXC PKG "exceptions/"

/* a native Receiver or Transmitter: its profile and, for a transceiver's, its channel */
typedef struct {
    char profile[32];
    double frequency;
    int pinned;
} Endpoint;

typedef struct {
    jobject *items; /* global references */
    int count;
} List;

static const struct {
    const char *name;
    int maxPayloadBytes;
} PROFILES[] = {
    {"standard2", 16},
    {"standard2_wideband", 32},
    {"pkab2", 8},
    {"pkab2_wideband", 16},
};

static const double CHANNEL0_PKAB2_HZ = 15000.0;
static const double CHANNEL1_PKAB2_HZ = 17500.0;
static const double CHANNEL1_STANDARD2_WIDEBAND_HZ = 18500.0;

static List receivers;
static List transmitters;
static int audioMode; /* ordinal of AudioSystem.AudioSystemMode; IDLE at first */

static void throwNew(JNIEnv *env, const char *cls, const char *message) {
    jclass type = (*env)->FindClass(env, cls);
    if (type != NULL) {
        (*env)->ThrowNew(env, type, message);
    }
}

static int maxPayloadOf(const char *profile) {
    for (size_t i = 0; i < sizeof PROFILES / sizeof PROFILES[0]; i++) {
        if (strcmp(PROFILES[i].name, profile) == 0) {
            return PROFILES[i].maxPayloadBytes;
        }
    }
    return 0;
}

/* the profile's maximum payload, 0 for an unknown or null profile */
static int maxPayload(JNIEnv *env, jstring profile) {
    if (profile == NULL) {
        return 0;
    }
    const char *name = (*env)->GetStringUTFChars(env, profile, NULL);
    int size = maxPayloadOf(name);
    (*env)->ReleaseStringUTFChars(env, profile, name);
    return size;
}

static Endpoint *endpointOf(JNIEnv *env, jobject obj, const char *pointerField) {
    jclass type = (*env)->GetObjectClass(env, obj);
    jfieldID field = (*env)->GetFieldID(env, type, pointerField, "J");
    return (Endpoint *) (intptr_t) (*env)->GetLongField(env, obj, field);
}

static void create(JNIEnv *env, jobject self, const char *pointerField, jstring profile,
                   double frequency, int pinned) {
    if (maxPayload(env, profile) == 0) {
        const char *name = profile == NULL ? NULL : (*env)->GetStringUTFChars(env, profile, NULL);
        char message[128];
        snprintf(message, sizeof message, "Provided profile (%s) is invalid.", name == NULL ? "null" : name);
        if (name != NULL) {
            (*env)->ReleaseStringUTFChars(env, profile, name);
        }
        throwNew(env, EXC "InvalidProfileException", message);
        return;
    }
    Endpoint *endpoint = calloc(1, sizeof *endpoint);
    const char *name = (*env)->GetStringUTFChars(env, profile, NULL);
    strncpy(endpoint->profile, name, sizeof endpoint->profile - 1);
    (*env)->ReleaseStringUTFChars(env, profile, name);
    endpoint->frequency = frequency;
    endpoint->pinned = pinned;
    jclass type = (*env)->GetObjectClass(env, self);
    (*env)->SetLongField(env, self, (*env)->GetFieldID(env, type, pointerField, "J"), (jlong) (intptr_t) endpoint);
}

/* frees a Receiver's or Transmitter's endpoint; the engine holds a registered one, so only an
 * unregistered one gets here, from its finalizer */
static void release(JNIEnv *env, jobject self, const char *pointerField) {
    free(endpointOf(env, self, pointerField));
    jclass type = (*env)->GetObjectClass(env, self);
    (*env)->SetLongField(env, self, (*env)->GetFieldID(env, type, pointerField, "J"), 0);
}

static int indexOf(JNIEnv *env, List *list, jobject obj) {
    for (int i = 0; i < list->count; i++) {
        if ((*env)->IsSameObject(env, list->items[i], obj)) {
            return i;
        }
    }
    return -1;
}

static jboolean add(JNIEnv *env, List *list, jobject obj, const char *pointerField, const char *what) {
    if (obj == NULL || endpointOf(env, obj, pointerField) == NULL) {
        char message[64];
        snprintf(message, sizeof message, "The %s could not be registered.", what);
        throwNew(env, EXC "InvalidArgumentException", message);
        return JNI_FALSE;
    }
    if (indexOf(env, list, obj) >= 0) {
        return JNI_FALSE;
    }
    list->items = realloc(list->items, (list->count + 1) * sizeof(jobject));
    list->items[list->count++] = (*env)->NewGlobalRef(env, obj);
    return JNI_TRUE;
}

static jboolean removeFrom(JNIEnv *env, List *list, jobject obj) {
    int i = obj == NULL ? -1 : indexOf(env, list, obj);
    if (i < 0) {
        return JNI_FALSE;
    }
    (*env)->DeleteGlobalRef(env, list->items[i]);
    memmove(&list->items[i], &list->items[i + 1], (list->count - i - 1) * sizeof(jobject));
    list->count--;
    return JNI_TRUE;
}

static void clear(JNIEnv *env, List *list) {
    for (int i = 0; i < list->count; i++) {
        (*env)->DeleteGlobalRef(env, list->items[i]);
    }
    list->count = 0;
}

static int checkRegistered(JNIEnv *env, jobject transmitter) {
    if (indexOf(env, &transmitters, transmitter) < 0) {
        throwNew(env, EXC "TransmitterNotRegisteredException", "The transmitter is not registered with Radius.");
        return 0;
    }
    return 1;
}

static jbyteArray payloadOf(JNIEnv *env, jobject tone) {
    jclass type = (*env)->FindClass(env, PKG "Tone");
    return (jbyteArray) (*env)->CallObjectMethod(env, tone, (*env)->GetMethodID(env, type, "getData", "()[B"));
}

static int checkPayload(JNIEnv *env, const Endpoint *transmitter, jobject tone) {
    jbyteArray payload = payloadOf(env, tone);
    int length = payload == NULL ? 0 : (*env)->GetArrayLength(env, payload);
    int max = maxPayloadOf(transmitter->profile);
    if (length > max) {
        char message[128];
        snprintf(message, sizeof message, "A payload of %d bytes exceeds the %d bytes of profile %s.",
                 length, max, transmitter->profile);
        throwNew(env, EXC "InvalidTonePayloadException", message);
        return 0;
    }
    return 1;
}

static jobject transmitterCallback(JNIEnv *env, jobject transmitter) {
    jclass type = (*env)->FindClass(env, PKG "Transmitter");
    jfieldID field = (*env)->GetFieldID(env, type, "mCallback", "L" PKG "Transmitter$TransmitterCallback;");
    return (*env)->GetObjectField(env, transmitter, field);
}

/* plays one tone: the registered receivers of its profile and channel hear it, then the
 * transmitter's callback hears that it is sent; 0 when a callback threw */
static int play(JNIEnv *env, jobject transmitter, jobject tone) {
    Endpoint *sender = endpointOf(env, transmitter, "mNativeTransmitterPtr");
    jbyteArray payload = payloadOf(env, tone);
    jsize length = (*env)->GetArrayLength(env, payload);
    jclass toneType = (*env)->FindClass(env, PKG "Tone");
    jmethodID toneInit = (*env)->GetMethodID(env, toneType, "<init>", "([BDDDLjava/lang/String;)V");
    jclass receiverType = (*env)->FindClass(env, PKG "Receiver");
    jfieldID receiverCallback = (*env)->GetFieldID(env, receiverType, "mCallback", "L" PKG "Receiver$ReceiverCallback;");
    jclass heardType = (*env)->FindClass(env, PKG "Receiver$ReceiverCallback");
    jmethodID onToneReceived = (*env)->GetMethodID(env, heardType, "onToneReceived", "(L" PKG "Receiver;L" PKG "Tone;)V");

    /* a callback may register or unregister: hear with the receivers registered now */
    int count = receivers.count;
    jobject *hearers = malloc((count + 1) * sizeof(jobject));
    for (int i = 0; i < count; i++) {
        hearers[i] = (*env)->NewLocalRef(env, receivers.items[i]);
    }
    int ok = 1;
    for (int i = 0; i < count; i++) {
        Endpoint *listener = endpointOf(env, hearers[i], "mNativeReceiverPtr");
        int sameChannel = !listener->pinned || !sender->pinned || listener->frequency == sender->frequency;
        if (ok && strcmp(listener->profile, sender->profile) == 0 && sameChannel) {
            jbyteArray copy = (*env)->NewByteArray(env, length);
            jbyte *bytes = (*env)->GetByteArrayElements(env, payload, NULL);
            (*env)->SetByteArrayRegion(env, copy, 0, length, bytes);
            (*env)->ReleaseByteArrayElements(env, payload, bytes, JNI_ABORT);
            jstring profile = (*env)->NewStringUTF(env, listener->profile);
            jobject heard = (*env)->NewObject(env, toneType, toneInit, copy, 0.0, 0.0, 0.0, profile);
            jobject callback = (*env)->GetObjectField(env, hearers[i], receiverCallback);
            (*env)->CallVoidMethod(env, callback, onToneReceived, hearers[i], heard);
            ok = !(*env)->ExceptionCheck(env);
            (*env)->DeleteLocalRef(env, copy);
            (*env)->DeleteLocalRef(env, profile);
            (*env)->DeleteLocalRef(env, heard);
            (*env)->DeleteLocalRef(env, callback);
        }
        (*env)->DeleteLocalRef(env, hearers[i]);
    }
    free(hearers);
    if (!ok) {
        return 0;
    }
    jobject callback = transmitterCallback(env, transmitter);
    jclass sentType = (*env)->GetObjectClass(env, callback);
    (*env)->CallVoidMethod(env, callback, (*env)->GetMethodID(env, sentType, "onTransmitComplete", "(L" PKG "Transmitter;L" PKG "Tone;)V"), transmitter, tone);
    return !(*env)->ExceptionCheck(env);
}

static void emptied(JNIEnv *env, jobject transmitter) {
    jobject callback = transmitterCallback(env, transmitter);
    jclass sentType = (*env)->GetObjectClass(env, callback);
    (*env)->CallVoidMethod(env, callback, (*env)->GetMethodID(env, sentType, "onTransmitterEmpty", "(L" PKG "Transmitter;)V"), transmitter);
}

static void transmitOne(JNIEnv *env, jobject self, jobject tone) {
    if (checkRegistered(env, self) && checkPayload(env, endpointOf(env, self, "mNativeTransmitterPtr"), tone)
            && play(env, self, tone)) {
        emptied(env, self);
    }
}

/* Radius */

JNIEXPORT void JNICALL Java_com_garmevel_radius_Radius_nativeCreate(JNIEnv *env, jobject self, jobject common,
        jstring token, jobject audioSystem, jobject outputStreamBuilder, jobject inputStreamBuilder) {
    throwNew(env, EXC "InvalidTokenException", "The provided token was rejected.");
}

JNIEXPORT jint JNICALL Java_com_garmevel_radius_Radius_nativeShutdown(JNIEnv *env, jobject self) {
    clear(env, &receivers);
    clear(env, &transmitters);
    return 0;
}

JNIEXPORT jboolean JNICALL Java_com_garmevel_radius_Radius_nativeRegisterTransmitter(JNIEnv *env, jobject self, jobject transmitter) {
    return add(env, &transmitters, transmitter, "mNativeTransmitterPtr", "transmitter");
}

JNIEXPORT jboolean JNICALL Java_com_garmevel_radius_Radius_nativeRegisterReceiver(JNIEnv *env, jobject self, jobject receiver) {
    return add(env, &receivers, receiver, "mNativeReceiverPtr", "receiver");
}

JNIEXPORT jboolean JNICALL Java_com_garmevel_radius_Radius_nativeUnregisterTransmitter(JNIEnv *env, jobject self, jobject transmitter) {
    return removeFrom(env, &transmitters, transmitter);
}

JNIEXPORT jboolean JNICALL Java_com_garmevel_radius_Radius_nativeUnregisterReceiver(JNIEnv *env, jobject self, jobject receiver) {
    return removeFrom(env, &receivers, receiver);
}

JNIEXPORT void JNICALL Java_com_garmevel_radius_Radius_nativeUnregisterAll(JNIEnv *env, jobject self) {
    clear(env, &receivers);
    clear(env, &transmitters);
}

JNIEXPORT void JNICALL Java_com_garmevel_radius_Radius_nativeValidateToken(JNIEnv *env, jclass type, jstring token) {
    throwNew(env, EXC "InvalidTokenException", "The provided token was rejected.");
}

JNIEXPORT jstring JNICALL Java_com_garmevel_radius_Radius_nativeGetTokenExpiration(JNIEnv *env, jclass type, jstring token) {
    throwNew(env, EXC "InvalidTokenException", "The provided token was rejected.");
    return NULL;
}

JNIEXPORT jboolean JNICALL Java_com_garmevel_radius_Radius_nativeProfileIsValid(JNIEnv *env, jclass type, jstring profile) {
    return maxPayload(env, profile) > 0;
}

/* no device streams to reopen here */
JNIEXPORT void JNICALL Java_com_garmevel_radius_Radius_nativeUpdateAudioStreamParameters(JNIEnv *env, jobject self,
        jboolean isInputStream, jobject streamBuilder) {
}

/* Receiver */

JNIEXPORT void JNICALL Java_com_garmevel_radius_Receiver_nativeCreate(JNIEnv *env, jobject self, jstring profile) {
    create(env, self, "mNativeReceiverPtr", profile, 0.0, 0);
}

JNIEXPORT void JNICALL Java_com_garmevel_radius_Receiver_nativeCreateWithFrequency(JNIEnv *env, jobject self, jstring profile, jdouble frequency) {
    create(env, self, "mNativeReceiverPtr", profile, frequency, 1);
}

JNIEXPORT void JNICALL Java_com_garmevel_radius_Receiver_nativeShutdown(JNIEnv *env, jobject self) {
    release(env, self, "mNativeReceiverPtr");
}

/* Transmitter */

JNIEXPORT void JNICALL Java_com_garmevel_radius_Transmitter_nativeCreate(JNIEnv *env, jobject self, jstring profile) {
    create(env, self, "mNativeTransmitterPtr", profile, 0.0, 0);
}

JNIEXPORT void JNICALL Java_com_garmevel_radius_Transmitter_nativeCreateWithFrequency(JNIEnv *env, jobject self, jstring profile, jdouble frequency) {
    create(env, self, "mNativeTransmitterPtr", profile, frequency, 1);
}

JNIEXPORT void JNICALL Java_com_garmevel_radius_Transmitter_nativeShutdown(JNIEnv *env, jobject self) {
    release(env, self, "mNativeTransmitterPtr");
}

JNIEXPORT void JNICALL Java_com_garmevel_radius_Transmitter_nativeTransmit(JNIEnv *env, jobject self, jobject tone) {
    transmitOne(env, self, tone);
}

/* a beacon's tone plays once here: there is no clock to repeat it on */
JNIEXPORT void JNICALL Java_com_garmevel_radius_Transmitter_nativeBeacon(JNIEnv *env, jobject self, jobject tone) {
    transmitOne(env, self, tone);
}

JNIEXPORT void JNICALL Java_com_garmevel_radius_Transmitter_nativeTransmitMultiple(JNIEnv *env, jobject self, jobject tones) {
    if (!checkRegistered(env, self)) {
        return;
    }
    Endpoint *sender = endpointOf(env, self, "mNativeTransmitterPtr");
    jclass listType = (*env)->FindClass(env, "java/util/ArrayList");
    jmethodID size = (*env)->GetMethodID(env, listType, "size", "()I");
    jmethodID get = (*env)->GetMethodID(env, listType, "get", "(I)Ljava/lang/Object;");
    jint count = (*env)->CallIntMethod(env, tones, size);
    /* nothing is queued unless every payload fits */
    for (jint i = 0; i < count; i++) {
        jobject tone = (*env)->CallObjectMethod(env, tones, get, i);
        int fits = checkPayload(env, sender, tone);
        (*env)->DeleteLocalRef(env, tone);
        if (!fits) {
            return;
        }
    }
    for (jint i = 0; i < count; i++) {
        jobject tone = (*env)->CallObjectMethod(env, tones, get, i);
        int played = play(env, self, tone);
        (*env)->DeleteLocalRef(env, tone);
        if (!played) {
            return;
        }
    }
    emptied(env, self);
}

/* tones play at once, so a registered transmitter has nothing queued */
JNIEXPORT void JNICALL Java_com_garmevel_radius_Transmitter_nativeClear(JNIEnv *env, jobject self) {
    checkRegistered(env, self);
}

JNIEXPORT jboolean JNICALL Java_com_garmevel_radius_Transmitter_nativeIsEmpty(JNIEnv *env, jobject self) {
    return checkRegistered(env, self) ? JNI_TRUE : JNI_FALSE;
}

/* Transceiver */

JNIEXPORT jdouble JNICALL Java_com_garmevel_radius_Transceiver_getChannel0Pkab2Frequency(JNIEnv *env, jobject self) {
    return CHANNEL0_PKAB2_HZ;
}

JNIEXPORT jdouble JNICALL Java_com_garmevel_radius_Transceiver_getChannel1Pkab2Frequency(JNIEnv *env, jobject self) {
    return CHANNEL1_PKAB2_HZ;
}

JNIEXPORT jdouble JNICALL Java_com_garmevel_radius_Transceiver_getChannel1Standard2WidebandFrequency(JNIEnv *env, jobject self) {
    return CHANNEL1_STANDARD2_WIDEBAND_HZ;
}

/* Common */

/* tones play at once, so none is pending */
JNIEXPORT void JNICALL Java_com_garmevel_radius_Common_clearPendingTx(JNIEnv *env, jobject self) {
}

JNIEXPORT jstring JNICALL Java_com_garmevel_radius_Common_getVersion(JNIEnv *env, jclass type) {
    return (*env)->NewStringUTF(env, "2.0.0");
}

JNIEXPORT void JNICALL Java_com_garmevel_radius_Common_validateToken(JNIEnv *env, jclass type, jstring token) {
    throwNew(env, EXC "InvalidTokenException", "The provided token was rejected.");
}

/* this engine writes no log */
JNIEXPORT void JNICALL Java_com_garmevel_radius_Common_setLoggingLevels(JNIEnv *env, jobject self, jboolean verbose,
        jboolean debug, jboolean info, jboolean warning, jboolean error, jboolean fatal,
        jboolean isFileLoggingEnabled, jint loggingLevel) {
}

JNIEXPORT jint JNICALL Java_com_garmevel_radius_Common_getMaxPayloadSizeBytes(JNIEnv *env, jclass type, jstring profile) {
    return maxPayload(env, profile);
}

/* AudioSystem */

JNIEXPORT jint JNICALL Java_com_garmevel_radius_AudioSystem_nativeGetMode(JNIEnv *env, jobject self) {
    return audioMode;
}

JNIEXPORT jint JNICALL Java_com_garmevel_radius_AudioSystem_nativeSetMode(JNIEnv *env, jobject self, jint mode, jboolean inputRequested) {
    audioMode = mode;
    jclass type = (*env)->GetObjectClass(env, self);
    (*env)->CallVoidMethod(env, self, (*env)->GetMethodID(env, type, "sendStatusBroadcast", "(I)V"), mode);
    return 0;
}
