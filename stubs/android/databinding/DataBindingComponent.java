// Stand-in for the data binding component: the project's bindings only pass it along.
package android.databinding;

public interface DataBindingComponent {
}
