/*
 * Keeps an ordered list of TimePeriodData entries and offers operations on it. It can clone each
 * element, remove entries a filter selects, add entries not yet present, find an entry by sameAs
 * and copy its display type. Static factories build fresh lists by cloning the shared constants in
 * TimePeriodData, so setters called on the result leave those constants unchanged. Each instance
 * method first reads SettingBase.controlFlags(); when that is null, its loop leaves after at most
 * one pass and changes nothing.
 */
package solleza.settings;

import java.util.ArrayList;
import java.util.Iterator;

import jutils.StringUtils;

import mivalia.DontObfuscate;
import mivalia.ListOfXmlables;

/**
 * An array that contains a list of time period data.
 */
public class TimePeriodDataArray extends ArrayList<TimePeriodData> implements DontObfuscate, ListOfXmlables<TimePeriodData> {
    @Override
    public Class<TimePeriodData> getElementClass()
    {
        return TimePeriodData.class;
    }

    @Override
    public String getXmlName()
    {
        return null;
    }

    /**
     * Clones this time period data array.
     *
     * @return A clone of this time period data array.
     */
    @Override
    public TimePeriodDataArray clone()
    {
        // Copies element by element through TimePeriodData.clone() so the new list can be edited
        // apart from this one. With null control flags the loop returns on its first pass, giving
        // an empty list.
        int[] flags = SettingBase.controlFlags();
        TimePeriodDataArray b = new TimePeriodDataArray();
        for (int i = 0; i < size(); i++)
        {
            if (flags == null)
            {
                return b;
            }
            b.add(get(i).clone());
        }
        return b;
    }

    public TimePeriodDataArray removeMatching(final TimePeriodFilter filter)
    {
        TimePeriodDataArray removed = new TimePeriodDataArray();
        int[] flags = SettingBase.controlFlags();
        // Walks from the end so that remove(i) never shifts an index still to be visited: with
        // entries 0..3, removing 2 leaves 0 and 1 where they were. Removed entries are collected
        // in reverse list order.
        for (int i = size() - 1; i >= 0; i--)
        {
            boolean test = filter.matches(get(i));
            if (flags != null && test)
            {
                removed.add(remove(i));
            }
            // With null control flags only the last entry is tested and nothing is removed.
            if (flags == null)
            {
                break;
            }
        }
        return removed;
    }

    public void addMissing(final TimePeriodDataArray current)
    {
        int[] flags = SettingBase.controlFlags();
        final Iterator<TimePeriodData> iter = current.iterator();
        while (iter.hasNext())
        {
            TimePeriodData dat = iter.next();
            // contains relies on TimePeriodData.equals, which compares count, unit name, display
            // type and automatic flag but not the max flag or date range. The entry itself is
            // added, not a copy, so both lists then share it.
            final boolean isMatched = contains(dat);
            if (flags != null && !isMatched)
            {
                add(dat);
            }
            if (flags == null)
            {
                break;
            }
        }
    }

    /**
     * Removes all time periods that match the filter created for the given value.
     *
     * @param mask The value the filter is created from.
     * @return An array that has any removed periods.
     */
    public TimePeriodDataArray removeByMask(final long mask)
    {
        // The filter comes from maskFilter, so the same mask-based test applies as removeMatching
        // walks the list.
        return removeMatching(maskFilter(mask));
    }

    public static TimePeriodFilter maskFilter(final long mask)
    {
        return new EndTimeAtLeast(mask);
    }

    public final static TimePeriodDataArray defaultRatePeriods()
    {
        // Returns four clones: periods 6, 9 and 11 with their display types, and the maximum
        // period.
        TimePeriodDataArray result = new TimePeriodDataArray();
        result.add(TimePeriodData.PERIOD_6_DATA.clone());
        result.add(TimePeriodData.PERIOD_9_DATA.clone());
        result.add(TimePeriodData.PERIOD_11_DATA.clone());
        result.add(TimePeriodData.MAX_DATA.clone());
        return result;
    }

