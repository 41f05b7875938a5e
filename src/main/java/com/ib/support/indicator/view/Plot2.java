package com.ib.support.indicator.view;

import com.ib.support.indicator.Indicator;
import com.ib.support.indicator.misc.Identifiable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jutils.ArrayTools;
import jutils.StringUtils;

/**
 * Used to plot indicator outputs or combinations
 * of them. Can be flat or stacked.
 *
 */
public class Plot2 implements Identifiable
{
    // ids of output fields that make up plot(this)
    private Set<Integer> outputIndexes;
    private Axis2 yAxis;
    // differentiates between plots which have the same outputIndexes
    private String lineId;

    // references combined as a line or a stacked area in the plot
    private ReferenceCollection layout;
    /**
     * Shared by Plot2 and the other view classes. While non-null, equals methods reduce to type
     * checks, and the loops in collectPlots, collectIndexes and OutputIndex.createIndexes stop
     * before adding anything.
     */
    private static StringUtils[] guard;

    static
    {
        if (getGuard() != null)
        {
            setGuard(new StringUtils[4]);
        }
    }

    /**
     * Check if we are stacking
     *
     * @return Is this Plot2 stacked
     */
    public boolean isStacked()
    {
        // Any layout other than a StackedReferenceSet counts as flat.
        return layout instanceof StackedReferenceSet;
    }

    /**
     * @return the line id
     */
    @Override
    public String getId()
    {
        return lineId;
    }

    /**
     * @return the value of #yAxis
     */
    public Axis2 getYAxis()
    {
        return yAxis;
    }

    /**
     * @param yAxis the value of yAxis
     */
    public void setYAxis(Axis2 yAxis)
    {
        this.yAxis = yAxis;
    }

    /**
     * Constructor
     *
     * @param other A Plot2
     */
    public Plot2(final Plot2 other)
    {
        // The copy shares the other plot's index set, layout and axis instances rather than
        // duplicating them.
        this(other.getOutputIndexes(), other.getLayout(), other.getYAxis(), other.getId());
    }

    /**
     * Constructor
     *
     * @param outputIndexes Associated indexes
     * @param config        Configuration
     * @param yAxis         Axis
     * @param lineId        Identifier
     */
    private Plot2(final Set<Integer> outputIndexes, final ReferenceCollection config, final Axis2 yAxis, final String lineId)
    {
        this.outputIndexes = outputIndexes;
        this.yAxis = yAxis;
        this.lineId = lineId;
        this.layout = config;
    }

    /**
     * Constructor
     *
     * @param config Items
     * @param yAxis  to place
     * @param lineId is the unique id for this Plot (useful to differentiate between plots which have
     *               the same outputIndexes)
     */
    public Plot2(final ReferenceCollection config, final Axis2 yAxis, final String lineId)
    {
        // Indexes come from walking the layout tree; the HashSet collapses duplicates.
        this(new HashSet<>(collectIndexes(config)), config, yAxis, lineId);
    }

    /**
     * Constructor
     *
     * @param outputIndexes Associated indexes
     * @param yAchse        Axis
     * @param indicator     to place
     */
    public Plot2(final int[] outputIndexes, final Axis2 yAchse, final Indicator indicator)
    {
        // The line id is the indicator's class name, so two plots from the same class with equal
        // indexes get the same id.
        this(outputIndexes, yAchse, indicator.getClass().getName());
    }

    /**
     * Constructor
     *
     * @param outputIndexes the output indexes wanted in this plot
     * @param yAxis         the yAxis this plot belongs to
     * @param lineId        is the unique id for this Plot (useful to differentiate between plots which have
     *                      the same outputIndexes)
     */
    public Plot2(final Set<Integer> outputIndexes, final Axis2 yAxis, final String lineId)
    {
        // Builds a flat layout with one OutputIndex per index.
        this(outputIndexes, new FlatReferenceSet(OutputIndex.createIndexes(outputIndexes, new HashSet<ItemReference>())), yAxis, lineId);
    }

    /**
     * Constructor
     *
     * @param outputIndexes the output indexes wanted in this plot.
     * @param yAchse        -The yAxis this plot belongs to.
     * @param lineId        -Is the unique id for this Plot (useful to differentiate between plots which have the same outputIndexes).
     */
    public Plot2(final int[] outputIndexes, final Axis2 yAchse, final String lineId)
    {
        // Duplicates in the array collapse, for example {1, 1, 2} becomes {1, 2}.
        this(new HashSet<>(Arrays.asList(ArrayTools.box(outputIndexes))), yAchse, lineId);
    }

