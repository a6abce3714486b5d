// Small working replacement for the text drawable: the text drawn centred on a solid round rect.
// Built with a_2.a().b().a().a(border).c().a(text, color, radius).
package com.a.a;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;

import java.util.Arrays;

public class a_2 extends ShapeDrawable {

    private final String text;
    private final int border;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private a_2(Builder builder, String text, int color, float[] radii) {
        super(new RoundRectShape(radii, null, null));
        this.text = text;
        this.border = builder.border;
        getPaint().setColor(color);
        // No size of its own: an ImageView draws it over its whole area.
        setIntrinsicWidth(-1);
        setIntrinsicHeight(-1);
        textPaint.setColor(builder.textColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Starts a builder. */
    public static Builder a() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect bounds = getBounds();
        if (border > 0) {
            Paint stroke = new Paint(textPaint);
            stroke.setStyle(Paint.Style.STROKE);
            stroke.setStrokeWidth(border);
            canvas.save();
            canvas.translate(bounds.left, bounds.top);
            getShape().draw(canvas, stroke);
            canvas.restore();
        }
        textPaint.setTextSize(Math.min(bounds.width(), bounds.height()) / 2f);
        float y = bounds.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(text, bounds.exactCenterX(), y, textPaint);
    }

    public static class Builder {
        private int textColor = Color.BLACK;
        private int border;

        /** Begins the configuration. */
        public Builder b() {
            return this;
        }

        /** White text. */
        public Builder a() {
            textColor = Color.WHITE;
            return this;
        }

        /** Border width in pixels, drawn in the text colour. */
        public Builder a(int border) {
            this.border = border;
            return this;
        }

        /** Ends the configuration. */
        public Builder c() {
            return this;
        }

        /** A round rect of the colour, with corners of the radius, and the text on it. */
        public a_2 a(String text, int color, int radius) {
            float[] radii = new float[8];
            Arrays.fill(radii, radius);
            return new a_2(this, text, color, radii);
        }
    }
}
