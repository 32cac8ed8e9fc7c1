package com.dalladex.lovecollage;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * One Linedraw stroke: its path, its paint and its stroke type (1 marks an eraser stroke).
 */
public class StrokePath {
    Path path;
    Paint paint;
    int type;

    public StrokePath(Path path, Paint paint, int type) {
        this.path = path;
        this.paint = paint;
        this.type = type;
    }

    public void draw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }
}
