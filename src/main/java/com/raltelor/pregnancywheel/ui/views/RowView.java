/*
 * Builds a horizontal label-and-value row from a data-binding layout. XML attributes set the
 * starting texts and the weights that split the width between label and value, and the two setters
 * replace either text later.
 */
package com.raltelor.pregnancywheel.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import com.raltelor.pregnancywheel.AppResourceIds;
import com.raltelor.pregnancywheel.databinding.ViewRowBinding;

public class RowView extends LinearLayout {

    private ViewRowBinding binding;

    public RowView(Context context) {
        this(context, null);
    }

    public RowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The TypedArray has to be recycled, and the finally block does this even if inflation
        // throws.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppResourceIds.Styleable.RowOptions, 0, 0);

        try {
            // Attribute indices within RowOptions: label, value, value weight, label weight
            String labelText = typedArray.getString(0);
            String valueText = typedArray.getString(1);
            // With no weights set, labelWeight 2 and valueWeight 1 give the label two thirds of
            // the width and the value one third.
            int valueWeight = typedArray.getInteger(2, 1);
            int labelWeight = typedArray.getInteger(3, 2);

            int dpPadding = 10;
            float scale = getResources().getDisplayMetrics().density;
            // Converts 10dp to pixels with rounding: at density 1.5 this gives (int)(15 + 0.5) =
            // 15 px of horizontal padding and 7 px of vertical padding.
            int pxPadding = (int) (dpPadding * scale + 0.5f);

            setOrientation(LinearLayout.HORIZONTAL);
            setPadding(pxPadding, pxPadding / 2, pxPadding, pxPadding / 2);

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            binding = ViewRowBinding.inflate(inflater, this, true);

            binding.label.setText(labelText);
            // A zero width plus a weight lets the horizontal LinearLayout share the width by
            // weight.
            binding.label.setLayoutParams(new TableLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT, labelWeight));
            binding.value.setLayoutParams(new TableLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT, valueWeight));
            binding.value.setText(valueText);

        } finally {
            typedArray.recycle();
        }
    }

    public void setValueText(String text) {
        binding.value.setText(text);
    }

    public void setLabelText(int resId) {
        binding.label.setText(resId);
    }
}
