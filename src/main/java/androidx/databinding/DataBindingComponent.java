package androidx.databinding;

/**
 * The app's binding component (normally generated). No binding adapter of the app needs an
 * instance, so it declares no getters.
 */
public interface DataBindingComponent {
}
