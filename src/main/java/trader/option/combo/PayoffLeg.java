package trader.option.combo;

/**
 * One leg of a combo as the payoff chart draws it: bought or sold, at a price (the strike of an
 * option, the market price of a stock or future), times its ratio. The chart places the distinct
 * prices on an even scale of ranks, so a leg's payoff is computed per rank: a stock or future
 * gains one unit per rank above its price, a call per rank above its strike, a put per rank below
 * its strike; a sold leg the opposite.
 */
final class PayoffLeg implements Comparable<PayoffLeg> {

    private final boolean buy;
    private final double price;
    private final boolean option;
    private final boolean put;
    private final int ratio;
    private int rank;

    /** A stock or future leg at its market price. */
    PayoffLeg(boolean buy, double price, int ratio) {
        this.buy = buy;
        this.price = price;
        this.option = false;
        this.put = false;
        this.ratio = ratio;
    }

    /** An option leg at its strike; put is true for a put, false for a call. */
    PayoffLeg(boolean buy, double strike, boolean put, int ratio) {
        this.buy = buy;
        this.price = strike;
        this.option = true;
        this.put = put;
        this.ratio = ratio;
    }

    double price() {
        return price;
    }

    /** Places the leg's price on the chart's rank scale. */
    void setRank(int rank) {
        this.rank = rank;
    }

    int rank() {
        return rank;
    }

    /** The leg's payoff at the point of that rank, in units of one rank per contract. */
    int payoffAt(int point) {
        int move;
        if (!option) {
            move = point - rank;
        } else if (put) {
            move = Math.max(0, rank - point);
        } else {
            move = Math.max(0, point - rank);
        }
        return (buy ? 1 : -1) * ratio * move;
    }

    /** Legs sort by price, lowest first. */
    @Override
    public int compareTo(PayoffLeg other) {
        return Double.compare(price, other.price);
    }

    @Override
    public String toString() {
        return (buy ? "+" : "-") + ratio + (option ? (put ? " P" : " C") : "") + " @" + price;
    }
}
