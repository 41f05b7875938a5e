package trader.rebalance.portfolio;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractAction;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

import jclient.ClientContext;

import pelbetec.ActionException;
import pelbetec.Hotkey;
import pelbetec.HotkeyAction;
import pelbetec.HotkeyBindings;
import pelbetec.selection.SelectionGroup;
import pelbetec.selection.SelectionListener;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import twslaunch.trader.common.traverse.TraversePolicy;

/**
 * The hotkeys of the rebalance panel: its actions, bound to the keys the bindings give them on
 * every component registered here. The actions are enabled for the current selection.
 */
class Owner implements SelectionListener {
    private static final Logger LOG = LogManager.getLogger(Owner.class);

    private final HotkeyBindings bindings;
    private final List<HotkeyAction> actions = new CopyOnWriteArrayList<>();
    private final Map<HotkeyAction, String> labels = new ConcurrentHashMap<>();
    private final Map<JComponent, TraversePolicy> components = new ConcurrentHashMap<>();
    private volatile SelectionGroup selection = SelectionGroup.NONE;

    Owner(HotkeyBindings bindings) {
        this.bindings = bindings;
    }

    /** Adds the action under the label and binds its key on the registered components. */
    void addAction(HotkeyAction action, String label) {
        if (action == null) {
            return;
        }
        actions.add(action);
        labels.put(action, label == null ? action.getName() : label);
        for (Map.Entry<JComponent, TraversePolicy> e : components.entrySet()) {
            bind(e.getKey(), action);
        }
    }

    /** The label the action was added with. */
    String getLabel(HotkeyAction action) {
        return labels.get(action);
    }

    List<HotkeyAction> getActions() {
        return new ArrayList<>(actions);
    }

    /** Binds the keys of every action on the component. */
    void register(Component component, TraversePolicy policy) {
        if (!(component instanceof JComponent)) {
            return;
        }
        JComponent c = (JComponent) component;
        components.put(c, policy == null ? TraversePolicy.DEFAULT : policy);
        for (HotkeyAction action : actions) {
            bind(c, action);
        }
    }

    private KeyStroke keyOf(HotkeyAction action) {
        Hotkey hotkey = bindings == null ? null : bindings.find(action.getClass());
        return hotkey != null ? hotkey.getKeyStroke() : action.getKeyStroke();
    }

    private void bind(JComponent c, HotkeyAction action) {
        KeyStroke key = keyOf(action);
        if (key == null) {
            return;
        }
        String id = action.getActionId();
        c.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(key, id);
        c.getActionMap().put(id, new Runner(action, c));
    }

    private void unbind(JComponent c, HotkeyAction action) {
        KeyStroke key = keyOf(action);
        String id = action.getActionId();
        InputMap map = c.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        if (key != null && id.equals(map.get(key))) {
            map.remove(key);
        }
        c.getActionMap().remove(id);
    }

    /** Takes the selection the actions act on and enables each action for it. */
    void setSelection(SelectionGroup group) {
        this.selection = group == null ? SelectionGroup.NONE : group;
        for (HotkeyAction action : actions) {
            action.setEnabled(action.isEnabledFor(selection));
        }
    }

    SelectionGroup getSelection() {
        return selection;
    }

    @Override
    public void selectionChanged(SelectionGroup group) {
        setSelection(group);
    }

    /** Removes every binding from the registered components and forgets the actions. */
    void destroy() {
        for (JComponent c : components.keySet()) {
            for (HotkeyAction action : actions) {
                unbind(c, action);
            }
        }
        components.clear();
        actions.clear();
        labels.clear();
    }

    /** Runs the action on the component its key was pressed in, when enabled for the selection. */
    private final class Runner extends AbstractAction {
        private final HotkeyAction action;
        private final Component component;

        Runner(HotkeyAction action, Component component) {
            this.action = action;
            this.component = component;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            if (!action.isEnabledFor(selection)) {
                return;
            }
            try {
                action.perform(ClientContext.getInstance(), component);
            } catch (ActionException ex) {
                LOG.warn("hotkey action {} failed", action.getActionId(), ex);
            }
        }
    }
}
