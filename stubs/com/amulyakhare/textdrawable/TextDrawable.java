// Small working replacement for the text drawable: the text drawn centred on a solid round rect.
// Built with TextDrawable.builder().beginConfig().bold().withBorder(border).endConfig()
// .buildRoundRect(text, color, radius).
package com.amulyakhare.textdrawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;

import java.util.Arrays;

public class TextDrawable extends ShapeDrawable {

    private final String text;
    private final int border;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private TextDrawable(Builder builder, String text, int color, float[] radii) {
        super(new RoundRectShape(radii, null, null));
        this.text = text;
        this.border = builder.border;
        getPaint().setColor(color);
        // No size of its own: an ImageView draws it over its whole area.
        setIntrinsicWidth(-1);
        setIntrinsicHeight(-1);
        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(builder.bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Starts a builder. */
    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect bounds = getBounds();
        if (border > 0) {
            Paint stroke = new Paint(textPaint);
            stroke.setStyle(Paint.Style.STROKE);
            // The border is stroked in the text colour here, while the library's TextDrawable
            // strokes it in a darker shade of the fill colour.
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
        private boolean bold;
        private int border;

        /** Begins the configuration. */
        public Builder beginConfig() {
            return this;
        }

        /** Bold text. */
        public Builder bold() {
            bold = true;
            return this;
        }

        /** Border width in pixels, drawn in the text colour. */
        public Builder withBorder(int border) {
            this.border = border;
            return this;
        }

        /** Ends the configuration. */
        public Builder endConfig() {
            return this;
        }

        /** A round rect of the colour, with corners of the radius, and the text on it. */
        public TextDrawable buildRoundRect(String text, int color, int radius) {
            float[] radii = new float[8];
            Arrays.fill(radii, radius);
            return new TextDrawable(this, text, color, radii);
        }
    }
}
