/*
 * Rebuilds the FX matrix column list from a CCP security-definition response. It keeps one column
 * per non-ignored contract whose name the current configuration's currency list supports. It falls
 * back to the DEFAULT_COLUMNS set when the lookup fails or leaves the config empty. Both paths
 * first replace the config's columns with a fresh ArColumns and then fill it, and each path runs
 * onDone once.
 */
package feature.fx.matrix;

import jclient.ExchangeProtocol;

import jsecdef.DerivativeCacheEntry;
import jsecdef.SecDefCallback;
import jsecdef.SecdefResponse;

import jutils.StringJoiner2;
import jutils.StringUtils;

import trader.configuration.data.AbstractConfiguration;

class CcpContractsCallback implements SecDefCallback {
	final Runnable onDone;
	final FxMatrixConfig config;

	CcpContractsCallback(FxMatrixConfig config, Runnable onDone) {
		this.config = config;
		this.onDone = onDone;
	}

	@Override
	public String getSource() {
		return ExchangeProtocol.CCP.getName();
	}

	@Override
	public void onError(String error) {
		StringUtils.logError(StringJoiner2.concat((Object[]) new String[]{"Failed to retrieve currency contracts from CCP, reverting to using defaults: ", error}));
		// Starting from an empty ArColumns drops any partial list that process built before it
		// fell through to here.
		FxMatrixConfig.setColumns(config, new ArColumns());

		for(FxMatrixConfig.DEFAULT_COLUMNS default_columns : FxMatrixConfig.DEFAULT_COLUMNS.values()) {
			FxMatrixConfig.getColumns(config).add(new FxMatrixColumn(default_columns.name()));
		}

		StringUtils.execute(onDone);
	}

	@Override
	public void process(SecdefResponse pResponse) {
		FxMatrixConfig.setColumns(config, new ArColumns());
		for (DerivativeCacheEntry entry : pResponse.getEntries()) {
			if (DerivativeCacheEntry.isIgnored(entry)) {
				continue;
			}
			// An inverted contract names its column by symbol, any other by currency; an inverted
			// entry with symbol X and currency Y gives column X.
			String columnName = entry.isInverted() ? entry.getSymbol() : entry.getCurrency();
			// Unsupported names are skipped without a log, so a response with only unsupported
			// entries can leave the config empty and reach the fallback below.
			if (AbstractConfiguration.current().getSettings().getCurrencyList().isSupported(columnName)) {
				FxMatrixConfig.getColumns(config).add(new FxMatrixColumn(columnName));
			}
		}

		if (config.isEmpty()) {
			// onError falls back to the defaults and runs the callback itself
			onError("No valid currency contracts received from CCP");
			return;
		}

		StringUtils.execute(onDone);
	}
}
