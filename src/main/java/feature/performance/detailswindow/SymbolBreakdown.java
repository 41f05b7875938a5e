/*
 * Groups positions into rows keyed by a symbol name taken from each contract, then runs two
 * folding stages on selected rows and returns formatted items. Positions with a blank name share a
 * SymbolRow labelled with defaultCurrency; every other name gets a CurrencyRow with a palette
 * color, and SymbolRowMatcher finds the existing row for the same name and side. The first stage
 * moves selected CurrencyRows into LabelRows that gather all currency rows with the same key and
 * flag. The second stage moves any selected row that is not a SymbolRow into a SymbolRow with the
 * same flag.
 */
package feature.performance.detailswindow;

import feature.performance.PortfolioPosition;
import feature.ui.breakdownchart.BreakdownChartItem;
import jclient.Contract2;
import jutils.StringUtils;
import trader.common.tag.Tags;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

public class SymbolBreakdown extends BreakdownBuilder implements BreakdownSource
{
    /**
     * colorFor indexes this palette by label hash, so a given label always gets the same color
     * within a run.
     */
    private final static Color[] PALETTE =
    {
        new Color(0, 191, 255),
        new Color(127, 255, 212),
        new Color(72, 209, 204),
        new Color(175, 238, 238),
        new Color(139, 0, 0),
        new Color(255, 0, 0),
        new Color(205, 92, 92),
        new Color(240, 128, 128),
        new Color(250, 128, 114),
        new Color(220, 20, 60),
        new Color(106, 90, 205),
        new Color(123, 104, 238),
        new Color(147, 112, 219),
        new Color(138, 43, 226),
        new Color(153, 50, 204),
        new Color(186, 85, 211),
        new Color(255, 99, 71),
        new Color(255, 69, 0),
        new Color(255, 165, 0)
    };

    protected boolean isRootGrouped()
    {
       return true;
    }

    /**
     * A subclass that returns true makes new rows take flag false and makes SymbolRowMatcher
     * ignore side, so long and short positions with the same name share one row.
     */
    protected boolean isLeafOnly()
    {
       return false;
    }

    @Override
    public List<? extends BreakdownChartItem> buildBreakdown(PortfolioPositions positions, int precision)
    {
        List<BreakdownRow> rows = new ArrayList<>();

        for (int index = 0; index < positions.size(); ++index)
        {
            PortfolioPosition position = positions.get(index);
            String label = symbolName(position);
            BreakdownRow row = findMatch(rows, new SymbolRowMatcher(this, position, label));

            if (row == null)
            {
                boolean flag = isLeafOnly() ? false : position.isLong();

                // A blank name goes into a SymbolRow labelled with the upper-cased OTHER text; any
                // other name gets a CurrencyRow keyed by that name.
                row = StringUtils.isBlank(label)
                    ? new SymbolRow(this, flag, defaultCurrency())
                    : new CurrencyRow(this, label, colorFor(label), flag);

                rows.add(row);
            }

            row.add(position);
        }

        // Hook for reordering; in this class the list comes back unchanged.
        rows = sortRows(rows);

       boolean currenciesFlagged;

        // Merge one selected currency row per pass into its label group until nothing changes
        do
        {
            List<BreakdownItem> items = buildRows(rows, precision);

            if (StringUtils.isEmpty(items))
            {
               // With no rows at all the caller receives null.
               return null;
            }

           if (!(currenciesFlagged = anySelected(items)))
           {
              // When nothing is selected, the result is returned here and the second stage never
              // runs.
              return buildRows(moveDefaultToEnd(rows), precision);
           }

           currenciesFlagged = false;

            for (BreakdownItem item : items)
            {
                boolean isRoot = item.getRow() instanceof CurrencyRow;

                // Only selected CurrencyRows are merged. A selected row with a blank key is
                // skipped, so if it is the only candidate the flag stays false and this stage
                // ends.
                if (isRoot && item.isSelected())
                {
                    CurrencyRow currency = (CurrencyRow) item.getRow();
                    String label = currency.getKey();

                    if (StringUtils.isBlank(label))
                    {
                        continue;
                    }

                    // The currency row is taken out before the new group is built, which keeps it
                    // out of the scan below; the candidate != currency test guards the same case.
                    rows.remove(currency);

                    LabelRow group = (LabelRow) findMatch(rows, new LabelRowMatcher(this, currency, label));

                    if (group == null)
                    {
                        group = new LabelRow(this, label, currency.isFlagged());

                        // The loop iterates over a copy because rows is changed inside it.
                        // Example: with long A (key USD), long B (USD) and short C (USD),
                        // selecting A creates a long USD LabelRow holding B and then A, while C
                        // stays a root row.
                        for (BreakdownRow row : new ArrayList<>(rows))
                        {
                            isRoot = row instanceof CurrencyRow;
                            if (isRoot)
                            {
                                CurrencyRow candidate = (CurrencyRow) row;

                                if (StringUtils.equalsValue(candidate.getKey(), label) && (candidate.isFlagged() == currency.isFlagged()) && (candidate != currency))
                                {
                                    rows.remove(candidate);
                                    group.add(candidate);
                                }
                            }
                        }

                        rows.add(group);
                    }

                    group.add(currency);
                    currenciesFlagged = true;
                    // Only one row is merged per pass; the break restarts the loop so that items
                    // are rebuilt from the changed rows.
                    break;
                }
            }
        }
        while (currenciesFlagged);

       boolean flaggedFound;

        // Fold one selected row per pass into the matching symbol row until nothing changes
        do
        {
            List<BreakdownItem> itemsStage2 = buildRows(rows, precision);

            if (StringUtils.isEmpty(itemsStage2))
            {
               // Here too, an empty row list gives null.
               return null;
            }

           if (!(flaggedFound = anySelected(itemsStage2)))
           {
              // No selected items remain, so the result is built after unwrapping single-child
              // groups.
              return buildRows(moveDefaultToEnd(rows), precision);
           }

           flaggedFound = false;

            for (BreakdownItem item : itemsStage2)
            {
               BreakdownRow row = item.getRow();

                // A selected LabelRow, CurrencyRow or other non-SymbolRow folds into the first
                // SymbolRow with the same flag, which may be the row that holds blank-name
                // positions. If there is none, a new one with the OTHER label is added.
                if (item.isSelected() && !(row instanceof SymbolRow))
                {
                    SymbolRow target = (SymbolRow) findMatch(rows, new SymbolFlagMatcher(this, row));

                    if (target == null)
                    {
                        target = new SymbolRow(this, row.isFlagged(), Tags.OTHER_LABEL.text());
                        rows.add(target);
                    }

                    target.add(row);
                    rows.remove(row);
                    flaggedFound = true;
                    break;
                }
            }
        }
        while (flaggedFound);

       // Reached when the only selected items left are SymbolRows.
       return buildRows(moveDefaultToEnd(rows), precision);
    }

