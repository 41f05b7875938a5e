package portfolio;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPopupMenu;

import trader.action.ActionBase;
import trader.action.WindowAction;
import trader.common.tag.Tag;

/**
 * The layout menu of the portfolio tool bar: a button that drops down the layout actions. Each
 * action is kept under its id, so it can also be run without opening the menu.
 */
class LayoutMenu extends JButton {
    private static final long serialVersionUID = 1L;

    /** The drop-down of the layout actions. */
    static final class Menu extends JPopupMenu {
        private static final long serialVersionUID = 1L;

        private final Map<String, Action> actions = new LinkedHashMap<>();

        /** Adds the action as an item of the menu, kept under the id. */
        void addAction(String id, ActionBase action) {
            actions.put(id, action);
            add(action.createMenuItem());
        }

        /** The action kept under the id; one that does nothing when the menu has none. */
        Action getAction(String id) {
            Action action = actions.get(id);
            return action != null ? action : WindowAction.NONE;
        }
    }

    private final Menu menu = new Menu();

    LayoutMenu(Tag tag) {
        super(tag.getText());
        setFocusable(false);
        addActionListener(e -> menu.show(this, 0, getHeight()));
    }

    Menu getMenu() {
        return menu;
    }
}
