package feature.pnl;

import jutils.IntMap;

/** The daily P&L starting figures of a combo position: one set per leg, keyed by the leg's conid. */
public class ComboPnlData {

    /** When the figures were taken. */
    public static final class Info {
        private final long timestamp;

        public Info(long timestamp) {
            this.timestamp = timestamp;
        }

        public long getTimestamp() {
            return timestamp;
        }
    }

    private final IntMap<LegPnlData> legs = new IntMap<>();
    private final Info info;

    public ComboPnlData(long timestamp) {
        this.info = new Info(timestamp);
    }

    public IntMap<LegPnlData> getLegs() {
        return legs;
    }

    public void addLeg(int conid, LegPnlData leg) {
        legs.put(conid, leg);
    }

    public Info getInfo() {
        return info;
    }
}
