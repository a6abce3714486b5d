/*
 * Binds one patient to a list row: the name, the formatted due date, the selection marker's
 * visibility, and a rounded badge of whole gestation weeks coloured by trimester with the leftover
 * days beside it. The context passed to bind is kept so formatDate can read the date pattern from
 * AppPreferences.
 */
package com.raltelor.pregnancywheel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.raltelor.pregnancywheel.databinding.ListItemPatientBinding;
import com.raltelor.pregnancywheel.storage.AppPreferences;
import com.raltelor.pregnancywheel.data.Patient;
import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class PatientViewHolder extends RecyclerView.ViewHolder {

  private final ListItemPatientBinding views;
  private Context context;

  public PatientViewHolder(ListItemPatientBinding binding) {
    super(binding.getRoot());
    views = binding;
  }

  private String formatDate(Calendar date){
    String dateFormat = AppPreferences.getInstance(context).getDateFormat();
    SimpleDateFormat df = new SimpleDateFormat(dateFormat, Locale.getDefault());
    return df.format(date.getTime());
  }

  public void bind(Context context, Patient patient, int visibility){
    // This must be set before formatDate runs, because formatDate reads the preferences through
    // it.
    this.context = context;
    views.name.setText(patient.getName());
    views.edd.setText(formatDate(patient.getDueDate()));
    views.selected.setVisibility(visibility);

    // Draw the gestational weeks with the trimester color
    int color = ColorGenerator.MATERIAL.getColor(patient.getTrimester());
    // For example, 45 days draws a badge showing 6 and puts 3 beside it.
    int days = patient.getGestationDays();
    TextDrawable drawable = TextDrawable.builder().beginConfig().bold().withBorder(4).endConfig()
        .buildRoundRect(String.valueOf(days / 7), color, 10);
    views.gestationWeek.setImageDrawable(drawable);
    views.gestationDay.setText(String.valueOf(days % 7));
  }
}
