/*
 * Binds the fragment_wheel layout: a toolbar, a name TextView, an ultrasound LinearLayout, a set
 * of RowViews, a FloatingActionButton and an AdView, all under a RelativeLayout root held
 * privately. A static map assigns each of the fifteen ids a slot from 1 to 15 in declaration
 * order. mapBindings fills a sixteen-slot array, with the root at index 0, and the constructor
 * casts each slot to its field. It then tags the root and calls markDirty. markDirty sets the
 * dirty flag and executes at once, and executeBindings only clears it. bind checks the view's tag
 * first.
 */
package com.raltelor.pregnancywheel.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltelor.pregnancywheel.R;
import com.raltelor.pregnancywheel.ui.views.RowView;
import com.google.android.gms.ads.AdView;

public class FragmentWheelBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to indices in the bindings array; every cast in the constructor relies on
     * these numbers.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots run from 1 upward in this order, with 0 left for the root.
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.name, 2);
        sViewsWithIds.put(R.id.ultrasound, 3);
        sViewsWithIds.put(R.id.us_date, 4);
        sViewsWithIds.put(R.id.gestation_by_us, 5);
        sViewsWithIds.put(R.id.lmp, 6);
        sViewsWithIds.put(R.id.conception, 7);
        sViewsWithIds.put(R.id.today, 8);
        sViewsWithIds.put(R.id.edd, 9);
        sViewsWithIds.put(R.id.gestation, 10);
        sViewsWithIds.put(R.id.trimester, 11);
        sViewsWithIds.put(R.id.end_first_trimester, 12);
        sViewsWithIds.put(R.id.end_second_trimester, 13);
        sViewsWithIds.put(R.id.fab, 14);
        sViewsWithIds.put(R.id.ad_view, 15);
    }

    // views
    public final AdView adView;
    public final RowView conception;
    public final RowView edd;
    public final RowView endFirstTrimester;
    public final RowView endSecondTrimester;
    public final FloatingActionButton fab;
    public final RowView gestation;
    public final RowView gestationByUs;
    public final RowView lmp;
    public final TextView name;
    public final RowView today;
    public final Toolbar toolbar;
    public final RowView trimester;
    public final LinearLayout ultrasound;
    public final RowView usDate;
    private final RelativeLayout rootLayout;

    /**
     * Starts at -1, which is non-zero, so hasPendingBindings() is true until the first execution
     * sets it to zero.
     */
    private long mDirtyFlags = -1L;

    public FragmentWheelBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Sixteen slots: one for the root plus fifteen id-mapped views. The size must be at least
        // the highest slot (15) plus one.
        final Object[] bindings = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
        // Each cast uses the slot its id received in the static block. For example, ad_view was
        // put at 15, so index 15 becomes adView, and a mismatch here would throw
        // ClassCastException.
        this.adView = (AdView) bindings[15];
        this.conception = (RowView) bindings[7];
        this.edd = (RowView) bindings[9];
        this.endFirstTrimester = (RowView) bindings[12];
        this.endSecondTrimester = (RowView) bindings[13];
        this.fab = (FloatingActionButton) bindings[14];
        this.gestation = (RowView) bindings[10];
        this.gestationByUs = (RowView) bindings[5];
        this.lmp = (RowView) bindings[6];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.name = (TextView) bindings[2];
        this.today = (RowView) bindings[8];
        this.toolbar = (Toolbar) bindings[1];
        this.trimester = (RowView) bindings[11];
        this.ultrasound = (LinearLayout) bindings[3];
        this.usDate = (RowView) bindings[4];
        // Tags the root so the binding can be recovered from the view later.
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
     * Sets the flag and executes at once, so it reads zero again on return.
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
    public static FragmentWheelBinding bind(View view, DataBindingComponent bindingComponent) {
        // Reject views not inflated from this layout
        if (!"layout/fragment_wheel_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentWheelBinding(bindingComponent, view);
    }

    @Override
    protected void executeBindings() {
        // Clears the flags under the lock that hasPendingBindings() reads.
        synchronized (this) {
            // Unused, since this layout binds no expressions.
            long dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
    }
}
