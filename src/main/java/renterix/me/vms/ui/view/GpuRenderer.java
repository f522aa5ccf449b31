/*
 * The Handler is made on the thread that constructs the renderer, so it posts the GPU string back
 * to that thread's Looper, away from the GL thread that runs onSurfaceCreated. The other two
 * callbacks do nothing.
 */
package renterix.me.vms.ui.view;

import android.opengl.GLSurfaceView;
import android.os.Handler;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renders nothing; once its surface exists it records the phone's GPU (vendor and renderer) under
 * the "GPU" preference, from the thread that made it (GpuLogRunnable).
 */
public final class GpuRenderer implements GLSurfaceView.Renderer {
	private final Handler handler = new Handler();

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		handler.post(new GpuLogRunnable(this, gl.glGetString(GL10.GL_VENDOR) + " " + gl.glGetString(GL10.GL_RENDERER)));
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
	}

	@Override
	public void onDrawFrame(GL10 gl) {
	}
}
