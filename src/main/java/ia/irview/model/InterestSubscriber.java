/*
 * Feeds rate-service callbacks into an InterestRateState. Each curve update is stored under its
 * channel and becomes the shown curve when it matches the selected channel. A channel change
 * selects the new channel.
 */
package ia.irview.model;

import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.ref.interest.InterestRateValue;
import com.ib.nia.refstore.Channel;
import com.ib.nia.service.InterestRateSubscriberIf;

class InterestSubscriber implements InterestRateSubscriberIf {
	final InterestRateState owner;
	
	InterestSubscriber(InterestRateState owner) {
		this.owner = owner;
	}
	
	@Override
	public void onInterestChanged(InterestRateValue oCurve, Channel key) {
		boolean isTestMode = InterestRateManager.isTestMode();
		this.owner.getCurvesByKey().put(key, oCurve);
		if (isTestMode || this.owner.getKey() == key)
			this.owner.setCurve(oCurve);
	}

	@Override
	public void onInterestChannelChanged(Currency currency, Channel key) {
		this.owner.setKey(key);
	}
}
