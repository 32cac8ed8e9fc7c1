package com.dalladex.lovecollage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

public class HeartShape extends RelativeLayout {

    private float cornerRadius;
    private static final float CORNER_RADIUS = 180;

    public HeartShape(Context context) {
        super(context);
        init(context, null, 0);
    }

    public HeartShape(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public HeartShape(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle){
        cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, CORNER_RADIUS, context.getResources().getDisplayMetrics());
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // save and restore confine the heart clip to this layout's children, so later drawing on
        // the same canvas is not clipped.
        canvas.save();
        Path path = new Path();
        // The outline is rebuilt on every draw, so it always follows the current size; at zero
        // width or height it collapses to a point and nothing shows.
        path.addPath(shape());

        canvas.clipPath(path);
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    // Heart outline built from four cubic curves, starting and ending at the top notch
    private Path shape(){
       Path path = new Path();

      int x=getWidth()/2;
      int y=getHeight()/2;
      float Cx=getWidth();
      float Cy=getHeight();
        // For a 280x300 view the curves run from the notch (140,60) to the left lobe (10,120), to
        // the bottom tip (140,300), to the right lobe (270,120) and back to (140,60).
        path.moveTo(Cx/2,Cy/5);

        float Qy=Cy*2/5;
        // The control points (Cx*5/14, 0) and (0, Cy/15) pull the left lobe up to the top edge and
        // out to the left edge.
        path.cubicTo(Cx*5/14, 0, 0, Cy/15, Cx/28, Qy);
        path.cubicTo(Cx/14, Cy*2/3, Cx*3/9, 5*Cy/6, Cx/2, Cy);
        path.cubicTo(Cx*4/7, 5*Cy/6, Cx*14/15, Cy*3/4, 27*Cx/28, Qy);
        // This curve mirrors the first across the vertical centre and closes the outline at the
        // notch.
        path.cubicTo(Cx, Cy/15, 9*Cx/14, 0, Cx/2, Cy/5);

        return path;
    }

}
