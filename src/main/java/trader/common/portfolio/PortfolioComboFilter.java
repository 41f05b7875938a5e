/*
 * Filters portfolio rows and positions by one contract id or by a combo key, holding both as
 * mutable state. onComboChanged (or setContract) sets the state and notifies listeners only when
 * it changed. matchesOrder and matchesPosition then read that state. A combo position is matched
 * against its legs; any other position or row is matched by its contract id.
 */
package trader.common.portfolio;

import jclient.Contract2;

import talrenex.TradingSnapshot;

import jfix.ComboKey;
import jfix.ComboLegs;

import org.apache.logging.log4j.Logger;

import portfolio.AccountPosition;

public final class PortfolioComboFilter
    extends PortfolioFilter
{
    /**
     * Non-null only after a combo contract was applied; null means match by conId alone.
     */
    private ComboKey comboKey;

    /**
     * Zero after an empty contract. For a combo it holds the combo's own id, which the match
     * methods compare with leg ids when comboKey is null.
     */
    private int conId;


    public PortfolioComboFilter()
    {
    }


    @Override
    public int getFilterKind()
    {
        return conId;
    }

    @Override
    public int getConid()
    {
        return conId;
    }


    /**
     * Orders are matched only by contract id or leg membership, like non-combo positions.
     */
    @Override
    public boolean matchesOrder(TradingSnapshot row)
    {
        return matchesRow(row);
    }


    @Override
    public boolean matchesPosition(AccountPosition accountPosition)
    {
        return PortfolioFilterUtil.isComboPosition(accountPosition) ?
            matchesComboKey(accountPosition) : matchesConId(accountPosition);
    }


    /** Filters on the contract, as onComboChanged. */
    public void setContract(Contract2 contract)
    {
        onComboChanged(contract);
    }

    public void onComboChanged(Contract2 combo)
    {
        // Drives the single notifyListeners call at the end, so one change sends one notification.
        boolean isComboUpdated = false;

        if (Contract2.isEmpty(combo))
        {
            // Only a non-zero conId counts as a change, so clearing an already empty filter sends
            // nothing.
            boolean changed = conId != 0;

            comboKey = null;
            conId = 0;

            isComboUpdated |= changed;
        }
        else if (combo.isCombo())
        {
            // For combos only a different key counts as a change; a new conId under the same key
            // updates the field silently.
            boolean changed = !combo.getComboInfo().getKey().equals(comboKey);

            if (changed)
            {
                Logger logger = PortfolioLog.getLogger();

                if (logger.isTraceEnabled())
                {
                    logger.trace("TradingPortfolioTabSimpleComboFilter: combokey changed: old={}, new={}",
                        comboKey, combo.getComboInfo().getKey());
                }
            }

            comboKey = combo.getComboInfo().getKey();
            conId = combo.getConId();

            isComboUpdated |= changed;
        }
        else
        {
            boolean changed = conId != combo.getConId();

            if (changed)
            {
                Logger logger = PortfolioLog.getLogger();

                if (logger.isTraceEnabled())
                {
                    logger.trace("TradingPortfolioTabSimpleComboFilter: conid changed: old={}, new={}",
                        conId, combo.getConId());
                }

                conId = combo.getConId();
            }

            isComboUpdated |= changed;

            // Dropping the key is not itself a change: switching from a combo to a plain contract
            // with the same conId notifies nobody.
            comboKey = null;
        }

        if (isComboUpdated)
        {
            notifyListeners();
        }
    }


    /**
     * Matches a combo position by its leg set when a key is held, otherwise by whether any leg has
     * the filtered conId, e.g. legs {11, 42} with conId 42 match.
     */
    private boolean matchesComboKey(AccountPosition accountPosition)
    {
        ComboLegs comboLegs = PortfolioFilterUtil.getComboLegs(accountPosition);

        // A position without legs can never match here.
        if( comboLegs == null )
        {
            return false;
        }

        if( comboKey != null )
        {
            return comboLegs.matches(comboKey);
        }

        boolean isMatch = false;

        for( Integer key : comboLegs.getConIds() )
        {
            if( key == conId )
            {
                isMatch = true;
                break;
            }
        }

        return isMatch;
    }


    /**
     * Without a key the ids must be equal; with a key the position matches when its id is one of
     * the key's legs.
     */
    private final boolean matchesConId(AccountPosition accountPosition)
    {
        if( comboKey == null )
        {
            return accountPosition.getConId() == conId;
        }

        boolean isMatch = false;

        for( Integer key : comboKey.getConIds() )
        {
            if( key == accountPosition.getConId() )
            {
                isMatch = true;
                break;
            }
        }

        return isMatch;
    }


    /**
     * Same rule as matchesConId, applied to a snapshot row's contract id.
     */
    private final boolean matchesRow(TradingSnapshot row)
    {
        if( comboKey == null )
        {
            return row.getConId() == conId;
        }

        boolean isMatch = false;

        for( Integer key : comboKey.getConIds() )
        {
            if( key == row.getConId() )
            {
                isMatch = true;
                break;
            }
        }

        return isMatch;
    }
}
