/*
 * Keeps the owner's page type in step with ModelStore whenever models change. While the store is
 * enabled, the plain portfolio page moves to a partition page. While it is disabled, either
 * partition page moves back to the portfolio page.
 */
package portfolio.view;

import feature.partitions.ModelStore;

import jalrotor.models.ModelsListener;

import java.util.Set;

import portfolio.PortfolioConfig;
import portfolio.PortfolioPageType;

class PortfolioPageSwitcher implements ModelsListener {

	final ExpiryFilter owner;
	PortfolioPageSwitcher(ExpiryFilter owner) { this.owner = owner; }

	@Override
	public void onChanged( String event, Set<String> s) {
		if (ExpiryFilter.isDisposed(owner)) {
			return;
		}
		if (ModelStore.getInstance().isEnabled( this )) {
			if( owner.getPageType() == PortfolioPageType.PortfolioPage ) {
				PortfolioConfig config = ExpiryFilter.getApplication()
						.getSettings()
						.getPortfolioSettings()
						.getPortfolioConfig();

				// Grouping All picks grouping by contract; every other grouping picks grouping by
				// strategy.
				switch( config.getGrouping() ) {
				case All :
					owner.setPageType(PortfolioPageType.PartitionGroupedByContract );
					break;
				default :
					owner.setPageType(PortfolioPageType.PartitionGroupedByStrategy );
					break;
				}
			}
			// With the store enabled, partition pages are left as they are.
			return;
		}

		if( owner.getPageType() == PortfolioPageType.PartitionGroupedByContract || owner.getPageType() == PortfolioPageType.PartitionGroupedByStrategy ) {
			owner.setPageType(PortfolioPageType.PortfolioPage );
		}
	}
}
