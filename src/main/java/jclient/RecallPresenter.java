package jclient;

import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

import trader.configuration.data.ConfigListener;
import trader.configuration.data.TraderConfig;
import trader.tab.Tab;
import trader.tab.TabContent;

/**
 * Shows a return/recall table in its tab with the settings of the window that currently holds
 * it: the settings are bound with setConfig, and each change of them refreshes the table.
 */
public class RecallPresenter implements TabContent {

    private final Tab tab;
    private CustomTable table;
    private TraderConfig config;
    private final ConfigListener configListener = this::refreshLater;

    public RecallPresenter( Tab tab, CustomTable table) {
        this.tab = tab;
        this.table = table;
    }

    @Override
    public Tab getTab() {
        return tab;
    }

    /** The settings the table is shown with; null while none are bound. */
    public synchronized TraderConfig getConfig() {
        return config;
    }

    /** Binds the settings the table follows; null unbinds the current ones. */
    public void setConfig( TraderConfig newConfig) {
        TraderConfig old;
        synchronized ( this) {
            old = config;
            if ( old == newConfig) {
                return;
            }
            config = newConfig;
        }
        if ( old != null) {
            old.removeListener( configListener);
        }
        if ( newConfig != null) {
            newConfig.addListener( configListener);
            refreshLater();
        }
    }

    /** Redraws the table with its current rows. */
    public void refresh() {
        CustomTable t = table;
        if ( t == null) {
            return;
        }
        if ( t.getModel() instanceof AbstractTableModel) {
            ( (AbstractTableModel) t.getModel()).fireTableDataChanged();
        }
        t.repaint();
    }

    private void refreshLater() {
        if ( SwingUtilities.isEventDispatchThread()) {
            refresh();
        } else {
            SwingUtilities.invokeLater( this::refresh);
        }
    }

    /** Unbinds the settings and lets go of the table; the presenter is not used afterwards. */
    public void destroy() {
        setConfig( null);
        table = null;
    }
}
