package cybezo.settings;

import jtoolbar.ToolbarButton;

/**
 * An action of the chart window's toolbar and menus, known by its index in the chart's list of
 * actions.
 */
public abstract class ChartAction {

    private final int index;

    protected ChartAction(int index) {
        this.index = index;
    }

    /** The index of the action in the chart's list of actions. */
    public int getIndex() {
        return index;
    }

    /** Whether the action switches a state on and off rather than running once. */
    public boolean isToggle() {
        return false;
    }

    /** The toolbar button of the action, made through the registry; null when it has none. */
    public abstract ToolbarButton createButton(ActionRegistry registry);

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + index + "]";
    }
}
