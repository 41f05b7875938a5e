package feature.buttons;

import javax.swing.Action;

import trader.action.HotkeyButtonAction;
import trader.common.buttons.InternalButtonPanel;
import trader.configuration.data.button.ConfigurableButtonForGridLayout;
import trader.configuration.data.button.ConfigurablePresentation;

import twslaunch.trader.common.ParentPredicateHolder;

/**
 * The action of a button placed on a button grid: it takes the cells its configuration gives it
 * (row, column, width and height) and gives them back when destroyed.
 */
public class GridButtonAction extends HotkeyButtonAction implements ParentPredicateHolder {

    private static final long serialVersionUID = 1L;

    private final InternalButtonPanel.Grid grid;
    private final ConfigurableButtonForGridLayout config;

    public GridButtonAction(InternalButtonPanel.Grid grid, ConfigurableButtonForGridLayout config) {
        super(config.getAction());
        this.grid = grid;
        this.config = config;
        ConfigurablePresentation display = config.getDisplay();
        if (display != null && !display.isDynamicLabel() && display.getLabel() != null) {
            putValue(Action.NAME, display.getLabel());
        }
        grid.place(this);
    }

    /** The configuration of the button: its action, presentation and cells. */
    public ConfigurableButtonForGridLayout getConfig() {
        return config;
    }

    public int getRow() {
        return config.getRow();
    }

    public int getColumn() {
        return config.getColumn();
    }

    /** Columns the button spans; at least one. */
    public int getWidth() {
        return Math.max(1, config.getWidth());
    }

    /** Rows the button spans; at least one. */
    public int getHeight() {
        return Math.max(1, config.getHeight());
    }

    /** Frees the button's cells on the grid. */
    @Override
    public void destroy() {
        grid.release(this);
    }
}
