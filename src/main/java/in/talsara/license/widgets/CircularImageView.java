/*
 * Draws its bitmap drawable as an anti-aliased circle. onDraw crops a non-square bitmap to a
 * centered square, scales it to the smaller side of the canvas and fills a circle through a
 * BitmapShader. The diameter worked out while drawing is kept in a field, and onMeasure falls back
 * to it when the parent sets no size limit. The Paint made in the constructor is reused, and its
 * shader is replaced on every draw.
 */
package in.talsara.license.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

public class CircularImageView extends AppCompatImageView {

    public Paint paint;
    public int diameter;

    @Override
    public void onDraw(Canvas canvas) {
        BitmapDrawable drawable = (BitmapDrawable) getDrawable();

        // With no drawable, a zero size or no bitmap there is nothing to draw, so the method
        // returns before touching the paint.
        if (drawable == null) {
            return;
        }

        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }

        Bitmap bitmap = drawable.getBitmap();

        if (bitmap == null) {
            return;
        }

        if (bitmap.getWidth() != bitmap.getHeight()) {
            //If dimensions do not equal, then force to square
            int newDimensions = Math.min(bitmap.getWidth(), bitmap.getHeight());
            Bitmap squared = Bitmap.createBitmap(newDimensions, newDimensions, Bitmap.Config.ARGB_8888);
            Canvas squaredCanvas = new Canvas(squared);

            // Negative offsets shift the source so its middle lands on the square: a 200x100
            // bitmap gives newDimensions 100 and left (100 - 200) / 2 = -50, which keeps columns
            // 50 to 149.
            float left = (bitmap.getWidth() > newDimensions) ? (newDimensions - bitmap.getWidth()) / 2 : 0;
            float top = (bitmap.getHeight() > newDimensions) ? (newDimensions - bitmap.getHeight()) / 2 : 0;
            squaredCanvas.drawBitmap(bitmap, left, top, null);
            bitmap = squared;
        }

        diameter = canvas.getWidth();

        if (canvas.getHeight() < diameter) diameter = canvas.getHeight();

        BitmapShader shader = new BitmapShader(Bitmap.createScaledBitmap(bitmap, diameter, diameter, false), Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        int radius = diameter / 2;

        // On a 100 px canvas the circle is centered at (50, 50) with radius 49, over the shader's
        // bitmap, which starts at the canvas origin.
        canvas.drawCircle(radius, radius, radius - 1, paint);
    }

    @Override
    public void onMeasure(
            final int widthMeasureSpec, final int heightMeasureSpec) {
        // Use the spec size when it is exact or a limit, else the last drawn diameter
        final int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int measuredWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        if (widthMode != View.MeasureSpec.EXACTLY && widthMode != View.MeasureSpec.AT_MOST) {
            // Before the first onDraw the diameter is still 0, so an unspecified spec measures as
            // zero.
            measuredWidth = diameter;
        }

        final int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int measuredHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        if (heightMode != View.MeasureSpec.EXACTLY && heightMode != View.MeasureSpec.AT_MOST) {
            measuredHeight = diameter;
        }

        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    public CircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setAntiAlias(true);
    }
}
