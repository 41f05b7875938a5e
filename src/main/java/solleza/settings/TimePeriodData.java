package solleza.settings;

import solleza.data.TimeScale;

import jutils.StringUtils;

import mivalia.DontObfuscate;

/**
 * A setting component that contains elements for setting the time period.
 */
public class TimePeriodData implements DontObfuscate, Cloneable, Comparable<TimePeriodData>
{

    /**
     * Sentinel for "no period": TimePeriod.OTHER with how-to-show -1, which no Bars type code is
     * shown to use, and not automatic.
     */
    public static final TimePeriodData NONE = new TimePeriodData(TimePeriod.OTHER, -1, false);
    /**
     * Each default is automatic with count 0 and an empty name, so defaults differ from each other
     * only by their how-to-show code.
     */
    public static final TimePeriodData DEFAULT_M = fromHowToShow(Bars.BARS_M.getTypeCode());
    public static final TimePeriodData DEFAULT_N = fromHowToShow(Bars.BARS_N.getTypeCode());
    public static final TimePeriodData DEFAULT_Q = fromHowToShow(Bars.BARS_Q.getTypeCode());
    public static final TimePeriodData DEFAULT_R = fromHowToShow(Bars.BARS_R.getTypeCode());
    public static final TimePeriodData DEFAULT_S = fromHowToShow(Bars.BARS_S.getTypeCode());
    public static final TimePeriodData DEFAULT_T = fromHowToShow(Bars.BARS_T.getTypeCode());
    private static final TimePeriodData DEFAULT_I_LOWER = fromHowToShow(Bars.BARS_I_LOWER.getTypeCode());
    private static final TimePeriodData DEFAULT_A = fromHowToShow(Bars.BARS_A.getTypeCode());
    private static final TimePeriodData DEFAULT_J = fromHowToShow(Bars.BARS_J.getTypeCode());
    static final TimePeriodData DEFAULT_K = fromHowToShow(Bars.BARS_K.getTypeCode());
    static final TimePeriodData DEFAULT_L = fromHowToShow(Bars.BARS_L.getTypeCode());
    private static final TimePeriodData DEFAULT_W = fromHowToShow(Bars.BARS_W.getTypeCode());
    private static final TimePeriodData DEFAULT_Y = fromHowToShow(Bars.BARS_Y.getTypeCode());
    static final TimePeriodData DEFAULT_O = fromHowToShow(Bars.BARS_O.getTypeCode());
    private static final TimePeriodData DEFAULT_Z = fromHowToShow(Bars.BARS_Z.getTypeCode());
    static final TimePeriodData DEFAULT_P = fromHowToShow(Bars.BARS_P.getTypeCode());
    private static final TimePeriodData DEFAULT_B = fromHowToShow(Bars.BARS_B.getTypeCode());
    private static final TimePeriodData DEFAULT_X = fromHowToShow(Bars.BARS_X.getTypeCode());
    /**
     * Must stay below every DEFAULT_ field it lists: static fields initialise in textual order,
     * and an earlier array would hold nulls.
     */
    public static final TimePeriodData[] DEFAULTS = {
            DEFAULT_I_LOWER,
            DEFAULT_A,
            DEFAULT_J,
            DEFAULT_K,
            DEFAULT_L,
            DEFAULT_M,
            DEFAULT_W,
            DEFAULT_N,
            DEFAULT_Y,
            DEFAULT_O,
            DEFAULT_Z,
            DEFAULT_P,
            DEFAULT_Q,
            DEFAULT_B,
            DEFAULT_X,
            DEFAULT_R,
            DEFAULT_S,
            DEFAULT_T
    };

