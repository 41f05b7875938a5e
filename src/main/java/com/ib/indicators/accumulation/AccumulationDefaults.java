package com.ib.indicators.accumulation;

import com.ib.indicators.Indicator;
import com.ib.support.gui.PatternMatch;

/**
 * Parameter editor of indicators built on the accumulation line, which take no parameters.
 */
public class AccumulationDefaults extends PatternMatch<Indicator>
{
    @Override
    protected Indicator createSettings()
    {
        return Indicator.DEFAULT;
    }
}
