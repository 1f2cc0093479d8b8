/*
 * Reads the activity's GLSurfaceView by reflection to test two parts. One is its EGL config
 * chooser, run against a hand-written EGL that offers made-up configs. The other is its renderer,
 * which passes surface and frame events to the engine. The attributes map holds each config's
 * sizes, keyed by config object, and candidates holds what eglChooseConfig reports.
 */
package com.bc.swift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.opengl.GLSurfaceView;

import com.bc.AppTestBase;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class GLESViewTest extends AppTestBase {
    /**
     * Values are stored in the order red, green, blue, alpha, depth, stencil, matching the
     * attribute list in eglGetConfigAttrib.
     */
    private final Map<EGLConfig, int[]> attributes = new HashMap<>();
    private EGLConfig[] candidates;

    private EGLConfig config(int r, int g, int b, int a, int depth, int stencil) {
        // Each call creates a new object, so two configs with equal sizes are still separate keys.
        EGLConfig config = new EGLConfig() {};
        attributes.put(config, new int[] {r, g, b, a, depth, stencil});
        return config;
    }

    /**
     * An EGL that offers the candidates and reads their colour, depth and stencil sizes. Written
     * out, as a Proxy would load the framework's EGL classes, which bind native code the JVM lacks.
     */
    private class FakeEgl implements EGL10 {
        public boolean eglChooseConfig(EGLDisplay d, int[] spec, EGLConfig[] configs, int size, int[] count) {
            // Reports every candidate whatever the spec asks for, and copies them only when an
            // array is given, so a call with a null array just returns the count.
            count[0] = candidates.length;
            if (configs != null) System.arraycopy(candidates, 0, configs, 0, candidates.length);
            return true;
        }
        public boolean eglGetConfigAttrib(EGLDisplay d, EGLConfig config, int attribute, int[] value) {
            // The position in this list is the index into the stored six-value array.
            int index = Arrays.asList(EGL10.EGL_RED_SIZE, EGL10.EGL_GREEN_SIZE, EGL10.EGL_BLUE_SIZE,
                    EGL10.EGL_ALPHA_SIZE, EGL10.EGL_DEPTH_SIZE, EGL10.EGL_STENCIL_SIZE).indexOf(attribute);
            // For any other attribute, value is left untouched and false is returned.
            if (index >= 0) value[0] = attributes.get(config)[index];
            return index >= 0;
        }
        /**
         * These remaining methods only satisfy the interface, returning false, null or success.
         */
        public boolean eglCopyBuffers(EGLDisplay d, EGLSurface s, Object p) { return false; }
        public EGLContext eglCreateContext(EGLDisplay d, EGLConfig c, EGLContext s, int[] a) { return null; }
        public EGLSurface eglCreatePbufferSurface(EGLDisplay d, EGLConfig c, int[] a) { return null; }
        public EGLSurface eglCreatePixmapSurface(EGLDisplay d, EGLConfig c, Object p, int[] a) { return null; }
        public EGLSurface eglCreateWindowSurface(EGLDisplay d, EGLConfig c, Object w, int[] a) { return null; }
        public boolean eglDestroyContext(EGLDisplay d, EGLContext c) { return false; }
        public boolean eglDestroySurface(EGLDisplay d, EGLSurface s) { return false; }
        public boolean eglGetConfigs(EGLDisplay d, EGLConfig[] c, int size, int[] n) { return false; }
        public EGLContext eglGetCurrentContext() { return null; }
        public EGLDisplay eglGetCurrentDisplay() { return null; }
        public EGLSurface eglGetCurrentSurface(int which) { return null; }
        public EGLDisplay eglGetDisplay(Object id) { return null; }
        public int eglGetError() { return EGL10.EGL_SUCCESS; }
        public boolean eglInitialize(EGLDisplay d, int[] v) { return false; }
        public boolean eglMakeCurrent(EGLDisplay d, EGLSurface w, EGLSurface r, EGLContext c) { return false; }
        public boolean eglQueryContext(EGLDisplay d, EGLContext c, int a, int[] v) { return false; }
        public String eglQueryString(EGLDisplay d, int name) { return null; }
        public boolean eglQuerySurface(EGLDisplay d, EGLSurface s, int a, int[] v) { return false; }
        public boolean eglReleaseThread() { return false; }
        public boolean eglSwapBuffers(EGLDisplay d, EGLSurface s) { return false; }
        public boolean eglTerminate(EGLDisplay d) { return false; }
        public boolean eglWaitGL() { return false; }
        public boolean eglWaitNative(int engine, Object b) { return false; }
    }

    private Object viewField(String name) throws Exception {
        // The fields are looked up on GLSurfaceView itself, so the names must match that framework
        // class's private fields.
        Field field = GLSurfaceView.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(activity.getGLESView());
    }

    @Test
    public void configChooserTakesTheFirstExactColourMatchWithEnoughDepth() throws Exception {
        GLSurfaceView.EGLConfigChooser chooser = (GLSurfaceView.EGLConfigChooser) viewField("mEGLConfigChooser");
        EGLConfig shallow = config(5, 6, 5, 0, 16, 0);
        EGLConfig wide = config(8, 8, 8, 8, 24, 8);
        // shallow has only 16 bits of depth, and wide has depth but 8888 colour, so match is
        // chosen. It wins over the last candidate, which also fits, because it comes first.
        EGLConfig match = config(5, 6, 5, 0, 24, 8);
        candidates = new EGLConfig[] {shallow, wide, match, config(5, 6, 5, 0, 24, 0)};
        assertSame(match, chooser.chooseConfig(new FakeEgl(), null));

        candidates = new EGLConfig[] {shallow, wide};
        // When no candidate fits, the chooser returns null instead of throwing.
        assertNull(chooser.chooseConfig(new FakeEgl(), null));
    }

    @Test(expected = IllegalArgumentException.class)
    public void configChooserThrowsWhenEglHasNoCandidate() throws Exception {
        // An empty candidate list, unlike a list with no fit, must throw IllegalArgumentException.
        candidates = new EGLConfig[0];
        ((GLSurfaceView.EGLConfigChooser) viewField("mEGLConfigChooser")).chooseConfig(new FakeEgl(), null);
    }

    @Test
    public void rendererPassesSurfaceSizeChangesAndFramesToTheEngine() throws Exception {
        GLSurfaceView.Renderer renderer = (GLSurfaceView.Renderer) viewField("mRenderer");
        // Waits for create and resume to reach the log first, so the direct renderer calls below
        // land after them, which is why subList starts at 2.
        engineCalls(); // create and resume first
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 320, 480);
        // A repeated identical size produces no second call, while swapping width and height
        // counts as a change.
        renderer.onSurfaceChanged(null, 320, 480);
        renderer.onSurfaceChanged(null, 480, 320);
        renderer.onDrawFrame(null);
        assertEquals(Arrays.asList("NativeOnSurfaceCreated()", "NativeOnSurfaceChanged(320, 480)",
                "NativeOnSurfaceChanged(480, 320)", "NativeOnDrawFrame()"), engineCalls().subList(2, 6));
    }
}
