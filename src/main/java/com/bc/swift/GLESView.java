/*
 * Sets up the OpenGL ES surface that MainActivity draws into. The constructor fixes the options:
 * opaque, 24-bit depth, no stencil and ES 2. init then installs a ContextFactory that creates a
 * context of that client version and a ConfigChooser that picks the EGL config, then hands frame
 * drawing to an AndroidRenderer. ConfigChooser asks EGL for every config meeting a fixed minimum,
 * then returns the first whose depth and stencil reach the requested sizes and whose colour
 * channel sizes match exactly. Touch events reaching the view are passed on to
 * MainActivity.onTouchEvent.
 */
package com.bc.swift;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.EGL14;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

public class GLESView extends GLSurfaceView {
    private static final String LOG_TAG = "swift/GLESview";
    
    /**
     * Owning activity: it receives every touch event this view gets and is given to the renderer.
     */
    private MainActivity m_mainActivity = null;
    
    public GLESView(Context context) {
        super(context);

        // The context must be a MainActivity, since it is cast here and later used for touch
        // forwarding and the renderer.
        m_mainActivity = (MainActivity) context;
        
        boolean isTranslucent = false;
        int depthBits = 24;
        int stencilBits = 0;
        // Only 2 and 3 make init install a ContextFactory; any other value leaves GLSurfaceView
        // with its default context factory.
        int glesVersion = 2;
        
        init(isTranslucent, depthBits, stencilBits, glesVersion);
    }

    private void init(boolean translucent, int depth, int stencil, int glesVersion) {
        Logger.log(LOG_TAG, "init(" + translucent + ", " + depth + ", " + stencil + ", " + glesVersion + ")...");

        // Translucent surfaces need the holder format changed so framebuffer alpha can show what
        // lies beneath the view.
        if (translucent) {
            getHolder().setFormat(PixelFormat.TRANSLUCENT);
        }

        // GLSurfaceView accepts a context factory and config chooser only before setRenderer, so
        // both are installed ahead of the renderer.
        if (glesVersion == 2) {
            setEGLContextFactory(new ContextFactory(2));

        } else if (glesVersion == 3) {
            setEGLContextFactory(new ContextFactory(3));
        }

        // Opaque asks for exactly 5-6-5 colour bits with no alpha, translucent for exactly 8 bits
        // per channel including alpha; both share the same depth and stencil minimums.
        setEGLConfigChooser(translucent ?
                            new ConfigChooser(8, 8, 8, 8, depth, stencil)
                            : new ConfigChooser(5, 6, 5, 0, depth, stencil));

        /* Set the renderer responsible for frame rendering */
        setRenderer(new AndroidRenderer(m_mainActivity));
    }

    public void onDestroy() {
        Logger.log(LOG_TAG, "onDestroy()");
    }

    public boolean onTouchEvent(MotionEvent event) {
        m_mainActivity.onTouchEvent(event);

        return true;
    }

    private static class ConfigChooser implements GLSurfaceView.EGLConfigChooser {

        /**
         * Colour and alpha sizes must be matched exactly by the chosen config, while depth and
         * stencil sizes are only minimums.
         */
        protected int m_redSize;
        protected int m_greenSize;
        protected int m_blueSize;
        protected int m_alphaSize;
        protected int m_depthSize;
        protected int m_stencilSize;

        public ConfigChooser(int r, int g, int b, int a, int depth, int stencil) {
            m_redSize = r;
            m_greenSize = g;
            m_blueSize = b;
            m_alphaSize = a;
            m_depthSize = depth;
            m_stencilSize = stencil;
        }

        /**
         * Defined here because EGL10 has no constant for the ES 2 renderable-type bit.
         */
        private static int EGL_OPENGL_ES2_BIT = 4;
        /**
         * Fixed filter passed to eglChooseConfig: at least 4 bits per colour channel and ES 2
         * renderable, whatever sizes were requested. The requested sizes in the fields are applied
         * afterwards by the three-argument chooseConfig.
         */
        private static int[] s_configAttribs2 =
                {
                        EGL10.EGL_RED_SIZE, 4,
                        EGL10.EGL_GREEN_SIZE, 4,
                        EGL10.EGL_BLUE_SIZE, 4,
                        EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
                        EGL10.EGL_NONE
                };

