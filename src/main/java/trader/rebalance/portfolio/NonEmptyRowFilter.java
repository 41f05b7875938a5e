/*
 * Keeps a table row only if the base filter accepts it and it is a portfolio rebalance row whose
 * fallback target is not blank.
 */
package trader.rebalance.portfolio;

import jclient.TableRow;

import jutils.StringUtils;

import trader.common.data.table.RowFilter;

class NonEmptyRowFilter extends RowFilter
{
    final PortfolioTableModel model;

    @Override
    public boolean accepts(final TableRow tableRow) {
        // The base filter runs first and short-circuits, so computeFallbackTarget is only called
        // on rows it already accepted.
        return super.accepts(tableRow) && (tableRow instanceof PortfolioRebalanceRow && !StringUtils.isBlank(((PortfolioRebalanceRow)tableRow).computeFallbackTarget()));
    }

    NonEmptyRowFilter(final PortfolioTableModel model, final int n) {
        super(n);
        this.model = model;
    }
}
