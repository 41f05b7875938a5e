/*
 * An option volatility term structure that stops reacting once its owner's tab is destroyed and
 * updates that tab after each accepted change. While the tab is live, curve fits go to the
 * superclass, and only when the superclass reports success is TermStructureTab.update called and
 * true returned. For a destroyed tab, both add methods return false without reaching the
 * superclass, and market status events are dropped.
 */
package ia.opttermstruct;

import com.ib.jolt.ref.IvCurveFit;
import com.ib.jolt.ref.MarketStatus;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.util.Holder;

import feature.volatilitylab.base.CustomDate;

import java.util.Map;
import java.util.SortedSet;

import jclient.Contract2;

import jfix.OptionRight;

class DestroyAwareTermStructure extends  OptionVolTermStructure {
	final TermStructureTab owner;
	
	DestroyAwareTermStructure(TermStructureTab owner, 
			ContractID contractId,
			OptionVolTermStructure synthSeriesWarehouse,
			SortedSet tenors,
			Holder atmWarehouse,
			Map deltaWarehouse,
			Contract2 contract,
			OptionRight right, Map seriesCurvefits,
			Map deferredCurvefits, OptionContract2 optionContract) {
		super(contractId,synthSeriesWarehouse, tenors, atmWarehouse,
				deltaWarehouse, contract, right, seriesCurvefits, deferredCurvefits, optionContract);
		this.owner = owner;
	}

	@Override
	public boolean addCurveFit(CustomDate date, String curveLabel, IvCurveFit curveFit) {

		// The destroyed check runs first, so the superclass never stores fits for a destroyed tab.
		if (!TermStructureTab.getTab(owner).isDestroyed() && super.addCurveFit(date, curveLabel, curveFit)) {
			TermStructureTab.update(owner);
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean addCurveFits(CustomDate date, Map<String, ? extends IvCurveFit> curveFit) {
		
		if (!TermStructureTab.getTab(owner).isDestroyed() && super.addCurveFits(date, curveFit)) {
			TermStructureTab.update(owner);
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onMarketStatus(MarketStatus status) {
		if (TermStructureTab.getTab(owner).isDestroyed()) {
			return;
		}

		super.onMarketStatus(status);
		TermStructureTab.update(owner);
	}

	
}
