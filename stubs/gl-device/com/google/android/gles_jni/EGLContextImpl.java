// Stand-in for the device's GL driver, on the test class path only: replaces android-all's
// EGLContextImpl, whose constructor needs the driver's natives, so that EGL10's constants load.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {

    public EGLContextImpl(long context) {
    }

    @Override
    public GL getGL() {
        return null;
    }
}
