// Stands in for Android's native EGL (com.google.android.gles_jni.EGLImpl): a pure-Java EGL10 with one display and one RGBA8888 config.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class EGLImpl implements EGL10 {
    private static final EGLDisplay DISPLAY = new EGLDisplayImpl(1);
    private static final EGLConfig CONFIG = new EGLConfigImpl(1);
    private long handles = 1;
    private EGLContext context = EGL_NO_CONTEXT;
    private EGLSurface draw = EGL_NO_SURFACE, read = EGL_NO_SURFACE;

    public EGLDisplay eglGetDisplay(Object nativeDisplay) { return DISPLAY; }
    public boolean eglInitialize(EGLDisplay display, int[] version) {
        if (version != null) { version[0] = 1; version[1] = 4; }
        return true;
    }
    public boolean eglTerminate(EGLDisplay display) { return true; }
    public String eglQueryString(EGLDisplay display, int name) { return name == EGL_VENDOR ? "device" : "1.4"; }

    public boolean eglGetConfigs(EGLDisplay display, EGLConfig[] configs, int size, int[] count) {
        return eglChooseConfig(display, null, configs, size, count);
    }
    /**
     * Ignores the attribute list and always reports the single config, where real EGL returns only
     * the configs that match the attributes.
     */
    public boolean eglChooseConfig(EGLDisplay display, int[] attribs, EGLConfig[] configs, int size, int[] count) {
        if (configs != null && size > 0) configs[0] = CONFIG;
        if (count != null) count[0] = 1;
        return true;
    }
    /**
     * Answers with fixed sizes whatever config is passed: 8 bits per colour, 16 for depth and 0
     * for every other attribute.
     */
    public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value) {
        switch (attribute) {
            case EGL_RED_SIZE: case EGL_GREEN_SIZE: case EGL_BLUE_SIZE: case EGL_ALPHA_SIZE: value[0] = 8; break;
            case EGL_DEPTH_SIZE: value[0] = 16; break;
            default: value[0] = 0;
        }
        return true;
    }

    public synchronized EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext share, int[] attribs) {
        return new EGLContextImpl(handles++);
    }
    public boolean eglDestroyContext(EGLDisplay display, EGLContext ctx) { return true; }
    public boolean eglQueryContext(EGLDisplay display, EGLContext ctx, int attribute, int[] value) { value[0] = 0; return true; }

    public synchronized EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object window, int[] attribs) {
        return new EGLSurfaceImpl(handles++);
    }
    public synchronized EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config, int[] attribs) {
        return new EGLSurfaceImpl(handles++);
    }
    public synchronized EGLSurface eglCreatePixmapSurface(EGLDisplay display, EGLConfig config, Object pixmap, int[] attribs) {
        return new EGLSurfaceImpl(handles++);
    }
    public boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) { return true; }
    public boolean eglQuerySurface(EGLDisplay display, EGLSurface surface, int attribute, int[] value) { value[0] = 0; return true; }

    /**
     * Stores one current context and surface pair per EGLImpl object, while real EGL keeps them
     * for each calling thread.
     */
    public synchronized boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext ctx) {
        this.draw = draw;
        this.read = read;
        context = ctx;
        return true;
    }
    public synchronized EGLContext eglGetCurrentContext() { return context; }
    public synchronized EGLSurface eglGetCurrentSurface(int readdraw) { return readdraw == EGL_READ ? read : draw; }
    public EGLDisplay eglGetCurrentDisplay() { return DISPLAY; }

    public boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) { return true; }
    public boolean eglCopyBuffers(EGLDisplay display, EGLSurface surface, Object pixmap) { return true; }
    public boolean eglWaitGL() { return true; }
    public boolean eglWaitNative(int engine, Object bindTarget) { return true; }
    public boolean eglReleaseThread() { return true; }
    public int eglGetError() { return EGL_SUCCESS; }
}
