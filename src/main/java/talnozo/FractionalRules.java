package talnozo;

import jclient.Contract2;

/**
* Where fractional sizes of a contract may be used: in allocation orders and in algo orders.
**/
public final class FractionalRules
{
    /** No fractional sizes anywhere. */
    public static final FractionalRules NONE = new FractionalRules(false, false);

    private final boolean allocation;
    private final boolean algo;

    public FractionalRules(boolean allocation, boolean algo)
    {
        this.allocation = allocation;
        this.algo = algo;
    }

    /** The rules of a contract: a fractional contract allows fractions in allocations, and in algos unless it is crypto. */
    public static FractionalRules of(Contract2 contract)
    {
        if(contract == null || !contract.allowsFractions()) return NONE;
        return new FractionalRules(!contract.hasFlag(Contract2.Flag.BLOCKED), !contract.isCrypto());
    }

    public boolean allowsAllocation(){ return allocation; }

    public boolean allowsAlgo(){ return algo; }

    /** True when the contract takes fractional sizes at all. */
    public boolean appliesTo(Contract2 contract)
    {
        return contract != null && contract.allowsFractions();
    }

    @Override public String toString(){ return "FractionalRules[allocation=" + allocation + ", algo=" + algo + "]"; }
}
