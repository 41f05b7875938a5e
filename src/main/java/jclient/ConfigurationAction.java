package jclient;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JFrame;

import trader.action.WindowAction;

/**
 * The configuration item of the configuration menu: opens the configuration for the frame the
 * menu belongs to (see ConfigurationMenu.openConfiguration).
 */
final class ConfigurationAction extends WindowAction {

    final JFrame frame;

    ConfigurationAction(String name, Icon icon, JFrame frame) {
        super(name);
        this.frame = frame;
        putValue(Action.SMALL_ICON, icon);
    }

    @Override
    public void execute(ActionEvent e) {
        ConfigurationMenu.openConfiguration(frame, e);
    }
}
