/*
 * Reacts to every filter criteria change by having the portfolio panel reapply its filter,
 * whatever the change contains.
 */
package portfolio.model;

import trader.common.qfilter.FilterChange;
import trader.common.qfilter.FilterCriteria;

/**
 * QFilterListener updates filter contents
 */
class QFilterListener implements FilterCriteria {
  final PortfolioPanel view;
  final Owner model;

  QFilterListener(PortfolioPanel view, Owner model) {
    this.view = view;
    this.model = model;
  }

  @Override
  public void onChange(FilterChange change) {
    PortfolioPanel.applyFilter(view);
  }
}
