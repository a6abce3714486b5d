/*
 * Binds the fragment_name_picker layout: a TextInputLayout root held privately as nameLayout, and
 * an EditText child exposed as name. A static map gives the name id slot 1, and mapBindings fills
 * a two-slot array with the root at 0. The constructor then tags the root and calls markDirty.
 * markDirty sets the dirty flag and runs executePendingBindings, whose executeBindings only clears
 * the flag. bind checks the view's tag before constructing.
 */
package com.raltelor.pregnancywheel.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.TextInputLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;

import com.raltelor.pregnancywheel.R;

public class FragmentNamePickerBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array; the slot numbers must match the indices read
     * in the constructor.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Puts the EditText at index 1, which the constructor casts to EditText.
        sViewsWithIds.put(R.id.name, 1);
    }

    // views
    public final EditText name;
    private final TextInputLayout nameLayout;

    /**
     * Starts at -1, which is non-zero, so hasPendingBindings() reports pending work before markDirty() runs.
     */
    private long mDirtyFlags = -1L;

    public FragmentNamePickerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Two slots: index 0 is the root, and index 1 is the view with id name.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.nameLayout = (TextInputLayout) bindings[0];
        this.name = (EditText) bindings[1];
        // Tags the root so the binding can be looked up from the view later.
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
     * Sets and clears the flag within the same call, via executeBindings.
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
    public static FragmentNamePickerBinding bind(View view, DataBindingComponent bindingComponent) {
        // Reject views not inflated from this layout
        if (!"layout/fragment_name_picker_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentNamePickerBinding(bindingComponent, view);
    }

    @Override
    protected void executeBindings() {
        // Clears the flags under the lock that hasPendingBindings() reads.
        synchronized (this) {
            // Read but unused, since there are no expressions to re-evaluate.
            long dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
    }
}
