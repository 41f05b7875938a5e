package veldaren;

/**
 * A top-level window of the application that dialogs may raise and give the focus back to when
 * they close.
 */
public interface ActivatableWindow
{
    /** Brings the window to the front and gives it the focus. */
    default void activateWindow()
    {
        if ( this instanceof java.awt.Window )
        {
            java.awt.Window window = ( java.awt.Window ) this;
            window.toFront();
            window.requestFocus();
        }
    }
}
