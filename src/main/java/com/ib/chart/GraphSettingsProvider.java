package com.ib.chart;

import java.util.Iterator;
import java.util.Set;

import jclient.Contract2;

import belvalio.chart.GraphKey;
import belvalio.chart.TwsChartSettings;
import belvalio.chart.TwsGraphSettings;

import jutils.StringUtils;

import trader.common.GraphProvider;
import trader.common.SelectedGraphSource;

/**
 * Provides the graphs of a chart's settings; the selected graph comes from GraphSelectionProvider.
 */
public class GraphSettingsProvider implements GraphProvider {

	private final TwsChartSettings chartSettings;
	
	private final SelectedGraphSource selectionProvider = new GraphSelectionProvider( this );

	public SelectedGraphSource getSelectionProvider() {	
		return selectionProvider;
	}
	
	public GraphSettingsProvider(TwsChartSettings chartSettings) {
		this.chartSettings = chartSettings;
	}

	public boolean matchesCurrent( Contract2 contract) {
		
		boolean result = false;
		
		Contract2 selected = selectionProvider.getSelectedGraph();
		
		// The same instance matches at once, including when both are null; otherwise equivalence
		// decides.
		if( selected != contract ) {

			result = isEquivalent( selected, contract);

			if(result == false)
				return false;
		}
		
		result = true;
		return result;
	}

	private boolean isEquivalent( Contract2 selected, Contract2 contract) {
		
		// An empty contract on either side never matches.
		if( Contract2.isEmpty(selected) || Contract2.isEmpty(contract) )
			return false;

		// two combos match only if both have sec codes and the matcher accepts them
		if( selected.isCombo() && contract.isCombo() ) {
			return selected.comboInfo().hasSecCodes()
					&& contract.comboInfo().hasSecCodes()
					&& ComboMatcherHolder.matches( selected, contract );
		}

		// otherwise the conids have to be equal
		return selected.getConid() == contract.getConid();
	}

	public boolean containsGraph( Contract2 contract ) {
		return getGraphs().contains( contract );
	}

	@Override
	public boolean hasGraph(int id) {
		return findSettings(id) != null;
	}

	@Override
	public boolean isShown(int id) {
		// Shown when a graph with this id exists, or when a visible combo contains the id.
		boolean shown = false;
		if( hasGraph(id) )
			shown = true;
		else {
			for( Iterator<Contract2> it = getGraphs().iterator(); it.hasNext();) {

				Contract2 contract = it.next();

				// a combo shows the id if one of its parts has it
				if( contract.isCombo() && contract.comboInfo().contains(id) ) {
					shown = true;
					break;
				}
			}
		}
		
		return shown;
	}

	@Override
	public Set<Contract2> getGraphs() {
		return this.chartSettings.getVisibleContracts();
	}

	@Override
	public Contract2 getGraph(int id) {
		
		TwsGraphSettings settings = findSettings(id);
		
		// An unknown id gives Contract2.EMPTY rather than null.
		if(settings == null)
			return Contract2.EMPTY;
		
		return settings.getContract();
	}

	/**
	 * 차트설정들가운데서 주어진 id를 만족시키는 차트설정을 찾는다.
	 * @param id
	 * @return 찾은 차트설정, 찾지 못할때: null
	 */
	private TwsGraphSettings findSettings(int id) {
		
		// With any flag set no settings are found, so hasGraph is false and getGraph returns
		// Contract2.EMPTY.
		if( this.chartSettings.hasAnyFlag() )
			return null;

		// 차트설정들을 돌면서 순환시켜서 id에 맞는 차트설정을 찾아낸다.
		for (Iterator<GraphKey> it = this.chartSettings.getGraphKeys(); it.hasNext();) {
			
			GraphKey type = it.next();

			TwsGraphSettings chartSetting = this.chartSettings.getGraph( type );

			// Ids are stored as strings and compared with the decimal form of id, so 42 matches
			// "42".
			if (StringUtils.equal(chartSetting.getId(), String.valueOf(id)))
				return chartSetting;
		}
		
		return null;
	}

	static TwsChartSettings getChartSettings(GraphSettingsProvider provider) {
		return provider.chartSettings;
	}

	private static final class ComboMatcherHolder {

		private ComboMatcherHolder() {
		}

		static boolean matches( Contract2 selected, Contract2 contract ) {
			return jfix.ComboMatcher.matches( selected, contract, selected.getSecCodes(), contract.getSecCodes() );
		}
	}
	
}
