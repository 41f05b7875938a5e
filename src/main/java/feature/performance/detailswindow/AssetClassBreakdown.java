/*
 * Groups portfolio positions into rows by asset class and long/short side, then folds selected
 * rows into type rows and returns the formatted breakdown items. For each position, buildBreakdown
 * asks every entry of ASSET_CLASSES whether it contains the position, and it uses
 * AssetClassRowMatcher to reuse a row with the same class and side. The folding loop calls the
 * inherited buildRows on each pass, so weights are recomputed from the current row list, and
 * TypeRowMatcher picks the type row with the same flag. Before the last build, moveDefaultToEnd
 * unwraps single-child group rows.
 */
package feature.performance.detailswindow;

import feature.performance.PortfolioPosition;
import jclient.Contract2;
import jutils.StringUtils;
import trader.common.tag.Tags;

import java.util.ArrayList;
import java.util.List;

public class AssetClassBreakdown extends BreakdownBuilder implements BreakdownSource
{
    /**
     * Every class is tested for each position, so this order fixes the order in which rows are
     * created, and one position can be added to several rows.
     */
    private final static PortfolioBreakdownAssetClass[] ASSET_CLASSES =
    {
        PortfolioBreakdownAssetClass.FOREX,
        PortfolioBreakdownAssetClass.CASH,
        PortfolioBreakdownAssetClass.OPTION,
        PortfolioBreakdownAssetClass.FUTURES,
        PortfolioBreakdownAssetClass.BONDS,
        PortfolioBreakdownAssetClass.EQUITY,
        PortfolioBreakdownAssetClass.WARRANTS,
        PortfolioBreakdownAssetClass.COMBO,
        PortfolioBreakdownAssetClass.FUTURES_OPTION,
        PortfolioBreakdownAssetClass.OTHERS
    };

    @Override
    public boolean usesSymbolKey()
    {
        return false;
    }

    @Override
    public List<BreakdownItem> buildBreakdown(PortfolioPositions positions, int precision)
    {
        final List<BreakdownRow> rows = new ArrayList<>();

        for (int index = 0; index < positions.size(); ++index)
        {
            final PortfolioPosition position = positions.get(index);
            final Contract2 contract = position.getContract();
            final boolean derivative = Contract2.isDerivative(contract);

            // A contract that is an option but not a derivative per Contract2.isDerivative is
            // skipped and never reaches any row.
            if (derivative || !contract.isOption())
            {
                for (PortfolioBreakdownAssetClass assetClass : ASSET_CLASSES)
                {
                    boolean membership = assetClass.contains(position);

                    if (membership)
                    {
                        BreakdownRow row = findMatch(rows, new AssetClassRowMatcher(this, position, assetClass));

                        if (row == null)
                        {
                            // The new row's flag is the position's isLong value, which is what
                            // AssetClassRowMatcher compares on the next lookup; a long and a short
                            // equity position therefore end up in two separate EQUITY rows.
                            row = new AssetClassRow(this, assetClass, position.isLong());
                            rows.add(row);
                        }

                        row.add(position);
                    }
                }
            }
        }

       boolean classesFlagged;

        // Fold one selected row per pass into its type group until no row can be folded
        do
        {
            List<BreakdownItem> items = buildRows(rows, precision);

           if (StringUtils.isEmpty(items))
            {
               // With no rows at all the caller receives null, not an empty list.
               return null;
            }

           // When no item is selected, the folding is finished and the result is built right away.
           if (!(classesFlagged = anySelected(items)))
           {
              return buildRows(moveDefaultToEnd(rows), precision);
           }

           classesFlagged = false;

            for (BreakdownItem item : items)
            {
                BreakdownRow row = item.getRow();

               // Only the first selected row that is not already a TypeRow is moved on each pass.
               // The break restarts the loop so that items are rebuilt from the changed row list.
               // When the only selected items are TypeRows, the flag stays false and the loop
               // ends.
               if (item.isSelected() && !(row instanceof TypeRow))
               {
                  TypeRow type = (TypeRow) findMatch(rows, new TypeRowMatcher(this, row));

                  if (type == null)
                  {
                     // A missing type row is created with the folded row's flag and the OTHER
                     // label, so each side gets its own type row.
                     type = new TypeRow(this, row.isFlagged(), Tags.OTHER_LABEL.text());
                     rows.add(type);
                  }

                  type.add(row);
                  rows.remove(row);
                  classesFlagged = true;
                  break;
               }
            }
        }
        while (classesFlagged);

       // Reached when a pass moved no row, meaning every selected item is already a TypeRow.
       return buildRows(moveDefaultToEnd(rows), precision);
    }
}
