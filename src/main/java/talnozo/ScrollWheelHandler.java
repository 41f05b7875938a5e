package talnozo;

import jclient.TableRow;

/**
* Steps the price of a table row's cell by ticks of the row's contract; rows without a contract
* step by the default rules.
**/
public class ScrollWheelHandler implements IncProcessor
{
    private final Object row;
    private final Object owner;

    /** @param row the row the edited cell belongs to; @param owner the column that edits it */
    public ScrollWheelHandler(Object row, Object owner)
    {
        this.row = row;
        this.owner = owner;
    }

    public Object getOwner(){ return owner; }

    private MarketRules rules()
    {
        return row instanceof TableRow ? ((TableRow) row).getContract().getMarketRules() : MarketRules.DEFAULT;
    }

    @Override
    public String increment(String value, int change)
    {
        MarketRules rules = rules();
        double v = rules.parsePrice(value);
        if(Double.isNaN(v))
        {
            return value;
        }
        return rules.format(rules.adjust(v, change));
    }
}
