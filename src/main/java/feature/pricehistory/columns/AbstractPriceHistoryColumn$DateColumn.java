/*
 * Price history date column: renders each row's date text centred and uses a toggling icon
 * renderer as its header, whose flipped state callers can read, toggle or set.
 */
package feature.pricehistory.columns;

import com.ib.chart.timesales.columns.ToggleIconColumn;

import feature.pricehistory.PriceHistoryRow;

import java.awt.Component;

import javax.swing.table.TableCellRenderer;

import cybezo.settings.ColumnDescription;
import cybezo.settings.ColumnDescriptions;

import jtable.basic.CellContext;

/**
 * DateColumn
 */
public final class AbstractPriceHistoryColumn$DateColumn extends AbstractPriceHistoryColumn {

    /**
     * One renderer per column instance; the header drawing and the flipped state both come from
     * it, so toggling it changes what getHeaderRenderer shows.
     */
    private final ToggleIconColumn m_timeHeaderRenderer = new ToggleIconColumn();

    /**
     * Constructor
     */
    public AbstractPriceHistoryColumn$DateColumn() {
    }

    @Override
    public ColumnDescription getDescription() {
        return ColumnDescriptions.DATE;
    }

    @Override
    public TableCellRenderer getHeaderRenderer() {
        return m_timeHeaderRenderer;
    }

    public void refreshRenderer() {
        
        if (AbstractPriceHistoryColumn.getDefaultCode() != 0 || m_timeHeaderRenderer != null) {
            m_timeHeaderRenderer.toggle();
        }
    }

    public boolean isRendererActive() {
        return m_timeHeaderRenderer.getFlipped();
    }

    /**
     * @param flipped to set
     */
    @Override
    public void setFlipped(boolean flipped) {
        // While getDefaultCode() is 0, asking for the state the renderer already has does nothing;
        // e.g. setFlipped(true) when getFlipped() is already true returns without toggling, so a
        // matching state is never inverted.
        if (AbstractPriceHistoryColumn.getDefaultCode() == 0) {
            if (m_timeHeaderRenderer == null) {
                return;
            }
        }
        
        if (AbstractPriceHistoryColumn.getDefaultCode() == 0) {
            if (m_timeHeaderRenderer.getFlipped() == flipped) {
                return;
            }
        }
        
        m_timeHeaderRenderer.toggle();
    }

    /**
     * renderValue
     */
    @Override
    public void renderValue(CellContext<PriceHistoryRow> data,
            PriceHistoryRow row, Component comp, boolean isSelected,
            boolean hasFocus) {
        // show date
        renderText(comp, row.getDateText());
    }

}
