package scanner;

import jutils.StringUtils;

import mivalia.DontObfuscate;

/**
 * Representation of a scanner contract: contract id, rank, legs, underlying
 * and the scanner figures received for it
 */
public class Contract  implements DontObfuscate, ScanFigures {
	
	public static int UNSET = -1;
	private static final String YES = "yes";
	private long m_contractID;
	private int m_rank;
	
	private String m_underComp;
	
	private String m_benchmark;
    private String m_projection;
    private String m_distance;
    private String m_inScanTime;
    //our own saved contract legs
    private String m_legs;
    //transient since it is built lazily from m_legs
    private transient LegsParser legsCache;
    private String m_frozen  ;            
    private String m_restricted;              
    private String m_description;              
 
	@Override
	public int getRank() {
		return m_rank;
	}

	public int getContractIdAsInt() {
		// The cast keeps only the low 32 bits, e.g. an id of 4294967301 (2^32 + 5) becomes 5.
		// Index lookups and findContract compare this int form.
		return (int)m_contractID;
	}
    public long getContractID() {
		return m_contractID;
	}

	@Override
	public String getBenchmark() {
		return m_benchmark;
	}

	public String getProjection() {
		return m_projection;
	}

	public String getDistance() {
		return m_distance;
	}

	public String getInScanTime() {
		return m_inScanTime;
	}

	public String getLegs() {
		return m_legs;
	}
	
	public String getUnderComp() {
		return m_underComp;
	}

	public boolean isFrozen() {
		// Only a value equal to YES counts as frozen. Any other text, including "true", means not
		// frozen.
		return StringUtils.isEqual(YES, m_frozen);
	}

	public boolean isRestricted() {
		return StringUtils.isEqual(YES, m_restricted);
	}

	public String getDescription() {
		return m_description;
	}

	
	
	/**
	 * client code (caller) is expected to set this rank to the index of the contract in our List<Contracts>
	 */
	public void setRank(final int rank) {
		// Nothing here checks the rank. Contracts.renumberRanks keeps it equal to the list index.
		this.m_rank = rank;
	}

	public void setContractID(int contractID) {
		// The int is widened to the long field, so ids set here always fit getContractIdAsInt.
		this.m_contractID = contractID;
	}

	@Override
	public void setBenchmark(String value) {
		this.m_benchmark = value;
	}
	
	@Override
	public void setProjection(String value) {
		this.m_projection = value;
	}
	
	@Override
	public void setDistance(String value) {
		this.m_distance = value;
	}
	
	@Override
	public void setInScanTime(String value) {
		this.m_inScanTime = value;
	}
	
	@Override
	public void setLegs(String value) {
		this.m_legs = value;
	}
	
	@Override
	public void setUnderComp(String value) {
		this.m_underComp = value;
	}
	
	/**
	 * sets the legs as well, same as setLegs(String)
	 */
	@Override
	public void setLegsValue(String value) {
		this.m_legs = value;
	}
	
	@Override
	public void setFrozen(String value) {
		this.m_frozen =  value;
	}
	
	@Override
	public void setRestricted(String value) {
		this.m_restricted =  value;
	}

	/**
	 * returns the contract legs string if one exists
	 * or returns a string representation of the contract id 
	 */
	public String getLegsOrRank() {
		final boolean legs = StringUtils.isNotEmpty(getLegs());
		// Falls back to the id when legs are null or empty, e.g. legs "" with id 42 gives "42".
		return String.valueOf(legs?getLegs():getContractIdAsInt());
	}
	
	public LegsParser getLegsParser() {
		// The parser is built once from the legs present at the first call. Later setLegs or
		// setLegsValue calls do not rebuild it.
		if (legsCache == null) {
			legsCache = new LegsParser(m_legs);
		}
		return legsCache;
	}
	
	public boolean hasLegs() {
		return StringUtils.isNotEmpty(this.m_legs);
	}

	/** A scan result names a contract: it has a contract id or legs. */
	public boolean isValid() {
		return m_contractID > 0 || hasLegs();
	}

	@Override
	public String toString() {
		return "Contract [" + m_contractID + "], [" + m_rank + "], [" + m_benchmark + "], [" + m_projection + "], [" + m_distance + "], ["
				+ m_inScanTime + "], [" + m_legs	+ "]], [" + m_frozen  + "], [" + m_restricted + "], [" + m_description  + "]";
	}

}
