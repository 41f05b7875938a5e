package feature.group;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import belvalio.WindowGroup;

import feature.desktop.DesktopFrame;

import jclient.ClientContext;
import jclient.Contract2;

import pelbetec.selection.GroupSelector;
import pelbetec.selection.HotkeySelection2;
import pelbetec.selection.SelectionGroup;
import pelbetec.selection.SelectionListener;

/**
 * Links the windows of a window group: keeps the contract each group shows, and passes a
 * contract published to a group on to the group's listeners that accept it.
 */
public class GroupManager implements SelectionListener {
    private static final Logger logger = LogManager.getLogger(GroupManager.class);
    private static final GroupManager INSTANCE = new GroupManager();

    private final List<GroupListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<WindowGroup, Contract2> contracts = new ConcurrentHashMap<>();
    private final Map<WindowGroup, Contract2> defaults = new ConcurrentHashMap<>();
    private volatile WindowGroup defaultGroup = WindowGroup.DEFAULT_MOSAIC_GROUP;
    private final feature.event.GroupEventRegistry registry = new feature.event.GroupEventRegistry();

    private GroupManager() {
    }

    /** Who delivers the window events of each link group. */
    public feature.event.GroupEventRegistry getRegistry() {
        return registry;
    }

    public static GroupManager getInstance() {
        return INSTANCE;
    }

    public static GroupManager instance() {
        return INSTANCE;
    }

    /** The group of the frame the user works in now, or the default group when none is active. */
    public static WindowGroup getCurrentGroup() {
        GroupFrame frame = GroupFrame.activeFrame();
        if (frame != null && WindowGroup.isGrouped(frame.getWindowGroup())) {
            return frame.getWindowGroup();
        }
        return getDefaultGroup();
    }

    /** The group that windows without a group of their own publish to. */
    public static WindowGroup getDefaultGroup() {
        return INSTANCE.defaultGroup;
    }

    public void setDefaultGroup(WindowGroup group) {
        defaultGroup = group == null ? WindowGroup.DEFAULT_MOSAIC_GROUP : group;
    }

