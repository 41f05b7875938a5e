/*
 * Dialog offering anchor choices for a window. The first option records choice 0 and turns the
 * anchor window off, and the second records 1 and turns it on. applyMixedState, reached through
 * the static applyAnchorState, records 2 and applies the mixed state. Each path may clear
 * ask-again in the settings, depending on the check box and the global anchor flag, and finds its
 * target window from the dialog owner through getAnchorWindow.
 */
package feature.anchorwindow;

import feature.messages.JournalToolBar;
import feature.messages.Message2;

import java.awt.Window;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

import veldaren.HotkeySelection;
import veldaren.OrderListener;
import veldaren.plaf.modern.ModernRoundedButtonUI;
import veldaren.plaf.mosaicv2.ModernLookAndFeel;

import jutils.StringUtils;

import trader.common.ComponentUtils;
import trader.common.tag.Tag;
import trader.common.tag.Tags;

final class AnchorOptionsDialog extends JournalToolBar {

    /**
     * Supplies the full and compact tags used as the two option labels.
     */
    final AnchorWindowPlugin owner;

    @Override
    protected boolean hasCheckBox() {
        return true;
    }

    @Override
    protected Tag getFirstLabel() {
        return AnchorWindowPlugin.getFullTag(owner);
    }

    @Override
    protected Tag getSecondLabel() {
        return AnchorWindowPlugin.getCompactTag(owner);
    }

    public AnchorOptionsDialog(AnchorWindowPlugin owner, Window window, Message2 desktop, String calledDialogKey, boolean positionUnderDialog) {
        super(window, desktop, calledDialogKey, positionUnderDialog);
        this.owner = owner;
    }

    /**
     * Always returns true. Ask-again is cleared when the anchor is disabled, whatever the check
     * box says, or when it is enabled and the box is ticked.
     */
    @Override
    protected boolean onFirstOption() {
        AnchorableDialog anchorWindow = getAnchorWindow();
        boolean active = AnchorWindowPlugin.isAnchorEnabled();
        getSettings().setChoice(0);

        if (!active || getCheckBox().isSelected()) {
            getSettings().setAskAgain(false);
        }

        // While enabled, a missing anchor window ends here with only the settings changed; while
        // disabled, getAnchorWindow has cast the owner, and applyOff runs on it.
        if (active && anchorWindow == null) {
            return true;
        }
        anchorWindow.applyOff(true);
        return true;
    }

    /**
     * Unlike the first option, ask-again is cleared only when the anchor is enabled and the box is
     * ticked; the choice is recorded after that check.
     */
    @Override
    protected boolean onSecondOption() {
        AnchorableDialog anchorWindow = getAnchorWindow();
        boolean active = AnchorWindowPlugin.isAnchorEnabled();

        if (active && getCheckBox().isSelected()) {
            getSettings().setAskAgain(false);
        }

        getSettings().setChoice(1);

        if (active && anchorWindow == null) {
            return true;
        }
        anchorWindow.applyOn();
        return true;
    }

    /**
     * When disabled, ask-again is cleared and applyMixed goes straight to the owner window, with
     * no choice recorded. When enabled, an owner that is not anchorable is replaced by the invoker
     * if the invoker is one; choice 2 is recorded, ask-again follows the check box, and if no
     * window is found nothing is applied.
     */
    private void applyMixedState() {
        boolean disabled = AnchorWindowPlugin.isAnchorDisabled();
        AnchorableDialog anchorWindow = getAnchorWindow();

        if (disabled) {
            getSettings().setAskAgain(false);
        } else {
            if (anchorWindow == null && getInvoker() instanceof AnchorableDialog) {
                anchorWindow = (AnchorableDialog) getInvoker();
            }
            getSettings().setChoice(2);
            if (getCheckBox().isSelected()) {
                getSettings().setAskAgain(false);
            }
            if (anchorWindow == null) {
                return;
            }
        }
        anchorWindow.applyMixed();
    }

    @Override
    protected JPanel createContent() {
        boolean disabled = AnchorWindowPlugin.isAnchorDisabled();

        // The box starts ticked when the settings are remembered.
        getCheckBox().setSelected(getSettings().isRemembered());

        JCheckBox box = getCheckBox();
        boolean remembered = getSettings().isRemembered();
        // While the anchor is enabled, the box can be used only when the settings are not
        // remembered; while disabled, only when they are. E.g. enabled and remembered gives a box
        // that cannot be changed.
        if (!disabled) {
            remembered = !remembered;
        }
        box.setEnabled(remembered);

        JPanel panel1 = new JPanel();
        panel1.setLayout(new BoxLayout(panel1, BoxLayout.Y_AXIS));
        panel1.add(ComponentUtils.createRow(ComponentUtils.createGap(),
                getCheckBox(), Box.createHorizontalGlue()));
        panel1.add(ComponentUtils.createGap());
        panel1.add(ComponentUtils.createRow(ComponentUtils.createGap(), Box.createHorizontalGlue(),
                ComponentUtils.createGap(), createButtonPanel(), ComponentUtils.createGap()));
        if (StringUtils.isDevMode()) {
            AnchorWindowPlugin.setAnchorEnabled(!disabled);
        }
        return panel1;
    }

    @Override
    protected JPanel createButtonPanel() {
        // The superclass panel is cast to OrderListener, so it must return one.
        OrderListener panel = (OrderListener) super.createButtonPanel();
        boolean disabled = AnchorWindowPlugin.isAnchorDisabled();

        JButton anchorButton = new AnchorAction(this, Tags.ANCHOR_EXTRA_OPTION).createButton();

        // Only while the anchor is enabled is the extra button added: the gap and then the button
        // are inserted at index 0, so the order is button, gap, then the existing buttons. The
        // default buttons and the layout are then recomputed for that order.
        if (!disabled) {
            if (ModernLookAndFeel.isActive()) {
                anchorButton.setUI(new ModernRoundedButtonUI());
            }

            panel.add(ComponentUtils.createSmallGap(), 0);
            panel.add(anchorButton, 0);

            HotkeySelection.updateDefaultButtons(panel);
            panel.updateLayout();
        }

        return panel;
    }

    @Override
    protected String getMessage() {
        return Tags.ANCHOR_OPTIONS_TEXT.getText();
    }

    private AnchorableDialog getAnchorWindow() {
        boolean disabled = AnchorWindowPlugin.isAnchorDisabled();
        Window window = getOwner();
        AnchorableDialog anchorWindow;
        // When enabled, an owner that is not an AnchorableDialog gives null. When disabled,
        // the owner must be one or the cast throws.
        if (!disabled) {
            anchorWindow = window instanceof AnchorableDialog
                    ? (AnchorableDialog) getOwner()
                    : null;
        } else {
            anchorWindow = (AnchorableDialog) window;
        }
        return anchorWindow;
    }

    /**
     * Static accessors let other classes in this package set the result, apply the mixed state and
     * finish a dialog.
     */
    static void setState(AnchorOptionsDialog dialog, int state) {
        dialog.setResult(state);
    }

    static void applyAnchorState(AnchorOptionsDialog dialog) {
        dialog.applyMixedState();
    }

    static void finishAnchor(AnchorOptionsDialog dialog) {
        dialog.finish();
    }
}
