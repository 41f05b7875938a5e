/*
 * Builds the status-bar button that shows the hotkeys icon and a localized tooltip. When it is
 * clicked inside a TradingWindow, it asks the main window's hotkey actions to show themselves
 * against the main window. The constructor attaches a HotkeyClickForwarder, and the static
 * dispatchAction lets code outside the class run the private click handler.
 */
package jclient.status;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import jclient.ClientContext;
import jclient.TradingWindow;

import ji18n.Language;

import veldaren.plaf.ComponentUiFactory;

import jutils.StringUtils;

import trader.common.Icons;
import trader.common.ComponentUtils;

class HotkeyButton extends JButton {
    private HotkeyButton() {
        setUI(ComponentUiFactory.createUI(this));
        setIcon(ComponentUtils.toIcon(Icons.HOTKEYS.getImage()));
        setToolTipText(Language.getString("Click_to_display_hotkeys"));
        ComponentUtils.applyStyle(this);
        addActionListener(new HotkeyClickForwarder(this));
    }

    /**
     * Acts only when the clicked component's window ancestor is a TradingWindow, so clicks on a
     * copy of the bar in any other window do nothing.
     */
    private void onAction(ActionEvent actionEvent) {
        Object source = actionEvent.getSource();
        StringUtils[] stringUtils = WindowButtonBar.getState2();
        if (stringUtils == null && !(source instanceof Component)) {
            return;
        }
        if (SwingUtilities.getWindowAncestor((Component) source) instanceof TradingWindow) {
            trader.common.hotkey.HotkeyHandler2 actions = ClientContext.getInstance().getMainWindow().getHotkeyActions();
            if (stringUtils == null && actions == null) {
                return;
            }
            actions.show(ClientContext.getInstance().getMainWindow());
        }
    }

    /**
     * The MinimizeFramesTask argument is ignored; WindowButtonBar passes null here.
     */
    HotkeyButton(MinimizeFramesTask minimizeFramesTask) {
        this();
    }

    static void dispatchAction(HotkeyButton hotkeyButton, ActionEvent actionEvent) {
        hotkeyButton.onAction(actionEvent);
    }
}
