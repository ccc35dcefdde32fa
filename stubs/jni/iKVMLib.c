/*
 * Stand-in for the native keyboard-hook library iKVMLib that JniInterfaceClass loads. A keyboard
 * hook needs the real OS library, so each of the five native methods here does nothing. The
 * parameters are those of jni.h (JNIEnv *, jobject or jclass, jboolean); on the platforms that
 * build this file the plain C types below have the same sizes.
 *
 *   gcc -shared -fPIC -o target/native/jni/libiKVMLib.so stubs/jni/iKVMLib.c
 */

int Java_com_obterel_javaclient_jni_JniInterfaceClass_setKeyHook(void *env, void *self, unsigned char enable)
{
    return 0;
}

void Java_com_obterel_javaclient_jni_JniInterfaceClass_registerHook(void *env, void *cls)
{
}

void Java_com_obterel_javaclient_jni_JniInterfaceClass_unregisterHook(void *env, void *cls)
{
}

void Java_com_obterel_javaclient_jni_JniInterfaceClass_setCatchSystemKey(void *env, void *self, unsigned char catchSystemKey)
{
}

void Java_com_obterel_javaclient_jni_JniInterfaceClass_setKeyLed(void *env, void *self, unsigned char numLockOn,
        unsigned char capsLockOn, unsigned char scrollLockOn)
{
}
