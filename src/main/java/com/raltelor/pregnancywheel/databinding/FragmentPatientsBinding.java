/*
 * Binds the fragment_patients layout. It exposes a Toolbar, a RecyclerView for patients and an
 * AdView, and holds the RelativeLayout root privately. Static id-to-slot entries place toolbar,
 * patients_view and ad_view at 1, 2 and 3, and mapBindings fills a four-slot array with the root
 * at 0. The constructor then tags the root and calls markDirty. markDirty sets the dirty flag and
 * executes at once, and executeBindings only clears the flag. bind checks the view's tag before
 * constructing.
 */
package com.raltelor.pregnancywheel.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.raltelor.pregnancywheel.R;
import com.google.android.gms.ads.AdView;

public class FragmentPatientsBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Each entry maps a view id to its index in the bindings array, and the constructor's casts
     * depend on these exact indices.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.patients_view, 2);
        sViewsWithIds.put(R.id.ad_view, 3);
    }

    // views
    public final AdView adView;
    public final RecyclerView patientsView;
    public final Toolbar toolbar;
    private final RelativeLayout rootLayout;

    /**
     * Starts at -1, which is non-zero, so hasPendingBindings() reports pending work until the
     * first execution clears the flag.
     */
    private long mDirtyFlags = -1L;

    public FragmentPatientsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Four slots: 0 for the root plus the three id-mapped views; a size smaller than the
        // highest index plus one would leave views out.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.adView = (AdView) bindings[3];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.patientsView = (RecyclerView) bindings[2];
        this.toolbar = (Toolbar) bindings[1];
        // Tags the root so the binding can be retrieved from the view afterwards.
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
     * Sets the flag and runs executePendingBindings straight away, so it reads zero again on
     * return.
     */
    public void markDirty() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        executePendingBindings();
    }

    /**
     * A null tag fails the equals check as well and throws.
     */
    public static FragmentPatientsBinding bind(View view, DataBindingComponent bindingComponent) {
        // Reject views not inflated from this layout
        if (!"layout/fragment_patients_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentPatientsBinding(bindingComponent, view);
    }

    @Override
    protected void executeBindings() {
        // Clears the flags under the lock that hasPendingBindings() reads.
        synchronized (this) {
            // Unused, since this layout has no bound expressions.
            long dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
    }
}
