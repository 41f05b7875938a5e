/*
 * Writes model events into the default content of the session's interest-rate config. When no
 * launch arguments are set, a ShapeConstants.thirdShape event stores the model's current currency;
 * any TermStructureDomainMode event is stored as the domain mode, and all other events are
 * ignored.
 */
package ia.irview;

import ia.irview.model.ConfigInterestRateView;
import ia.irview.model.ShapeConstants;
import ia.termstruct.TermStructureDomainMode;

import veldaren.wintab.WintabEvent;
import veldaren.wintab.WintabEventListener;

class InterestRateDomainListener implements WintabEventListener {
    
    final InterestRateTabContent owner;

    InterestRateDomainListener(InterestRateTabContent owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(WintabEvent ev) {
        String[] args = InterestRateTabContent.getLaunchArgs();
        ConfigInterestRateView conf=owner.getConfig();
        if (args == null && ev == ShapeConstants.thirdShape)
            conf.getDefaultContent().setCurrency(InterestRateTabContent.getModelOf(owner).getCurrency());
        else if (ev instanceof TermStructureDomainMode) {
            conf.getDefaultContent().setDomainMode((TermStructureDomainMode) ev);
        }
    }
}
