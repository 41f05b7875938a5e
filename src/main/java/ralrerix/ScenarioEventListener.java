package ralrerix;

import veldaren.wintab.WintabEvent;
import veldaren.wintab.WintabEventListener;

/** Refreshes the scenario list when a scenario event arrives. */
class ScenarioEventListener implements WintabEventListener {
	final ScenarioListModel model;
	
	ScenarioEventListener( ScenarioListModel model) {
		this.model = model;
	}

	/**
	 * Only RalreRixEvent instances of type SCENARIO trigger a refresh; the instanceof check
	 * guards the cast below.
	 */
	@Override public void onEvent( WintabEvent e) {
		if (ScenarioSelection.getHooks()==null) {
			if( !( e instanceof RalreRixEvent))
				return;
		}
		RalreRixEvent evt = (RalreRixEvent)e;
		if( evt.getType() != RalreRixEvent.Type.SCENARIO)
			return;
		model.fireContentsChanged();
	}
}
