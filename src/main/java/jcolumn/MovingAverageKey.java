/*
 * An immutable value that identifies one moving-average setup by price type, unit count, unit
 * length in milliseconds and outside-RTH flag. All four fields take part in equality, hashing and
 * ordering, so two keys match only when every setting matches. The no-argument constructor leaves
 * a null price type, zero counts and false.
 */
package jcolumn;

import jclient.PriceType;

import jutils.StringUtils;

import mivalia.DontObfuscate;

public class MovingAverageKey implements DontObfuscate, Comparable<MovingAverageKey>
{
    private PriceType m_priceType;
    private int m_numUnits;
    private long m_unitMillis;
    private boolean m_outsideRTH;

    public PriceType getPriceType()
    {
        return m_priceType;
    }

    public int getNumUnits()
    {
        return m_numUnits;
    }

    public long getUnitMillis()
    {
        return m_unitMillis;
    }

    public boolean isOutsideRTH()
    {
        return m_outsideRTH;
    }

    public MovingAverageKey()
    {
    }

    public MovingAverageKey(PriceType priceType, int numUnits, long unitMillis, boolean outsideRTH)
    {
        m_priceType = priceType;
        m_numUnits = numUnits;
        m_unitMillis = unitMillis;
        m_outsideRTH = outsideRTH;
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + m_numUnits;
        result = prime * result + ((m_priceType == null) ? 0 : m_priceType.hashCode());
        // Folds the 64-bit length into an int by XORing its high and low halves.
        result = prime * result + (int) (m_unitMillis ^ (m_unitMillis >>> 32));
        result = prime * result + (m_outsideRTH ? 1 : 0);
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj) return true;
        if (!(obj instanceof MovingAverageKey)) return false;
        MovingAverageKey other = (MovingAverageKey) obj;
        if (m_numUnits != other.m_numUnits)
            return false;
        if (!StringUtils.areEqual(m_priceType, other.m_priceType))
            return false;
        if (m_unitMillis != other.m_unitMillis)
            return false;
        return m_outsideRTH == other.m_outsideRTH;
    }

    @Override
    public int compareTo(MovingAverageKey o)
    {
        // Ordering is by price type, then unit count, then unit length, so with the same type, 10
        // minutes sorts after 5 hours because 10 > 5 is compared before the unit.
        int result = m_priceType.compareTo(o.m_priceType);
        if (result != 0) return result;
        result = m_numUnits - o.m_numUnits;
        if (result != 0) return result;
        result = Long.compare(m_unitMillis, o.m_unitMillis);
        if (result != 0) return result;
        if (m_outsideRTH == o.m_outsideRTH) return 0;
        // Regular-hours-only keys sort before outside-RTH keys.
        return m_outsideRTH ? 1 : -1;
    }
}
