/*
 * Turns a view about a vertical axis by rotating a Camera from fromDegrees to toDegrees over the
 * animation. Each frame builds the matrix from the camera and shifts it so the turn happens around
 * the pivot, which is always x 0 and the given y. The camera exists only after initialize, which
 * the animation framework calls before any frame is drawn. Past the halfway point it swaps in a
 * second drawable once, but only if both imageView and drawable are set.
 */
package com.weltetia.app.pageflip;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;

public final class RotateYAnimation extends Animation
{
  private final float depth;
  private final float fromDegrees;
  private final float toDegrees;
  private final float pivotX, pivotY;
  private final boolean reverse;
  private BitmapDrawable drawable;
  private Camera camera;
  private ImageView imageView;
  boolean drawSwapped = false;
  
  public RotateYAnimation(float fromDegrees, float toDegrees, float pivotY,
		boolean reverse)
  {
	    this.fromDegrees = fromDegrees;
	    this.toDegrees = toDegrees;
	    this.pivotX = 0.0F;
	    this.pivotY = pivotY;
	    this.depth = 0.0F;
	    this.reverse = reverse;
  }
  
  @Override
  protected final void applyTransformation(float interpolatedTime,Transformation transformation)
  {
    float startDegrees = fromDegrees;
    // Linear interpolation: going from 0 to -180, time 0.5 gives -90, where the view is edge-on.
    float degrees = startDegrees + (toDegrees - startDegrees) * interpolatedTime;
    float centerX = pivotX;
    float centerY = pivotY;
    Camera camera = this.camera;
    if (this.reverse)
    {
      if ((interpolatedTime > 0.5D) && (!this.drawSwapped) && (imageView != null) && (drawable != null)){
	       imageView.setImageDrawable(drawable);
	       drawSwapped = true;
      }
    }
    else{
      if ((interpolatedTime > 0.5D) && (!this.drawSwapped) && (imageView != null) && (drawable != null)){
	       imageView.setImageDrawable(drawable);
	       drawSwapped = true;
      }
    }
    Matrix matrix = transformation.getMatrix();
    // save and restore stop camera changes from piling up across frames, so only this frame's
    // rotation reaches the matrix.
    camera.save();
    if (this.reverse)
      camera.translate(0.0F, 0.0F, depth * interpolatedTime);
    else
      camera.translate(0.0F, 0.0F, depth * (1.0F - interpolatedTime));
    camera.rotateY(degrees);
    camera.getMatrix(matrix);
    camera.restore();
    // Translating by minus the pivot before the rotation and back after it makes the view turn
    // about the pivot instead of the origin.
    matrix.preTranslate(-centerX, -centerY);
    matrix.postTranslate(centerX, centerY);
  }
  
  @Override
  public final void initialize(int width, int height, int parentWidth, int parentHeight)
  {
    super.initialize(width, height, parentWidth, parentHeight);
    this.camera = new Camera();
  }
}
