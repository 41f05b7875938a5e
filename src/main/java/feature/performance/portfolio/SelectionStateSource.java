package feature.performance.portfolio;

import feature.selector.TristateCheckBox$State;

/**
 * Gives the selection state the row's check box shows.
 */
public interface SelectionStateSource {
	TristateCheckBox$State selectionState();
}
