/*
 * Shows a bitmap scaled to the view's size and, when reflectionView is set, builds a faded mirror
 * of the bitmap's lower half for that second view. The bitmap it keeps is recycled when a new one
 * is set and when the view is detached.
 */
package com.weltetia.app.reader.util.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.weltetia.app.reader.helpers.DensityUtil;
import com.weltetia.app.reader.helpers.ImageDecoder;

public class MyImageView extends ImageView {
	
	public ImageView reflectionView;
	Bitmap imageBitmap = null;
	Bitmap reflectionBitmap = null;


	public MyImageView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}
	

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			return;
		}

		try {
			// The shown bitmap is taken off the view before it is recycled.
			super.setImageBitmap(null);
			if (imageBitmap != null) {
				if (!imageBitmap.isRecycled()) {
					imageBitmap.recycle();
				}
			}
			imageBitmap = null;

			bitmap = ImageDecoder.scaleBitmap(bitmap, getWidth(), getHeight());

			imageBitmap = bitmap;

			// 创建倒影图片
			if( reflectionView != null ){
				final int reflectionGap = DensityUtil.dpToPx(28.0f);
			
				int width = bitmap.getWidth();
				int height = bitmap.getHeight();
			
				Matrix matrix = new Matrix();
				// A vertical flip: for a 400x300 bitmap, the 400x150 lower half is copied upside
				// down, so its bottom row becomes the top row.
				matrix.preScale(1, -1);
			
				// 下半部分上下翻转
				Bitmap reflectionBitmap = Bitmap.createBitmap(bitmap, 0,
						height / 2, width, height / 2, matrix, false);
				// Only the first 28 dp of the flipped strip are kept, drawn into a new ARGB
				// bitmap.
				Bitmap gradientBitmap = Bitmap.createBitmap(width,
						(reflectionGap), Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(gradientBitmap);
				Paint paint = new Paint();
				paint.setColor(Color.TRANSPARENT);
				canvas.drawRect(0, 0, width, reflectionGap, paint);

				canvas.drawBitmap(reflectionBitmap, 0, 0, null);

				// 用渐变遮罩让倒影逐渐淡出
				Paint paint2 = new Paint();
				LinearGradient shader = new LinearGradient(0,
						0, 0, (reflectionGap), 0x70ffffff, 0x00ffffff,
						Shader.TileMode.CLAMP);
				paint2.setShader(shader);
				// DST_IN keeps the reflection's pixels and scales their alpha by the gradient's,
				// from 0x70 (about 44%) at the top to 0 at 28 dp.
				paint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
				canvas.drawRect(0, 0, width, (reflectionGap), paint2);
		
				// The local reflectionBitmap shadows the field, so the field is set through this.
				this.reflectionBitmap = gradientBitmap;
			}
		
			super.setImageBitmap(bitmap);
			if (reflectionView != null && this.reflectionBitmap != null) {
				reflectionView.setImageBitmap(this.reflectionBitmap);
			}
		} catch (Throwable e) {
			e.printStackTrace();
			super.setImageBitmap(bitmap);
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.setImageBitmap(null);
		if (imageBitmap != null) {
			if (!imageBitmap.isRecycled()) {
				imageBitmap.recycle();
			}
		}
		imageBitmap = null;
		super.onDetachedFromWindow();
	}

}
