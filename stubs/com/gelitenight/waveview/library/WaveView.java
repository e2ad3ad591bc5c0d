// Replacement for the WaveView library, which is not served here: a circle filled
// with two sine waves up to the water level, with the setters that the app and WaveAnimator call.
package com.gelitenight.waveview.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class WaveView extends View {

    public enum ShapeType {
        CIRCLE
    }

    private float waterLevelRatio = 0.5f;
    private float waveShiftRatio = 0f;
    private float amplitudeRatio = 0.05f;
    private boolean showWave;
    private int behindWaveColor = Color.parseColor("#28FFFFFF");
    private int frontWaveColor = Color.parseColor("#3CFFFFFF");
    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wavePath = new Path();
    private final Path clipPath = new Path();

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setWaterLevelRatio(float waterLevelRatio) {
        this.waterLevelRatio = waterLevelRatio;
        invalidate();
    }

    public void setWaveShiftRatio(float waveShiftRatio) {
        this.waveShiftRatio = waveShiftRatio;
        invalidate();
    }

    public void setAmplitudeRatio(float amplitudeRatio) {
        this.amplitudeRatio = amplitudeRatio;
        invalidate();
    }

    public void setShowWave(boolean showWave) {
        this.showWave = showWave;
        invalidate();
    }

    /**
     * The argument is ignored and the view always clips to a circle, and ShapeType here has only
     * CIRCLE. The WaveView library also offers SQUARE and draws whichever shape is set.
     */
    public void setShapeType(ShapeType shapeType) {
        invalidate();
    }

    public void setBorder(int width, int color) {
        borderPaint.setStrokeWidth(width);
        borderPaint.setColor(color);
        invalidate();
    }

    public void setWaveColor(int behindWaveColor, int frontWaveColor) {
        this.behindWaveColor = behindWaveColor;
        this.frontWaveColor = frontWaveColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        float inset = borderPaint.getStrokeWidth() / 2f;
        clipPath.reset();
        clipPath.addCircle(width / 2f, height / 2f, Math.min(width, height) / 2f - inset, Path.Direction.CW);
        if (showWave) {
            canvas.save();
            canvas.clipPath(clipPath);
            drawWave(canvas, width, height, waveShiftRatio + 0.25f, behindWaveColor);
            drawWave(canvas, width, height, waveShiftRatio, frontWaveColor);
            canvas.restore();
        }
        if (inset > 0) {
            canvas.drawPath(clipPath, borderPaint);
        }
    }

    private void drawWave(Canvas canvas, float width, float height, float shift, int color) {
        float level = height * (1f - waterLevelRatio);
        float amplitude = height * amplitudeRatio;
        wavePath.reset();
        wavePath.moveTo(0, height);
        for (float x = 0; x <= width; x += 2) {
            double angle = 2 * Math.PI * (x / width + shift);
            wavePath.lineTo(x, level + amplitude * (float) Math.sin(angle));
        }
        wavePath.lineTo(width, height);
        wavePath.close();
        wavePaint.setColor(color);
        canvas.drawPath(wavePath, wavePaint);
    }
}
