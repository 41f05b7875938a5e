/*
 * Tracks which price scan scenarios are shown. Six fixed scenarios each reach a flag through a
 * holder in scenarioStates. One optional custom date scenario is kept as a YYYYMMDD string plus
 * its own show flag. copyFrom, equals and getShownScenarios walk the fixed scenarios in the map's
 * sorted key order and then handle the custom date. The parsed DateScenario is cached in a
 * transient field and rebuilt from the string when needed.
 */
package ralrerix;

import com.ib.chart.pricescan.ClosePriceScenario;
import com.ib.chart.pricescan.DateScenario;
import com.ib.chart.pricescan.ExpiryScenario;
import com.ib.chart.pricescan.MostRecentScenario;
import com.ib.chart.pricescan.Scenario;
import com.ib.jolt.ref.time.Expiry;

import java.text.ParseException;
import java.util.Collection;
import java.util.Collections;
import java.util.NavigableSet;
import java.util.Objects;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.TreeSet;

import jutils.Holder2;
import jutils.StringUtils;

import mivalia.DontObfuscate;

/**
 * The scenario model.
 */
public class ScenarioSelection implements DontObfuscate {
	private static final Holder2<Boolean> DEFAULT_VALUE = new DefaultShowState();
	/**
	 * EMPTY has every field at its Java default (false and null), and resetToDefaults copies from
	 * it. As an anonymous subclass its class differs, so equals never matches it and copyFrom
	 * always copies from it.
	 */
	private static final ScenarioSelection EMPTY = new ScenarioSelection() {};

	// persisted settings
	boolean m_showBase;
	boolean m_showVolup;
	boolean m_showVoldown;
	boolean m_showTdown;
	boolean m_showMostRecent;
	boolean m_showExpiry;
	private boolean m_showCustomDate;
	private String m_customDateYYYYMMDD;

	/**
	 * Built once per instance and read-only; its keys decide which scenarios copyFrom, equals and
	 * getShownScenarios cover.
	 */
	private final transient SortedMap<Scenario, Holder2<Boolean>> scenarioStates = Collections.unmodifiableSortedMap( createStateMap());

	// local field set based on config
	private transient DateScenario customDate = null;

	/**
	 * Maps each fixed scenario to the holder of its persisted flag.
	 */
	private SortedMap<Scenario, Holder2<Boolean>> createStateMap() {
		SortedMap<Scenario, Holder2<Boolean>> ret = new TreeMap<Scenario, Holder2<Boolean>>();
		ret.put( ClosePriceScenario.BASE, new eventDescriptionFieldKey( this));
		ret.put( ClosePriceScenario.VOL_UP, new expirationKey( this));
		ret.put( ClosePriceScenario.VOL_DOWN, new NameMatchPredicate( this));
		ret.put( ClosePriceScenario.T_DOWN, new AccessPredicate( this));
		ret.put( MostRecentScenario.INSTANCE, new ParentPredicate( this));
		ret.put( ExpiryScenario.INSTANCE, new DestinationTreeModel( this));
		return ret;
	}

	public boolean isScenarioShown(Scenario scenario) {
		// A DateScenario equal to the shown custom date gives true. Any other scenario, including
		// a different date, falls through to its holder or to DEFAULT_VALUE.
		boolean bsub = m_showCustomDate;
		if (ScenarioSelection.getHooks() == null) {
			if (m_showCustomDate)
				if( Objects.equals( scenario, getCustomDate()) )
					return true;
			bsub = stateFor(scenario).get();
		}
		return bsub;
	}

	public boolean setScenarioShown(Scenario scenario, boolean show) {
		if (ScenarioSelection.getHooks() == null) {
			if (scenario == null)
				return false;
		}
		// Date scenarios bypass the holder map, so only one custom date can be tracked at a time,
		// and setting a date replaces it.
		DateScenario dateScenario = toDateScenario( scenario);
		boolean changed;
		if (dateScenario != null) {
			changed = show;
			if (ScenarioSelection.getHooks() == null) {
				// A change is reported when the show flag flips or the date differs. For example,
				// showing date A while date B is shown returns true and replaces B.
				changed = show != this.m_showCustomDate;
				if (!changed)
					changed = !Objects.equals( dateScenario, getCustomDate());
			}
			setCustomDate( dateScenario);
			this.m_showCustomDate = show;
			return changed;
		}

		// Reads the current state before writing, so marking an already-shown scenario shown
		// returns false.
		changed = isScenarioShown(scenario);
		if (ScenarioSelection.getHooks() == null) {
			changed = changed != show;
		}
		stateFor( scenario).set( show);
		return changed;
	}

