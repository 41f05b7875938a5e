/*
 * QuoteTable subclass bound to a QuotePanel. It limits editing to the "stock" tab when the panel
 * is in stock-tab-only mode, refreshes rows after column margin changes, and refreshes the header
 * whenever a new one is installed. At construction it schedules an InitTask on the event queue.
 * Its private updateFont is reachable from other classes only through the static _access$700
 * bridge.
 */
package trader.common.quote;

import feature.font.FontType;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.table.JTableHeader;

import jcolumn.Layout;

import belvalio.IContentProvider;

import jutils.StringUtils;

import trader.common.data.table.TableModelHolder;
import trader.common.hotkey.HotkeyHandler2;

class QuotePanel$InnerQuoteTable extends QuoteTable
{

    final QuotePanel quotePanel;

    @Override
    public boolean isCellEditable(int i, int j)
    {
        String as[] = QuotePanel.guard();
        // If the panel is not stock-tab-only, QuoteTable alone decides editability; otherwise the
        // selected tab's component must be named "stock" before QuoteTable is asked.
        boolean editable = QuotePanel.isStockTabOnly(quotePanel);
        if (as == null)
        {
            if (editable)
            {
                editable = StringUtils.isEqual(QuotePanel.getTabs(quotePanel).getSelectedComponent().getName(), "stock");
                if (as != null)
                    return editable;
                // With a tab selected whose component has any other name, every cell reports
                // non-editable without consulting the superclass.
                if (!editable)
                    return false;
            }
            editable = super.isCellEditable(i, j);
        }
        return editable;
    }

    @Override
    public void columnMarginChanged(ChangeEvent changeevent)
    {
        String as[] = QuotePanel.guard();
        super.columnMarginChanged(changeevent);
        String as1[] = as;
        // The superclass layout update runs first; rows are refreshed only when a model exists and
        // has at least one row, so an absent or empty model is left alone.
        InnerQuoteTable model = quoteTableModel();
        if (as1 == null)
        {
            if (model == null)
                return;
            model = quoteTableModel();
        }
        if (as1 == null)
        {
            if (model.getRowCount() <= 0)
                return;
            model = quoteTableModel();
        }
        model.updateRows(0, 0);
    }

    @Override
    public void setTableHeader(JTableHeader jtableheader)
    {
        super.setTableHeader(jtableheader);
        // Runs after super so that the newly installed header is the one refreshed.
        refreshHeader();
    }

    private void updateFont(FontType fonttype)
    {
        // Splits the FontType into its regular and smaller fonts for the two-argument updateFont
        // that QuoteTable provides.
        updateFont(fonttype.font(), fonttype.smallerFont());
    }

    static void _access$700(QuotePanel$InnerQuoteTable table, FontType fonttype)
    {
        table.updateFont(fonttype);
    }

    QuotePanel$InnerQuoteTable(QuotePanel quotepanel1, InnerQuoteTable innerquotetable, TableModelHolder tablemodelholder, IContentProvider icontentprovider, Layout layout, HotkeyHandler2 hotkeyhandler2)
    {
        super(innerquotetable, tablemodelholder, icontentprovider, layout, hotkeyhandler2);
        quotePanel = quotepanel1;
        // Posted with invokeLater so that initialization runs later on the event dispatch thread
        // instead of inside this constructor.
        SwingUtilities.invokeLater(new InitTask(this, quotepanel1));
    }
}
