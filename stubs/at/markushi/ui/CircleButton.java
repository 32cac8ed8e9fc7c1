// Stand-in for the CircleButton of at.markushi.ui: an ImageView that draws a filled circle in the
// colour its layout gives (app:cb_color), over its background.
package at.markushi.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dalladex.lovecollage.R;

public class CircleButton extends ImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleButton);
        paint.setColor(a.getColor(R.styleable.CircleButton_cb_color, Color.BLACK));
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A smaller circle than the view, so a background set on the button shows around it.
        float radius = Math.min(getWidth(), getHeight()) * 0.4f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
        super.onDraw(canvas);
    }
}
