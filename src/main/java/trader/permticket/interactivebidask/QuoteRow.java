package trader.permticket.interactivebidask;

import talnozo.MarketRules;

import trader.permticket.interactivebidask.InteractiveBidAskConstants.InteractiveMode;
import trader.permticket.interactivebidask.InteractiveBidAskConstants.TintedColor;

/**
 * One quote of the interactive bid/ask strip: its side (4 bid, 5 ask, 507 mid), its signed
 * distance from the quote (percent of the spread in SPREAD mode, ticks in TICK mode) and its tint.
 */
class QuoteRow {

    static final int SIDE_BID = 4;
    static final int SIDE_ASK = 5;
    static final int SIDE_MID = 507;

    private final InteractiveMode mode;
    private final int side;
    private final int size;
    private final TintedColor tint;

    QuoteRow(InteractiveMode mode, int side, int size, TintedColor tint) {
        this.mode = mode;
        this.side = side;
        this.size = size;
        this.tint = tint;
    }

    public boolean isBid() {
        return side == SIDE_BID;
    }

    public boolean isAsk() {
        return side == SIDE_ASK;
    }

    public boolean isMid() {
        return side == SIDE_MID;
    }

    /** The mid row is the selected one: the strip centers on it. */
    public boolean isSelected() {
        return isMid();
    }

    /** A bid or ask row right at its quote (distance 0), one edge of the spread. */
    public boolean isSpread() {
        return size == 0 && (isBid() || isAsk());
    }

    /**
     * The other edge of the spread: a row at its quote, of either side; a spread boundary is two
     * such rows next to each other.
     */
    public boolean isSpreadEnd() {
        return isSpread();
    }

    public int getSize() {
        return size;
    }

    public TintedColor getTint() {
        return tint;
    }

    /**
     * The price of the row for a quote: the midpoint for the mid row, otherwise its side's price
     * moved by its distance, a percent of the spread in SPREAD mode or ticks of the rules in TICK
     * mode. Bid 100, ask 102 and +25% give 100.5 on the bid side.
     */
    public double computeDistance(double bid, double ask, MarketRules rules) {
        if (isMid()) {
            return (bid + ask) / 2d;
        }
        double base = isBid() ? bid : ask;
        if (size == 0) {
            return base;
        }
        if (mode == InteractiveMode.SPREAD) {
            return base + (ask - bid) * size / 100d;
        }
        return rules != null ? rules.adjust(base, size) : base;
    }

    /**
     * The label text: "Mid" for the mid row, otherwise the signed distance, with a percent sign in
     * SPREAD mode (e.g. "+25%", "-3", "0").
     */
    public String getText() {
        if (isMid()) {
            return "Mid";
        }
        String text = size > 0 ? "+" + size : String.valueOf(size);
        return mode == InteractiveMode.SPREAD ? text + "%" : text;
    }
}
