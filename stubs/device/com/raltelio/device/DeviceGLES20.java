// Stands in for the phone's GPU driver behind android.opengl.GLES20: answers the queries libGDX checks, shaders compile and link.
package com.raltelio.device;

import android.opengl.GLES20;

import java.nio.IntBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

@Implements(GLES20.class)
public class DeviceGLES20 extends ShadowGLES20 {

    @Implementation
    protected static String glGetString(int name) {
        if (name == GLES20.GL_VERSION) return "OpenGL ES 2.0";
        return name == GLES20.GL_EXTENSIONS ? "" : "device";
    }

    /**
     * Every shader reports as compiled and every other shader parameter as 0, where a real driver
     * reports each shader's actual status.
     */
    @Implementation
    protected static void glGetShaderiv(int shader, int pname, IntBuffer params) {
        params.put(params.position(), pname == GLES20.GL_COMPILE_STATUS ? 1 : 0);
    }

    @Implementation
    protected static void glGetProgramiv(int program, int pname, IntBuffer params) {
        params.put(params.position(), pname == GLES20.GL_LINK_STATUS ? 1 : 0);
    }
}
