package com.ib.support.indicator.view;

import com.ib.support.indicator.AxisSettings;

import jutils.StringUtils;

/**
 * Holder of axis data.
 *
 */
public final class Axis2 implements AxisSettings
{

    // custom id of this axis
    private final String m_name;
    // price range of this axis
    private final com.ib.support.indicator.PriceRange m_range;
    // tick of this axis
    private double m_tick;
    // if the calculated yAxis range should contain zero
    private boolean m_autoRangeIncludesZero;
    private boolean m_highScale;

    /**
     * @return the value of m_name
     */
    @Override
    public String getName()
    {
        return m_name;
    }

    /**
     * @return the value of m_range
     */
    @Override
    public com.ib.support.indicator.PriceRange getRange()
    {
        return m_range;
    }

    /**
     * @return the value of m_tick
     */
    @Override
    public double getTick()
    {
        return m_tick;
    }

    /**
     * @return the value of m_autoRangeIncludesZero
     */
    @Override
    public boolean isAutoRangeIncludesZero()
    {
        return m_autoRangeIncludesZero;
    }

    /**
     * @return the value of m_highScale
     */
    @Override
    public boolean isHighScale()
    {
        return m_highScale;
    }

    /**
     * @param autoRangeIncludesZero the value to set autoRangeIncludesZero
     */
    public void setAutoRangeIncludesZero(boolean autoRangeIncludesZero)
    {
        m_autoRangeIncludesZero = autoRangeIncludesZero;
    }

    /**
     * @param highScale the value to set highScale
     */
    public void setHighScale(boolean highScale)
    {
        m_highScale = highScale;
    }

    /**
     * Constructor
     *
     * @param other An Axis2
     */
    public Axis2(final Axis2 other)
    {
        // Only name, range and tick are copied; the range instance is shared, and both flags start
        // false in the copy.
        this(other.getName(), other.getRange(), other.getTick());
    }

    /**
     * Constructor
     *
     * @param axisName Axis name
     * @param range    Axis range
     * @param tick     Axis tick
     */
    public Axis2(final String axisName, final com.ib.support.indicator.PriceRange range, final double tick)
    {
        m_name = axisName;
        m_range = range;
        // autoRangeIncludesZero and highScale are not constructor arguments and default to false.
        m_tick = tick;
    }

    @Override
    public String toString()
    {
        StringUtils[] guard = Plot2.getGuard();
        // super.toString() prefixes the default Object class name and hash code.
        String s = super.toString() + "Axis [m_name=" + m_name + ", m_range=" + m_range + ", m_tick=" + m_tick
                + ", m_autoRangeIncludesZero=" + m_autoRangeIncludesZero + ", m_highScale=" + m_highScale + "]";
        // When the Plot2 guard is set, toString also calls StringUtils.restore with the current
        // state, so printing has a side effect.
        if (guard != null)
        {
            StringUtils.restore(StringUtils.current());
        }
        return s;
    }

}
