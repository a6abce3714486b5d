/*
 * Binds the view_row layout, two TextViews named label and value inside a LinearLayout root held
 * privately. It can be created in two ways: inflate goes through DataBindingUtil with
 * R.layout.view_row, or bind checks an existing view's tag and constructs directly. The static map
 * gives label slot 1 and value slot 2, and mapBindings fills a three-slot array with the root at
 * 0. The constructor then tags the root and calls markDirty. markDirty sets the dirty flag and
 * executes at once, and executeBindings only clears it.
 */
package com.raltelor.pregnancywheel.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltelor.pregnancywheel.R;

public class ViewRowBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to indices in the bindings array, which the constructor's casts depend on.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.label, 1);
        sViewsWithIds.put(R.id.value, 2);
    }

    // views
    public final TextView label;
    public final TextView value;
    private final LinearLayout rootLayout;

    /**
     * Starts at -1, which is non-zero, so hasPendingBindings() is true until the first execution
     * resets it.
     */
    private long mDirtyFlags = -1L;

    public ViewRowBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots: the root at 0, label at 1 and value at 2.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.label = (TextView) bindings[1];
        this.rootLayout = (LinearLayout) bindings[0];
        this.value = (TextView) bindings[2];
        // Tags the root so DataBindingUtil can later return this binding for the view.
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
     * Marks dirty and executes immediately, so the flag is zero again on return.
     */
    public void markDirty() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        executePendingBindings();
    }

    /**
     * Uses the default DataBindingComponent and otherwise behaves like the four-argument overload.
     */
    public static ViewRowBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ViewRowBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // The cast relies on DataBindingUtil producing a ViewRowBinding for R.layout.view_row.
        // attachToRoot decides whether the inflated row is added to root.
        return (ViewRowBinding) DataBindingUtil.inflate(inflater, R.layout.view_row, root, attachToRoot, bindingComponent);
    }

    /**
     * A null tag also fails the equals check and throws RuntimeException.
     */
    public static ViewRowBinding bind(View view, DataBindingComponent bindingComponent) {
        // Reject views not inflated from this layout
        if (!"layout/view_row_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewRowBinding(bindingComponent, view);
    }

    @Override
    protected void executeBindings() {
        // Clears the flags under the lock that hasPendingBindings() reads.
        synchronized (this) {
            // Unused, since the row has no expressions to evaluate.
            long dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
    }
}
