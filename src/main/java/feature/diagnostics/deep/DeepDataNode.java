/*
 * Tree node for one contract that carries deep market data. Its display label is built once, at
 * construction, from the contract's symbol, exchange, description and deep-data state. A static
 * comparator, reached through sortEntries, orders contract lists. A static depth-levels array is
 * shared with DeepMarketDataGroup, which reads it, and DeepMarketDataPanel, which sets it.
 */
package feature.diagnostics.deep;

import feature.diagnostics.DiagnosticNode;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.tree.TreeNode;

import app.marketdata.MarketDataType;

import jclient.Contract2;

import jutils.StringUtils;

public class DeepDataNode extends DiagnosticNode
{
	private static final Comparator<Contract2> byDescription = new DescriptionComparator();
	/**
	 * Null until setDepthLevels is called; DeepMarketDataPanel may install a five-element array.
	 */
	private static StringUtils[] depthLevels = null;

	private final Contract2 source;
	private final String label;

	public DeepDataNode(TreeNode parent, Contract2 entry)
	{
		super(parent);

		this.source = entry;
		// The label is computed once, so later changes to the contract's market data state do not
		// show in toString until a new node is built.
		this.label = buildLabel();
	}

	/**
	 * For symbol "ABC" on exchange "XYZ", the text starts "ABC@XYZ@ ", then the description, the
	 * deep status and the summary, separated by single spaces.
	 */
	private String buildLabel()
	{
		StringBuilder sb = new StringBuilder(50);
		sb.append(source.getSymbol());
		sb.append("@");
		sb.append(source.getExchange(true));
		sb.append("@ ");
		sb.append(source.getDescription());
		sb.append(" ");
		sb.append(source.getMarketDataState().getStatus(MarketDataType.DEEP));
		sb.append(" ");
		sb.append(source.getMarketDataState().getSummary());

		return sb.toString();
	}

	public static void sortEntries(List<Contract2> list)
	{
		Collections.sort(list, byDescription);
	}

	public String toString()
	{
		return label;
	}

	public static void setDepthLevels(
		StringUtils[] levels)
	{
		depthLevels = levels;
	}

	public static StringUtils[] getDepthLevels()
	{
		return depthLevels;
	}
}
