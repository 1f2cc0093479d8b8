/*
 * Bridges GLSurfaceView renderer callbacks, which run on the GL thread, to native code. Surface
 * creation and each frame are forwarded directly, while size changes are filtered first.
 */
package com.bc.swift;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class AndroidRenderer implements GLSurfaceView.Renderer
{
	
	static private final String LOG_TAG				= "swift/AndroidRenderer";

	 private int m_Width				= 0;
	 private int m_Height				= 0;
	
	private MainActivity mActivity;
	private boolean mExceptionSet = false;
	
	public AndroidRenderer (MainActivity activity) 
	{
		mActivity = activity;
	}
	
	public void onSurfaceCreated(GL10 gl, EGLConfig config) 
	{
		Logger.log(LOG_TAG, "onSurfaceCreated(gl, config)");
		NativeOnSurfaceCreated();
	}

	public void onSurfaceChanged(GL10 gl, int width, int height) 
	{
		// Only a size that differs from the last one forwarded reaches native code. Because both
		// fields start at 0, a first surface of 0 by 0 is never forwarded.
		if (width != m_Width || height != m_Height) 
		{
			Logger.log(LOG_TAG, "onSurfaceChanged(gl, " + width + ", " + height + ")");
			 m_Width = width;
			 m_Height = height;

		NativeOnSurfaceChanged(width, height);
		}
	}
	
	public void onDrawFrame(GL10 gl) 
	{
		NativeOnDrawFrame();
	}

	public native void NativeOnSurfaceCreated();
	public native void NativeOnSurfaceChanged(int width, int height);
	public native void NativeOnDrawFrame();
}
