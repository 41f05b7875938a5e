package feature.ui;

import java.awt.Point;

import javax.swing.JComponent;
import javax.swing.border.Border;

import feature.ui.popup.PopupProperty;
import trader.common.ContextKey;

/**
 * An introduction popup that points the user at a new feature: its text and look, where it
 * appears next to its anchor, how long it stays, and how often it is shown before it stops
 * appearing.
 */
public interface IntroSpec {

    /** The text shown, as HTML. */
    String getText();

    /** The icon style the text is installed with. */
    ContextKey getStyle();

    /** Whether the intro may be shown at all. */
    boolean isEnabled();

    /** How many times the intro has been shown so far. */
    int shownCount();

    /** How many times the intro is shown at most. */
    int maxShowing();

    /** Records how many times the intro has been shown. */
    void updateCount(int count);

    /** How long the popup stays, in milliseconds. */
    int getHideDelay();

    /** Which side of the anchor the popup's pointer is on, as the popup's orientation constants. */
    int position();

    /** The border around the text. */
    Border getBorder();

    /** Where the popup points, in the anchor's coordinates. */
    Point getLocation(JComponent anchor);

    /** Extra properties the text pane carries for the popup. */
    PopupProperty getPopupProperty(JComponent anchor);
}
