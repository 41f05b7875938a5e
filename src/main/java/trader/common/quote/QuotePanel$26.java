/*
 * Quote-table subclass that ties several behaviours to its owning QuotePanel: cell-editor
 * restoring, tooltip creation, font type and the combo-tip choice. The cell editor is restored
 * only while the panel's contract is valid. The tooltip becomes a DebitCreditTip whenever the
 * "UseDebitOrCreditTip" client property holds a String.
 */
package trader.common.quote;

import feature.font.FontType;

import javax.swing.JToolTip;

import jclient.Contract2;

import jcolumn.Layout;

import belvalio.IContentProvider;

import trader.common.data.table.TableModelHolder;
import trader.common.hotkey.HotkeyHandler2;
import trader.option.combo.DebitCreditTip;

class QuotePanel$26 extends QuotePanel$InnerQuoteTable
{

    final QuotePanel quotePanel;

    @Override
    public void restoreCellEditor()
    {
        String as[] = QuotePanel.guard();
        if (as == null)
        {
            // Returning before the super call leaves the editor unrestored while the panel has no
            // valid contract.
            if (!Contract2.isValid(quotePanel.getContract()))
                return;
        }
        super.restoreCellEditor();
    }

    @Override
    public JToolTip createToolTip()
    {
        JToolTip jtooltip;
        // Any String value selects the debit/credit tip; a missing or non-String property falls
        // back to the default tooltip.
        if (getClientProperty("UseDebitOrCreditTip") instanceof String)
            jtooltip = new DebitCreditTip(this);
        else
            jtooltip = super.createToolTip();
        return jtooltip;
    }

    @Override
    public FontType getFontType()
    {
        return QuotePanel.getFontType(quotePanel);
    }

    @Override
    protected boolean useCustomizedComboTip()
    {
        return quotePanel.useCustomizedComboTip();
    }

    QuotePanel$26(QuotePanel quotepanel1, InnerQuoteTable innerquotetable, TableModelHolder tablemodelholder, IContentProvider icontentprovider, Layout layout, HotkeyHandler2 hotkeyhandler2)
    {
        super(quotepanel1, innerquotetable, tablemodelholder, icontentprovider, layout, hotkeyhandler2);
        // Assigned only after super returns, so any override that the superclass constructor calls
        // would still see quotePanel as null.
        quotePanel = quotepanel1;
    }
}
