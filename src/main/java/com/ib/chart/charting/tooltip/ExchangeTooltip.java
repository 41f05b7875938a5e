/*
 * Produces the exchange section of a chart tooltip: for each distinct contract in the chart
 * settings, it appends the execution source's text at a given time under a bold header. The
 * section is empty when there is no primary setting, when the settings report any flag, when the
 * time is Long.MAX_VALUE or when there is no execution source. Before building, a null or empty
 * contract in the set is logged together with the settings and reported as an error, but the lines
 * are still built.
 */
package com.ib.chart.charting.tooltip;

import com.ib.chart.execution.ExecutionSource;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.logging.Level;

import jclient.Contract2;

import belvalio.chart.TwsChartSettings;

import jutils.ChartLogWriter;
import jutils.ChartLogWriter.DebugArea;
import jutils.LogUtils;
import jutils.StringUtils;

import trader.common.tag.Tags;

public class ExchangeTooltip
{
	protected final TwsChartSettings	chartSettings;
	protected final ExecutionSource		executionSource;

	/*******************************************************************************************
	 * @param chartSettings
	 * @param executionSource
	 */
	public ExchangeTooltip(TwsChartSettings chartSettings, ExecutionSource executionSource)
	{
		super();
		this.chartSettings = chartSettings;
		this.executionSource = executionSource;
	}

	/*******************************************************************************************
	 * @return <code>true</code> if the chart settings suppress the exchange lines
	 */
	private boolean isHeaderEnabled()
	{
		return chartSettings == null ? false : chartSettings.hasAnyFlag();
	}

	/*******************************************************************************************
	 * @param x - x value for tooltip
	 */
	public String getToolTipText(long x)
	{
		// Long.MAX_VALUE is what callers pass when no item time was found, so no lines are built
		// for it.
		if (!(chartSettings.getPrimarySettings() == null || isHeaderEnabled() || x == Long.MAX_VALUE
				|| executionSource == null))
		{
			LinkedHashSet<Contract2> contracts = chartSettings.getDistinctContracts();
			// Logging does not filter the set; empty contracts are skipped in the loop instead.
			logNullExchange(contracts);
			StringBuilder sb = buildExchangeLines(x, contracts);
			return sb.toString();
		}

		return "";
	}

	/*******************************************************************************************
	 * @param x x value for tooltip
	 * @param contracts contracts to report on
	 * @return the exchange lines, with a header if there are any
	 */
	private StringBuilder buildExchangeLines(long x, Set<Contract2> contracts)
	{
		final StringBuilder sb = new StringBuilder();
		boolean isEmpty = true;

		for (Contract2 contract : contracts)
		{
			// isEmpty is only a per-contract flag here; whether the header is added is decided
			// from the builder's length.
			isEmpty = Contract2.isEmpty(contract);
			if (!isEmpty)
			{
				sb.append(this.executionSource.getExecutionText(contract, x));
			}
		}

		// Deciding on the text length means contracts whose execution text is empty do not leave a
		// lone header.
		isEmpty = sb.length() <= 0;
		if (!isEmpty)
		{
			sb.insert(0, "<pre><b>" + Tags.EXCHANGES.getLabel() + ":</b></pre>");
		}

		return sb;
	}

	/*******************************************************************************************
	 * Logs the contracts if one of them is missing.
	 * 
	 * @param contracts
	 */
	private void logNullExchange(Set<Contract2> contracts)
	{
		// The caller passes a LinkedHashSet, which allows one null element, so contains(null) can
		// be true.
		boolean nullFound = contracts.contains(null);
		nullFound = nullFound ? true : contracts.contains(Contract2.EMPTY);
		if (nullFound)
		{
			StringBuilder sb = new StringBuilder();

			for (Contract2 c : contracts)
			{
				// Every contract, not only the null or empty ones, is listed so the log shows the
				// whole set.
				sb.append("[").append(Contract2.describe(c)).append("] ");
			}

			LogUtils.log(ChartLogWriter.DebugArea.RENDERING, Level.INFO, this, "Found null ExchangeCurrency for"
					+ " tooltip", sb);
			LogUtils.log(ChartLogWriter.DebugArea.RENDERING, Level.INFO, this, "Chart Settings: ", chartSettings.getId(),
					chartSettings.toString());

			// Reported on each call that finds such a contract, in addition to the two log
			// entries.
			StringUtils.reportError("Found null ExchangeCurrency for tooltip");
		}

	}
}
