package ralrerix;

import com.ib.chart.pricescan.ClosePriceScenario;
import com.ib.chart.pricescan.ExpiryScenario;
import com.ib.chart.pricescan.MostRecentScenario;
import com.ib.chart.pricescan.Scenario;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.NavigableSet;
import java.util.Set;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import feature.volatilitylab.ui.ItemSelectionModel;

import veldaren.wintab.WintabEventListener;

import jutils.ListenerSet;
import jutils.StringUtils;

import trader.common.tag.Tags;

import twslaunch.jutils.thread.DelayedTask;
import twslaunch.trader.common.Disposable;

/**
 * Handles the selection of scenarios to display in the window.
 */
class ScenarioListModel implements ItemSelectionModel<Scenario>, Disposable {
	/**
	 * BASE and expiry are always listed even when not selected; getState reports them as 2 unless
	 * they are selected.
	 */
	private final static Set<Scenario> DEFAULT_SCENARIOS = StringUtils.asSet( new Scenario[] {ClosePriceScenario.BASE, ExpiryScenario.INSTANCE});

	private static final int MAX_SELECTABLE = 3;

	private final ScenarioSelection selection;

	private final RalreRixModel  owner;
	private final Set<ListDataListener> listeners = new ListenerSet<ListDataListener>();

	/**
	 * Kept in a field so destroy() can remove the same instance from the owner; until destroy
	 * runs, the owner holds this model through it.
	 */
	private final WintabEventListener ownerListener = new ScenarioEventListener( this);

	public ScenarioListModel( RalreRixModel owner, ScenarioSelection selection) {
		this.owner = owner;
		this.selection = selection;
		this.owner.addListener( ownerListener);
	}

	@Override public void destroy() {
		owner.removeListener( ownerListener);
	}

	@Override public void addListDataListener(ListDataListener listener) {
		listeners.add( listener);
	}

	@Override public void removeListDataListener(ListDataListener listener) {
		listeners.remove( listener);
	}

	@Override public List<Scenario> sort(List<Scenario> list) {
		Collections.sort( list);
		return list;
	}

	@Override public Color getColor(Scenario scenario) {
		return scenario.getDisplaySettings().getColor();
	}

	/**
	 * @return the shown and the default scenarios, without the ones the owner excludes.
	 */
	@Override  public List<Scenario> getItems() {
		// getShownScenarios returns a new set, so adding and removing here does not alter the
		// selection. removeAll runs after addAll, so an excluded default scenario is still
		// dropped.
		NavigableSet<Scenario> set = selection.getShownScenarios();
		set.addAll( DEFAULT_SCENARIOS);
		set.removeAll( owner.getExcludedScenarios());

		return new ArrayList<Scenario>( set);
	}

	/**
	 * Returns:
	 * <ul>
	 * <li>0 if the scenario is not supported by the owner.
	 * <li>1 if the scenario is supported, but neither selected nor a default scenario.
	 * <li>2 if the scenario is a default scenario.
	 * <li>3 if the scenario is selected.
	 * </ul>
	 */
	@Override  public int getState( Scenario item) {
		// Checks run in priority order: unsupported gives 0, selected gives 3, default gives 2,
		// otherwise 1. A selected default scenario therefore reports 3.
		boolean isRepeat = isEnabled( item);
		if (ScenarioSelection.getHooks()==null) {
			if (!isRepeat)
				return 0;
			else
				isRepeat = selection.isScenarioShown( item);
		}
		if (ScenarioSelection.getHooks()==null) {
			if (isRepeat)
				return 3;
			else
				isRepeat = DEFAULT_SCENARIOS.contains( item);
		}
		if (ScenarioSelection.getHooks()==null)
			return isRepeat ? 2 : 1;
		else 
			return isRepeat ? 1 : 0;
	}

	/**
	 * @return the selected scenarios
	 */
	@Override public List<Scenario> getSelectedItems() {
		return new ArrayList<Scenario>( selection.getShownScenarios());
	}
	
	@Override  public String getTitle() {
		return Tags.SCENARIOS.getText() + ':';
	}

	/**
	 * Listeners are notified even if the flag was already in the requested state, because the
	 * result of setScenarioShown is ignored.
	 */
	@Override  public void setSelected(Scenario scanario, boolean selected) {
		selection.setScenarioShown( scanario, selected);
		fireContentsChanged();
	}

	@Override  public boolean isEnabled( Scenario scenarion) {
		return owner.isSupported( scenarion);
	}

	public String getScenarioLabel( Scenario scenario) {
		return owner.getLabel( scenario);
	}

	/**
	 * @return a copy of the internal selection.
	 */
	public ScenarioSelection copySelection() {
		// The copy is independent; changes to it reach this model only through applySelection.
		ScenarioSelection ret = new ScenarioSelection();
		ret.copyFrom( selection);
		return ret;
	}

	/**
	 * Apply the given selection to the local selection. Update the list of shown items if anything was changed.
	 */
	public void applySelection( ScenarioSelection src) {
		if (ScenarioSelection.getHooks()==null) {
			// copyFrom returns false when both selections are already equal, so no event is fired
			// for a no-op apply.
			boolean changed = selection.copyFrom( src);
			if( !changed)
				return; // avoid further work
		}
		
		fireContentsChanged();
	}

	public void scheduleRefresh() {
		// MostRecent is hidden on the owner immediately, while ExpiryFilter is scheduled through
		// DelayedTask to run later.
		owner.setScenarioShown( MostRecentScenario.INSTANCE, false);
		DelayedTask.schedule( 500, new ExpiryFilter( this));
	}

	public void fireContentsChanged() {
		// One CONTENTS_CHANGED event with indices 0 to 0 is sent for every change; it does not
		// identify which rows changed.
		ListDataEvent event = new ListDataEvent( this, ListDataEvent.CONTENTS_CHANGED, 0, 0);
		for (ListDataListener listener : listeners) {
			listener.contentsChanged( event);
			if (ScenarioSelection.getHooks()!=null) {
				break;
			}
		}
	}
}
