/*
 * Keeps a table of FinancialValue rows and batches refreshes. Each refreshRow call updates one row
 * at once and triggers a shared DelayedTask. That task runs sortAndRefresh, which reorders every
 * row by its SecDef and fires one full data-changed event. Rendering paints alternating row
 * backgrounds, lets the base CellContext prepare the cell, then applies the table's font. Colours
 * are adjusted through the client's UI settings using the current dark-mode flag.
 */
package feature.combo.predefined;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.util.Comparator;

import javax.swing.JTable;

import jclient.ClientContext;

import jsecdef.SecDef;

import jtable.basic.CellContext;
import jtable.basic.ColumnLayout2;
import jtable.basic.RowSource;
import jtable.expandable.MarkerCellRenderer;

import trader.common.ComponentUtils;

class ComboTableModel extends CellContext<FinancialValue> implements RowSource
{
    private final ClientContext context;
    /**
     * Created once per model and bound to sortAndRefresh, so every refreshRow call triggers the
     * same task instead of sorting directly.
     */
    private final twslaunch.jutils.thread.DelayedTask refreshThread =
            twslaunch.jutils.thread.DelayedTask.create(ComboTableModel.this::sortAndRefresh);

    public ComboTableModel(ClientContext context, ColumnLayout2 layout)
    {
        super(layout);

        this.context = context;
    }

    /**
     * @param value row to refresh
     */
    public void refreshRow(FinancialValue value)
    {
        updateRow(value);

        // The row's data is updated right away, but sorting and table notification are left to the
        // delayed task.
        refreshThread.trigger();
    }

    protected void sortAndRefresh()
    {
        sort((Comparator<FinancialValue>) ComboTableModel.this::compareRows);

        // A whole-table event is fired because the sort may have moved any row, so single-row
        // events would not describe the change.
        fireTableDataChanged();
    }

    @Override
    public void prepareRenderer(JTable source, Component renderer, int row, int column,
                                boolean selected, boolean focused)
    {
        // Alternating backgrounds are set before the base preparation, so whatever the base class
        // sets afterwards takes precedence.
        MarkerCellRenderer.renderAlternatingRow(this, renderer, row, column, selected);

        super.prepareRenderer(source, renderer, row, column, selected, focused);

        Font sourceFont = source.getFont();

        // When the guard is non-null, a container renderer gets the font applied across its child
        // components and the method returns early. In that mode a null renderer also returns
        // before any font is set.
        if (PositionEntry.getGuard() != null)
        {
            if (renderer instanceof Container)
            {
                ComponentUtils.applyFont(sourceFont, (Container) renderer);

                return;
            }
        }

        if (PositionEntry.getGuard() != null)
        {
            if (renderer == null)
            {
                return;
            }
        }

        // In all other cases only the renderer component itself receives the table's font.
        renderer.setFont(sourceFont);
    }

    /**
     * Orders rows by the natural order of their SecDef. With a non-null guard, null rows and null
     * SecDefs are allowed: identical references, including two nulls, compare equal, and a null
     * SecDef sorts after any non-null one. For example, [null, X] sorts to [X, null].
     */
    private int compareRows(FinancialValue a, FinancialValue b)
    {
        SecDef aSec = (PositionEntry.getGuard() == null) ? a.getSecDef() : (a == null ? null : a.getSecDef());
        SecDef bSec = (PositionEntry.getGuard() == null) ? b.getSecDef() : (b == null ? null : b.getSecDef());

        if (PositionEntry.getGuard() != null)
        {
            if (aSec == bSec)
            {
                return 0;
            }
            if (aSec == null)
            {
                return 1;
            }
            if (bSec == null)
            {
                return -1;
            }
        }

        return aSec.compareTo(bSec);
    }

    @Override
    public Color adjustForTheme(Color original)
    {
        // The dark-mode flag comes from the same UI settings object, so adjusted colours follow
        // the active theme.
        return context.getSettings().getUISettings().adjust(original, context.getSettings().getUISettings().isDarkMode());
    }
}
