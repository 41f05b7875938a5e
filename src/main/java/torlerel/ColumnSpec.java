package torlerel;

import feature.mutualfundcomparison.FundComparison;

/**
 * A market record that shows a mutual fund's comparison data; it is told each time a comparison
 * arrives for the fund it subscribed to.
 */
public interface ColumnSpec
{
   void onFundComparison(FundComparison comparison);
}
