/*
 * Backs a RecyclerView with a list of patients, keeps at most one row selected, and deletes or
 * searches patients through a PatientStore. Selection is stored as keys of a SparseBooleanArray.
 * onBindViewHolder reads that array to pass VISIBLE or GONE to each holder. toggleSelection clears
 * any earlier selection before adding the new one. Filtering calls findByName on the store, and
 * publishResults then replaces the list the adapter shows and redraws every row.
 */
package com.raltelor.pregnancywheel.adapters;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import com.raltelor.pregnancywheel.R;
import com.raltelor.pregnancywheel.databinding.ListItemPatientBinding;
import com.raltelor.pregnancywheel.data.Patient;
import com.raltelor.pregnancywheel.storage.PatientStore;
import com.raltelor.pregnancywheel.adapter.PatientViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PatientAdapter extends RecyclerView.Adapter<PatientViewHolder> implements Filterable {
    private Context context;

    /**
     * Copies the keys in index order, and SparseBooleanArray keeps its keys ascending, so the list
     * comes out ascending. Values are only ever put as true, so every key is a selected position.
     */
    private List<Integer> getSelectedPositions() {
        List<Integer> positions = new ArrayList<>(selectedPositions.size());
        for (int i = 0; i < selectedPositions.size(); i++) {
            positions.add(selectedPositions.keyAt(i));
        }

        return positions;
    }

    /**
     * Rebuilds the key list on every call, so each bind scans all selected keys; with at most one
     * selected this is a single comparison.
     */
    private boolean isSelected(int position) {
        return getSelectedPositions().contains(position);
    }

    /**
     * Throws IndexOutOfBoundsException when nothing is selected, so callers must check
     * getSelectedCount() first.
     */
    public int getFirstSelectedPosition() {
        return getSelectedPositions().get(0);
    }

    /**
     * Keys are adapter positions at the moment of selection; neither removePatient nor the filter
     * moves them.
     */
    private SparseBooleanArray selectedPositions;
    private PatientStore repository;
    private PatientFilter filter;
    private List<Patient> patients;

    public PatientAdapter(Context context, List<Patient> patients) {
        this.context = context;
        selectedPositions = new SparseBooleanArray();
        this.patients = patients;
        repository = PatientStore.getInstance(this.context);
    }

    @Override
    public int getItemCount() {
        return patients.size();
    }

    @Override
    public PatientViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ListItemPatientBinding binding =
                DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.list_item_patient, parent, false);
        return new PatientViewHolder(binding);
    }

    public Patient getPatient(int position) {
        return patients.get(position);
    }

    @Override
    public void onBindViewHolder(PatientViewHolder holder, int position) {
        final Patient currentPatient = patients.get(position);
        // Only selected rows get VISIBLE. For example, after toggleSelection(2) only position 2
        // binds with VISIBLE and every other row gets GONE.
        final int visibility = isSelected(position) ? View.VISIBLE : View.GONE;
        holder.bind(context, currentPatient, visibility);
    }

    /**
     * Swaps the list without any notify call, so the RecyclerView shows the new data only after
     * the caller notifies it.
     */
    public void setPatients(List<Patient> patients) {
        this.patients = patients;
    }

    public void clearSelection() {
        // The positions are captured before clear(), because afterwards there would be nothing
        // left to tell the RecyclerView which rows to rebind; each former row then redraws with
        // GONE.
        List<Integer> selection = getSelectedPositions();
        selectedPositions.clear();
        for (Integer i : selection) {
            notifyItemChanged(i);
        }
    }

    public void removePatient(int position) {
        // The patient is read before remove(), because removal shifts later items down. The
        // in-memory list changes first, then the stored record is deleted by its id, then the row
        // is notified as removed.
        final Patient patient = patients.get(position);
        patients.remove(position);
        repository.deleteByUuid(patient.getId());
        notifyItemRemoved(position);
    }

    public int getSelectedCount() {
        return selectedPositions.size();
    }

    /**
     * Toggling the selected position deselects it; toggling another position clears the old one
     * and then selects the new one. For example, with {3} selected, toggle(5) rebinds row 3
     * through clearSelection, puts 5, and rebinds row 5.
     */
    public void toggleSelection(int position) {
        if (selectedPositions.get(position, false)) {
            selectedPositions.delete(position);
        } else {
            clearSelection();
            selectedPositions.put(position, true);
        }
        notifyItemChanged(position);
    }

    @Override
    public Filter getFilter() {
        // Created on first use and reused afterwards, so every call returns the same filter
        // instance.
        if (filter == null) {
            filter = new PatientFilter();
        }
        return filter;
    }

    private class PatientFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // Runs on the filter's worker thread and calls toString() on the constraint, so a null
            // constraint throws here.
            final List<Patient> filtered =
                    repository.findByName(constraint.toString());
            results.values = filtered;
            results.count = filtered.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread and replaces the shown list with the store's result;
            // selectedPositions is left as it was.
            patients = (List<Patient>) results.values;
            notifyDataSetChanged();
        }
    }
}
