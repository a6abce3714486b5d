/*
 * Binds the activity_fragment layout, whose root FrameLayout is exposed as container, and has no
 * variables or expressions to evaluate. The constructor maps the view tree, tags the root, then
 * calls markDirty. markDirty sets the dirty flag and runs executePendingBindings at once.
 * executeBindings only resets the flag, so hasPendingBindings reads false afterwards. bind checks
 * the view's tag before building the binding.
 */
package com.raltelor.pregnancywheel.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

public class ActivityFragmentBinding extends ViewDataBinding {

    /**
     * Null because this layout has no included layouts and no views mapped by id.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    public final FrameLayout container;

    /**
     * Starts at -1, which is non-zero, so hasPendingBindings() reports pending work before markDirty() runs.
     */
    private long mDirtyFlags = -1L;

    public ActivityFragmentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // One slot is requested, and the root view fills index 0.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.container = (FrameLayout) bindings[0];
        // Tags the root so the data binding library can find this binding from the view later.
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
     * Setting the flag and executing straight away means pending work is set and cleared within
     * the same call.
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
    public static ActivityFragmentBinding bind(View view, DataBindingComponent bindingComponent) {
        // Reject views not inflated from this layout
        if (!"layout/activity_fragment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityFragmentBinding(bindingComponent, view);
    }

    @Override
    protected void executeBindings() {
        // Clears the flags under the lock that hasPendingBindings() reads.
        synchronized (this) {
            // The value read is never used, since there is nothing to update.
            long dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
    }
}