    public final static TimePeriodDataArray defaultCorePeriods()
    {
        // Eight automatic entries. Each sets only a display type, since fromHowToShow leaves the
        // count at 0 and the unit name empty.
        TimePeriodDataArray core = new TimePeriodDataArray();
        core.add(TimePeriodData.DEFAULT_K.clone());
        core.add(TimePeriodData.DEFAULT_L.clone());
        core.add(TimePeriodData.DEFAULT_N.clone());
        core.add(TimePeriodData.DEFAULT_O.clone());
        core.add(TimePeriodData.DEFAULT_P.clone());
        core.add(TimePeriodData.DEFAULT_Q.clone());
        core.add(TimePeriodData.DEFAULT_R.clone());
        core.add(TimePeriodData.DEFAULT_S.clone());
        return core;
    }

    /**
     * Contains two default periods.
     *
     * @return An array containing the two periods.
     */
    public final static TimePeriodDataArray defaultPeriodPair()
    {
        TimePeriodDataArray result = new TimePeriodDataArray();
        result.add(TimePeriodData.DEFAULT_R.clone());
        result.add(TimePeriodData.DEFAULT_S.clone());
        return result;
    }

    public final static TimePeriodDataArray defaultAllPeriods()
    {
        // Builds sixteen fixed, non-automatic entries ending with the maximum period. With null
        // control flags it also writes debug information before returning.
        TimePeriodDataArray newPeriods = new TimePeriodDataArray();
        int[] flags = SettingBase.controlFlags();
        newPeriods.add(TimePeriodData.PERIOD_4_DATA.clone());
        newPeriods.add(TimePeriodData.PERIOD_6_DATA.clone());
        newPeriods.add(TimePeriodData.PERIOD_7_DATA.clone());
        newPeriods.add(TimePeriodData.PERIOD_22_DATA.clone());
        newPeriods.add(TimePeriodData.PERIOD_23_DATA.clone());
        newPeriods.add(TimePeriodData.PERIOD_8_DATA.clone());
        newPeriods.add(TimePeriodData.PERIOD_24A_DATA.clone());
        newPeriods.add(TimePeriodData.PERIOD_24B_DATA.clone());
        newPeriods.add(TimePeriodData.PERIOD_9_DATA.clone());
        newPeriods.add(TimePeriodData.PERIOD_20_DATA.clone());
        newPeriods.add(TimePeriodData.PERIOD_10_DATA.clone());
        newPeriods.add(TimePeriodData.PERIOD_13_DATA.clone());
        newPeriods.add(TimePeriodData.PERIOD_11_DATA.clone());
        newPeriods.add(TimePeriodData.PERIOD_15_DATA.clone());
        newPeriods.add(TimePeriodData.PERIOD_12_DATA.clone());
        newPeriods.add(TimePeriodData.MAX_DATA.clone());
        if (flags == null)
        {
            StringUtils.debug(StringUtils.debugInfo());
        }
        return newPeriods;
    }

    public TimePeriodData findMatch(final TimePeriodData origData)
    {
        int[] flags = SettingBase.controlFlags();
        int i = 0;
        while (i < size())
        {
            TimePeriodData data = get(i);
            if (flags != null)
            {
                // sameAs compares count, unit name, max flag and automatic flag but ignores
                // display type. So an entry shown as BARS_Q still matches one shown as BARS_M, and
                // the first such entry wins.
                if (data.sameAs(origData))
                {
                    return data;
                }
                i++;
            }
            if (flags == null)
            {
                break;
            }
        }
        // Reached when nothing matches, when the list is empty, or when control flags are null.
        return null;
    }

    /**
     * Copies the HowToShow value from the array based on the time period.
     *
     * @param current The current time period on which to base how to show.
     */
    public void applyHowToShowFrom(final TimePeriodDataArray current)
    {
        int[] flags = SettingBase.controlFlags();
        int i = 0;
        TimePeriodData target;
        while (i < size())
        {
            target = get(i);
            // findMatch runs before the flags check, so it is called once even when control flags
            // are null.
            TimePeriodData matching = current.findMatch(target);
            if (flags != null)
            {
                if (matching != null)
                {
                    // Only the display type code moves across; count, unit and flags stay as they
                    // were. Entries with no match in current keep their own type.
                    target.setHowToShow(matching.getHowToShowType().getTypeCode());
                }
                i++;
            }
            if (flags == null)
            {
                break;
            }
        }
    }
}
