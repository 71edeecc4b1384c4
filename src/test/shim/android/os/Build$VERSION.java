/*
 * Gives library Android checks a fixed API level that can be read without running any Android
 * static setup.
 */
package android.os;

/**
 * Test class path only. RxJava 1 (PlatformDependent) and Conscrypt look for Android by loading
 * android.os.Build$VERSION through the JVM's own class loader; the android-all jar on the test
 * class path would answer with a class whose static setup needs Android's native code. This
 * plain class answers instead. Robolectric's sandbox still loads the real one from android-all.
 */
public class Build$VERSION {
    public static final int SDK_INT = 35;
}
