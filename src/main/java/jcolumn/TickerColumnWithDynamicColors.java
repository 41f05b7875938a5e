/*
 * Ticker columns whose cells are coloured dynamically by subclasses, unless a per-column flag
 * prohibits it. renderCell chooses between the two paths.
 */
package jcolumn;

import java.awt.Component;

import jclient.TableRow;

public abstract class TickerColumnWithDynamicColors extends TickerColumn implements FundamentalsNotification, ColumnSelectable {

    private boolean m_prohibitDynamicColors = false;
    
    @Override
    public boolean isProhibitDynamicColors() {
        return m_prohibitDynamicColors;
    }
    
    @Override
    public void setProhibitDynamicColors(boolean prohibitDynamicColors) {
        this.m_prohibitDynamicColors = prohibitDynamicColors;
    }
    
    public TickerColumnWithDynamicColors(int columnId, int width, ColumnCategory category) {
        super(columnId, width, category);
    }

    public abstract void applyDynamicColor(TableRow row, Component component);

    /** Colours the cell of the row: its dynamic colours, or the static ones where those are prohibited. */
    public void applyColors(TableRow row, Component component) {
        renderCell(row, false, component);
    }
    
    @Override
    public void renderCell(TableRow row, boolean toolTip, Component component) {
        if (Column.isReleaseMode()) {
            // Only release mode honours the prohibition. Static colours are applied and the
            // dynamic path is skipped; outside release mode applyDynamicColor always runs.
            if (m_prohibitDynamicColors) {
                applyColors(component);
                return;
            }
        } 
        
        // Subclasses decide the colours here from the row.
        applyDynamicColor(row, component);
    }

}
