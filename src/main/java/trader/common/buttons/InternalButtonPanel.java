package trader.common.buttons;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import feature.buttons.GridButtonAction;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.record.SnapshotDataPermissions;

import pelbetec.Hotkey;
import pelbetec.HotkeyAction;
import pelbetec.HotkeyMgr;
import pelbetec.selection.SelectionGroup;
import pelbetec.selection.SelectionListener;

import trader.action.HotkeyButtonAction;
import trader.configuration.data.TraderConfig;
import trader.configuration.data.button.ArButton;
import trader.configuration.data.button.ButtonsMgr;
import trader.configuration.data.button.ConfigurableButton;
import trader.configuration.data.button.ConfigurableButtonForGridLayout;

/**
 * A panel of action buttons inside a window: in a row, a column or on a grid of cells. The buttons
 * come from a button configuration; a grid left empty by it is filled with the default buttons.
 * Each selection the panel is told of enables the buttons that apply to it.
 */
public class InternalButtonPanel extends JPanel implements SelectionListener {

    private static final long serialVersionUID = 1L;
    private static final Logger LOG = LogManager.getLogger(InternalButtonPanel.class);

    /** Told when a selection leaves every action of the panel disabled. */
    public interface DisabledListener {
        void actionsDisabled();
    }

    private final String windowName;
    private final TraderConfig config;
    private final InternalButtonPanel$Placement placement;
    private final Grid grid;
    private final ButtonList actions = new ButtonList(this, null);
    private final SelectionProcessor processor = new SelectionProcessor(this, null);
    private final DefaultButtons defaults = new DefaultButtons();
    /** The button made for each action, in the order they are shown. */
    private final Map<HotkeyButtonAction, JButton> buttons = new IdentityHashMap<>();
    private final List<JButton> shown = new ArrayList<>();
    private DisabledListener disabledListener = () -> LOG.info("All actions of {} are disabled", getWindowNameSafe());

    /** A panel laying out its buttons in a row or column. */
    public InternalButtonPanel(String windowName, TraderConfig config, boolean vertical) {
        this(windowName, config, vertical ? InternalButtonPanel$Placement.VERTICAL : InternalButtonPanel$Placement.HORIZONTAL, null);
    }

    /** A panel laying out its buttons on a grid of the given rows and columns. */
    public InternalButtonPanel(String windowName, TraderConfig config, int rows, int columns, int cellWidth, int cellHeight) {
        this(windowName, config, InternalButtonPanel$Placement.GRID, new Grid(rows, columns, cellWidth, cellHeight));
    }

    private InternalButtonPanel(String windowName, TraderConfig config, InternalButtonPanel$Placement placement, Grid grid) {
        this.windowName = windowName;
        this.config = config;
        this.placement = placement;
        this.grid = grid;
        setOpaque(false);
    }

    /** The name of the window the panel is in; the default buttons are chosen for it. */
    public String getWindowName() {
        return windowName;
    }

    private String getWindowNameSafe() {
        return windowName == null ? "" : windowName;
    }

    /** Makes the actions and buttons again from the configured buttons. */
    public void setButtons(ArButton configured) {
        actions.populate(configured == null ? new ArButton() : configured);
        rebuild();
    }

    /** Makes the actions and buttons from the buttons the settings hold. */
    public void setButtons(ButtonsMgr settings) {
        defaults.setSettings(settings);
        setButtons(settings == null ? null : settings.getButtons());
    }

    public void setDisabledListener(DisabledListener listener) {
        disabledListener = listener;
    }

    /** The actions shown, in order. */
    public List<HotkeyButtonAction> getActions() {
        return actions;
    }

    /** Queues the selection; the buttons are updated for the latest one on the event thread. */
    @Override
    public void selectionChanged(SelectionGroup group) {
        if (group == null) {
            SelectionProcessor.disableActions(processor);
            return;
        }
        processor.setSelection(group);
        SwingUtilities.invokeLater(processor);
    }

    /** Destroys the actions and takes the buttons off the panel. */
    public void dispose() {
        actions.clearAndDestroy();
        buttons.clear();
        shown.clear();
        removeAll();
    }