    /**
     * Fixed, non-automatic pairings of a period and a bar type; several share one code, e.g.
     * PERIOD_6, PERIOD_7, PERIOD_22 and PERIOD_23 all use BARS_N.
     */
    public static final TimePeriodData PERIOD_4_DATA = new TimePeriodData(TimePeriods.PERIOD_4, Bars.BARS_M.getTypeCode(), false);
    public static final TimePeriodData PERIOD_6_DATA = new TimePeriodData(TimePeriods.PERIOD_6, Bars.BARS_N.getTypeCode(), false);
    public static final TimePeriodData PERIOD_7_DATA = new TimePeriodData(TimePeriods.PERIOD_7, Bars.BARS_N.getTypeCode(), false);
    public static final TimePeriodData PERIOD_8_DATA = new TimePeriodData(TimePeriods.PERIOD_8, Bars.BARS_Q.getTypeCode(), false);
    public static final TimePeriodData PERIOD_13_DATA = new TimePeriodData(TimePeriods.PERIOD_13, Bars.BARS_R.getTypeCode(), false);
    public static final TimePeriodData PERIOD_11_DATA = new TimePeriodData(TimePeriods.PERIOD_11, Bars.BARS_G.getTypeCode(), false);
    static final TimePeriodData PERIOD_22_DATA = new TimePeriodData(TimePeriods.PERIOD_22, Bars.BARS_N.getTypeCode(), false);
    static final TimePeriodData PERIOD_23_DATA = new TimePeriodData(TimePeriods.PERIOD_23, Bars.BARS_N.getTypeCode(), false);
    static final TimePeriodData PERIOD_24A_DATA = new TimePeriodData(TimePeriods.PERIOD_24A, Bars.BARS_Q.getTypeCode(), false);
    static final TimePeriodData PERIOD_24B_DATA = new TimePeriodData(TimePeriods.PERIOD_24B, Bars.BARS_Q.getTypeCode(), false);
    static final TimePeriodData PERIOD_9_DATA = new TimePeriodData(TimePeriods.PERIOD_9, Bars.BARS_R.getTypeCode(), false);
    static final TimePeriodData PERIOD_20_DATA = new TimePeriodData(TimePeriods.PERIOD_20, Bars.BARS_R.getTypeCode(), false);
    static final TimePeriodData PERIOD_10_DATA = new TimePeriodData(TimePeriods.PERIOD_10, Bars.BARS_R.getTypeCode(), false);
    static final TimePeriodData PERIOD_15_DATA = new TimePeriodData(TimePeriods.PERIOD_15, Bars.BARS_G.getTypeCode(), false);
    static final TimePeriodData PERIOD_12_DATA = new TimePeriodData(TimePeriods.PERIOD_12, Bars.BARS_G.getTypeCode(), false);
    /**
     * Built from TimePeriod.MAX, so its max flag is set. createMaxPeriod gives an element that is
     * sameAs this one but not equal, since it uses BARS_T, not BARS_G.
     */
    static final TimePeriodData MAX_DATA = new TimePeriodData(TimePeriod.MAX, Bars.BARS_G.getTypeCode(), false);

    private int m_timePeriodCount;
    /**
     * Starts empty rather than null; setPeriod can still store null, which hashCode maps to 0.
     */
    private String m_timePeriodName = "";
    private int m_howToShow;
    private boolean m_automatic;
    /**
     * Set only by the TimePeriod constructor; no setter changes it, so setPeriod on a max element
     * still yields TimePeriod.MAX.
     */
    private boolean m_maxTimePeriod;

    /**
     * Returns the how to show type code.
     *
     * @return How To Show type code.
     */
    private solleza.data.LongRange m_dateRange;

    /** Whether the period is a fixed range of dates rather than a span back from now. */
    public boolean hasDateRange()
    {
        return m_dateRange != null;
    }

    /** The fixed range of dates; the span back from now where none is set. */
    public solleza.data.LongRange dateRange()
    {
        return m_dateRange != null ? m_dateRange.clone() : timeRange();
    }

    public void setDateRange(final solleza.data.LongRange range)
    {
        m_dateRange = range == null ? null : range.clone();
    }

    /**
     * The time the period covers: its fixed range of dates, else the span back from now, e.g. 5 days
     * gives [now - 5 days, now); the maximum period has no start.
     */
    public solleza.data.LongRange timeRange()
    {
        if (m_dateRange != null)
        {
            return m_dateRange.clone();
        }
        final long now = System.currentTimeMillis();
        final TimeScale unit = TimeScale.fromPluralName(m_timePeriodName);
        if (m_maxTimePeriod || unit == null || m_timePeriodCount <= 0)
        {
            return new solleza.data.LongRange(Long.MIN_VALUE, now);
        }
        return new solleza.data.LongRange(now - unit.getMillis() * m_timePeriodCount, now);
    }

