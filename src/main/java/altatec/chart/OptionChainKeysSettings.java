/*
 * Keeps the chart series of an option chain in four sorted sets: regular and non-regular series
 * from cached data, historical series from other data, and a selection. The sets start null, so
 * ensureInitialized must run before the methods that read or change them, since those call into
 * the sets without checks. setAll fills either the first two sets or the historical set depending
 * on its flag, and the selection methods copy series into the selected set.
 */
package altatec.chart;

import com.ib.jolt.util.Sets;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.stream.Collectors;

import mivalia.DontObfuscate;

public class OptionChainKeysSettings implements DontObfuscate  {

// MEMBERS

	private SortedSet<ChartSeries> m_regular;
	private SortedSet<ChartSeries> m_nonRegular;
	private SortedSet<ChartSeries> m_historical;
	private SortedSet<ChartSeries> m_selected;

// PUBLIC METHODS

	//-----------------------------------------------------------------------------
	public void ensureInitialized() {
		if ( m_regular == null)     { m_regular = new TreeSet<>(); }
		if ( m_nonRegular == null)    { m_nonRegular = new TreeSet<>(); }
		if ( m_historical == null)  { m_historical = new TreeSet<>(); }
		if ( m_selected == null)    { m_selected = new TreeSet<>(); }
	}

	//-----------------------------------------------------------------------------
	public boolean isEmpty() {
		// The selection is left out, so settings holding only selected series still count as
		// empty.
		return m_nonRegular.isEmpty() && m_regular.isEmpty() && m_historical.isEmpty();
	}

	//-----------------------------------------------------------------------------
	public void clear() {
		m_regular.clear();
		m_nonRegular.clear();
		m_historical.clear();
		m_selected.clear();
	}

	//-----------------------------------------------------------------------------
	@Override public String toString()
	{
		StringBuffer strbuf = new StringBuffer();
		strbuf.append( "OptionChainKeysSettings["
			).append(" m_regular: ").append( m_regular
			).append(" m_nonRegular: ").append( m_nonRegular
			).append(" m_historical: ").append( m_historical
			).append(" m_selected: ").append( m_selected
			).append( "]"
		);
		return strbuf.toString();
	}

	//-----------------------------------------------------------------------------
	/** Selects exactly the charts given. */
	public void selectCharts( Collection<ChartSeries> charts) {
		m_selected.clear();
		m_selected.addAll( charts);
	}

	//-----------------------------------------------------------------------------
	/** Select everything. */
	public void selectAll() {
		// Adds to the current selection rather than replacing it; as the sets are sorted sets,
		// series already selected are not duplicated.
		m_selected.addAll( m_historical);
		m_selected.addAll( m_nonRegular);
		m_selected.addAll( m_regular);
	}

	//-----------------------------------------------------------------------------
	/** Returns a new collection holding the regular, non-regular and historical keys. */
	public Collection<ChartSeries> allKeys() {
		// The result is a hash set sized for the sum of the three, so a series held in more than
		// one set appears once.
		Collection<ChartSeries> result = Sets.newHashSet( m_historical.size() + m_nonRegular.size() + m_regular.size() );
		result.addAll( m_historical);
		result.addAll( m_nonRegular);
		result.addAll( m_regular);
		return result;
	}

	//-----------------------------------------------------------------------------
	/**
	 * @return false only if there are neither regular nor non-regular keys
	 */
	public boolean hasNoRegularKeys() {
		// True when at least one regular or non-regular series is present; for example, one
		// regular and zero non-regular gives true.
		return !m_regular.isEmpty() || !m_nonRegular.isEmpty();
	}

	 // ---------------------------------- ACCESSORS ------------------------------------
	 	
	public SortedSet<ChartSeries> getRegular() {
		return m_regular;
	}

	public SortedSet<ChartSeries> getNonRegular() {
		return m_nonRegular;
	}

	public SortedSet<ChartSeries> getHistorical() {
		return m_historical;
	}

	public SortedSet<ChartSeries> getSelected() {
		return m_selected;
	}

	public void setSelected( Collection<ChartSeries> newValue) {
		m_selected.clear();
		m_selected.addAll( newValue);
	}

	//-----------------------------------------------------------------------------
	public ChartSeries getFirstKey() {
		// Regular series come first; the first non-regular series is used only when there are no
		// regular ones, and historical series are never considered.
		return ! m_regular.isEmpty() ? m_regular.first() : ! m_nonRegular.isEmpty() ? m_nonRegular.first() : null;
	}

	//-----------------------------------------------------------------------------
	public synchronized void setAll( Collection<ChartSeries> newSet, Boolean cached) {
		// Boolean.TRUE.equals treats a null flag the same as false, so null replaces the
		// historical set.
		if (Boolean.TRUE.equals( cached) ) {
			m_regular.clear();
			m_nonRegular.clear();
			if ( newSet.isEmpty() ) {
				return;
			}

			// partitioningBy always yields both the true and false entries, even when one side is
			// empty, so the two addAll calls below never get null.
			Map<Boolean, List<ChartSeries>> partition = newSet.stream().collect( Collectors.partitioningBy( ChartSeries::isRegular) );
			m_regular.addAll( partition.get( Boolean.TRUE) );
			m_nonRegular.addAll( partition.get( Boolean.FALSE) );
		} else {
			m_historical.clear();
			m_historical.addAll( newSet);
		}
	}
}
