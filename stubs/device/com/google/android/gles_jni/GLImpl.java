// Stand-in for the device's GL context object (a GPU is not rebuilt): the EGL10 constants construct
// one, and the real class loads native code that Robolectric does not have.
package com.google.android.gles_jni;

import javax.microedition.khronos.opengles.GL;

/**
 * Unlike Android's class, this one implements no GL10 methods.
 */
public class GLImpl implements GL {
}
