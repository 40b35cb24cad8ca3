/*
 * Draws ruled lines behind the text of an EditText: one under each text line, plus more below
 * until there are at least minLines, with the text drawn over them.
 */
package com.taobao.wireless.life.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.EditText;

public class LinedEditText extends EditText {
    private Rect bounds;
    private Paint paint;
    /**
     * The smallest number of ruled lines drawn.
     */
    private int minLines = 10;
    
    public LinedEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        init();
    }

    public LinedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        init();
    }

    private void init() {
        bounds = new Rect();
        paint = new Paint();
        
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFFE1E5EB);
    }
        
    @Override
    protected void onDraw(Canvas canvas) {      
        int count = getLineCount();
        Rect r = bounds;
        Paint paint = this.paint;

        int baseline = 0;
        for (int i = 0; i < count; i++) {
            baseline = getLineBounds(i, r);
            // Each line sits 10 pixels below its text baseline. r ends up holding the bounds of
            // the last text line, and its left and right ends are reused below.
            canvas.drawLine(r.left, baseline + 10, r.right, baseline + 10, paint);
        }
        // fill up with empty lines below the last text line
        if (count < minLines) {
            for (int i = 0; i < minLines - count; i++) {
                // Example: with 3 text lines, 7 more lines are drawn at 1 to 7 line heights below
                // the last baseline.
                int y = getLineHeight() * (i + 1) + baseline;
                canvas.drawLine(r.left, y + 10, r.right, y + 10, paint);
            }
        }
        
        // Called last so that the text paints over the lines.
        super.onDraw(canvas);
    }
}