    private void rebuild() {
        removeAll();
        buttons.clear();
        shown.clear();
        for (HotkeyButtonAction action : actions) {
            JButton button = new JButton(action);
            button.setFocusable(false);
            buttons.put(action, button);
            shown.add(button);
        }
        switch (placement) {
            case GRID:
                layoutGrid();
                break;
            case VERTICAL:
                setLayout(new GridLayout(0, 1, 0, 2));
                shown.forEach(this::add);
                break;
            default:
                setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));
                shown.forEach(this::add);
                break;
        }
        revalidate();
        repaint();
    }

    /** Each grid button takes its cells; cells no button covers stay empty but keep their size. */
    private void layoutGrid() {
        setLayout(new GridBagLayout());
        Dimension cell = new Dimension(grid.cellWidth, grid.cellHeight);
        boolean[][] covered = new boolean[grid.rows()][grid.columns()];
        for (HotkeyButtonAction action : actions) {
            if (!(action instanceof GridButtonAction)) {
                continue;
            }
            GridButtonAction gridAction = (GridButtonAction) action;
            if (!grid.contains(gridAction)) {
                continue;
            }
            JButton button = buttons.get(action);
            button.setPreferredSize(new Dimension(cell.width * gridAction.getWidth(), cell.height * gridAction.getHeight()));
            add(button, constraints(gridAction.getRow(), gridAction.getColumn(), gridAction.getWidth(), gridAction.getHeight()));
            for (int r = gridAction.getRow(); r < Math.min(grid.rows(), gridAction.getRow() + gridAction.getHeight()); r++) {
                for (int c = gridAction.getColumn(); c < Math.min(grid.columns(), gridAction.getColumn() + gridAction.getWidth()); c++) {
                    covered[r][c] = true;
                }
            }
        }
        for (int r = 0; r < grid.rows(); r++) {
            for (int c = 0; c < grid.columns(); c++) {
                if (!covered[r][c]) {
                    JPanel empty = new JPanel();
                    empty.setOpaque(false);
                    empty.setPreferredSize(cell);
                    add(empty, constraints(r, c, 1, 1));
                }
            }
        }
    }

    private static GridBagConstraints constraints(int row, int column, int width, int height) {
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = column;
        gbc.gridy = row;
        gbc.gridwidth = width;
        gbc.gridheight = height;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1;
        gbc.weighty = 1;
        return gbc;
    }

    // access for the panel's helpers

    static InternalButtonPanel$Placement placement(InternalButtonPanel panel) {
        return panel.placement;
    }

    /** The layout the default buttons are chosen for: the panel's placement. */
    static InternalButtonPanel$Placement layoutMode(InternalButtonPanel panel) {
        return panel.placement;
    }

    static Grid grid(InternalButtonPanel panel) {
        return panel.grid;
    }

    static List<HotkeyButtonAction> actions(InternalButtonPanel panel) {
        return panel.actions;
    }

    static DefaultButtons defaultButtons(InternalButtonPanel panel) {
        return panel.defaults;
    }

    static TraderConfig config(InternalButtonPanel panel) {
        return panel.config;
    }

    static List<JButton> buttons(InternalButtonPanel panel) {
        return panel.shown;
    }

    /** The button shown for the action, or null when it has none. */
    static JButton buttonFor(InternalButtonPanel panel, HotkeyButtonAction action) {
        return panel.buttons.get(action);
    }

    static boolean wasAnyEnabled(InternalButtonPanel panel) {
        for (HotkeyButtonAction action : panel.actions) {
            if (action.isEnabled()) {
                return true;
            }
        }
        return false;
    }

    /** True when the panel has actions and none of them is enabled. */
    static boolean allDisabled(InternalButtonPanel panel) {
        return !panel.actions.isEmpty() && !wasAnyEnabled(panel);
    }

    static DisabledListener disabledListener(InternalButtonPanel panel) {
        return panel.disabledListener;
    }

    static Logger log() {
        return LOG;
    }

    static Services client() {
        return Services.INSTANCE;
    }

    /**
     * The grid a panel places its grid buttons on: its size in cells, the size of a cell, and the
     * buttons placed, each at its row and column.
     */
    public static final class Grid {
        private final int rows;
        private final int columns;
        private final int cellWidth;
        private final int cellHeight;
        private final Map<GridButtonAction, Boolean> placed = new LinkedHashMap<>();

        public Grid(int rows, int columns, int cellWidth, int cellHeight) {
            this.rows = Math.max(1, rows);
            this.columns = Math.max(1, columns);
            this.cellWidth = cellWidth;
            this.cellHeight = cellHeight;
        }

        public int rows() {
            return rows;
        }

        public int columns() {
            return columns;
        }

        /** Places the button; one whose top left cell lies outside the grid is not placed. */
        public synchronized void place(GridButtonAction action) {
            if (action.getRow() >= 0 && action.getRow() < rows && action.getColumn() >= 0 && action.getColumn() < columns) {
                placed.put(action, Boolean.TRUE);
            }
        }

        public synchronized void release(GridButtonAction action) {
            placed.remove(action);
        }

        public synchronized boolean contains(GridButtonAction action) {
            return placed.containsKey(action);
        }

        /** The button covering the cell, or null for an empty cell. */
        public synchronized GridButtonAction actionAt(int row, int column) {
            for (GridButtonAction action : placed.keySet()) {
                if (row >= action.getRow() && row < action.getRow() + action.getHeight()
                        && column >= action.getColumn() && column < action.getColumn() + action.getWidth()) {
                    return action;
                }
            }
            return null;
        }
    }

    /** The buttons a panel starts with when its configuration gives it none. */
    static final class DefaultButtons {
        /** The button settings whose default buttons are offered; null until the panel is given settings. */
        private volatile ButtonsMgr settings;

        void setSettings(ButtonsMgr settings) {
            this.settings = settings;
        }

        /**
         * The default buttons of the panel's button settings that the user's permissions accept,
         * as grid buttons with no cell yet, so the panel places them in turn.
         */
        List<ConfigurableButton> forWindow(String windowName, InternalButtonPanel$Placement mode) {
            List<ConfigurableButton> result = new ArrayList<>();
            ButtonsMgr source = settings;
            ArButton defaults = source == null ? null : source.getDefaultButtons();
            if (defaults != null) {
                for (ConfigurableButton button : defaults) {
                    if (button == null || !ClientContext.getInstance().getPermissions().acceptsUI(button.getAction())) {
                        continue;
                    }
                    result.add(button instanceof ConfigurableButtonForGridLayout ? button
                            : new ConfigurableButtonForGridLayout(button));
                }
            }
            LOG.debug("{} default buttons for {} ({})", result.size(), windowName, mode);
            return result;
        }
    }

    /** The session services the panel's buttons read: hotkeys, button settings and permissions. */
    static final class Services {
        static final Services INSTANCE = new Services();

        private final Hotkeys hotkeys = new Hotkeys();
        private final TraderSettings traderSettings = new TraderSettings();
        private final SnapshotPermissions snapshotPermissions = new SnapshotPermissions();

        Hotkeys hotkeys() {
            return hotkeys;
        }

        TraderSettings traderSettings() {
            return traderSettings;
        }

        SnapshotPermissions snapshotPermissions() {
            return snapshotPermissions;
        }
    }

    /** The session's hotkeys, as the button panel asks about them. */
    static final class Hotkeys {
        private final ActionKeys actionKeys = new ActionKeys();

        ActionKeys actionKeys() {
            return actionKeys;
        }

        /** A key is available when a hotkey has it and the user's permissions accept its action. */
        boolean isAvailable(String key) {
            HotkeyMgr mgr = ClientContext.getInstance().getHotkeys();
            if (mgr == null || key == null) {
                return false;
            }
            for (Hotkey hotkey : mgr.getHotkeys()) {
                if (hotkey.isAssigned() && key.equals(hotkey.getKeyText())) {
                    return ClientContext.getInstance().getPermissions().acceptsUI(hotkey.getAction());
                }
            }
            return false;
        }
    }

    /** The hotkey keys actions are bound to. */
    static final class ActionKeys {
        /** The key of the hotkey bound to the action type, e.g. "Ctrl+B"; null when none is. */
        String keyFor(Class<? extends HotkeyAction> type, Component source) {
            HotkeyMgr mgr = ClientContext.getInstance().getHotkeys();
            Hotkey hotkey = mgr == null ? null : mgr.find(type);
            return hotkey == null || !hotkey.isAssigned() ? null : hotkey.getKeyText();
        }
    }

    /** The trader settings the button panel reads. */
    static final class TraderSettings {
        private final ButtonSettings buttonSettings = new ButtonSettings();

        ButtonSettings buttonSettings() {
            return buttonSettings;
        }
    }

    /** Settings of button panels. */
    static final class ButtonSettings {
        /**
         * Whether a panel reports a selection that leaves all its actions disabled: a diagnostic
         * switch, read from the system property {@code buttons.detectAllDisabled} (off by default).
         */
        boolean detectAllDisabled() {
            return Boolean.getBoolean("buttons.detectAllDisabled");
        }
    }

    /** The market data permissions of contracts, as the snapshot buttons show them. */
    static final class SnapshotPermissions {
        /** The permission the server reported for the contract; IRRELEVANT while unknown. */
        SnapshotDataPermissions forContract(Contract2 contract) {
            SnapshotDataPermissions permission = Contract2.isEmpty(contract) ? null
                    : ClientContext.getInstance().getPermissions().get(contract);
            return permission == null ? SnapshotDataPermissions.IRRELEVANT : permission;
        }
    }
}
