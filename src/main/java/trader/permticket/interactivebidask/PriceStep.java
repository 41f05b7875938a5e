/*
 * Immutable price step that turns live bid and ask prices into a derived price and renders a short
 * label for it. In SPREAD mode the offset is a percentage of the spread added to the reference
 * price; in TICK mode it is a count of ticks stepped with the market's tick rules. Type 507 gives
 * the plain bid/ask average, with the offset unused. A mode or type matching no branch, or TICK
 * mode without rules, gives Double.MAX_VALUE.
 */
package trader.permticket.interactivebidask;

import talnozo.MarketRules;

import trader.common.tag.Tags;

/**
 * An immutable price step: a reference price type (4 bid, 5 ask, 507 midpoint)
 * with an offset in ticks or in percent of the spread.
 */
class PriceStep {

    public InteractiveBidAskConstants.InteractiveMode getMode() {
        return mode;
    }

    public int getType() {
        return type;
    }

    public int getOffset() {
        return offset;
    }

    public InteractiveBidAskConstants.TintedColor getTint() {
        return tint;
    }
    private final InteractiveBidAskConstants.InteractiveMode mode;
    private final int             type;
    private final int             offset;
    private final InteractiveBidAskConstants.TintedColor     tint;
    /**
     * True only for an unshifted bid step; isBidTag below accepts any offset.
     */
    public boolean isBidPrice() {
        return (type == 4 && offset == 0);
    }
    public boolean isAskPrice() {
        return (type == 5 && offset == 0);
    }
    public boolean isBidTag() {
        return (type == 4);
    }
    public boolean isAskTag() {
        return (type == 5);
    }
    public boolean isLastTag() {
        return (type == 507);
    }
    
    public PriceStep(InteractiveBidAskConstants.InteractiveMode mode, int type, int offset, InteractiveBidAskConstants.TintedColor tint) {
        this.mode   = mode;
        this.type   = type;
        this.offset = offset;
        this.tint   = tint;
    }
    
    /**
     * Describes the step as its price label followed by the signed offset.
     */
    public String describe() {
        // Padded with a space on both sides; a type other than 4, 5 or 507 leaves only the offset
        // between the spaces.
        StringBuilder sb = new StringBuilder(" ");
        
        if (type == 4) { 
            sb.append(Tags.BID.getDisplayText()); 
        } else if (type == 5) { 
            sb.append(Tags.ASK.getDisplayText()); 
        } else if (type == 507) { 
            sb.append(Tags.MIDPOINT.getDisplayText()); 
        }
        
        // A negative offset brings its own minus sign; zero adds nothing, so an unshifted bid
        // renders as just its label, while bid with offset -2 in SPREAD mode renders as the label,
        // then -2%.
        if (offset < 0)      sb.append(offset);
        else if (offset > 0) sb.append("+").append(offset);
        
        if (offset != 0) {
            if (mode == InteractiveBidAskConstants.InteractiveMode.SPREAD) { 
                sb.append("%"); 
            }                
        }
        
        sb.append(" ");
        
        return sb.toString();
    }
    
    public double computePrice(double      bid  , 
                               double      ask  , 
                               MarketRules rules) {
        // Returned as is when no branch below matches, including TICK mode with null rules.
        double res = Double.MAX_VALUE;

        if (mode == InteractiveBidAskConstants.InteractiveMode.SPREAD) {
            // Crossed prices count as a zero spread; bid 100, ask 101 and offset 50 give 0.5, so a
            // bid step prices at 100.5 and an ask step at 101.5.
            double spread = Math.max (0, ask - bid) * (double)(offset) / 100.0; 
            
            if      (type == 4) {
                res = bid+spread;
            }
            else if (type == 5) {
                res = ask+spread;
            }
            else if (type == 507) {
                res = 0.5*(bid+ask);
            }
        }
        else if (mode == InteractiveBidAskConstants.InteractiveMode.TICK && rules != null) {
            if      (type == 4) {
                res = advance(bid, rules);
            }
            else if (type == 5) {
                res = advance(ask, rules);
            }
            else if (type == 507) {
                res = 0.5*(bid+ask);
            }
        }
        return res;
    }

    /**
     * Steps one tick at a time, re-reading the tick size at each new price so a run crossing a
     * tick-rule boundary uses the size in force at each step; offset -3 subtracts three ticks,
     * offset 0 returns the input unchanged.
     */
    private double advance(double bid, MarketRules rules) {
        double res = bid;
        boolean up = offset > 0;

        for (int i=0; i < Math.abs(offset); i++) {
            if (up) {
                res += rules.getTickRule(res).getTickSize();
            }
            else {
                res -= rules.getTickRule(res).getTickSize();
            }
        }
        return res;
    }
}
