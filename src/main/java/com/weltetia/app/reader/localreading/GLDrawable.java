/*
 * Renders a reader page as a 16x16 grid mesh with OpenGL ES 1.x. Setters record the page, rect,
 * curl, offset and scroll state under the object's lock. draw, on the GL thread, rebuilds the mesh
 * from that state each frame and binds textures through the PageBitmapProvider. Textures are made
 * lazily on the first draw after construction or after reloadTextures, so reloadTextures must be
 * called whenever the GL context is recreated.
 */
package com.weltetia.app.reader.localreading;

import android.graphics.PointF;
import android.graphics.RectF;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * One page of the GL reader as a mesh over its rect in scene units: drawn flat, curled around a
 * cylinder for a page turn (curl), shifted (setCurlOffset) or scrolled (setScrollPoint). The page
 * and the back page come from its PageBitmapProvider as the front and back textures.
 */
public final class GLDrawable {
	/**
	 * Grid cells per side: (16+1)*(16+1) = 289 vertices, which must stay below 32768 for the short
	 * indices.
	 */
	private static final int COLS = 16;
	private static final int ROWS = 16;

	private final PageBitmapProvider provider = new PageBitmapProvider();
	private final RectF rect = new RectF();
	/**
	 * Three floats (x, y, z) per vertex and two per texture coordinate, rewritten in place every
	 * frame.
	 */
	private final float[] vertices = new float[(COLS + 1) * (ROWS + 1) * 3];
	private final float[] texCoords = new float[(COLS + 1) * (ROWS + 1) * 2];
	private final FloatBuffer vertexBuffer;
	private final FloatBuffer texBuffer;
	private final java.nio.ShortBuffer indexBuffer;
	private final int indexCount;
	private int[] textureIds = null;
	private boolean reversed = false;
	private boolean curled = false;
	private final PointF curlPoint = new PointF();
	private final PointF curlDirection = new PointF();
	private double curlRadius;
	private float offsetX;
	private float offsetY;
	private float scrollY;
	private boolean scrolled = false;

