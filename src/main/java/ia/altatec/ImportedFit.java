/*
 * Holds one imported volatility fit: a source file path, an optional display name, a visibility
 * flag, and data kept only in memory (all marked transient). That data is fitted curves per chart
 * series, per-date surfaces mapping series, option right and strike to a volatility, one fit tuple
 * per series and right, and strike filters. rebuild clears all four maps and then passes the
 * source file, this object and the strike setting to ChartFitLoader.load. Filters registered
 * through addPredicate decide which strikes addVolatilityPoint keeps, so they must be in place
 * before the points arrive.
 */
package ia.altatec;

import com.ib.jolt.ref.IVFitCurve;
import com.ib.jolt.ref.Volatility;
import com.ib.jolt.util.IndexedMap;
import com.ib.jolt.util.Maps;
import com.ib.jolt.util.Sets;
import com.ib.jolt.util.data.Tuple3;
import com.ib.jolt.util.log.LogWriter;

import feature.derivatives.Limits;
import feature.volatilitylab.base.CustomDate;

import altatec.chart.ChartFitLoader;
import altatec.chart.ChartSeries;
import altatec.chart.StrikeSelector;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import jfix.OptionRight;

import jutils.StringUtils;

import mivalia.DontObfuscate;

public class ImportedFit implements DontObfuscate {
	/**
	 * Shared default entry whose isShow always returns false, whatever setShow is given.
	 */
	public static final ImportedFit DEFAULT = new ImportedFit() {
		@Override public boolean isShow() { return false; }
	};
	private String          m_sourceFile;
	private String          m_customName;
	private boolean         m_show = true;
	private final transient Map<ChartSeries, IVFitCurve> fitCurves = Maps.newTreeMap();
	/**
	 * Read-only live view of fitCurves returned by getFitCurves, so callers see later replacements
	 * but can change the curves only through replaceFitCurves.
	 */
	private final transient Map<ChartSeries, IVFitCurve> fitCurvesView = Collections.unmodifiableMap( fitCurves);
	/**
	 * Nesting is date, then series, then option right, then strike to volatility; getSurface reads
	 * only the CustomDate.today slice.
	 */
	private final transient Map<CustomDate, Map<ChartSeries, Map<OptionRight, IndexedMap<Double, Volatility>>>> surfaces = Maps.newTreeMap();
	/**
	 * One (spot, implied volatility, expiration) triple per series and right; a later addFitTuple
	 * for the same pair overwrites the earlier one.
	 */
	private final transient Map<ChartSeries, Map<OptionRight, Tuple3<Double, Volatility, Double>>> tuples = Maps.newTreeMap();
	private final transient Map<ChartSeries, Map<OptionRight, Predicate<Double>>> predicates = Maps.newTreeMap();

	public String getSourceFile() {
		return m_sourceFile;
	}

	public String getCustomName() {
		return m_customName;
	}

	public boolean isShow() {
		return m_show;
	}

	public void setSourceFile(String sourceFile) {
		m_sourceFile = sourceFile;
	}

	public void setCustomName(String customName) {
		m_customName = customName;
	}

	public void setShow(boolean show) {
		m_show = show;
	}

	public void replaceFitCurves( Map<ChartSeries, IVFitCurve> allCurves) {
		// Clearing first means curves from an earlier load never mix with the new set.
		fitCurves.clear();
		fitCurves.putAll( Maps.notNull( allCurves) );
	}

	public Map<ChartSeries, IVFitCurve> getFitCurves() {
		return fitCurvesView;
	}

	/** The name shown for the fit: its custom name, else the name of its source file. */
	public String getName() {
		// Example: with no custom name and source "/data/fits/spx.csv" the result is "spx.csv";
		// with neither set it is "".
		if (StringUtils.isNotEmpty(m_customName)) {
			return m_customName;
		}
		return m_sourceFile == null ? "" : new java.io.File(m_sourceFile).getName();
	}

	public boolean hasSourceFile() {
		return StringUtils.isNotEmpty( m_sourceFile);
	}
	
	public boolean isEmpty() {
		// Tuples and predicates are not considered, so a fit holding only those still counts as
		// empty.
		return fitCurves.isEmpty()
			&& surfaces.isEmpty();
	}

	public void addVolatilityPoint(CustomDate now, ChartSeries series, OptionRight right, double strike, Volatility vol) {
		final Predicate<Double> predicate =
			predicates.computeIfAbsent( series, anySeries -> new HashMap<>() ).get( right);
		if (predicate == null || predicate.test( strike)) {
			surfaces
				.computeIfAbsent( now, date -> new HashMap<>() )
				.computeIfAbsent( series, anySeries -> new HashMap<>() )
				.computeIfAbsent( right, anyRight -> new IndexedMap<>() )
				.put( strike, vol);
		}
	}