        public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {

            /* Get the number of minimally matching EGL configurations */
            int[] num_config = new int[1];
            // The first call passes a null array and size 0, so EGL only writes the number of
            // matching configs into num_config.
            egl.eglChooseConfig(display, s_configAttribs2, null, 0, num_config);

            int numConfigs = num_config[0];

            // Throws rather than returning null when not even the minimum filter matches anything.
            if (numConfigs <= 0) {
                throw new IllegalArgumentException("No configs match configSpec");
            }

            /* Allocate then read the array of minimally matching EGL configs */
            EGLConfig[] configs = new EGLConfig[numConfigs];
            // The second call fills an array sized from the count the first call returned.
            egl.eglChooseConfig(display, s_configAttribs2, configs, numConfigs, num_config);

            if (Config.LOG_ENABLED) {
                printConfigs(egl, display, configs);
            }

            // The result may be null when no listed config passes the exact colour check.
            return chooseConfig(egl, display, configs);
        }

        /**
         * Scans configs in the order EGL returned them and returns the first fit, or null when
         * none fits. Example with the opaque settings (5,6,5,0, depth 24, stencil 0): R8 G8 B8 A8
         * D24 S8 passes depth and stencil but fails colour, whereas R5 G6 B5 A0 D24 S8 is
         * returned.
         */
        public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display, 
                                      EGLConfig[] configs) {

            for(EGLConfig config : configs) {
                int d = findConfigAttrib(egl, display, config,
                                         EGL10.EGL_DEPTH_SIZE, 0);

                int s = findConfigAttrib(egl, display, config,
                                         EGL10.EGL_STENCIL_SIZE, 0);

                // Colour sizes are only queried for configs that already pass the depth and
                // stencil minimums.
                if ((d >= m_depthSize) && (s >= m_stencilSize)) {
                    int r = findConfigAttrib(egl, display, config,
                                             EGL10.EGL_RED_SIZE, 0);

                    int g = findConfigAttrib(egl, display, config,
                                             EGL10.EGL_GREEN_SIZE, 0);

                    int b = findConfigAttrib(egl, display, config,
                                             EGL10.EGL_BLUE_SIZE, 0);

                    int a = findConfigAttrib(egl, display, config, 
                                             EGL10.EGL_ALPHA_SIZE, 0);

                    if ((r == m_redSize) && (g == m_greenSize)
                        && (b == m_blueSize) && (a == m_alphaSize)) {
                        return config;
                    }
                }
            }
            return null;
        }

        /**
         * Reads one attribute through the shared m_value buffer. When eglGetConfigAttrib fails,
         * the default is returned; every call site here passes 0, so a failed read counts as 0
         * bits.
         */
        private int findConfigAttrib(EGL10 egl, 
                                     EGLDisplay display,
                                     EGLConfig eglConfig, 
                                     int attribute, 
                                     int defaultValue) {

            if (egl.eglGetConfigAttrib(display, eglConfig, attribute, m_value)) {
                return m_value[0];
            }
            return defaultValue;
        }

        /**
         * Logs each config numbered from 1; it is reached only from chooseConfig when
         * Config.LOG_ENABLED is true.
         */
        private void printConfigs(EGL10 egl, 
                                  EGLDisplay display, 
                                  EGLConfig[] configs) {

            int numConfigs = configs.length;
            Logger.log(LOG_TAG, "Total configurations = " + numConfigs);
            for (int i = 0; i < numConfigs; i++) {
                Logger.log(LOG_TAG, "Configuration #" + (i + 1) + ":");
                printConfig(egl, display, configs[i]);
            }
        }

