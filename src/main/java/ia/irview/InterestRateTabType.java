package ia.irview;

import com.ib.jolt.ref.interest.Currency;

import ia.irview.model.ModelEvent;

import java.awt.Dimension;
import java.awt.Font;

/**
 * The view model of the interest-rate tab: it redraws the chart, gives it and the currency combo
 * the tab font, and goes back to the default currency when cleared.
 */
class InterestRateTabType implements veldaren.wintab.WintabTabType {

    final InterestRateTabPanel owner;

    InterestRateTabType(InterestRateTabPanel owner) {
        this.owner = owner;
    }

    @Override
    public boolean isEmpty() {
        return owner.getHost().getModel().getCurve() == null;
    }

    @Override
    public void activate() {
        owner.getHost().getModel().getRateModel().fireEvent(ModelEvent.REFRESH);
    }

    @Override
    public void deactivate() {
        InterestRateTabPanel.getCurrencyCombo(owner).hidePopup();
    }

    @Override
    public void refresh() {
        owner.getHost().getModel().getRateModel().fireEvent(ModelEvent.REFRESH);
    }

    @Override
    public void setFont(Font font) {
        owner.getRateChart().applyFont(font);
        InterestRateTabPanel.getCurrencyCombo(owner).fitSizeToFont(font);
    }

    @Override
    public void clear() {
        owner.getHost().getModel().resetWithCurrency(Currency.USD);
    }

    @Override
    public Dimension getPreferredSize() {
        return owner.getRateChart().getPreferredSize();
    }
}
