package trader.common;

import java.awt.Component;
import java.awt.Container;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import belvalio.WindowGroup;

import feature.group.GroupFrame;

import trader.common.tag.Tag;

/**
 * A menu of window groups for the window the invoker sits in: picking a group links that window to
 * it. With saveDefault the pick also becomes the group new windows start in; with checkable the
 * items show the current group checked. The items are built when the menu first opens, so a
 * subclass may set what addGroupItems reads after its constructor called this one.
 */
public class WindowGroupPopup {

    /** The group new windows start in, as last picked in a menu that saves it. */
    private static volatile WindowGroup defaultGroup = WindowGroup.GROUP_NONE;

    private final Container invoker;
    private final Tag action;
    private final boolean saveDefault;
    private final boolean checkable;
    private final JPopupMenu menu = new JPopupMenu();
    private final ButtonGroup checkGroup = new ButtonGroup();
    private final List<Consumer<WindowGroup>> listeners = new CopyOnWriteArrayList<>();
    private volatile WindowGroup selected;
    private boolean built;

    public WindowGroupPopup(Container invoker, WindowGroup initial, Tag action, boolean saveDefault, boolean checkable) {
        this.invoker = invoker;
        this.selected = initial == null ? WindowGroup.GROUP_NONE : initial;
        this.action = action;
        this.saveDefault = saveDefault;
        this.checkable = checkable;
        if (action != null) {
            menu.setLabel(action.text());
        }
        menu.addPopupMenuListener(new PopupMenuListener() {
            @Override
            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                ensureItems();
            }

            @Override
            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
            }

            @Override
            public void popupMenuCanceled(PopupMenuEvent e) {
            }
        });
    }

    /** The group new windows start in; GROUP_NONE until a menu saved one. */
    public static WindowGroup getDefaultGroup() {
        return defaultGroup;
    }

    /** The menu the items go into. */
    protected JPopupMenu getMenu() {
        return menu;
    }

    /** The component the menu was opened for. */
    public Container getInvoker() {
        return invoker;
    }

    /** The text of the menu's action; null for none. */
    public Tag getAction() {
        return action;
    }

    /** The group picked last, at first the initial one. */
    public WindowGroup getSelectedGroup() {
        return selected;
    }

    /** Told the group each time one is picked. */
    public void addGroupListener(Consumer<WindowGroup> listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeGroupListener(Consumer<WindowGroup> listener) {
        listeners.remove(listener);
    }

    /** Adds the items of the groups the menu offers: the seven fixed groups. */
    protected void addGroupItems() {
        getMenu().add(createItem(WindowGroup.GROUP_1));
        getMenu().add(createItem(WindowGroup.GROUP_2));
        getMenu().add(createItem(WindowGroup.GROUP_3));
        getMenu().add(createItem(WindowGroup.GROUP_4));
        getMenu().add(createItem(WindowGroup.GROUP_5));
        getMenu().add(createItem(WindowGroup.GROUP_6));
        getMenu().add(createItem(WindowGroup.GROUP_7));
    }

    /** An item that picks the group, named as the group; checked when it is the current group of a checkable menu. */
    protected JMenuItem createItem(WindowGroup group) {
        JMenuItem item = checkable ? new JCheckBoxMenuItem(group.getName()) : new JMenuItem(group.getName());
        if (checkable) {
            checkGroup.add(item);
            item.setSelected(group.equals(selected));
        }
        item.addActionListener(e -> select(group));
        return item;
    }

    /** Builds the items once, before the menu first shows. */
    protected final void ensureItems() {
        if (!built) {
            built = true;
            addGroupItems();
        }
    }

    /** Opens the menu at the point of the invoker. */
    public void show(Component at, int x, int y) {
        ensureItems();
        menu.show(at != null ? at : invoker, x, y);
    }

    /**
     * Picks the group: the invoker's group window is linked to it, it becomes the default group
     * when the menu saves one, and the listeners are told.
     */
    public void select(WindowGroup group) {
        WindowGroup picked = group == null ? WindowGroup.GROUP_NONE : group;
        selected = picked;
        GroupFrame frame = invoker == null ? null : WindowGroup.getGroupFrame(invoker);
        if (frame != null) {
            frame.setWindowGroup(picked);
        }
        if (saveDefault) {
            defaultGroup = picked;
        }
        for (Consumer<WindowGroup> listener : listeners) {
            listener.accept(picked);
        }
    }
}
