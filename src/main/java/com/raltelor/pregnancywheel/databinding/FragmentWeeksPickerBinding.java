/*
 * Binds the fragment_weeks_picker layout: two NumberPickers, weeksPicker and daysPicker, under a
 * LinearLayout root held privately. Static entries give weeks_picker slot 1 and days_picker slot
 * 2, and mapBindings fills a three-slot array with the root at 0. The constructor then tags the
 * root and calls markDirty. markDirty sets the dirty flag and executes at once, and
 * executeBindings only clears it. bind checks the view's tag first.
 */
package com.raltelor.pregnancywheel.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.raltelor.pregnancywheel.R;

public class FragmentWeeksPickerBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to indices in the bindings array; the constructor reads index 1 as weeksPicker
     * and index 2 as daysPicker.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.weeks_picker, 1);
        sViewsWithIds.put(R.id.days_picker, 2);
    }

    // views
    public final NumberPicker daysPicker;
    public final NumberPicker weeksPicker;
    private final LinearLayout rootLayout;

    /**
     * Starts at -1, which is non-zero, so hasPendingBindings() reports pending work until
     * markDirty's execution resets it.
     */
    private long mDirtyFlags = -1L;

    public FragmentWeeksPickerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots: the root at 0 and the two pickers at 1 and 2.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.daysPicker = (NumberPicker) bindings[2];
        this.rootLayout = (LinearLayout) bindings[0];
        this.weeksPicker = (NumberPicker) bindings[1];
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
     * Marks dirty and executes immediately, leaving the flag at zero.
     */
    public void markDirty() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        executePendingBindings();
    }

    /**
     * A null tag also fails the equals check and throws RuntimeException.
     */
    public static FragmentWeeksPickerBinding bind(View view, DataBindingComponent bindingComponent) {
        // Reject views not inflated from this layout
        if (!"layout/fragment_weeks_picker_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentWeeksPickerBinding(bindingComponent, view);
    }

    @Override
    protected void executeBindings() {
        // Clears the flags under the lock that hasPendingBindings() reads.
        synchronized (this) {
            // The value is never used, since there is nothing to bind.
            long dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
    }
}
