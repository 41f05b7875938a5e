package veldaren.plaf;

/**
 * A component that says whether it must follow font changes through a font listener.
 */
public interface FontListenerAware {

	boolean fontListenerRequired();
}
