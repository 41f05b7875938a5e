package feature.company.fundamentals.logic;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jclient.Contract2;

import trader.configuration.data.QuoteElement;

/**
 * A company picked from the field's list becomes the record of the fundamentals manager.
 */
class QuoteSelectionListener implements ActionListener {

    private final CompanyMenuField field;
    private final Runnable onSelected;

    /** onSelected runs after a company was taken over; null for nothing more. */
    QuoteSelectionListener(CompanyMenuField field, Runnable onSelected) {
        this.field = field;
        this.onSelected = onSelected;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object selected = field.getSelectedItem();
        if (!(selected instanceof QuoteElement) || !QuoteElement.isValid((QuoteElement) selected)) {
            return;
        }
        Contract2 contract = ((QuoteElement) selected).getContract();
        FundamentalsManager manager = CompanyMenuField.modelOf(field).getManager();
        if (!manager.isSameRecord(contract)) {
            manager.setRecord(contract);
        }
        if (onSelected != null) {
            onSelected.run();
        }
    }
}
