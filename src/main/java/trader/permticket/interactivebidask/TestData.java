package trader.permticket.interactivebidask;

import java.util.ArrayList;
import java.util.List;

import feature.swift.SwiftEntry;

/**
 * The relative prices the strip of the interactive bid/ask cell offers, one list a mode: steps
 * below the bid and above the ask, the bid and ask themselves and the midpoint between them.
 */
final class TestData {

    private TestData() {
    }

    /** Spread mode: quarters of the spread beyond the bid and the ask. */
    static final ArrayList<SwiftEntry> SPREAD_QUOTES = steps(new double[] {0.50, 0.25});

    /** Tick mode: whole ticks beyond the bid and the ask. */
    static final ArrayList<SwiftEntry> TICK_QUOTES = steps(new int[] {3, 2, 1});

    private static ArrayList<SwiftEntry> steps(double[] fractions) {
        List<SwiftEntry> below = new ArrayList<>();
        List<SwiftEntry> above = new ArrayList<>();
        for (double fraction : fractions) {
            below.add(new SwiftEntry("Bid", "-", 1, fraction));
            above.add(0, new SwiftEntry("Ask", "+", 1, fraction));
        }
        return join(below, above);
    }

    private static ArrayList<SwiftEntry> steps(int[] ticks) {
        List<SwiftEntry> below = new ArrayList<>();
        List<SwiftEntry> above = new ArrayList<>();
        for (int tick : ticks) {
            below.add(new SwiftEntry("Bid", "-", tick, 0));
            above.add(0, new SwiftEntry("Ask", "+", tick, 0));
        }
        return join(below, above);
    }

    /** Bid steps, the bid, the midpoint, the ask and the ask steps, from low to high. */
    private static ArrayList<SwiftEntry> join(List<SwiftEntry> below, List<SwiftEntry> above) {
        ArrayList<SwiftEntry> out = new ArrayList<>(below);
        out.add(new SwiftEntry("Bid", "", 0, 0));
        out.add(new SwiftEntry("Mid", "", 0, 0));
        out.add(new SwiftEntry("Ask", "", 0, 0));
        out.addAll(above);
        return out;
    }
}