    protected List<BreakdownRow> sortRows(List<BreakdownRow> rows)
    {
        return rows;
    }


    public Color colorFor(String label)
    {
        // The second modulo keeps the index non-negative for negative hash codes; with 19 colors,
        // a hash of -5 gives (-5 % 19 + 19) % 19 = 14.
        int index = ((label.hashCode() % PALETTE.length) + PALETTE.length) % PALETTE.length;
        return PALETTE[index];
    }

    @Override
    public boolean usesSymbolKey()
    {
        return true;
    }

    /**
     * Resolution order: a blank own symbol with a defined, non-null underlying contract yields the
     * underlying's symbol; a non-derivative yields its own symbol, which may be blank; a
     * derivative whose position label is a placeholder yields defaultSymbol; any other derivative
     * yields its own symbol.
     */
    public String symbolName(PortfolioPosition position)
    {
        Contract2 contract = position.getContract();
        String definitionSymbol = contract.getDefinition().getSymbol();

        // Without an own symbol, fall back to the underlying contract's symbol
        if (StringUtils.isBlank(definitionSymbol) && contract.getUnderlying().isDefined()
                && !Contract2.isNullContract(contract.getUnderlyingContract()))
        {
            return contract.getUnderlyingContract().getDefinition().getSymbol();
        }

        if (!Contract2.isDerivative(contract))
        {
            return definitionSymbol;
        }

        String label = position.getLabel();

        if (StringUtils.isPlaceholder(label))
        {
            definitionSymbol = defaultSymbol();
        }

        return definitionSymbol;
    }

    /**
     * Follows the same order as symbolName but uses local symbols, and it uses fallbackSymbol for
     * the placeholder case.
     */
    public String displayName(PortfolioPosition position)
    {
        Contract2 contract = position.getContract();
        String definitionSymbol = contract.getDefinition().getLocalSymbol();

        // Without an own local symbol, fall back to the underlying contract's local symbol
        if (StringUtils.isBlank(definitionSymbol) && contract.getUnderlying().isDefined()
                && !Contract2.isNullContract(contract.getUnderlyingContract()))
        {
            return contract.getUnderlyingContract().getDefinition().getLocalSymbol();
        }

        if (!Contract2.isDerivative(contract))
        {
            return definitionSymbol;
        }

        String label = position.getLabel();

        if (StringUtils.isPlaceholder(label))
        {
            definitionSymbol = fallbackSymbol();
        }

        return definitionSymbol;
    }

    /**
     * Returns the same upper-cased DEFAULT text as fallbackSymbol.
     */
    public String defaultSymbol()
    {
        return Tags.DEFAULT_LABEL.text().toUpperCase();
    }

    public String fallbackSymbol()
    {
        return Tags.DEFAULT_LABEL.text().toUpperCase();
    }

    /**
     * Upper-cased OTHER text, used as the label of the SymbolRow that collects blank-name
     * positions.
     */
    public String defaultCurrency()
    {
        return Tags.OTHER_LABEL.text().toUpperCase();
    }
}
