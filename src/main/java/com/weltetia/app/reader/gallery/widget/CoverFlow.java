/*
 * Gallery that draws each child tilted around the Y axis and shifted along Z by its distance from
 * the gallery's center. Item size and reflection settings are read from XML attributes in the
 * constructor and pushed into the required CoverFlowAdapter in setAdapter. With static
 * transformations enabled, the framework calls getChildStaticTransformation for each child; it
 * uses centerX from onSizeChanged and builds the matrix with the shared Camera in transformChild.
 */
package com.weltetia.app.reader.gallery.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;
import android.widget.SpinnerAdapter;

import com.weltetia.app.reader.StyleableIds;

public class CoverFlow extends Gallery {

    /**
     * Shared by all children; transformChild saves and restores its state around each use so one
     * child's transform does not carry into the next.
     */
    private final Camera camera = new Camera();

    /**
     * Largest tilt in degrees; angles from getChildStaticTransformation are clamped to plus or
     * minus this value.
     */
    private int maxRotation = 60;

    /**
     * Base Z shift added to rotation times 1.5, so at scale 1 the center child ends at 100 - 120 =
     * -20.
     */
    private int zOffset = -120;

    /**
     * Multiplies the zoom part of the Z shift; at 1.0 the offsets are used as they are.
     */
    float scale = 1.0f;

    /**
     * Horizontal center of the content area inside the padding; zero until onSizeChanged runs.
     */
    private int centerX;

    private float itemWidth;
    private float itemHeight;
    private boolean reflect ;
    private float reflectionRatio ;
    private float reflectionGap ;

    public CoverFlow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attributes are read by index: 0 width, 1 height, 2 reflect flag, 3 gap, 4 ratio, so the
        // order of StyleableIds.tabAttrs must match; reflection defaults to off with ratio 0.25
        // and gap 4.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.tabAttrs);
        try {
            itemWidth = a.getDimension(0, CoverFlowDefaults.itemWidth);
            itemHeight = a.getDimension(1, CoverFlowDefaults.itemHeight);
            reflect = a.getBoolean(2, false);
            reflectionRatio = a.getFloat(4, .25f);
            reflectionGap = a.getDimension(3, 4.0f);
        } finally {
            // Recycling in finally returns the TypedArray even if reading an attribute throws.
            a.recycle();
        }
        // Without this, Gallery would not call getChildStaticTransformation and no tilt would be
        // drawn.
        setStaticTransformationsEnabled(true);
    }

    public CoverFlow(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.galleryStyle);
    }

    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        // Any other adapter type throws before super.setAdapter, so the gallery keeps its previous
        // adapter.
        if (!(adapter instanceof CoverFlowAdapter)) {
            throw new IllegalArgumentException(
                "The adapter should derive from " + CoverFlowAdapter.class.getName());
        } else {
            CoverFlowAdapter ad = (CoverFlowAdapter) adapter;
            ad.setItemWidth(itemWidth);
            ad.setItemHeight(itemHeight);
            if(reflect) {
                ad.enableReflection();
                ad.setReflectionGap(reflectionGap);
                ad.setReflectionRatio(reflectionRatio);
                ad.setItemWidth(itemWidth);
                // With reflection the item height grows by the ratio: 200 px with ratio 0.25
                // becomes 250 px.
                ad.setItemHeight(itemHeight * (1 + reflectionRatio));
            }
        }
        super.setAdapter(adapter);
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        final int childCenter = child.getLeft() + child.getWidth() / 2;
        final int childWidth = child.getWidth();
        int rotation = 0;

        t.clear();
        t.setTransformationType(Transformation.TYPE_MATRIX);

        // A child exactly at the center gets no tilt but still goes through transformChild for its
        // Z shift.
        if (childCenter == centerX) {
            transformChild(child, t, 0);
        } else {
            // Tilt is the child's offset from center in child widths times maxRotation: centerX
            // 360, child center 240, width 120 gives 1 * 60 = 60 degrees; a child two widths away
            // gives 120, clamped to 60.
            rotation = (int) ((float) (centerX - childCenter) / childWidth * maxRotation);

            if (Math.abs(rotation) > maxRotation) {
                rotation = (rotation < 0) ? -maxRotation : maxRotation;
            }

            transformChild(child, t, rotation);
        }

        // Returning true tells Gallery to apply t when drawing the child.
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // getWidth already returns the new width here, so centerX is up to date before the next
        // layout places children.
        centerX = (getWidth() - getPaddingLeft() - getPaddingRight()) /2  + getPaddingLeft();
        super.onSizeChanged(w, h, oldw, oldh);
    }

    private void transformChild(View child, Transformation t, int rotationAngle) {

        camera.save();
        final Matrix imageMatrix = t.getMatrix();
        final int imageHeight = child.getLayoutParams().height;
        final int imageWidth = child.getLayoutParams().width;
        final int rotation = Math.abs(rotationAngle);

        // A fixed push of 100 along Z, then zOffset plus 1.5 per degree, scaled: rotation 0 totals
        // 100 - 120 = -20, rotation 60 totals 100 - 120 + 90 = 70.
        camera.translate(0.0f, 0.0f, 100.0f);

        if (rotation <= maxRotation) {
            float zoomAmount = (float) (zOffset + (rotation * 1.5));
            zoomAmount *= scale;
            camera.translate(0.0f, 0.0f, zoomAmount);
        }

        camera.rotateY(rotationAngle);
        camera.getMatrix(imageMatrix);
        // The pre- and post-translations move the pivot from the top-left corner to the middle,
        // using the layout-param sizes set by the adapter, so tilt and zoom act about the view's
        // center.
        imageMatrix.preTranslate(-(imageWidth / 2f), -(imageHeight / 2f));
        imageMatrix.postTranslate(imageWidth / 2f, imageHeight / 2f);

        camera.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
	
}
