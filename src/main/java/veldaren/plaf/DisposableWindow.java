package veldaren.plaf;

/** A window that can be destroyed while still listed among the application's windows. */
public interface DisposableWindow {

    /** True once the window has been destroyed and must not be used any more. */
    boolean destroyed();
}
