package trader.common.cheatsheet;

import javax.swing.JButton;

import trader.common.tag.Tags;
import trader.tab.ActivatableContainer;

import veldaren.sidecar.ComponentPointerSidecarStrategy;
import veldaren.sidecar.SidecarSideLocation;

/**
 * The cheat sheet button of a window's toolbar: registers the window's cheat sheet topic and
 * opens the cheat sheet beside the button when it is pressed.
 */
public final class CheatSheetButton {

    private CheatSheetButton() {
    }

    /** Adds the button for the topic; false when the window already has a cheat sheet. */
    public static boolean install(ActivatableContainer container, String topic) {
        if (container == null || CheatSheets.hasCheatSheet(container)) {
            return false;
        }
        CheatSheets.register(container, topic);
        JButton button = new JButton("?");
        button.setToolTipText(Tags.CHEAT_SHEET.text());
        button.setFocusable(false);
        button.addActionListener(e -> new CheatSheetDialog(container,
                new ComponentPointerSidecarStrategy(container, button, SidecarSideLocation.BOTTOM), true).setVisible(true));
        container.addComponent(button);
        return true;
    }
}
