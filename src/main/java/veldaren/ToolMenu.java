package veldaren;

import javax.swing.JMenuItem;

import trader.action.ActionBase;
import trader.common.tag.Tag;

/**
 * A menu of a tool window's menu bar whose items are made from actions.
 */
public class ToolMenu extends TagMenu {

    public ToolMenu(Tag tag) {
        super(tag);
    }

    /** Adds an item for the action; the item follows the action's name, icon and enabled state. */
    public JMenuItem add(ActionBase action) {
        return super.add(action);
    }
}
