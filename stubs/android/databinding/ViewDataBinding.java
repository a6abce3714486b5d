// Small working replacement for the data binding base class the generated bindings extend.
package android.databinding;

import android.util.SparseIntArray;
import android.view.View;

public abstract class ViewDataBinding {

    /** Layouts included by a binding; the project's bindings have none. */
    public static class IncludedLayouts {
    }

    protected final DataBindingComponent bindingComponent;
    private View root;

    protected ViewDataBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        this.bindingComponent = bindingComponent;
        this.root = root;
    }

    public View getRoot() {
        return root;
    }

    /** Slot 0 holds the root; each id in viewsWithIds puts its view in the mapped slot. */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root,
            int numBindings, IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        bindings[0] = root;
        if (viewsWithIds != null) {
            for (int i = 0; i < viewsWithIds.size(); i++) {
                bindings[viewsWithIds.valueAt(i)] = root.findViewById(viewsWithIds.keyAt(i));
            }
        }
        return bindings;
    }

    /** Records the root view this binding is bound to. */
    protected void setRootTag(View root) {
        // Only records the root here, while the library's base class also tags the root view with
        // this binding so the binding can be found from its view.
        this.root = root;
    }

    /** Runs the pending bindings, if any. */
    public void executePendingBindings() {
        if (hasPendingBindings()) {
            executeBindings();
        }
    }

    /** Whether bindings are pending. */
    public abstract boolean hasPendingBindings();

    /** Executes the pending bindings. */
    protected abstract void executeBindings();
}
