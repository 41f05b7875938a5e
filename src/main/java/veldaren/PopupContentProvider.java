package veldaren;

import java.awt.event.ActionListener;

import javax.swing.JComponent;

/**
 * Content shown inside a message popup. The popup lays the component out and listens to the
 * content's actions, so it can close itself when the user picks one of them.
 */
public interface PopupContentProvider {

    /** The component the popup shows; the provider itself when it is a component. */
    default JComponent getContentComponent() {
        if (this instanceof JComponent) {
            return (JComponent) this;
        }
        throw new IllegalStateException(getClass().getName() + " is no component and names none");
    }

    /** Registers a listener told whenever one of the content's actions fires. */
    void addActionListener(ActionListener listener);

    void removeActionListener(ActionListener listener);

    /** Whether the content offers the user actions to choose from. */
    boolean hasActions();
}
