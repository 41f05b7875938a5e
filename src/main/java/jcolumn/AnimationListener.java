package jcolumn;

/**
 * Told when a popup list has finished animating open and when it takes a new size.
 */
public interface AnimationListener {

    void onAnimationFinished();

    void onNewSize();
}