	public GLDrawable() {
		// Direct, native-order buffers, because GL reads them outside the Java heap.
		vertexBuffer = ByteBuffer.allocateDirect(vertices.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		texBuffer = ByteBuffer.allocateDirect(texCoords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		short[] indices = new short[COLS * ROWS * 6];
		int n = 0;
		for (int r = 0; r < ROWS; r++) {
			for (int c = 0; c < COLS; c++) {
				// Example: cell r=0, c=0 has corners 0, 1, 17 and 18, split into triangles
				// (0,17,1) and (1,17,18), both with the same winding.
				short i0 = (short) (r * (COLS + 1) + c);
				short i1 = (short) (i0 + 1);
				short i2 = (short) (i0 + COLS + 1);
				short i3 = (short) (i2 + 1);
				indices[n++] = i0;
				indices[n++] = i2;
				indices[n++] = i1;
				indices[n++] = i1;
				indices[n++] = i2;
				indices[n++] = i3;
			}
		}
		indexCount = n;
		indexBuffer = ByteBuffer.allocateDirect(n * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
		// The indices never change, so they are filled once and rewound to 0 for GL.
		indexBuffer.put(indices).position(0);
	}

	public final PageBitmapProvider getBitmapProvider() {
		return provider;
	}

	public final synchronized void setPage(ReaderState page) {
		provider.prevPage = page;
		provider.invalidate();
	}

	public final ReaderState getPage() {
		return provider.prevPage;
	}

	public final synchronized void setBackPage(ReaderState page) {
		provider.nextPage = page;
		provider.invalidate();
	}

	public final ReaderState getBackPage() {
		return provider.nextPage;
	}

	public final synchronized void setRect(RectF r) {
		if (r != null)
			rect.set(r);
	}

	/** A reversed page shows its texture mirrored, as the back of a turning sheet. */
	public final synchronized void setReversed(boolean reversed) {
		this.reversed = reversed;
	}

	/** Lays the page flat and unshifted again. */
	public final synchronized void reset() {
		// Curl point, radius and scroll height stay stored but are ignored until curl or
		// setScrollPoint sets their flag again.
		curled = false;
		scrolled = false;
		offsetX = 0.0F;
		offsetY = 0.0F;
	}

	/** The textures are lost with the GL context: they are made again at the next draw. */
	public final synchronized void reloadTextures() {
		// With the ids dropped, the next draw generates fresh ones.
		textureIds = null;
		provider.invalidate();
	}

	/** Curls the page around a cylinder of the radius whose axis runs through point, across direction. */
	public final synchronized void curl(PointF point, PointF direction, double radius) {
		curlPoint.set(point);
		curlDirection.set(direction);
		curlRadius = radius;
		curled = true;
	}

	public final synchronized void setCurlOffset(float x, float y) {
		offsetX = x;
		offsetY = y;
	}

	/** Slide and auto-scroll mode: the page is cut off at the point's height. */
	public final synchronized void setScrollPoint(PointF point) {
		scrollY = point.y;
		scrolled = true;
	}

	private void buildMesh() {
		float width = rect.right - rect.left;
		float top = rect.top;
		// While scrolling, the lower edge comes from scrollY bounded by the rect's edges instead
		// of from rect.bottom.
		float bottom = scrolled ? Math.max(rect.bottom, Math.min(rect.top, scrollY)) : rect.bottom;
		float height = bottom - top;
		int v = 0;
		int t = 0;
		for (int r = 0; r <= ROWS; r++) {
			for (int c = 0; c <= COLS; c++) {
				float x = rect.left + width * c / COLS;
				float y = top + height * r / ROWS;
				float z = 0.0F;
				if (curled) {
					// Distance of the vertex beyond the fold line, measured along direction.
					float d = (x - curlPoint.x) * curlDirection.x + (y - curlPoint.y) * curlDirection.y;
					// Only vertices past the fold line are moved. d is a true distance only when
					// direction has unit length; otherwise the wrap scales with that length.
					if (d > 0) {
						// Arc length d maps to the angle d/radius on the cylinder. Example: radius
						// 10 and d = 5π give π/2, so the vertex ends 10 from the fold and is
						// lifted 10 in z.
						double angle = d / curlRadius;
						float back = (float) d;
						float along;
						if (angle < Math.PI) {
							along = (float) (curlRadius * Math.sin(angle));
							z = (float) (curlRadius * (1.0 - Math.cos(angle)));
						} else {
							// Past half the circumference, the sheet lies flat on top at height
							// 2·radius and runs back over the fold.
							along = -(float) (d - Math.PI * curlRadius);
							z = (float) (2.0 * curlRadius);
						}
						// Moves the vertex along direction by the difference between its curled
						// and its flat distance from the fold.
						x += curlDirection.x * (along - back);
						y += curlDirection.y * (along - back);
					}
				}
				// The curl offset shifts the whole mesh after curling without changing its shape.
				vertices[v++] = x + offsetX;
				vertices[v++] = y + offsetY;
				vertices[v++] = z;
				float u = (float) c / COLS;
				// Mirroring u flips the texture left to right for the back of a sheet.
				texCoords[t++] = reversed ? 1.0F - u : u;
				// While scrolled, v comes from the vertex's height within the full rect, so a cut
				// page shows only the top of its texture instead of a squeezed whole page. The
				// check avoids dividing by zero on an empty rect.
				texCoords[t++] = (scrolled && rect.bottom != rect.top) ? (y - top) / (rect.bottom - rect.top) : (float) r / ROWS;
			}
		}
		vertexBuffer.put(vertices).position(0);
		texBuffer.put(texCoords).position(0);
	}

	public final synchronized void draw(GL10 gl) {
		// Both textures are generated once per context, and linear filtering and edge clamping are
		// set on each while it is bound.
		if (textureIds == null) {
			textureIds = new int[2];
			gl.glGenTextures(2, textureIds, 0);
			for (int id : textureIds) {
				gl.glBindTexture(GL10.GL_TEXTURE_2D, id);
				gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
				gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
				gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
				gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
			}
			// New ids hold no images yet, so the provider is invalidated to fill them again.
			provider.invalidate();
		}
		buildMesh();
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texBuffer);
		// Culling splits the mesh by facing: triangles the curl turns over face away and are drawn
		// only in the second pass.
		gl.glEnable(GL10.GL_CULL_FACE);
		// Front faces carry the page, back faces (the curled-over part) the back page when there
		// is one, else the page again.
		gl.glCullFace(GL10.GL_BACK);
		// Nothing is drawn when the provider can't bind a texture.
		if (provider.bindFront(gl, textureIds[0]))
			gl.glDrawElements(GL10.GL_TRIANGLES, indexCount, GL10.GL_UNSIGNED_SHORT, indexBuffer);
		if (curled) {
			gl.glCullFace(GL10.GL_FRONT);
			boolean bound = provider.nextPage != null ? provider.bindBack(gl, textureIds[1])
					: provider.bindFront(gl, textureIds[0]);
			if (bound)
				gl.glDrawElements(GL10.GL_TRIANGLES, indexCount, GL10.GL_UNSIGNED_SHORT, indexBuffer);
		}
		// Everything enabled above is disabled again so later GL drawing starts from the same
		// state.
		gl.glDisable(GL10.GL_CULL_FACE);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisable(GL10.GL_TEXTURE_2D);
	}
}