        private void printConfig(EGL10 egl, EGLDisplay display, EGLConfig config) {

            // Must stay parallel to names: entry i of both arrays describes the same attribute.
            int[] attributes = {
                EGL10.EGL_BUFFER_SIZE,
                EGL10.EGL_ALPHA_SIZE,
                EGL10.EGL_BLUE_SIZE,
                EGL10.EGL_GREEN_SIZE,
                EGL10.EGL_RED_SIZE,
                EGL10.EGL_DEPTH_SIZE,
                EGL10.EGL_STENCIL_SIZE,
                EGL10.EGL_CONFIG_CAVEAT,
                EGL10.EGL_CONFIG_ID,
                EGL10.EGL_LEVEL,
                EGL10.EGL_MAX_PBUFFER_HEIGHT,
                EGL10.EGL_MAX_PBUFFER_PIXELS,
                EGL10.EGL_MAX_PBUFFER_WIDTH,
                EGL10.EGL_NATIVE_RENDERABLE,
                EGL10.EGL_NATIVE_VISUAL_ID,
                EGL10.EGL_NATIVE_VISUAL_TYPE,
                0x3030, // EGL_PRESERVED_RESOURCES, which this EGL10 lacks
                EGL10.EGL_SAMPLES,
                EGL10.EGL_SAMPLE_BUFFERS,
                EGL10.EGL_SURFACE_TYPE,
                EGL10.EGL_TRANSPARENT_TYPE,
                EGL10.EGL_TRANSPARENT_RED_VALUE,
                EGL10.EGL_TRANSPARENT_GREEN_VALUE,
                EGL10.EGL_TRANSPARENT_BLUE_VALUE,
                EGL14.EGL_BIND_TO_TEXTURE_RGB,
                EGL14.EGL_BIND_TO_TEXTURE_RGBA,
                EGL14.EGL_MIN_SWAP_INTERVAL,
                EGL14.EGL_MAX_SWAP_INTERVAL,
                EGL10.EGL_LUMINANCE_SIZE,
                EGL10.EGL_ALPHA_MASK_SIZE,
                EGL10.EGL_COLOR_BUFFER_TYPE,
                EGL10.EGL_RENDERABLE_TYPE,
                EGL14.EGL_CONFORMANT
            };

            String[] names = {
                "EGL_BUFFER_SIZE",
                "EGL_ALPHA_SIZE",
                "EGL_BLUE_SIZE",
                "EGL_GREEN_SIZE",
                "EGL_RED_SIZE",
                "EGL_DEPTH_SIZE",
                "EGL_STENCIL_SIZE",
                "EGL_CONFIG_CAVEAT",
                "EGL_CONFIG_ID",
                "EGL_LEVEL",
                "EGL_MAX_PBUFFER_HEIGHT",
                "EGL_MAX_PBUFFER_PIXELS",
                "EGL_MAX_PBUFFER_WIDTH",
                "EGL_NATIVE_RENDERABLE",
                "EGL_NATIVE_VISUAL_ID",
                "EGL_NATIVE_VISUAL_TYPE",
                "EGL_PRESERVED_RESOURCES",
                "EGL_SAMPLES",
                "EGL_SAMPLE_BUFFERS",
                "EGL_SURFACE_TYPE",
                "EGL_TRANSPARENT_TYPE",
                "EGL_TRANSPARENT_RED_VALUE",
                "EGL_TRANSPARENT_GREEN_VALUE",
                "EGL_TRANSPARENT_BLUE_VALUE",
                "EGL_BIND_TO_TEXTURE_RGB",
                "EGL_BIND_TO_TEXTURE_RGBA",
                "EGL_MIN_SWAP_INTERVAL",
                "EGL_MAX_SWAP_INTERVAL",
                "EGL_LUMINANCE_SIZE",
                "EGL_ALPHA_MASK_SIZE",
                "EGL_COLOR_BUFFER_TYPE",
                "EGL_RENDERABLE_TYPE",
                "EGL_CONFORMANT"
            };

            String msg = "";
            int[] value = new int[1];
            for (int i = 0; i < attributes.length; i++) {
                int attribute = attributes[i];
                String name = names[i];
                if (egl.eglGetConfigAttrib(display, config, attribute, value)) {
                    msg += name + ": " + value[0] + "\n";
                } else {
                    // A failed query leaves an EGL error pending; calling eglGetError until it
                    // returns EGL_SUCCESS clears it, so a later error check does not report this
                    // stale one.
                    msg += name + ": Error!\n";
                    while (egl.eglGetError() != EGL10.EGL_SUCCESS);
                }
            }

            Logger.log(LOG_TAG, msg + "\n");
        }

        /**
         * One-element out buffer reused by every findConfigAttrib call on this chooser; its value
         * is read right after each query.
         */
        private int[] m_value = new int[1];
    }

    private static class ContextFactory implements GLSurfaceView.EGLContextFactory {

        /**
         * EGL attribute name for the requested client API version; EGL10 has no constant for it.
         */
        private static int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
        private int m_glAPIVer;

        public ContextFactory(int glAPIVer) {
            m_glAPIVer = glAPIVer;
        }

        /**
         * Builds an attribute list of client version m_glAPIVer (2 or 3 from init) ended by
         * EGL_NONE. EGL_NO_CONTEXT as the share context means the new context shares no GL objects
         * with any other.
         */
        public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig) {
            int[] attrib_list =
                {
                 EGL_CONTEXT_CLIENT_VERSION, m_glAPIVer, 
                 EGL10.EGL_NONE 
                };

            return egl.eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT, attrib_list);
        }

        public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
            egl.eglDestroyContext(display, context);
        }
    }
}
