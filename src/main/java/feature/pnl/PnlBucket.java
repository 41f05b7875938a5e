/*
 * Groups DailyPnlData entries by contract id under a FieldSpec parsed from a string, whose keys
 * are contract ids and whose values are ratios. applyAmountToAll sets the midnight position of
 * each key from one quantity, while the setters update a single contract. Every write first
 * creates a DEFAULT entry when the contract has none, so an entry always exists after a write,
 * though its other fields stay unset.
 */
package feature.pnl;

import jfix.FieldSpec;

import jutils.IntObjectMap;
import jutils.Quantity;

public class PnlBucket {
    /** The daily PnL data of this bucket by contract id */
    private final IntObjectMap<DailyPnlData> m_positions = new IntObjectMap<>( DailyPnlData.class);

	private final FieldSpec tagMap;

    /**
     * Returns the map itself, so callers read and change the same entries this bucket holds.
     */
    public IntObjectMap<DailyPnlData> getPositions() {
        return m_positions;
    }

	public FieldSpec getTagMap() {
		return tagMap;
	}

	/**
	 * The string is parsed by FieldSpec, the same form PnlMessageRewriter reads from tag 8020 and
	 * whose label selects a bucket.
	 */
	public PnlBucket(String map) {
		this.tagMap = new FieldSpec( map);
	}

	/** Sets the position at midnight of each contract to the given quantity scaled by its ratio */
	public void applyAmountToAll( Quantity quantity) {
        // Only contract ids present in tagMap are touched; entries for other ids keep their
        // midnight position.
        for(int conid : tagMap.getKeys()) {
            // create the entry if missing
            DailyPnlData pnlDataReal = m_positions.get(conid);
            if( pnlDataReal == null) {
                pnlDataReal = DailyPnLData$InitType.DEFAULT.create();
                m_positions.put(conid, pnlDataReal);
            }
            // Example: a quantity of 100 and a ratio of 0.5 give a midnight position of 50 for
            // that contract.
            pnlDataReal.setPositionAtMidnight( quantity.scale(tagMap.getValue(Integer.valueOf(conid)).doubleValue()));
        }
	}

	public void setRealizedPnl(int conid, double value) {
        DailyPnlData pnl = m_positions.get(conid);
        if( pnl == null) {
            pnl = DailyPnLData$InitType.DEFAULT.create();
            m_positions.put(conid, pnl);
        }
        pnl.setRealizedPnl(value);
	}

	public void setMoneyTraded(int conid, double value) {
        DailyPnlData pnl = m_positions.get(conid);
        if( pnl == null) {
            pnl = DailyPnLData$InitType.DEFAULT.create();
            m_positions.put(conid, pnl);
        }
        pnl.setMoneyTraded(value);
	}

    public void setTotalCost(int conid, double value) {
        DailyPnlData pnl = m_positions.get(conid);
        if( pnl == null) {
            pnl = DailyPnLData$InitType.DEFAULT.create();
            m_positions.put(conid, pnl);
        }
        pnl.setTotalCost(value);
    }

	public void setTradedQty(int conid, Quantity value) {
        DailyPnlData pnl = m_positions.get(conid);
        if( pnl == null) {
            pnl = DailyPnLData$InitType.DEFAULT.create();
            m_positions.put(conid, pnl);
        }
        pnl.setTradedQty(value);
	}
}
