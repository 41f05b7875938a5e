/*
 * Holds the counts for one bin: a total, a filtered count and an end value, plus a hit count and a
 * ratio that callers fill in through the setters.
 */
package scanner;

import mivalia.DontObfuscate;

public class Bin implements DontObfuscate
{
	  private int       m_count;
	  private int       m_filtered;
    private Double    m_end;
    
    /**
     * Transient, so Java serialization leaves these two fields out, and they come back as 0 after
     * deserializing.
     */
    private transient int hitCount;
    private transient double ratio;
    
    public int getCount() { return m_count;  }
    public int getFilteredCount() { return m_filtered; }
    public int getHitCount() { return hitCount; }
    public double getRatio() { return ratio; }

    public void setCount(int count) { this.m_count = count; }
    public void setFilteredCount(int filteredCount) { this.m_filtered = filteredCount; }
    public void setHitCount(int hitCount) { this.hitCount = hitCount; }
    public void setRatio(double ratio) { this.ratio = ratio; }
    
    public Double getEnd() { return m_end; }
}
