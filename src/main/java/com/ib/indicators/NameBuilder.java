package com.ib.indicators;

import java.util.Collection;
import java.util.Collections;

import com.ib.support.indicator.ChartPeriod;
import com.ib.support.indicator.InputPrice;

import belvalio.chart.TwsGraphSettings;

/**
 * Base of the indicator definitions whose title is built piece by piece: the name, then the
 * parameters, then further options, each appended by a hook a subclass overrides.
 *
 * @param <T> the settings of the indicator
 */
public abstract class NameBuilder<T extends IndicatorSetting> extends SharedPlottingIndicator<T>
{
    /** The short name, the parameters, the options and then label. */
    @Override
    public String formatName(String label, ChartPeriod period)
    {
        StringBuilder title = new StringBuilder();
        appendName(title, period);
        appendParameters(title, period);
        appendOptions(title, period);
        if (label != null && !label.isEmpty())
        {
            if (title.length() > 0 && title.charAt(title.length() - 1) != ' ')
            {
                title.append(' ');
            }
            title.append(label);
        }
        return title.toString();
    }

    /** Appends the name of the indicator; the short name by default. */
    protected StringBuilder appendName(StringBuilder title, ChartPeriod period)
    {
        return title.append(getShortName());
    }

    /** Appends the parameters; indicators without parameters append none. */
    protected StringBuilder appendParameters(StringBuilder title, ChartPeriod period)
    {
        return title;
    }

    /** Appends further options; none by default. */
    protected StringBuilder appendOptions(StringBuilder title, ChartPeriod period)
    {
        return title;
    }

    @Override
    public boolean isStandalone()
    {
        return isSeparate();
    }

    /** Drawn in a pane of its own unless the indicator says otherwise. */
    public boolean isSeparate()
    {
        return true;
    }

    @Override
    public InputPrice getPriceInput()
    {
        return getInputPrice();
    }

    /** The price the indicator reads; the close by default. */
    public InputPrice getInputPrice()
    {
        return InputPrice.SOURCE_CLOSE;
    }

    /** Bar sizes in milliseconds the indicator works with; empty when it works with every size. */
    public Collection<Long> getSupportedIntervals()
    {
        return Collections.emptyList();
    }

    /** True when the indicator is supported and may be shown on the chart. */
    public boolean isSupported(TwsGraphSettings settings)
    {
        return isSupported() && isVisibleFor(settings);
    }
}
