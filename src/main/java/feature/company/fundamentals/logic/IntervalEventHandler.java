/*
 * Dispatches fundamentals panel events by numeric type. Type 1 triggers a change callback, type 30
 * reselects the stored section and then refreshes the selectors, and type 60 refreshes the type
 * list; other types are ignored.
 */
package feature.company.fundamentals.logic;

import feature.company.fundamentals.types.BaseFundamentalsSection;

class IntervalEventHandler implements NewsListener {
	final FundamentalsSelectorPanel owner;
	
	IntervalEventHandler(FundamentalsSelectorPanel owner) {
		this.owner = owner;
	}
	
	@Override
	public void onEvent(final NewsEvent event) {
		// event type codes: 1, 30 and 60 are handled here
		if (event.getType() == 1) {
			owner.onEcChanged();
			return;
		}
		if (event.getType() == 30) {
			// The section is read from the history's working state, not from the event.
			owner.setSelectedType(
				(BaseFundamentalsSection) FundamentalsSelectorPanel
					.contextOf(owner).getModel().getHistory().getStoredValue(BaseFundamentalsSection.SECTION_GROUP));
			FundamentalsSelectorPanel.refreshSelectorsOf(owner);
			return;
		}
		if (event.getType() == 60) {
			FundamentalsSelectorPanel.refreshTypesOf(owner);
		}
	}
}
