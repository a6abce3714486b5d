/*
 * Binds the list_item_patient layout used by PatientAdapter's rows. It exposes a content
 * FrameLayout, the name, EDD and gestation-day TextViews, a gestation-week ImageView and a
 * selected View, and holds the CardView root privately. Static entries place the six ids at slots
 * 1 to 6, and mapBindings fills a seven-slot array with the root at 0. The constructor then tags
 * the root and calls markDirty. markDirty sets the dirty flag and executes at once, and
 * executeBindings only clears it.
 */
package com.raltelor.pregnancywheel.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltelor.pregnancywheel.R;

public class ListItemPatientBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each item id to its index in the bindings array, matching the constructor's casts.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.list_item_content, 1);
        sViewsWithIds.put(R.id.list_item_gestation_week, 2);
        sViewsWithIds.put(R.id.list_item_gestation_day, 3);
        sViewsWithIds.put(R.id.list_item_name, 4);
        sViewsWithIds.put(R.id.list_item_edd, 5);
        sViewsWithIds.put(R.id.list_item_selected, 6);
    }

    // views
    public final FrameLayout content;
    public final TextView edd;
    public final TextView gestationDay;
    public final ImageView gestationWeek;
    public final TextView name;
    public final View selected;
    private final CardView cardView;

    /**
     * Starts at -1, which is non-zero, so hasPendingBindings() reports work until markDirty's
     * execution clears it.
     */
    private long mDirtyFlags = -1L;

    public ListItemPatientBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Seven slots: the CardView root at 0 and six id-mapped views at 1 to 6.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.content = (FrameLayout) bindings[1];
        this.edd = (TextView) bindings[5];
        this.gestationDay = (TextView) bindings[3];
        this.gestationWeek = (ImageView) bindings[2];
        this.name = (TextView) bindings[4];
        // Typed as plain View, so any view class can carry the list_item_selected id.
        this.selected = (View) bindings[6];
        this.cardView = (CardView) bindings[0];
        // Tags the root so the binding can be found from the view later.
        setRootTag(root);
        markDirty();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    /**
     * Sets and clears the flag in one call, through executeBindings.
     */
    public void markDirty() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        executePendingBindings();
    }

    /**
     * A null tag also fails the comparison and throws RuntimeException.
     */
    public static ListItemPatientBinding bind(View view, DataBindingComponent bindingComponent) {
        // Reject views not inflated from this layout
        if (!"layout/list_item_patient_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListItemPatientBinding(bindingComponent, view);
    }

    @Override
    protected void executeBindings() {
        // Clears the flags under the lock that hasPendingBindings() reads.
        synchronized (this) {
            // Read but unused, since the row binds no expressions.
            long dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
    }
}
