/*
 * Builds one shared chart window configuration for the exit strategy feature and initializes it
 * against the client context's settings when the class is loaded.
 */
package feature.exitstrategy;

import solleza.settings.Bars;

import jclient.ClientContext;

import cybezo.settings.ChartFlavor;
import cybezo.settings.ChartWindowConfig;
import cybezo.settings.HotButtonStatus;

public class ExitStrategyChartConfig extends ChartWindowConfig {
	public static final ExitStrategyChartConfig INSTANCE = new ExitStrategyChartConfig();

	static {
		// Runs after the INSTANCE field initializer because static initializers execute in source
		// order, so init is given an already constructed object.
		INSTANCE.init(ClientContext.getInstance(), ClientContext.getInstance().getSettings());
	}

	private ExitStrategyChartConfig() {
		super(ChartFlavor.SPREAD_SCANNER);
		this.setEnabled(true);
		this.setBarType(Bars.DEFAULT);
		this.setHideAfterExecution(false);
		this.setDisplayTitleFromTicket(false);
		this.setDisplayAccountsFromTicket(false);
		this.setDisplayOrderTypeFromTicket(false);
		this.setDisplayQuantityAndPrice(false);
		this.setHotButtonStatus(HotButtonStatus.HIDDEN);
	}

}
