package feature.tape.ui;

import java.awt.event.ActionEvent;
import java.util.EnumMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenuItem;

import feature.tape.navigation.NavigationContext;

import solleza.data.TapeFilterActionType;

/**
 * The filter menu items of a tape: an action for each filter action type, the item that turns
 * the classic tape on, and the navigation the filters apply to.
 */
public class TapeMenuItems {

    private final NavigationContext context;
    private final JMenuItem classicItem;
    private final Map<TapeFilterActionType, Action> actions = new EnumMap<>(TapeFilterActionType.class);
    private volatile boolean classicItemEnabled = true;

    public TapeMenuItems(NavigationContext context, Action classicAction) {
        this.context = context;
        this.classicItem = new JMenuItem(classicAction);
    }

    /** The navigation the filters apply to. */
    public NavigationContext getContext() {
        return context;
    }

    /** The item that turns the classic tape on. */
    public JMenuItem getClassicItem() {
        return classicItem;
    }

    /** Whether the classic item may be used now. */
    public boolean isClassicItemEnabled() {
        return classicItemEnabled;
    }

    public void setClassicItemEnabled(boolean enabled) {
        classicItemEnabled = enabled;
    }

    /** Sets the action run for the filter action type. */
    public void setAction(TapeFilterActionType type, Action action) {
        actions.put(type, action);
    }

    /**
     * The action of the filter action type; one that is disabled, under the type's title, until an
     * action is set for the type.
     */
    public Action getAction(TapeFilterActionType type) {
        return actions.computeIfAbsent(type, TapeMenuItems::unavailable);
    }

    private static Action unavailable(TapeFilterActionType type) {
        Action action = new AbstractAction(type.title().getLabel()) {
            @Override
            public void actionPerformed(ActionEvent e) {
                // not offered for this tape
            }
        };
        action.setEnabled(false);
        return action;
    }
}
