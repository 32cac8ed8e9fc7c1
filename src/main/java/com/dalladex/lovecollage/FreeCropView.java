package com.dalladex.lovecollage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Written from CropView's calls (the first commit lacks it). Shows the picture at its own size, so
 * view coordinates are bitmap coordinates, and records the outline the finger draws in points.
 * The outline closes when the finger comes back near its first point; isClosed then tells CropView
 * to keep the inside, otherwise the outside.
 */
public class FreeCropView extends View {
    public List<Point> points = new ArrayList<Point>();
    Bitmap bitmap;
    Paint paint;
    float closeDistance;
    boolean leftStart = false;
    boolean closed = false;

    public FreeCropView(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
        closeDistance = 20 * context.getResources().getDisplayMetrics().density;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5);
        paint.setColor(Color.WHITE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(bitmap.getWidth(), bitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, 0, 0, null);
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            if (i == 0) {
                path.moveTo(points.get(i).x, points.get(i).y);
            } else {
                path.lineTo(points.get(i).x, points.get(i).y);
            }
        }
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (closed) {
            return true;
        }
        Point point = new Point((int) event.getX(), (int) event.getY());
        if (points.size() > 0) {
            Point first = points.get(0);
            double distance = Math.hypot(point.x - first.x, point.y - first.y);
            if (distance > closeDistance) {
                leftStart = true;
            } else if (leftStart) {
                // back near the start: close the outline on its first point
                closed = true;
                point = new Point(first);
            }
        }
        points.add(point);
        invalidate();
        return true;
    }

    public boolean isClosed() {
        return closed;
    }
}
