/*
 * Builds the close button for the quote details popup from a window action. It picks a rounded
 * button UI by which look and feel is active, then sets the shared arc length, the popup's close
 * colors and padded close text.
 */
package trader.quotedetails;

import javax.swing.UIManager;

import veldaren.ActionButton;
import veldaren.plaf.JtsRoundedButtonUI;
import veldaren.plaf.modern.ModernRoundedButtonUI;
import veldaren.plaf.mosaicv2.ModernLookAndFeel;

import trader.action.WindowAction;
import trader.common.tag.Tags;

/**
 * Quote details view popup close button.
 *
 */
public class CloseButton extends ActionButton {

    public CloseButton(WindowAction action) {
        super(action);        
        putClientProperty("SUPPRESS_FOCUS_EFFECT", Boolean.TRUE);
        // The modern look gets its own rounded UI. Otherwise the UI is created from this button,
        // and the outline and custom-color properties are added as well.
        if (ModernLookAndFeel.isActive()) {
            setUI(new ModernRoundedButtonUI());
        } else {
            setUI(JtsRoundedButtonUI.createUI(this));
            putClientProperty("Button.suppressButtonOutline", Boolean.TRUE);
            putClientProperty("CUSTOM_COLOR_KEY", Boolean.TRUE);
        }        
        putClientProperty("BUTTON_ARC_LENGTH", 20);
        setForeground(UIManager.getColor(".snapshotMDPopup.closeButtonFg"));
        setBackground(UIManager.getColor(".snapshotMDPopup.closeButtonBg"));
        // PADDING puts four spaces on each side of the localized close text to widen the button.
        setText(PADDING + Tags.CLOSE.getText() + PADDING);
    }

    private static final String PADDING = "    ";
}
