package trader.permticket.embed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import feature.group.GroupManager;

import jclient.Contract2;
import jclient.action.ActionMenuItem;

import pelbetec.selection.SelectionGroup;

import trader.common.WindowGroupHandler;

/**
 * A split button of the ticket that offers a menu of actions. The arrow opens the menu; picking
 * an item runs its action and makes it the button's own, so the button repeats the last action
 * picked. The actions work on the contract of the window group of the button's window: the button
 * follows the group while it is shown.
 */
public class ActionMenuButton extends JPanel {
    private static final long serialVersionUID = 1L;

    /** The menu of the button; it remembers the item picked last. */
    public static class Popup extends JPopupMenu {
        private static final long serialVersionUID = 1L;

        private ActionMenuItem selectedAction;

        /** The item picked last; null before the first pick. */
        public ActionMenuItem getSelectedAction() {
            return selectedAction;
        }

        void setSelectedAction(ActionMenuItem item) {
            selectedAction = item;
        }
    }

    private final WindowGroupHandler host;
    private final Popup popup = new Popup();
    private final JButton mainButton;
    private final JButton arrowButton = new JButton("\u25BE");
    private final GroupSelectionListener groupListener = new GroupSelectionListener(this);
    private final List<Consumer<SelectionGroup>> selectionListeners = new CopyOnWriteArrayList<>();
    private volatile Contract2 contract;
    private volatile SelectionGroup selection = SelectionGroup.NONE;

    /**
     * @param host the window the button is in, with its group
     * @param key the text of the button until an action is picked
     */
    public ActionMenuButton(WindowGroupHandler host, String key) {
        super(new BorderLayout());
        this.host = host;
        this.mainButton = new JButton(new MenuItemAction(this, key));
        mainButton.setEnabled(false);
        arrowButton.setFocusable(false);
        arrowButton.addActionListener(new PopupToggleListener(this));
        add(mainButton, BorderLayout.CENTER);
        add(arrowButton, BorderLayout.EAST);
    }

    /** Adds an action to the menu; picking it runs the action and makes it the button's own. */
    public ActionMenuItem addAction(Action delegate, String commandKey) {
        ActionMenuItem item = new ActionMenuItem(delegate, commandKey);
        item.addActionListener(e -> {
            popup.setSelectedAction(item);
            mainButton.setText(item.getText());
            mainButton.setEnabled(true);
        });
        popup.add(item);
        return item;
    }

    /** Follows the window group while the button is shown. */
    @Override
    public void addNotify() {
        super.addNotify();
        GroupManager.getInstance().addSubscription(groupListener);
    }

    @Override
    public void removeNotify() {
        GroupManager.getInstance().removeSubscription(groupListener);
        super.removeNotify();
    }

    /** Takes the selection the actions work on and tells the selection listeners. */
    public void select(SelectionGroup group) {
        selection = group == null ? SelectionGroup.NONE : group;
        for (Consumer<SelectionGroup> listener : selectionListeners) {
            listener.accept(selection);
        }
    }

    public SelectionGroup getSelection() {
        return selection;
    }

    public void addSelectionListener(Consumer<SelectionGroup> listener) {
        selectionListeners.add(listener);
    }

    public void removeSelectionListener(Consumer<SelectionGroup> listener) {
        selectionListeners.remove(listener);
    }

    static Contract2 getContract(ActionMenuButton button) {
        return button.contract;
    }

    static void setContract(ActionMenuButton button, Contract2 contract) {
        button.contract = contract;
    }

    static WindowGroupHandler getHost(ActionMenuButton button) {
        return button.host;
    }

    static Popup getPopup(ActionMenuButton button) {
        return button.popup;
    }

    static boolean isPopupVisible(ActionMenuButton button) {
        return button.popup.isVisible();
    }

    /** The component the menu opens under. */
    static Component getAnchor(ActionMenuButton button) {
        return button;
    }
}