    public void register(GroupListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(GroupListener listener) {
        listeners.remove(listener);
    }

    public void addListener(GroupListener listener) {
        register(listener);
    }

    public void removeListener(GroupListener listener) {
        unregister(listener);
    }

    public void addSubscription(GroupSubscription subscription) {
        register(subscription);
    }

    public void removeSubscription(GroupSubscription subscription) {
        unregister(subscription);
    }

    public void addGroupListener(GroupListener listener) {
        register(listener);
    }

    public void removeGroupListener(GroupListener listener) {
        unregister(listener);
    }

    /** The listeners that follow the group, each with the group it follows. */
    public Collection<GroupMember> getMembers(WindowGroup group) {
        List<GroupMember> members = new ArrayList<>();
        for (GroupListener listener : listeners) {
            WindowGroup own = listener.getWindowGroup();
            if (own == group || (own != null && own.equals(group))) {
                members.add(new GroupMember(listener, own));
            }
        }
        return Collections.unmodifiableList(members);
    }

    /** The contract the group shows now, or the group's default when none was published yet. */
    public Contract2 getContract(WindowGroup group) {
        if (group == null) {
            return null;
        }
        Contract2 contract = contracts.get(group);
        return contract != null ? contract : defaults.get(group);
    }

    /** The contract configured for the group, shown until another is published. */
    public Contract2 getDefaultContract(WindowGroup group) {
        return group == null ? null : defaults.get(group);
    }

    public void setDefaultContract(WindowGroup group, Contract2 contract) {
        if (group == null) {
            return;
        }
        if (Contract2.isEmpty(contract)) {
            defaults.remove(group);
        } else {
            defaults.put(group, contract);
        }
    }

    /** Sends the contract of the description to the group's windows, as a publish of it to the group. */
    public void addToGroup(feature.description.DescriptionItems description, WindowGroup group) {
        if (description != null) {
            publish(new GroupEvent(description.contract(), group));
        }
    }

    /** Every group goes back to its default contract, as at the start of a session. */
    public void reset() {
        load();
    }

    /** Starts a session: every group goes back to its default contract. */
    public void load() {
        contracts.clear();
        contracts.putAll(defaults);
        logger.info("GroupManager: loaded {} group default(s)", defaults.size());
    }

    @Override
    public void selectionChanged(SelectionGroup group) {
        publish(group);
    }

    public void select(SelectionGroup group) {
        publish(group);
    }

    /**
     * Publishes the primary selection of the group to its window group. A selection that is not a
     * group event goes to the group of the component it names.
     */
    public void publish(SelectionGroup selection) {
        if (selection == null || selection.isEmpty()) {
            return;
        }
        HotkeySelection2 primary = selection.first();
        if (primary == null) {
            return;
        }
        publish(primary instanceof GroupEvent ? (GroupEvent) primary : toEvent(primary));
    }

    private static GroupEvent toEvent(HotkeySelection2 selection) {
        Object info = selection.getInfo();
        Component component = info instanceof Component ? (Component) info : null;
        WindowGroup group = component != null ? GroupSelector.getGroup(component) : getDefaultGroup();
        return new GroupEvent(selection.getContract(), null, null, group,
            GroupSelector.getWindow(component), selection.getSource());
    }

    /** Makes the event's contract the group's contract and tells the group's listeners. */
    public void publish(GroupEvent event) {
        WindowGroup group = event.getGroup();
        Contract2 contract = event.getContract();
        if (!WindowGroup.isGrouped(group) || Contract2.isEmpty(contract)) {
            return;
        }
        contracts.put(group, contract);
        fire(event, null);
    }

    /** Shows the contract in the frames of the group, as at the start of a restored session. */
    public void applyContract(List<GroupFrame> frames, Contract2 contract, WindowGroup group, ClientContext session) {
        if (Contract2.isEmpty(contract) || group == null) {
            return;
        }
        contracts.put(group, contract);
        Set<Window> windows = new LinkedHashSet<>();
        for (GroupFrame frame : frames) {
            if (!frame.destroyed()) {
                windows.add(frame);
            }
        }
        fire(new GroupEvent(contract, group), windows);
    }

    /**
     * Tells the listeners of the event's group; with windows given, only the listeners whose window
     * is one of them.
     */
    private void fire(GroupEvent event, Set<Window> windows) {
        WindowGroup group = event.getGroup();
        Contract2 contract = event.getContract();
        for (GroupListener listener : listeners) {
            WindowGroup own = listener.getWindowGroup();
            boolean member = own == GroupListener.ANY_GROUP || group.equals(own);
            if (!member) {
                continue;
            }
            if (listener instanceof GroupSubscription) {
                GroupSubscription subscription = (GroupSubscription) listener;
                Window window = subscription.destinationWindow();
                if (windows != null && !windows.contains(window)) {
                    continue;
                }
                // The window the contract came from already shows it.
                if (event.isFrom(window) || !subscription.accept(contract)) {
                    continue;
                }
            } else if (windows != null) {
                continue;
            }
            dispatch(listener, event);
        }
    }

    private static void dispatch(GroupListener listener, GroupEvent event) {
        Runnable task = () -> {
            try {
                listener.onGroupChanged(event);
            } catch (RuntimeException e) {
                logger.error("GroupManager: listener failed on " + event, e);
            }
        };
        if (SwingUtilities.isEventDispatchThread()) {
            task.run();
        } else {
            SwingUtilities.invokeLater(task);
        }
    }

    /**
     * Raises the windows that share a group with any of the frames, then the host window again so
     * it stays in front of them.
     */
    public void bringToFront(List<DesktopFrame> frames, Window host) {
        Set<WindowGroup> groups = new LinkedHashSet<>();
        for (DesktopFrame frame : frames) {
            WindowGroup group = frame.getGroup();
            if (WindowGroup.isGrouped(group)) {
                groups.add(group);
            }
        }
        if (groups.isEmpty()) {
            return;
        }
        for (Window window : Window.getWindows()) {
            if (window == host || !window.isShowing() || !(window instanceof GroupFrame)) {
                continue;
            }
            GroupFrame frame = (GroupFrame) window;
            if (groups.contains(frame.getWindowGroup()) && (frame.getExtendedState() & Frame.ICONIFIED) == 0) {
                frame.toFront();
            }
        }
        if (host != null) {
            host.toFront();
        }
    }

    /** Same as getInstance. */
    public static GroupManager b() {
        return getInstance();
    }

    /** Same as addSubscription. */
    public void a(GroupSubscription subscription) {
        addSubscription(subscription);
    }

    /** Same as removeSubscription. */
    public void b(GroupSubscription subscription) {
        removeSubscription(subscription);
    }
}
