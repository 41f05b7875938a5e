/*
 * Turns portfolio change events into exercise model work: a reset reloads everything from the
 * remote source, a portfolio-update event is ignored, and any other event applies its single
 * changed item.
 */
package trader.exercise.data;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import portfolio.PortfolioChangeEvent$EventType;
import portfolio.PortfolioChangeEvent;

class PortfolioChangeListener
implements ChangeListener {

final ExerciseDataModel owner;

PortfolioChangeListener(ExerciseDataModel owner) {
	this.owner = owner;
}

@Override
public void stateChanged(ChangeEvent evt) {
	// Assumes every event delivered here is a PortfolioChangeEvent; anything else throws
	// ClassCastException.
	PortfolioChangeEvent change = (PortfolioChangeEvent) evt;
	
	if (change.getType() == PortfolioChangeEvent$EventType.s_RESET) {
		owner.reload(ExerciseDataModel.getRemote(owner));
		return;
	}
	
	if (change.getType() == PortfolioChangeEvent$EventType.s_PORTFOLIO_UPDATE) return;
	
	ExerciseDataModel.applyPortfolioChange(owner, change.getItem());
}
}
