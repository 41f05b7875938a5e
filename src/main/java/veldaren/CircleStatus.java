package veldaren;

import javax.swing.JComponent;

/**
 * A component showing a small status circle, e.g. a count badge. The defaults keep the text and
 * visibility as client properties of the component and repaint it when they change.
 */
public interface CircleStatus {

    String STATUS_TEXT = "CircleStatus.text";
    String STATUS_VISIBLE = "CircleStatus.visible";

    default void setStatusText(String text) {
        if (this instanceof JComponent) {
            ((JComponent) this).putClientProperty(STATUS_TEXT, text);
            ((JComponent) this).repaint();
        }
    }

    default String getStatusText() {
        Object text = this instanceof JComponent ? ((JComponent) this).getClientProperty(STATUS_TEXT) : null;
        return text == null ? "" : text.toString();
    }

    default void setStatusVisible(boolean visible) {
        if (this instanceof JComponent) {
            ((JComponent) this).putClientProperty(STATUS_VISIBLE, visible);
            ((JComponent) this).repaint();
        }
    }

    default boolean isStatusVisible() {
        return this instanceof JComponent && Boolean.TRUE.equals(((JComponent) this).getClientProperty(STATUS_VISIBLE));
    }

    /** Shows or hides the status; components with a status button of their own show or hide that. */
    default void setButtonVisible(boolean visible) {
        setStatusVisible(visible);
    }

    /** Sets the text of the status; components with a status button of their own set its text. */
    default void setButtonText(String text) {
        setStatusText(text);
    }

    /** Whether the status has a text to show. */
    default boolean hasText() {
        return !getStatusText().isEmpty();
    }

    /** A text longer than one character is shown in a pill instead of a circle. */
    default boolean isPill() {
        return getStatusText().length() > 1;
    }
}
