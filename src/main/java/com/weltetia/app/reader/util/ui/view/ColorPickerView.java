/*
 * Color picker in two parts: a hue and brightness gradient on the left, and on the right a narrow
 * vertical strip that fades from white through the color picked on the left to black. Touching the
 * left part moves a round handle and reads the picked color from the cached gradient bitmap into
 * selectedPaint. Touching the strip moves a slider whose height, through colorAt, gives the final
 * shade. onMeasure has to run before the gradient bitmap is first built, because its size comes
 * from gradientWidth and viewHeight. setColorAndRatio stores a color and a slider fraction that
 * onLayout later turns into handle positions.
 */
package com.weltetia.app.reader.util.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;

@SuppressLint("DrawAllocation")
public class ColorPickerView extends View {

    private Paint bitmapPaint, selectedPaint;
    private Bitmap gradientBitmap;

    private Bitmap letftButton, leftButtonPressed;
    private Bitmap rightButton, rightButtonPressed;
    private PointF leftButtonPos, rightButtonPos;
    private float leftButtonRadius, rightButtonOffset, rightButtonHalfHeight;
    private int rightButtonHalfWidth;

    /**
     * A gap in pixels, not dp. It sits above and below both parts, left of the gradient, right of
     * the strip and between the two, which is why onMeasure subtracts it three times.
     */
    private final int padding = 24;
    private int viewWidth, viewHeight;
    private int gradientWidth;
    private float ratio;
    private int selectedColor;
    private ColorChangeListener listener;

    /**
     * Sentinel meaning no color has been reported yet, so the first touch always notifies the
     * listener.
     */
    private int lastColorValue = Integer.MAX_VALUE;
    private final Context context;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        selectedPaint = new Paint();
        selectedPaint.setStyle(Paint.Style.FILL);
        selectedPaint.setStrokeWidth(1);

        // 右侧渐变条的颜色：白色 -> 选中色 -> 黑色
        gradientColors = new int[3];
        // Slot 1 is filled from selectedPaint in onDraw, so until the first draw colorAt blends
        // toward 0 (transparent black) in the middle.
        gradientColors[0] = 0xFFFFFFFF;
        gradientColors[2] = 0xFF000000;

        bitmapPaint = new Paint();

        leftButtonPressed = BitmapFactory.decodeResource(
                this.context.getResources(), R.drawable.color_picker_left_button);

        letftButton = BitmapFactory.decodeResource(this.context.getResources(),
                R.drawable.color_picker_left_button);

        // Integer division happens before widening, so an odd width such as 31 gives a radius of
        // 15.
        leftButtonRadius = leftButtonPressed.getWidth() / 2;
        leftButtonPos = new PointF(padding, padding);

        rightButtonPressed = BitmapFactory.decodeResource(
                this.context.getResources(), R.drawable.reading_color_picker_right_button1);
        rightButton = BitmapFactory.decodeResource(this.context
                .getResources(), R.drawable.reading_color_picker_right_button1);
        rightButtonPos = new PointF(padding, padding);