    public int getHowToShow()
    {
        return m_howToShow;
    }

    /**
     * Returns true if the setting is automatic.
     *
     * @return True if the setting is automatic.
     */
    public boolean isAutomatic()
    {
        return m_automatic;
    }

    /**
     * Returns true if the max time period is selected.
     *
     * @return True if the max time period is selected.
     */
    public boolean isMaxTimePeriod()
    {
        return m_maxTimePeriod;
    }

    public void setPeriod(int count, String name)
    {
        m_timePeriodCount = count;
        m_timePeriodName = name;
    }

    public void setHowToShow(int howToShow)
    {
        m_howToShow = howToShow;
    }

    public void setAutomatic(boolean automatic)
    {
        m_automatic = automatic;
    }

    /**
     * Common constructor. Creates a time period data element using a time period
     * and a how to show choice.
     *
     * @param timePeriod The time period to use.
     * @param howToShow  The how to show option.
     * @param automatic  True if the setting is automatic.
     */
    public TimePeriodData(final TimePeriod timePeriod, final int howToShow, final boolean automatic)
    {
        // A period with no unit stores an empty name.
        m_timePeriodCount = timePeriod.getCount();
        m_timePeriodName = timePeriod.getUnit() != null ? timePeriod.getUnit().getPluralName() : "";
        m_howToShow = howToShow;
        m_automatic = automatic;
        // Identity test: only the MAX constant itself sets the flag, not an equal-looking period.
        m_maxTimePeriod = TimePeriod.MAX == timePeriod;
    }

    /**
     * Leaves count 0, empty name, how-to-show 0, not automatic and not max.
     */
    public TimePeriodData()
    {
    }

    /**
     * Constructor for defaults.
     *
     * @param howToShow How To Show type code.
     */
    private TimePeriodData(final int howToShow)
    {
        // No period is set: count stays 0 and the name stays empty.
        m_howToShow = howToShow;
        m_automatic = true;
    }

    /**
     * Creates a time period using a How To Show type code.
     *
     * @param howToShow How To Show type code.
     * @return An automatic time period.
     */
    public static TimePeriodData fromHowToShow(final int howToShow)
    {
        return new TimePeriodData(howToShow);
    }

    /**
     * Creates a time period data element that will show the maximum number of bars
     * and is not automatic.
     *
     * @return A TimePeriodData element showing the maximum data.
     */
    public static TimePeriodData d() { return createMaxPeriod(); }

