package feature.swift;

import java.util.Collections;
import java.util.List;

import jclient.Contract2;

/**
 * The relative price levels offered for a contract at one moment: the first mode's tick levels
 * and the second mode's spread levels, with the spread in ticks they were worked out from.
 */
public class SwiftQuote {
    private final Contract2 contract;
    private final int tickSpread;
    private final List<SwiftLevel> firstLevels;
    private final List<SwiftLevel> secondLevels;

    public SwiftQuote(Contract2 contract, int tickSpread, List<SwiftLevel> firstLevels, List<SwiftLevel> secondLevels) {
        this.contract = contract;
        this.tickSpread = tickSpread;
        this.firstLevels = Collections.unmodifiableList(firstLevels);
        this.secondLevels = Collections.unmodifiableList(secondLevels);
    }

    public Contract2 getContract() {
        return contract;
    }

    /** The bid-ask spread in ticks; Integer.MAX_VALUE when it is not known. */
    public int getTickSpread() {
        return tickSpread;
    }

    public List<SwiftLevel> getFirstLevels() {
        return firstLevels;
    }

    public List<SwiftLevel> getSecondLevels() {
        return secondLevels;
    }

    /** Relative prices can be offered: there is at least one first mode level. */
    public boolean isAvailable() {
        return !firstLevels.isEmpty();
    }

    public boolean hasSecondLevels() {
        return !secondLevels.isEmpty();
    }

    /** Text for the log: the contract, the spread and the level counts. */
    public String getDescription() {
        String symbol = contract == null ? "" : contract.getSymbol();
        return symbol + " spread=" + tickSpread + " ticks, first=" + firstLevels + ", second=" + secondLevels;
    }

    @Override
    public String toString() {
        return getDescription();
    }
}
