package ralrerix;

import com.ib.chart.pricescan.Scenario;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jclient.Contract2;

import jfix.OptionRight;

import veldaren.wintab.WintabEvent;
import veldaren.wintab.WintabEventListener;

import jutils.ListenerSet;

import calvarel.ia.TheoreticalPriceSet;

/**
 * The data behind the P&L curves of a window: the call and the put contract, the scenarios drawn,
 * the scans that arrived for each right and scenario, and how they are drawn. Views register as
 * listeners and hear of every change by a RalreRixWintabEvent.
 */
public class RalreRixController {

	/** Finds the right a contract id belongs to. */
	public interface RightResolver {
		/** The right whose contract has the id; NONE for any other id. */
		OptionRight rightFor(int conid);
	}

	private final Map<OptionRight, Contract2> contracts = Collections.synchronizedMap(new EnumMap<OptionRight, Contract2>(OptionRight.class));
	private final Map<OptionRight, RalreRixData> data = new EnumMap<OptionRight, RalreRixData>(OptionRight.class);
	private final List<Scenario> scenarios = new ArrayList<Scenario>();
	private final Set<WintabEventListener> listeners = new ListenerSet<WintabEventListener>();
	private final RightResolver resolver = this::findRight;
	private volatile PriceScanDisplayType displayType = PriceScanDisplayType.VALUE;
	/** How many price sets arrived since the contracts were last set. */
	private int priceSetCount;

	public void addListener(WintabEventListener listener) {
		listeners.add(listener);
	}

	public void removeListener(WintabEventListener listener) {
		listeners.remove(listener);
	}

	/** The scenarios drawn, in the order they are drawn. */
	public synchronized List<Scenario> getScenarios() {
		return new ArrayList<Scenario>(scenarios);
	}

	/** Draws these scenarios from now on. */
	public void setScenarios(Collection<Scenario> shown) {
		synchronized (this) {
			scenarios.clear();
			if (shown != null) {
				scenarios.addAll(shown);
			}
		}
		fire(new RalreRixWintabEvent(RalreRixWintabEvent.Type.SCENARIOS));
	}

	/** The contract drawn for each right. */
	public Map<OptionRight, Contract2> getContracts() {
		return contracts;
	}

	/** Draws the contract for the right; scans of the earlier contract are dropped. */
	public void setContract(OptionRight right, Contract2 contract) {
		if (contract == null) {
			contracts.remove(right);
		} else {
			contracts.put(right, contract);
		}
		dataFor(this, right).clear();
		synchronized (this) {
			priceSetCount = 0;
		}
		fire(new RalreRixWintabEvent(RalreRixWintabEvent.Type.IA_DATA_COMMITED));
	}

	public PriceScanDisplayType getDisplayType() {
		return displayType;
	}

	public void setDisplayType(PriceScanDisplayType type) {
		displayType = type == null ? PriceScanDisplayType.VALUE : type;
		fire(new RalreRixWintabEvent(RalreRixWintabEvent.Type.STATIC_DATA));
	}

	/** The price set of the right under the scenario; null when none arrived. */
	public TheoreticalPriceSet getPriceSet(OptionRight right, Scenario scenario) {
		return dataFor(this, right).getPriceSets().get(scenario);
	}

	/** The text key of why the scan of the right under the scenario is missing; null when none failed. */
	public String getError(OptionRight right, Scenario scenario) {
		return dataFor(this, right).getErrors().get(scenario);
	}

	/**
	 * The range the curves of the right cover: the union of the ranges of the scans of the drawn
	 * scenarios. An empty rectangle at the origin when there is none.
	 */
	public Rectangle2D getBounds(OptionRight right) {
		Rectangle2D bounds = null;
		for (Scenario scenario : getScenarios()) {
			TheoreticalPriceSet ps = getPriceSet(right, scenario);
			if (ps == null || ps.isEmpty()) {
				continue;
			}
			Rectangle2D range = ps.getRange(displayType.type());
			if (range == null) {
				continue;
			}
			if (bounds == null) {
				bounds = (Rectangle2D) range.clone();
			} else {
				bounds.add(range);
			}
		}
		return bounds != null ? bounds : new Rectangle2D.Double();
	}

	/**
	 * New prices of the underlying arrived: the views move their markers, the close to the close
	 * price and the reference to the last trade.
	 */
	public void onTradeData(trader.option.data.TradeData data) {
		if (data == null) {
			return;
		}
		if (data.hasClosePrice()) {
			fire(new BaseParser(RalreRixWintabEvent.Type.CLOSING_PRICE, data.getClosePrice()));
		}
		if (data.hasLastPrice()) {
			fire(new BaseParser(RalreRixWintabEvent.Type.REFERENCE_PRICE, data.getLastPrice()));
		}
	}

	/** How many price sets arrived since the contracts were last set. */
	public synchronized int getPriceSetCount() {
		return priceSetCount;
	}

	private OptionRight findRight(int conid) {
		synchronized (contracts) {
			for (Map.Entry<OptionRight, Contract2> e : contracts.entrySet()) {
				if (e.getValue() != null && e.getValue().getId() == conid) {
					return e.getKey();
				}
			}
		}
		return OptionRight.NONE;
	}

	private static OptionRight rightOf(Contract2 contract) {
		char right = contract.getRight();
		if (right == OptionRight.LETTER_CALL || right == OptionRight.CALL.putOrCall()) {
			return OptionRight.CALL;
		}
		if (right == OptionRight.LETTER_PUT || right == OptionRight.PUT.putOrCall()) {
			return OptionRight.PUT;
		}
		return OptionRight.NONE;
	}

	private void fire(WintabEvent event) {
		for (WintabEventListener listener : listeners) {
			listener.onEvent(event);
		}
	}

	static RightResolver rightResolver(RalreRixController controller) {
		return controller.resolver;
	}

	/** The scans of the right, made on first use. */
	static RalreRixData dataFor(RalreRixController controller, OptionRight right) {
		synchronized (controller.data) {
			RalreRixData d = controller.data.get(right);
			if (d == null) {
				d = new RalreRixData();
				controller.data.put(right, d);
			}
			return d;
		}
	}

	/** A price set arrived: the views draw it. */
	static void priceSetAdded(RalreRixController controller) {
		synchronized (controller) {
			controller.priceSetCount++;
		}
		controller.fire(new RalreRixWintabEvent(RalreRixWintabEvent.Type.DATA));
	}

	/** Tells the views of a change of the scenarios or the scans. */
	static void fireEvent(RalreRixController controller, RalreRixEvent.Type type) {
		RalreRixWintabEvent.Type viewType = type == RalreRixEvent.Type.SCENARIO
				? RalreRixWintabEvent.Type.SCENARIOS : RalreRixWintabEvent.Type.DATA;
		controller.fire(new RalreRixWintabEvent(viewType));
	}

	/** A new snapshot of one of the contracts arrived: it replaces the contract of its right. */
	static void updateContract(RalreRixController controller, Contract2 snapshot) {
		if (Contract2.isInvalid(snapshot)) {
			return;
		}
		OptionRight right = controller.findRight(snapshot.getId());
		if (right == OptionRight.NONE) {
			right = rightOf(snapshot);
		}
		if (right == OptionRight.NONE) {
			return;
		}
		controller.contracts.put(right, snapshot);
		controller.fire(new RalreRixWintabEvent(RalreRixWintabEvent.Type.STATIC_DATA));
	}

	/** The market data state of a contract changed: the views check again whether they have data. */
	static void statusChanged(RalreRixController controller) {
		controller.fire(new RalreRixWintabEvent(RalreRixWintabEvent.Type.DATA));
	}
}