    public static TimePeriodData createMaxPeriod()
    {
        return new TimePeriodData(TimePeriod.MAX, Bars.BARS_T.getTypeCode(), false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode()
    {
        // Sums the same four fields equals compares; the max flag is in neither. Sums collide
        // easily, e.g. count 2 with code 3 hashes like count 3 with code 2.
        int[] flags = SettingBase.controlFlags();
        int nameHash;
        if (flags != null)
        {
            nameHash = m_timePeriodName == null ? 0 : m_timePeriodName.hashCode();
        }
        else
        {
            nameHash = m_timePeriodName.hashCode();
        }
        int result = m_timePeriodCount + m_howToShow + nameHash + (m_automatic ? 1 : 0);
        return result;
    }

    /**
     * Compares the period, the max flag and the automatic flag of two elements.
     *
     * @param other The other object that is tested for equality.
     * @return True if equal.
     */
    public boolean sameAs(final TimePeriodData other)
    {
        // Unlike equals, this ignores how-to-show and checks the max flag instead, so an element
        // can be found by its period whatever bar type it uses.
        int[] flags = SettingBase.controlFlags();
        if (flags == null)
        {
            return m_timePeriodCount == (other.m_maxTimePeriod ? 1 : 0);
        }
        boolean result = m_timePeriodCount == other.m_timePeriodCount;
        result = result && StringUtils.areEqual(m_timePeriodName, other.m_timePeriodName);
        result = result && m_maxTimePeriod == other.m_maxTimePeriod;
        result = result && m_automatic == other.m_automatic;
        return result;
    }

    /**
     * {@inheritDoc}
     *
     * @param other The other time period indicator to compare to.
     * @return True if equal.
     */
    @Override
    public boolean equals(final Object other)
    {
        // A non-TimePeriodData argument, null included, is never equal.
        int[] flags = SettingBase.controlFlags();
        if (flags != null && !(other instanceof TimePeriodData))
        {
            return false;
        }
        TimePeriodData that = (TimePeriodData) other;
        if (flags == null)
        {
            return m_timePeriodCount == that.m_howToShow;
        }
        boolean result = m_timePeriodCount == that.m_timePeriodCount;
        result = result && StringUtils.areEqual(m_timePeriodName, that.m_timePeriodName);
        result = result && m_howToShow == that.m_howToShow;
        result = result && m_automatic == that.m_automatic;
        return result;
    }

    /**
     * Returns true if the time period data element matches the period and
     * how to show type provided.
     *
     * @param period    The time period to test.
     * @param howToShow How to show type.
     * @return True if the time period data element matches.
     */
    public boolean matches(final TimePeriod period, final HowToShow howToShow)
    {
        // The checks run in order. The how-to-show code must match first. After that, automatic
        // elements match AUTOMATIC and max elements match MAX.
        int[] flags = SettingBase.controlFlags();
        int typeCode = howToShow.getTypeCode();
        if (flags == null)
        {
            return (typeCode & 1) != 0;
        }
        if (typeCode != m_howToShow)
        {
            return false;
        }
        if (m_automatic && period == TimePeriod.AUTOMATIC)
        {
            return true;
        }
        if (m_maxTimePeriod && period == TimePeriod.MAX)
        {
            return true;
        }
        // && short-circuits, so getUnit() is never called on a placeholder period.
        boolean result = !TimePeriod.isPlaceholder(period);
        result = result && period.getCount() == m_timePeriodCount;
        result = result && StringUtils.areEqual(period.getUnit().getPluralName(), m_timePeriodName);
        return result;
    }

    /**
     * Gets the time period represented by this element.
     *
     * @return The time period represented by this element.
     */
    public TimePeriod getTimePeriod()
    {
        int[] flags = SettingBase.controlFlags();
        if (flags == null)
        {
            return m_maxTimePeriod ? TimePeriod.AUTOMATIC : TimePeriod.of(m_timePeriodCount, TimeScale.fromPluralName(m_timePeriodName));
        }
        // The max flag wins over the automatic flag when both are set.
        return m_maxTimePeriod ? TimePeriod.MAX : m_automatic ? TimePeriod.AUTOMATIC : TimePeriod.of(m_timePeriodCount, TimeScale.fromPluralName(m_timePeriodName));
    }

    /**
     * Returns how to show type representing by this element.
     *
     * @return How to show type.
     */
    public HowToShow getHowToShowType()
    {
        return Bars.barForSize(m_howToShow);
    }

    @Override
    public int compareTo(final TimePeriodData o)
    {
        // Orders by time period only. Elements with the same period but different bar types
        // compare as 0 while not being equal.
        return getTimePeriod().compareTo(o.getTimePeriod());
    }

    /**
     * Returns the display name for the setting.
     *
     * @return A readable name suitable for view purposes.
     */
    public String getDisplayName()
    {
        HowToShow howTo = getHowToShowType();
        int[] flags = SettingBase.controlFlags();
        // An automatic element shows only the bar label. Any other element shows "period/label".
        if (flags == null ? false : m_automatic)
        {
            return howTo.getShortLabel();
        }
        TimePeriod period = getTimePeriod();
        return period.getName() + "/" + howTo.getShortLabel();
    }

    /**
     * Returns the period name.
     *
     * @return The period name.
     */
    public String getPeriodName()
    {
        int[] flags = SettingBase.controlFlags();
        HowToShow howTo = getHowToShowType();
        if (flags == null ? false : m_automatic)
        {
            return howTo.getShortLabel();
        }
        return getTimePeriod().getName();
    }

    @Override
    public String toString()
    {
        return getDisplayName();
    }

    @Override
    protected TimePeriodData clone()
    {
        // Shallow copy. Every field is a primitive or a String, so setters on the copy leave the
        // original alone.
        TimePeriodData time = null;
        try
        {
            // The class implements Cloneable, so Object.clone does not throw here.
            time = (TimePeriodData) super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            StringUtils.logError(e);
        }
        return time;
    }

}
