/*
 * Keeps a toggle button and two menu actions in step with the tab's advanced mode. Clicking the
 * button and choosing either action both go through apply. apply selects the button to match,
 * enables only the action that would switch the mode, and changes and refreshes the tab.
 */
package scanner;

import java.awt.event.ActionEvent;

import javax.swing.JToggleButton;

import trader.action.ActionBase;

/**
 * Toggles the tab's advanced mode; its show and hide actions do the same from a menu.
 */
class ModeButton extends JToggleButton {

    private final ScannerTab2 tab;
    private final ActionBase showAction;
    private final ActionBase hideAction;

    ModeButton(ScannerTab2 tab) {
        this.tab = tab;
        this.showAction = new ModeAction("Show_Advanced", true);
        this.hideAction = new ModeAction("Hide_Advanced", false);
        // Starts the button matching the tab's mode, so the first click switches to the other
        // mode.
        setSelected(tab.isAdvancedMode());
        addActionListener(e -> apply(isSelected()));
    }

    public ActionBase getShowAction() {
        return showAction;
    }

    public ActionBase getHideAction() {
        return hideAction;
    }

    private void apply(boolean advanced) {
        setSelected(advanced);
        showAction.setEnabled(!advanced);
        hideAction.setEnabled(advanced);
        // Only a real change of mode sets the tab and runs its full refresh, so choosing the mode
        // already shown refreshes nothing.
        if (tab.isAdvancedMode() != advanced) {
            tab.setAdvancedMode(advanced);
            tab.refresh(true);
        }
    }

    private final class ModeAction extends ActionBase {
        private final boolean advanced;

        /**
         * The key is looked up in ji18n.Language for the menu text, and advanced is the mode the
         * action switches to.
         */
        ModeAction(String key, boolean advanced) {
            super(ji18n.Language.getString(key));
            this.advanced = advanced;
        }

        @Override
        protected void perform(ActionEvent e) {
            apply(advanced);
        }
    }
}