    /**
     * @return the indexes
     */
    public Set<Integer> getOutputIndexes()
    {
        return outputIndexes;
    }

    /**
     * @return the layout
     */
    public ReferenceCollection getLayout()
    {
        return layout;
    }

    @Override
    public int hashCode()
    {
        // The hash covers line id and indexes only, which stay equal for any two plots that match.
        return StringUtils.hash(new Object[]{lineId, outputIndexes});
    }

    /**
     * Checks if the two given {@link Plot2}s have the same
     * output indexes, line ID and layout.
     *
     * @param otherPlot to be compared {@link Plot2}
     * @return Whether the two Plot2s have the same indices, lineID and layout
     */
    public boolean matches(Plot2 otherPlot)
    {
        StringUtils[] state = getGuard();
        // With the guard unset, indexes, line id and layout are compared in that order; the axis
        // is never compared.
        if (state == null && this == otherPlot)
        {
            return true;
        }
        if (state == null && otherPlot == null)
        {
            return false;
        }
        boolean same = StringUtils.areEqual(outputIndexes, otherPlot.outputIndexes);
        // With the guard set, only the output indexes decide.
        if (state != null)
        {
            return same;
        }
        if (!same)
        {
            return false;
        }
        if (!StringUtils.areEqual(lineId, otherPlot.lineId))
        {
            return false;
        }
        return StringUtils.areEqual(layout, otherPlot.layout);
    }

    @Override
    public boolean equals(final Object obj)
    {
        StringUtils[] state = getGuard();
        // Delegates to matches only while the guard is null; otherwise any Plot2 equals any other.
        boolean b = obj instanceof Plot2;
        if (state == null && b)
        {
            b = matches((Plot2) obj);
        }
        return b;
    }

    /**
     * Collects {@code Plot2}s of the given indicator.
     *
     * @param indicator Indicator
     * @return Created collection
     */
    public static Collection<Plot2> collectPlots(final Indicator<?> indicator)
    {
        StringUtils[] state = getGuard();
        // A set, so plots that are equal under equals appear once.
        Collection<Plot2> plots = new HashSet<>();
        // A null indicator yields an empty collection.
        if (state == null && null == indicator)
        {
            return plots;
        }
        for (int i : ArrayTools.indexes(indicator.getOutputs()))
        {
            if (state != null)
            {
                break;
            }
            final Plot2 plot = indicator.getOutputView(i);
            plots.add(plot);
        }
        return plots;
    }

    /**
     * Collects nested {@link ItemReference}-objects until the {@link OutputIndex}
     * values are determined.
     *
     * @param item Where to search
     * @return The {@link OutputIndex} values included in the given item
     */
    public static List<Integer> collectIndexes(final ItemReference item)
    {
        StringUtils[] state = getGuard();
        List<Integer> outputIndexes = new ArrayList<>();
        // An OutputIndex contributes its own value, a ReferenceCollection contributes its
        // children's indexes in iteration order, and anything else, null included, gives an empty
        // list.
        boolean matched = item instanceof OutputIndex;
        if (state == null)
        {
            if (matched)
            {
                OutputIndex outputIndex = (OutputIndex) item;
                outputIndexes.add(outputIndex.getValue());
                return outputIndexes;
            }
            matched = item instanceof ReferenceCollection;
        }
        if (!matched)
        {
            return outputIndexes;
        }
        ReferenceCollection collection = (ReferenceCollection) item;
        for (final ItemReference subItem : collection.getReferences())
        {
            if (state != null)
            {
                break;
            }
            // The list keeps duplicates; callers wanting unique indexes wrap it in a set.
            outputIndexes.addAll(collectIndexes(subItem));
        }
        return outputIndexes;
    }

    @Override
    public String toString()
    {
        getGuard();
        String s = "Plotting [m_lineID=" + lineId + ", m_outputIndexes=" + outputIndexes + ", m_yAxisSetting=" + yAxis
                + ", m_layout=" + layout + "]";
        // Depending on StringUtils.isSet(), printing a plot can switch on the shared guard, which
        // changes equality and collection behaviour across all view classes.
        if (!StringUtils.isSet())
        {
            setGuard(new StringUtils[3]);
        }
        return s;
    }

    /**
     * Static, so one call affects every plot and the other view classes.
     */
    public static void setGuard(StringUtils[] guard)
    {
        Plot2.guard = guard;
    }

    public static StringUtils[] getGuard()
    {
        return guard;
    }

}
