package feature.calendars.webapp;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import jclient.Contract2;

import trader.configuration.data.ArQuoteElements;
import trader.configuration.data.QuoteElement;

import veldaren.contract.ContractColumnSelection;
import veldaren.contract.ContractComboEditor;
import veldaren.contract.QuoteElementSource;

/**
 * The header of a calendar tile: the contract search the calendar is narrowed to, with the
 * symbols picked before in its list.
 */
class CalendarWebappHeader extends JPanel implements QuoteElementSource
{
    /** How many symbols the list keeps. */
    private static final int MAX_ELEMENTS = 20;

    final CalendarWebappTabable tabable;
    private final ArQuoteElements history = new ArQuoteElements();
    private final ContractComboEditor symbolCombo;
    private final CalendarWebappContractField contractField;
    private final CalendarHotkeySelection hotkeySelection = new CalendarHotkeySelection();


    CalendarWebappHeader(CalendarWebappTabable tabable)
    {
        super(new BorderLayout());
        this.tabable = tabable;
        this.symbolCombo = new ContractComboEditor(this);
        symbolCombo.initialize();
        this.contractField = new CalendarWebappContractField(this, symbolCombo, new ContractColumnSelection());
        add(contractField, BorderLayout.CENTER);
    }


    public CalendarWebappContractField getContractField()
    {
        return contractField;
    }


    /** What the tile's hotkeys act on: the contract chosen last. */
    CalendarHotkeySelection getHotkeySelection()
    {
        return hotkeySelection;
    }


    ContractComboEditor getSymbolCombo()
    {
        return symbolCombo;
    }


    @Override
    public ArQuoteElements getElements()
    {
        return history;
    }


    /** Puts the picked contract first, dropping the oldest beyond the list's size. */
    @Override
    public void addContract(Object editorId, Contract2 contract)
    {
        if (Contract2.isEmpty(contract))
        {
            return;
        }
        QuoteElement element = QuoteElement.fromContract(contract);
        history.remove(element);
        history.add(0, element);
        while (history.size() > MAX_ELEMENTS)
        {
            history.remove(history.size() - 1);
        }
    }


    @Override
    public void removeElement(QuoteElement element)
    {
        history.remove(element);
    }
}