	public void addFitTuple(ChartSeries series, OptionRight right, double spot, Volatility iv, double expiration) {
		tuples
			.computeIfAbsent( series, anySeries -> new HashMap<>() )
			.put(right, new Tuple3<>( spot, iv, expiration));
	}

	public void addPredicate(ChartSeries series, OptionRight right, Predicate<Double> predicate) {
		predicates.computeIfAbsent( series, anySeries -> new HashMap<>() ).put( right, predicate);
	}
	
	public Map<OptionRight, IndexedMap<Double, Volatility>> getSurface(ChartSeries from) {
		// A missing date or series yields a fresh empty map that is not stored, so anything
		// written into it is lost.
		return surfaces.getOrDefault( CustomDate.today, new HashMap<>() ).getOrDefault( from, new HashMap<>() );
	}

	/**
	 * Collects the series keys from curves and from every date's surface and removes those in the
	 * selection. Unmatched series whose root name also appears in the selection are then dropped.
	 * Example: read {A root X, B root Y}, selection {C root X} gives {B}.
	 */
	public Set<ChartSeries> findUnmatched(Collection<ChartSeries> selection) {
		final Set<ChartSeries> read = new HashSet<>();
		read.addAll( fitCurves.keySet() );
		surfaces.values().stream().forEach( map -> read.addAll( map.keySet() ) );
		Set<ChartSeries> unmatched = Sets.difference( read, new HashSet<>( selection) );
		final Set<String> allNames = unmatched.stream().filter( ChartSeries::hasRoot).map( ChartSeries::getRootName).collect( Collectors.toSet() );
		if (allNames.isEmpty() == false) {
			final Set<String> selectionAnchors = selection.stream().map( key -> key.getRootName() ).collect( Collectors.toSet() );
			final Set<String> rootAnchors = Sets.intersection( allNames, selectionAnchors);
			if (rootAnchors.isEmpty() == false) {
				unmatched = Sets.difference( unmatched, unmatched.stream().filter( key -> ChartSeries.hasRoot( key) && rootAnchors.contains( key.getRootName() ) ).collect( Collectors.toSet() ) );
			}
		}
		LogWriter.Debug( ChartFitLoader.class, "read", read, "unknown", unmatched);
		return unmatched;
	}

	public Set<ChartSeries> getAllKeys() {
		// Same union of curve keys and surface keys across all dates that findUnmatched starts
		// from.
		final Set<ChartSeries> read = new HashSet<>();
		read.addAll( fitCurves.keySet() );
		surfaces.values().stream().forEach( map -> read.addAll( map.keySet() ) );
		return read;
	}
	
	public void rebuild(StrikeSetting strikeSetting) {
		surfaces.clear();
		tuples.clear();
		predicates.clear();
		fitCurves.clear();
		ChartFitLoader.load( getSourceFile(), this, strikeSetting, null);
	}

	public Map<OptionRight, Tuple3<Double, Volatility, Double>> getTuples(ChartSeries from) {
		return tuples.get( from);
	}

	/**
	 * Builds the strike filter for one setting. CUSTOM spans the smallest to largest listed
	 * strike, e.g. {90, 100, 110} gives 90 to 110. PERCENT_RANGE and SIGMAS/RELATIVE take their
	 * range from StrikeSelector, and any other type accepts every strike.
	 */
	public static Predicate<Double> createFilter(StrikeSetting setting, double spot, double daysToExpiry, Volatility volatility) {
		final Limits range;
		switch (setting.getType() ) {
		case CUSTOM: {
			final Collection<Double> strikes = setting.getStrikes();
			if (strikes.isEmpty()) {
				range = null;
			}
			else {
				// Starting from the opposite extremes lets the first strike set both bounds.
				double minStrike = Double.MAX_VALUE;
				double maxStrike = -Double.MAX_VALUE;
				for (final double strike : strikes) {
					minStrike = Math.min( strike, minStrike);
					maxStrike = Math.max( strike, maxStrike);
				}
				range = new Limits( minStrike, maxStrike);
			}
			break;
		}
		case PERCENT_RANGE:
			range = StrikeSelector.percentRange( spot, setting.getPercent() );
			break;
		case SIGMAS:
		case RELATIVE:
			range = StrikeSelector.deltaRange( spot, Double.NaN, setting.getDelta(), volatility, daysToExpiry, "IMPORTTEDFIT");
			break;
		default:
			range = null;
		break;	
		}
		// A null range, from an empty custom list or an unhandled type, means no strike is
		// filtered out.
		return range == null ? ImportedFit::acceptAll : strike -> matches( range, strike);
	}

	private static boolean acceptAll(Double ignored) {
		return true;
	}

	private static boolean matches(Limits range, Double matched) {
		return range.contains( matched.doubleValue() );
	}
}
