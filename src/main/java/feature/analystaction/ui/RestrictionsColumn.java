package feature.analystaction.ui;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import jclient.ClientContext;

import trader.configuration.ConfigurationListener;

import veldaren.UpdateAction;
import veldaren.wintab.grid.WintabViewMode;

/**
 * The actions side of the analyst actions view. It places its content in the area its view mode
 * calls for, runs its action on focus and run events, and keeps its ticker row settings listener
 * registered while it is shown.
 */
class RestrictionsColumn extends JPanel {

    private final JComponent content;
    private final UpdateAction action;
    private final ConfigurationListener rowData;
    private WintabViewMode viewMode = WintabViewMode.FULL;
    private ActionsPanelContainer$Area area;

    /**
     * @param content the actions panel to place
     * @param action what a run event (or any event once the filter strings are set) performs
     * @param rowData told of changes of the ticker row settings while the column is shown
     */
    RestrictionsColumn(JComponent content, UpdateAction action, ConfigurationListener rowData) {
        super(new BorderLayout());
        this.content = content;
        this.action = action;
        this.rowData = rowData;
        setArea(this, ActionsPanelContainer$Area.RIGHT);
    }

    /** The listener to register for the view's events. */
    AnalystEventListener createEventHandler() {
        return new ActionEventHandler(this);
    }

    /** Changes the view mode; the area follows on the UI thread. */
    void setViewMode(WintabViewMode mode) {
        viewMode = mode == null ? WintabViewMode.FULL : mode;
        SwingUtilities.invokeLater(new AreaSwitchTask(this));
    }

    ActionsPanelContainer$Area getArea() {
        return area;
    }

    /** Gives the focus to the actions panel. */
    void focus() {
        content.requestFocusInWindow();
    }

    @Override
    public void addNotify() {
        super.addNotify();
        SwingUtilities.invokeLater(new AddTickerRowTask(this));
    }

    @Override
    public void removeNotify() {
        SwingUtilities.invokeLater(new RemoveTickerRowTask(this));
        super.removeNotify();
    }

    private void placeContent() {
        remove(content);
        String constraint;
        switch (area) {
            case LEFT:
                constraint = BorderLayout.LINE_START;
                break;
            case RIGHT:
                constraint = BorderLayout.LINE_END;
                break;
            default:
                // the compact area gives the content the whole column
                constraint = BorderLayout.CENTER;
                break;
        }
        add(content, constraint);
        revalidate();
        repaint();
    }

    static ClientContext getClient() {
        return ClientContext.instance();
    }

    static WintabViewMode getViewMode(RestrictionsColumn column) {
        return column.viewMode;
    }

    static void setArea(RestrictionsColumn column, ActionsPanelContainer$Area area) {
        if (area == null || area == column.area) {
            return;
        }
        column.area = area;
        column.placeContent();
    }

    static UpdateAction getAction(RestrictionsColumn column) {
        return column.action;
    }

    static ConfigurationListener getRowData(RestrictionsColumn column) {
        return column.rowData;
    }
}
