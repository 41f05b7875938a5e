/*
 * Shows profit-and-loss curves for one option right in a price scan chart, using a controller that
 * supplies contracts, scenarios, price sets, errors and bounds. The panel listens to the
 * controller from construction until destroy. It reacts to controller events by rebuilding one
 * series per scenario with data, or by updating the title, price format, display text and
 * reference or close prices.
 */
package ralrerix;

import com.ib.chart.pricescan.PriceScanPlotController;
import com.ib.chart.pricescan.PriceScanPlotModel;
import com.ib.chart.pricescan.PriceScanSeries;
import com.ib.chart.pricescan.PriceScanView;
import com.ib.chart.pricescan.Scenario;

import java.awt.geom.Rectangle2D;
import java.text.NumberFormat;

import javax.swing.JComponent;

import jclient.Contract2;

import jfix.OptionRight;

import ji18n.Language;

import talnozo.MarketRules;

import veldaren.wintab.WintabEvent;
import veldaren.wintab.WintabEventListener;

import jutils.StringUtils;

import calvarel.ia.TheoreticalPriceSet;

import trader.common.tag.Tags;

import twslaunch.trader.common.Disposable;

public class PnlCurvePanel implements  Disposable, WintabEventListener {

	private final RalreRixController model;
	/**
	 * Chooses which of the controller's contracts, price sets, errors and bounds this panel shows.
	 */
	private final OptionRight right;

	/**
	 * Owns both the view and the model; modelUpdated must be called after model changes for the
	 * view to follow.
	 */
	private final PriceScanPlotController plotController = new PriceScanPlotController();
	private final String title; 
	
	public JComponent getComponent() {
		return getView().getComponent(); 
	}
	
	PriceScanView getView() {
		return plotController.getView();
	}
	
	PriceScanPlotModel getModel() {
		return plotController.getModel();
	}
	
	/**
	 * Registers with the controller at once, so destroy must be called to unregister.
	 */
	public PnlCurvePanel(RalreRixController model, OptionRight right, String title) {
		this.model = model;
		this.right = right;
		this.title = title;
		this.model.addListener(this);

		getView().setTag(Tags.CHART.value());
		getView().setTitle(title);
		getView().setDisplayText(getDisplayText());

		plotController.modelUpdated();
	}

	public void destroy() {
		model.removeListener(this);
	}

	public void onEvent(WintabEvent e) {
		// Events not of the controller's own type are ignored.
		if (!(e instanceof RalreRixWintabEvent)) return;
		RalreRixWintabEvent ev = (RalreRixWintabEvent) e;

		switch (ev.getType()) {
			case SCENARIOS:
				rebuildSeries();
				break;
			case DATA:
				rebuildSeries();
				// The view reports data only if a valid contract and at least one scenario exist
				// and the rebuild produced a non-empty model.
				getView().setHasData(hasData() && !getModel().isEmpty());
				break;
			case IA_DATA_COMMITED:
				getView().setTitle(titleFor(getContract()));
				getView().refresh();
				getView().setHasData(hasData());
				getView().setPriceFormat(formatterFor(getContract()));
				// The reference price is cleared to NaN before the rebuild, so a value from the
				// previous contract is not carried over.
				getModel().setReferencePrice(Double.NaN);
				rebuildSeries();
				break;
			case STATIC_DATA:
				getView().setDisplayText(getDisplayText());
				getView().refresh();
				break;
			case CLOSING_PRICE:
				// The price is read from the event itself and stored on the model without a
				// rebuild.
				double closePrice = ((BaseParser) e).getPrice();
				getModel().setClosePrice(closePrice);
				break;
			case REFERENCE_PRICE:
				double referencePrice = ((BaseParser) e).getPrice();
				getModel().setReferencePrice(referencePrice);
				break;
			case SELECTION:
			case LAYOUT:
			case VISIBILITY:
				break;
			default:
				// Any other type is only logged as a warning.
				StringUtils.warn("Unhandled event: " + ev);
		}
	}
	
	private boolean hasData() {
		// True only for a valid contract with at least one scenario; the price sets are not
		// checked here.
		return !Contract2.isInvalid(getContract()) && !model.getScenarios().isEmpty();
	}

	private Contract2 getContract() {
		return model.getContracts().get(right);
	}

	private String getDisplayText() {
		return model.getDisplayType().toString();
	}

	private String titleFor(Contract2 contract) {
		// An invalid contract falls back to the title given at construction.
		return Contract2.isInvalid(contract) ? title : contract.getDescription(false);
	}

	/**
	 * Returns null in three cases: the contract is invalid, its snapshot is invalid, or the
	 * snapshot has no market rules. Otherwise it builds the format from the rules and the
	 * snapshot.
	 */
	private static NumberFormat formatterFor(Contract2 contract) {
		if (Contract2.isInvalid(contract)) {
			return null;
		}

		Contract2 snapshot = contract.snapshot();
		if (Contract2.isInvalid(snapshot)) {
			return null;
		}

		MarketRules marketRules = snapshot.getMarketRules();
		if (marketRules == null) {
			return null;
		}

		return new DateSpinnerConfig(marketRules, snapshot);
	}

	/**
	 * Rebuilds the chart from scratch: every series and message is cleared, then each scenario
	 * adds a series or, lacking data, a message.
	 */
	private void rebuildSeries() {
		getModel().removeAllSeries();
		getModel().clearMessages();

		PriceScanDisplayType displayType = model.getDisplayType();
		for (Scenario scenario : model.getScenarios()) {
			TheoreticalPriceSet ps = model.getPriceSet(right, scenario);
			// A missing or empty price set adds no series; if its error localizes to a non-empty
			// text, the message reads scenario, colon, text.
			if (ps == null || ps.isEmpty()) {
				String message = localize(model.getError(right, scenario));
				if (!message.isEmpty()) {
					getModel().addMessage(scenario + ": " + message);
				}

				continue;
			}

			PriceScanSeries series = new PriceScanSeries(scenario, scenario.getPriceScan(ps, displayType.type()), scenario.getDisplaySettings(), scenario.toString());
			getModel().addSeries(series);
		}

		// Bounds come from the controller for this right, even when no series were added.
		Rectangle2D dataBounds = model.getBounds(right);
		getModel().setDomainBounds(dataBounds.getMinX(), dataBounds.getMaxX());
		getModel().setRangeBounds(dataBounds.getMinY(), dataBounds.getMaxY());

		plotController.modelUpdated();
	}

	private String localize(String s) {
		// Null or empty input gives an empty string; otherwise the translation is used, or the
		// original text if the translation is empty.
		return s == null || s.equals("") ? "" : StringUtils.firstNonEmpty(new String[] { Language.translate(s), s });
	}
}
