package veldaren;

/**
 * A button that can be held in the pressed state independently of the mouse.
 */
public interface PressableButton {

    boolean isPressed();

    void setPressed(boolean pressed);
}
