package ia.irview;

import com.ib.jolt.ref.interest.Currency;

import ia.irview.model.InterestRateManager;
import ia.irview.model.ShapeConstants;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import twslaunch.jutils.CollectionUtils;

/**
 * Switches the model to the currency picked in the combo. Once the switch has run, thirdShape
 * tells the listeners, which store the currency as the default.
 */
class CurrencyComboListener implements ActionListener {

    final InterestRateTabPanel owner;

    CurrencyComboListener(InterestRateTabPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object item = InterestRateTabPanel.getCurrencyCombo(owner).getSelectedItem();
        if (!(item instanceof Currency))
            return;
        final InterestRateManager model = owner.getHost().getModel();
        if (item.equals(model.getCurrency()))
            return;
        model.resetWithCurrency((Currency) item);
        // queued after the switch, so the listeners read the new currency
        CollectionUtils.invokeLater(() -> model.dispatch(ShapeConstants.thirdShape));
    }
}
