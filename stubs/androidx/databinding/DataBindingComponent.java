package androidx.databinding;

/**
 * Stands in for the data-binding runtime's DataBindingComponent: the holder of instance binding
 * adapters. The app has none, so it is only passed along.
 */
public interface DataBindingComponent {
}
