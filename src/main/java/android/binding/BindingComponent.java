package android.binding;

/**
 * The component handed to every generated binding (the data-binding library's
 * DataBindingComponent). The bindings here only pass it along; BindingFacade's default is null.
 */
public interface BindingComponent {
}