        // rightButtonHalfWidth is also the strip's width in onDraw and onMeasure.
        // rightButtonOffset shifts the slider bitmap left of the strip's left edge.
        rightButtonHalfHeight = rightButtonPressed.getHeight() / 2;
        rightButtonOffset = rightButtonPressed.getWidth() / 4;
        rightButtonHalfWidth = rightButtonPressed.getWidth() / 2;
    }

    /**
     * Linear blend of one channel; e.g. from 255 to 0 at amount 0.25 gives round(-63.75) + 255 =
     * -64 + 255 = 191.
     */
    private static int interpolate(int color1, int color2, float amount) {
        return Math.round((color2 - color1) * amount) + color1;
    }

    private int[] gradientColors;

    /**
     * Built on the first call at gradientWidth by viewHeight - 2 * padding and then cached, so
     * later size changes reuse the same bitmap. RGB_565 keeps no alpha and fewer bits per channel,
     * and this shapes the exact pixel values that onLayout and onTouchEvent read back.
     */
    private Bitmap getGradientBitmap() {
        if (gradientBitmap == null) {
            Paint paint = new Paint();
            paint.setStrokeWidth(1);

            gradientBitmap = Bitmap.createBitmap(gradientWidth, viewHeight
                    - padding * 2, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(gradientBitmap);
            int width = gradientBitmap.getWidth();
            gradientWidth = width;
            int height = gradientBitmap.getHeight();

            int[] colors = { Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN,
                    Color.BLUE, Color.MAGENTA };
            // Hue runs left to right through the six colors. SCREEN-composing it with the vertical
            // white-to-black ramp gives white along the top edge and the pure hues along the
            // bottom.
            LinearGradient hue = new LinearGradient(0, height / 2, width,
                    height / 2, colors, null, Shader.TileMode.REPEAT);
            // 从上到下由白到黑
            LinearGradient saturation = new LinearGradient(width / 2, 0,
                    width / 2, height, Color.WHITE, Color.BLACK,
                    Shader.TileMode.CLAMP);
            ComposeShader shader = new ComposeShader(hue, saturation,
                    PorterDuff.Mode.SCREEN);
            paint.setShader(shader);
            canvas.drawRect(0, 0, width, height, paint);
        }
        return gradientBitmap;
    }

    /**
     * position is measured from the strip's top. The upper half blends white to the middle color,
     * and the lower half blends the middle color to black. E.g. viewHeight 350 gives height 302,
     * so both 75.5 and 226.5 give p = 0.5 in their halves.
     */
    private int colorAt(float position) {
        float height = viewHeight - padding * 2;
        int a, r, g, b, c0, c1;
        float p;
        if (position < height / 2) {
            c0 = gradientColors[0];
            c1 = gradientColors[1];
            p = position / (height / 2);
        } else {
            c0 = gradientColors[1];
            c1 = gradientColors[2];
            p = (position - height / 2) / (height / 2);
        }
        a = interpolate(Color.alpha(c0), Color.alpha(c1), p);
        r = interpolate(Color.red(c0), Color.red(c1), p);
        g = interpolate(Color.green(c0), Color.green(c1), p);
        b = interpolate(Color.blue(c0), Color.blue(c1), p);
        return Color.argb(a, r, g, b);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (gradientBitmap != null && !gradientBitmap.isRecycled()) {
            gradientBitmap.recycle();
        }

        if (leftButtonPressed != null && !leftButtonPressed.isRecycled()) {
            leftButtonPressed.recycle();
        }

        if (letftButton != null && !letftButton.isRecycled()) {
            letftButton.recycle();
        }

        if (rightButtonPressed != null && !rightButtonPressed.isRecycled()) {
            rightButtonPressed.recycle();
        }

        if (rightButton != null && !rightButton.isRecycled()) {
            rightButton.recycle();
        }

        super.onDetachedFromWindow();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The target rect is gradientWidth by viewHeight - 2 * padding, the bitmap's size when it
        // was built, shifted in by padding.
        canvas.drawBitmap(getGradientBitmap(), null, new Rect(padding, padding,
                gradientWidth + padding, viewHeight - padding), bitmapPaint);

        // The middle stop is refreshed from the picked color before the strip shader is built,
        // which also keeps colorAt in step with what is drawn.
        gradientColors[1] = selectedPaint.getColor();
        LinearGradient shader = new LinearGradient(viewWidth - padding
                - rightButtonHalfWidth / 2, padding, viewWidth - padding
                - rightButtonHalfWidth / 2, viewHeight - padding,
                gradientColors, null, Shader.TileMode.MIRROR);
        selectedPaint.setShader(shader);
        // The strip takes the rightButtonHalfWidth pixels just inside the right padding, over the
        // full padded height.
        canvas.drawRect(new Rect(viewWidth - padding - rightButtonHalfWidth,
                padding, viewWidth - padding, viewHeight - padding),
                selectedPaint);

        if (leftPressed) {
            canvas.drawBitmap(leftButtonPressed,
                    (leftButtonPos.x - leftButtonRadius),
                    (leftButtonPos.y - leftButtonRadius), bitmapPaint);
        } else {
            canvas.drawBitmap(letftButton,
                    (leftButtonPos.x - leftButtonRadius),
                    (leftButtonPos.y - leftButtonRadius), bitmapPaint);
        }

        if (rightPressed) {
            canvas.drawBitmap(rightButtonPressed,
                    viewWidth - padding - rightButtonHalfWidth
                            - rightButtonOffset, rightButtonPos.y
                            - rightButtonHalfHeight, bitmapPaint);
        } else {
            canvas.drawBitmap(rightButton,
                    viewWidth - padding - rightButtonHalfWidth
                            - rightButtonOffset, rightButtonPos.y
                            - rightButtonHalfHeight, bitmapPaint);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        // Scans the gradient column by column for the first pixel exactly equal to selectedColor.
        // On a match it moves the round handle there, shows that color and puts the slider at
        // ratio of the strip height. With no match, neither handle moves.
        Bitmap bmp = getGradientBitmap();
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        if (width > 0) {
            for (int x = 0; x < width; x++) {
                for (int y = 0; y < height; y++) {
                    if (bmp.getPixel(x, y) == selectedColor) {
                        leftButtonPos.x = x + padding;
                        leftButtonPos.y = y + padding;
                        selectedPaint.setColor(selectedColor);
                        // E.g. viewHeight 350 and ratio 0.25 give 24 + 302 * 0.25 = 99.5.
                        rightButtonPos.y = padding + (viewHeight - padding * 2)
                                * ratio;
                        return;
                    }
                }
            }
        } else {
            super.onLayout(changed, left, top, right, bottom);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        // Only an exact spec is used; AT_MOST and UNSPECIFIED fall back to 480 by 350 pixels.
        if (widthMode == View.MeasureSpec.EXACTLY) {
            viewWidth = widthSize;
        } else {
            viewWidth = 480;
        }
        if (heightMode == View.MeasureSpec.EXACTLY) {
            viewHeight = heightSize;
        } else {
            viewHeight = 350;
        }

        // Leaves room for three paddings and the strip; e.g. width 480 and rightButtonHalfWidth 20
        // give 480 - 72 - 20 = 388.
        gradientWidth = viewWidth - padding * 3 - rightButtonHalfWidth;

        setMeasuredDimension(viewWidth, viewHeight);
    }

    private boolean touchingPicker = false;
    private boolean touchingSlider = false;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_MOVE:
            // The picker's x range ends at gradientWidth + 1.5 * padding, which equals viewWidth -
            // 1.5 * padding - rightButtonHalfWidth, exactly where the slider's x range starts.
            // Both bounds are strict, so no point falls in both ranges.
            touchingPicker = (0f < x && x < gradientWidth + padding + padding / 2)
                    && (0f < y && y < viewWidth);

            touchingSlider = (viewWidth - padding - rightButtonHalfWidth - padding
                    / 2 < x && x < viewWidth)
                    && (0f < y && y < viewHeight);

            if (touchingPicker) {
                leftPressed = true;
                // Clamps the handle to the gradient's drawn rectangle, so it stays on the picker
                // when the finger drifts into the padding.
                if (x < padding) {
                    leftButtonPos.x = padding;
                } else if (x > padding + gradientWidth) {
                    leftButtonPos.x = padding + gradientWidth;
                } else {
                    leftButtonPos.x = x;
                }

                if (y < padding) {
                    leftButtonPos.y = padding;
                } else if (y > viewHeight - padding) {
                    leftButtonPos.y = viewHeight - padding;
                } else {
                    leftButtonPos.y = y;
                }

                // Removing the padding maps handle coordinates back to bitmap pixels. At the right
                // or bottom edge this gives the bitmap's width or height, so those are pulled back
                // by one to stay in range.
                Bitmap bmp = getGradientBitmap();
                int pixelX = (int) (leftButtonPos.x - padding);
                int pixelY = (int) (leftButtonPos.y - padding);
                selectedPaint.setColor(bmp.getPixel(
                        pixelX >= bmp.getWidth() ? bmp.getWidth() - 1 : pixelX,
                        pixelY >= bmp.getHeight() ? bmp.getHeight() - 1 : pixelY));

            } else if (touchingSlider) {
                // onDraw and colorAt read only rightButtonPos.y, which is clamped so that colorAt
                // gets a value from 0 to the strip height.
                rightPressed = true;
                if (x < padding) {
                    rightButtonPos.x = padding;
                } else if (x > padding + gradientWidth) {
                    rightButtonPos.x = padding + gradientWidth;
                } else {
                    rightButtonPos.x = x;
                }

                if (y < padding) {
                    rightButtonPos.y = padding;
                } else if (y > viewHeight - padding) {
                    rightButtonPos.y = viewHeight - padding;
                } else {
                    rightButtonPos.y = y;
                }
            }
            invalidate();

            // On down and move, the listener is told only when colorAt's result differs from the
            // last reported value. colorAt uses the middle color from the last onDraw, because
            // invalidate only schedules a redraw.
            int colorValue = colorAt(rightButtonPos.y - padding);
            if (lastColorValue == Integer.MAX_VALUE
                    || lastColorValue != colorValue) {
                lastColorValue = colorValue;

                if (listener != null) {
                    // The arguments are the slider color, the color picked on the gradient and the
                    // slider's fraction of the strip height, e.g. (175 - 24) / 302 = 0.5 when
                    // viewHeight is 350.
                    listener.onValueChanged(
                            lastColorValue,
                            selectedPaint.getColor(),
                            (rightButtonPos.y - padding)
                                    / (viewHeight - padding * 2));
                }
            }
            break;

        // On release both handles go back to their normal bitmaps, and the listener always gets
        // the current values, whether or not they changed.
        case MotionEvent.ACTION_UP:
            if (touchingPicker) {
                touchingPicker = false;
            } else if (touchingSlider) {
                touchingSlider = false;
            }
            leftPressed = false;
            rightPressed = false;
            invalidate();
            if (listener != null) {
                listener.onValueChanged(
                        colorAt(rightButtonPos.y - padding),
                        selectedPaint.getColor(),
                        (rightButtonPos.y - padding)
                                / (viewHeight - padding * 2));
            }
            break;

        default:
            break;
        }
        return true;
    }

    private boolean leftPressed = false, rightPressed = false;

    /**
     * Nothing moves here; requestLayout leads to onLayout, which applies the color and ratio.
     */
    public final void setColorAndRatio(int color, float ratio) {
        selectedColor = color;
        this.ratio = ratio;
        requestLayout();
        invalidate();
    }

    public final void setOnColorChangeListener(ColorChangeListener listener) {
        this.listener = listener;
    }
}
