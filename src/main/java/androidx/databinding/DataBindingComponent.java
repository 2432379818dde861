package androidx.databinding;

/** The interface the data binding compiler generates per app: here the app declares no binding adapters, so it has no members. */
public interface DataBindingComponent {}
