/*
 * Base for a tile whose front and back faces are uploaded as OpenGL textures from bitmaps the
 * subclass creates. invalidate sets the pending flag and clears both loaded flags. The next
 * bindFront or bindBack with a non-zero texture id binds it and uploads that face's bitmap once,
 * skipping null or recycled bitmaps. A zero id binds nothing and makes the method return false.
 */
package com.weltetia.app.reader.localreading;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import javax.microedition.khronos.opengles.GL10;

/** 纹理网格 */
public abstract class TextureTile{
	int width, height;//宽高
	int paddingLeft, paddingTop;
	float scaleX, scaleY;
	private boolean pending = false;
	private boolean loadedFront = false;
	private boolean loadedBack = false;
	private GL10 glContext = null;//OpenGL ES上下文

	/** 使加载过的网格失效 */
	public final void invalidate(){
		pending = true;
		loadedFront = false;
		loadedBack = false;
	}

	// 函数: bindFront
	// 功能: 使正屏网格纹理对象生效
	public final boolean bindFront(GL10 gl, int textureId)
	{
		boolean flag = true;
		
		if(glContext!=gl)glContext = gl;

		int width = this.width;
		int height = this.height;
		
		if(textureId != 0){
			gl.glBindTexture('\u0DE1', textureId);
			
			// The upload happens only after invalidate and once per face, and later binds reuse
			// the texture.
			if(pending && !loadedFront) {
                loadedFront = true;
				
				Bitmap bitmap = createFrontBitmap();

			    if(bitmap != null && !bitmap.isRecycled())
			    	GLUtils.texImage2D('\u0DE1', 0, bitmap, 0);
			}
		}
		else{
			flag = false;
		}

		return flag;
	}

	// 函数: bindBack
	// 功能: 使反屏网格纹理对象生效
	public final boolean bindBack(GL10 gl, int textureId){
		boolean isBinded = false;

		if(glContext!=gl)glContext = gl;

		int width = this.width;
		int height = this.height;
		
		if(textureId != 0){
			gl.glBindTexture('\u0DE1', textureId);

			if(pending && !loadedBack) {
                loadedBack = true;
				Bitmap bitmap = createBackBitmap();
			    if(bitmap != null && !bitmap.isRecycled())
			    	GLUtils.texImage2D('\u0DE1', 0, bitmap, 0);
			}
			isBinded = true;
		}

		return isBinded;
	}

	/** 创建正面纹理位图 */
	protected abstract Bitmap createFrontBitmap();

	/** 创建背面纹理位图 */
	protected abstract Bitmap createBackBitmap();
}
