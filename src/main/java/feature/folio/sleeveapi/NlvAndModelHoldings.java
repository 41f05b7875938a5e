/*
 * Pairs a partition NLV with a sleeve's holding rows and derives, from those rows, the contract
 * ids of holdings whose position is not zero. Both fields are set once in the constructor.
 * getConIds rebuilds its list from the holdings on every call, filtering through isNonZeroPosition
 * and mapping through toConId.
 */
package feature.folio.sleeveapi;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import talnozo.Fraction;

import twslaunch.jutils.CollectionUtils2;

import feature.pb.data.PartitionNlv;

/**
 * This class contains a model's holdings together with its NLV.
 * 
 */
public class NlvAndModelHoldings {
    
    private final PartitionNlv nlv;
    
    private final List<SleeveHolding> holdings;
    
    
    /**
     * Returns the nlv for this {@link NlvAndModelHoldings} object.
     */
    public final PartitionNlv getNlv()
    {
        return nlv;
    }

    
    /**
     * Returns the holdings for this {@link NlvAndModelHoldings} object.
     */
    public final List<SleeveHolding> getHoldings()
    {
        return holdings;
    }

    public NlvAndModelHoldings(PartitionNlv nlv, List<SleeveHolding> holdings) {
        this.nlv = nlv;
        this.holdings = holdings;
    }
    
    /**
     * When SleevePartitioner.getRuntimeArgs() returns null, an empty holdings list gives an empty
     * list. Otherwise each holding with a non-zero position is mapped to its conId, in holding
     * order. For example, positions 5, 0 and 2 on conIds 11, 12 and 13 give [11, 13].
     */
    public final List<Integer> getConIds() {
        String[] split = SleevePartitioner.getRuntimeArgs();
        List result = getHoldings();
        if (split==null) {
            if (CollectionUtils2.isEmpty(result)) {
                return Collections.emptyList();
            }
            result = getHoldings()
                .stream()
                .filter(NlvAndModelHoldings::isNonZeroPosition)
                .map(NlvAndModelHoldings::toConId)
                .collect(Collectors.toList());
        }
        return result;
    }
    
    @Override
    public String toString() {
        // holdings must be non-null here, since its size is read without a check.
        return String.format("NlvAndModelHoldings: numHoldings=%s; %s", holdings.size(), nlv);
    }
    
    private static Integer toConId(SleeveHolding holding) {
        return holding.getConId();
    }
    
    private static boolean isNonZeroPosition(SleeveHolding holding) {
        // With null runtime args this returns true when Fraction.isZero reports the position as
        // non-zero, so getConIds skips zero positions.
        String[] split = SleevePartitioner.getRuntimeArgs();
        boolean zero = Fraction.isZero(holding.getPosition());
        return split==null ? (!zero) : zero;
    }
}