	public boolean copyFrom(ScenarioSelection src) {
		if (ScenarioSelection.getHooks() == null) {
			// Equal selections return false before any write, which lets callers such as
			// applySelection skip refreshing.
			if( this.equals( src))
				return false;
		}
		for (Scenario scenario : scenarioStates.keySet()) {
			setScenarioShown( scenario, src.isScenarioShown( scenario));
			if (ScenarioSelection.getHooks() != null)
				return true;
		}
		// The custom date and its flag are copied directly, so a hidden custom date is carried
		// over too.
		setCustomDate( src.getCustomDate());
		this.m_showCustomDate = src.m_showCustomDate;
		return true;
	}

	/**
	 * @return a new set holding all currently shown scenarios.
	 */
	public NavigableSet<Scenario> getShownScenarios() {
		NavigableSet<Scenario> ret = new TreeSet<Scenario>();
		for (Scenario scenario : scenarioStates.keySet()) {
			if( isScenarioShown( scenario))
				ret.add(scenario);
		}
		// The custom date is added only when it is shown and getCustomDate can produce it.
		if( m_showCustomDate && getCustomDate() != null)
			ret.add( getCustomDate());

		return ret;
	}

	public DateScenario getCustomDate() {
		// Parses the persisted string only when nothing is cached. A string that Expiry.valueOf
		// rejects with a RuntimeException is cleared, so later calls return null without parsing
		// again.
		if (customDate == null)
			if (m_customDateYYYYMMDD != null)
				try {
					customDate = new DateScenario(Expiry.valueOf(m_customDateYYYYMMDD));
				} catch (RuntimeException e) {
					m_customDateYYYYMMDD = null;
				}

		return customDate;
	}

	private void setCustomDate(DateScenario date) {
		customDate = date;
		// Keeps the persisted string in step with the cached date; a null date clears both.
		m_customDateYYYYMMDD = date == null ? null : date.getDate().toYYYYMMDD();
	}

	public boolean anyShown( Collection<? extends Scenario> scenarios) {
		// Returns true at the first shown scenario; an empty collection gives false.
		for (Scenario scenario : scenarios) {
			if( isScenarioShown( scenario))
				return true;
		}
		return false;
	}

	public void resetToDefaults() {
		copyFrom( EMPTY);
	}

	/**
	 * Equality needs the same runtime class, equal state maps, equal parsed custom dates and equal
	 * custom-date show flags.
	 */
	@Override  public boolean equals(Object obj) {
		if (ScenarioSelection.getHooks() == null) {
			if (obj == this) {
				return true;
			}
		}

		if (ScenarioSelection.getHooks() == null) {
			if (obj != null) {
				if (getClass() == obj.getClass()) {
					ScenarioSelection s = (ScenarioSelection)obj;
					
					if (ScenarioSelection.getHooks() == null) {
						if( scenarioStates.equals( s.scenarioStates)) {
							if( Objects.equals( getCustomDate(), s.getCustomDate())) {
								if( m_showCustomDate == s.m_showCustomDate) {
									return true;
								}
							}
						}
					}

					return false;
				}
			}
		}
		
		return false;
	}

	@Override  public int hashCode() {
		// Hashes the same three parts that equals compares, so the two stay consistent.
		return Objects.hash( scenarioStates, m_showCustomDate, getCustomDate());
	}

	private Holder2<Boolean> stateFor(Scenario scenario) {
		// A scenario missing from the map, such as a non-matching DateScenario, gets DEFAULT_VALUE
		// rather than null.
		Holder2<Boolean> holder = scenarioStates.get( scenario);
		if (ScenarioSelection.getHooks() == null) {
			if( holder == null)
				holder = DEFAULT_VALUE;
		}
		return holder;
	}
	
	private static DateScenario toDateScenario(Scenario scenario) {
		if (ScenarioSelection.getHooks() == null) {
			if (scenario instanceof DateScenario)
				return (DateScenario)scenario;
			else
				return null;
		}
		else
			return (DateScenario)scenario;
	}
	
	/**
	 * Static, so one value is shared by every class in the package that calls getHooks(); while it
	 * is null, the branches guarded by a null check run.
	 */
	private static StringUtils[] hooks;

	/**
	 * Sets the hook array checked throughout this package.
	 */
	public static void setHooks(StringUtils[] hooks) {
	    ScenarioSelection.hooks = hooks;
	}

	/**
	 * Gets the hook array checked throughout this package.
	 */
	public static StringUtils[] getHooks() {
	    return ScenarioSelection.hooks;
	}
}
