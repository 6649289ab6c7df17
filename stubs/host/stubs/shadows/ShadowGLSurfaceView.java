/*
 * Stand-in (test/start only): Robolectric shadow of android.opengl.GLSurfaceView, the device's GL
 * surface. No GL thread or EGL runs under Robolectric; in their place the renderer is called on the
 * main thread: onSurfaceCreated and onSurfaceChanged(width, height) when the view gets its size, and
 * onDrawFrame one frame time (16 ms) after requestRender. The GL object handed to it does nothing
 * but name textures.
 */
package stubs.shadows;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(GLSurfaceView.class)
public class ShadowGLSurfaceView extends org.robolectric.shadows.ShadowGLSurfaceView {
	private static int textureNames;
	/**
	 * A GL that does nothing: every call returns zero, false or null, but glGenTextures hands out
	 * new texture names, so that the renderer binds and fills its textures as on a device.
	 */
	private static final GL10 GL = (GL10) Proxy.newProxyInstance(GL11.class.getClassLoader(), new Class<?>[] { GL11.class },
			(proxy, method, args) -> {
				if (method.getName().equals("glGenTextures") && args[1] instanceof int[])
					for (int i = 0; i < (Integer) args[0]; i++)
						((int[]) args[1])[(Integer) args[2] + i] = ++textureNames;
				Class<?> type = method.getReturnType();
				if (type == boolean.class)
					return false;
				if (type == int.class)
					return 0;
				if (type == float.class)
					return 0F;
				return null;
			});

	@RealObject
	private GLSurfaceView view;
	private GLSurfaceView.Renderer renderer;
	private boolean created;
	private int width;
	private int height;
	private final AtomicBoolean drawPending = new AtomicBoolean();
	private final Handler main = new Handler(Looper.getMainLooper());

	@Implementation
	protected void setRenderer(GLSurfaceView.Renderer renderer) {
		this.renderer = renderer;
		view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
					int oldBottom) {
				surfaceSized(right - left, bottom - top);
			}
		});
	}

	/** As the GL thread does when the surface is created and gets its size. */
	private void surfaceSized(int w, int h) {
		if (w <= 0 || h <= 0 || (w == width && h == height))
			return;
		width = w;
		height = h;
		if (!created) {
			created = true;
			renderer.onSurfaceCreated(GL, null);
		}
		renderer.onSurfaceChanged(GL, w, h);
		requestRender();
	}

	/**
	 * The mode is ignored here, unlike Android, where RENDERMODE_CONTINUOUSLY (the default) keeps
	 * redrawing; here frames come only from requestRender and size changes.
	 */
	@Implementation
	protected void setRenderMode(int renderMode) {
	}

	@Implementation
	protected void requestRender() {
		// Requests made while a frame is still pending merge into that one frame.
		if (drawPending.compareAndSet(false, true))
			main.postDelayed(() -> {
				drawPending.set(false);
				if (created)
					renderer.onDrawFrame(GL);
			}, 16);
	}
}
