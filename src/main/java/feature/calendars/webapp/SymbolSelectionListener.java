/*
 * Reacts to the symbol combo box. When its selected item is a valid QuoteElement, the owning tab
 * switches to that element's contract and the choice is logged; an invalid selection changes
 * nothing.
 */
package feature.calendars.webapp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import trader.configuration.data.QuoteElement;

class SymbolSelectionListener implements ActionListener
{
    final CalendarWebappTabable owner;

    SymbolSelectionListener(CalendarWebappTabable owner)
    {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // The selected item is cast to QuoteElement, and QuoteElement.isValid then decides whether
        // it is used.
        QuoteElement element = (QuoteElement) CalendarWebappTabable.getSymbolCombo(owner).getSelectedItem();

        final boolean validQuote = QuoteElement.isValid(element);
        if (validQuote)
        {
            CalendarWebappTabable.getLogger().info("CalendarWebappTabable: select symbol {}", element.getContract().getDescription());
            owner.setContract(element.getContract());
        }
    }
}
