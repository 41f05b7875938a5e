/*
 * Base for probability-style columns that draw a chance icon beside the text in each cell. Cells
 * use the plain text renderer. After the inherited label rendering, renderLabel asks the owning
 * SpreadScannerTable for the row's chance value, and a shared ChanceIconFactory turns it into an
 * icon on the JLabel. Both constructors widen the column to 90.
 */
package jcolumn.spreadscanner;

import feature.spreadscanner.SpreadScannerTable;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

import jclient.TableRow;

import ji18n.Language;

import jtable.basic.CellContext;
import jtable.basic.TextRenderer;
import jtable.row.BaseRowTable;

import trader.common.tag.Tag;

public abstract class ChanceSpreadScannerColumn extends AbstractSpreadScannerColumn
{

    /**
     * The localized word "chance" with a leading space, read through getChanceSuffix; it is
     * computed once when the class loads.
     */
    private static final String chanceSuffix = (" " + Language.get("chance"));
    private static final ChanceIconFactory iconHelper = new ChanceIconFactory();

    public ChanceSpreadScannerColumn(int id, String key)
    {
        super(id, Language.get(key), Language.get(key + "_Tip"));
        setWidth(90);
    }

    public ChanceSpreadScannerColumn(int id, Tag header, Tag tooltip, Tag identifier, Tag tipTag)
    {
        super(id, header, tooltip, identifier, tipTag);
        setWidth(90);
    }

    @Override
    public TableCellRenderer getRendererFor(CellContext context)
    {
        return TextRenderer.PLAIN;
    }

    /**
     * Runs the inherited label rendering first, then adds the icon. While labels is set, the icon
     * is added only if the component is a JLabel and the row's table wraps a SpreadScannerTable; a
     * null row then skips it. The text is placed before the icon, and the icon is built from the
     * table's chance value for this row.
     */
    @Override
    protected void renderLabel(Component component, boolean isSelected, TableRow row, Object value)
    {
        super.renderLabel(component, isSelected, row, value);
        final String[] nsData = getLabels();
        final BaseRowTable tableRef = ((nsData != null) && (row == null)) ? null : row.getTable();
        if ((nsData == null) ? (component instanceof JLabel) : component instanceof JLabel && (tableRef != null && tableRef.getTable() instanceof SpreadScannerTable))
        {
            JLabel label = (JLabel) component;
            label.setHorizontalTextPosition(SwingConstants.LEADING);
            label.setAlignmentX(4F);
            label.setIcon(iconHelper.createIcon(label, ((SpreadScannerTable) tableRef.getTable()).getChanceValue(row)));
        }
    }

    /**
     * Package-private accessor so other column classes in this package can append the same suffix.
     */
    static String getChanceSuffix()
    {
        return chanceSuffix;
    }


}
