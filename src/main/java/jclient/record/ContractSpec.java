package jclient.record;

import jutils.Quantity;

/**
 * What the market data server tells about a contract beside its prices: the two farms the quotes
 * come from with the size each one quotes, the tick size of the prices and, for bonds, the yield
 * of the benchmark the yield is compared with. Codes that are not known are empty, sizes null and
 * numbers Double.MAX_VALUE.
 */
public final class ContractSpec {

    private final String farmCode;
    private final Quantity farmSize;
    private final String farmCode2;
    private final Quantity farmSize2;
    private final double tickSize;
    private final double benchmark;

    public ContractSpec( String farmCode, Quantity farmSize, String farmCode2, Quantity farmSize2, double tickSize, double benchmark) {
        this.farmCode = farmCode == null ? "" : farmCode;
        this.farmSize = farmSize;
        this.farmCode2 = farmCode2 == null ? "" : farmCode2;
        this.farmSize2 = farmSize2;
        this.tickSize = tickSize;
        this.benchmark = benchmark;
    }

    /** The code of the farm the first quote comes from. */
    public String getFarmCode() {
        return farmCode;
    }

    /** The size the first farm quotes; null when not sent. */
    public Quantity getFarmSize() {
        return farmSize;
    }

    /** The code of the farm the second quote comes from. */
    public String getFarmCode2() {
        return farmCode2;
    }

    public Quantity getFarmSize2() {
        return farmSize2;
    }

    /** The price step of the contract. */
    public double getTickSize() {
        return tickSize;
    }

    /** The benchmark yield a bond's yield is colored against. */
    public double getBenchmark() {
        return benchmark;
    }

    @Override
    public String toString() {
        return farmCode + ":" + farmSize + " " + farmCode2 + ":" + farmSize2 + " tick=" + tickSize + " bench=" + benchmark;
    }
}
