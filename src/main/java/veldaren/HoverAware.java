package veldaren;

/**
 * A component that tracks whether the mouse is over it, so painters can show a hover state.
 */
public interface HoverAware {

    boolean isHoverActive();
}
