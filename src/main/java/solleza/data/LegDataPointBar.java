/*
 * A price point holding a time, four prices and two flags, all set only by the constructor.
 * emptyAt builds a point whose prices are all Double.MAX_VALUE, and isEmpty recognizes that
 * marker. equals and hashCode use every field and compare doubles by their bit patterns, so the
 * two stay consistent.
 */
package solleza.data;

public class LegDataPointBar extends AbstractEmptiable implements LegDataPoint {
    private long m_time;
    private double m_open;
    private double m_close;
    private double m_high;
    private double m_low;
    private boolean m_hasOpenLow;
    private boolean m_hasCloseHigh;

    public LegDataPointBar(long time, double open, double close, double high, double low, boolean hasOpenLow, boolean hasCloseHigh)
    {
        m_time = time;
        m_open = open;
        m_close = close;
        m_high = high;
        m_low = low;
        m_hasOpenLow = hasOpenLow;
        m_hasCloseHigh = hasCloseHigh;
    }

    @Override
    public long getTime()
    {
        return m_time;
    }

    @Override
    public double getOpen()
    {
        return m_open;
    }

    @Override
    public double getClose()
    {
        return m_close;
    }

    @Override
    public double getHigh()
    {
        return m_high;
    }

    @Override
    public double getLow()
    {
        return m_low;
    }

    @Override
    public boolean hasOpenLow()
    {
        return m_hasOpenLow;
    }

    @Override
    public boolean hasCloseHigh()
    {
        return m_hasCloseHigh;
    }

    /**
     * Double.MAX_VALUE in every price marks the point as empty. Both flags are false and the given
     * time is kept.
     */
    public static LegDataPointBar emptyAt(long time)
    {
        return new LegDataPointBar(time, Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE, false, false);
    }

    /**
     * Only the four prices are tested. Time and flags are ignored, so a point with MAX_VALUE
     * prices and true flags is as empty as emptyAt(5).
     */
    @Override
    public boolean isEmpty()
    {
        return m_open == Double.MAX_VALUE
                && m_close == Double.MAX_VALUE
                && m_high == Double.MAX_VALUE
                && m_low == Double.MAX_VALUE;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        LegDataPointBar other = (LegDataPointBar) obj;
        // Comparing bit patterns counts NaN as equal to NaN and 0.0 as different from -0.0, unlike
        // ==.
        if (Double.doubleToLongBits(m_close) != Double.doubleToLongBits(other.m_close)) {
            return false;
        }
        if (Double.doubleToLongBits(m_high) != Double.doubleToLongBits(other.m_high)) {
            return false;
        }
        if (Double.doubleToLongBits(m_low) != Double.doubleToLongBits(other.m_low)) {
            return false;
        }
        if (Double.doubleToLongBits(m_open) != Double.doubleToLongBits(other.m_open)) {
            return false;
        }
        if (m_hasCloseHigh != other.m_hasCloseHigh) {
            return false;
        }
        if (m_hasOpenLow != other.m_hasOpenLow) {
            return false;
        }
        if (m_time != other.m_time) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode()
    {
        // Uses the usual multiply-by-31 hash over the same fields that equals checks, so equal
        // points always hash alike.
        final int prime = 31;
        int result = 1;
        long temp;
        temp = Double.doubleToLongBits(m_close);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(m_high);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(m_low);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(m_open);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false.
        result = prime * result + (m_hasCloseHigh ? 1231 : 1237);
        result = prime * result + (m_hasOpenLow ? 1231 : 1237);
        result = prime * result + (int) (m_time ^ (m_time >>> 32));
        return result;
    }

    @Override
    public String toString()
    {
        return "LegDataPointBar [m_time=" + m_time + ", m_open=" + m_open + ", m_close=" + m_close + ", m_high="
                + m_high + ", m_low=" + m_low + ", m_hasOpenLow=" + m_hasOpenLow + ", m_hasCloseHigh=" + m_hasCloseHigh
                + "]";
    }
}
