// Stands in for Android's native GL handle (com.google.android.gles_jni.GLImpl): an empty GL that EGL10's constants build.
package com.google.android.gles_jni;

import javax.microedition.khronos.opengles.GL;

public class GLImpl implements GL {
}
