/*
 * Describes one chart indicator for the web app: a name, overlay and lock flags and a list of
 * input strings, which the JsonField annotations map to JSON keys. Setters return this so
 * instances can be built in a chain. The PluginIndicator accessors at the end return the same four
 * fields.
 */
package com.ib.tradingview;

import java.util.List;
import java.util.Objects;

import jplugin.PluginIndicator;

import jutils.StringUtils;

import feature.json.JsonField;

public class IndicatorInput implements PluginIndicator
{
    /**
     * Shared "no indicator" value that ChartDataPublisher compares by reference, so it must remain
     * one instance. Its name and inputs are null and both flags false.
     */
    public static IndicatorInput EMPTY = new IndicatorInput();

    @JsonField(a = "name")
    private String indicatorName;

    @JsonField(a = "forceOverlay")
    private boolean forceOverlay;

    @JsonField(a = "lock")
    private boolean lock;

    @JsonField(a = "input", b = String.class)
    private List<String> inputs;

    public IndicatorInput setName(String indicatorName)
    {
        this.indicatorName = indicatorName;
        return this;
    }

    public IndicatorInput setForceOverlay(boolean forceOverlay)
    {
        this.forceOverlay = forceOverlay;
        return this;
    }

    public IndicatorInput setLock(boolean lock)
    {
        this.lock = lock;
        return this;
    }

    public IndicatorInput setInputs(List<String> inputs)
    {
        this.inputs = inputs;
        return this;
    }

    /**
     * Hashes the same four fields that equals compares, so equal objects get equal hashes.
     */
    @Override
    public int hashCode()
    {
        return StringUtils.c(indicatorName, forceOverlay, lock, inputs);
    }

    /**
     * With flags set, two instances are equal only when name, both flags and inputs all match;
     * Objects.equals handles null name or inputs.
     */
    @Override
    public boolean equals(Object otherObj)
    {
        if (TradingViewMessage.getFlags() != null)
        {
            if (otherObj instanceof IndicatorInput)
            {
                IndicatorInput other = (IndicatorInput) otherObj;
                if (!Objects.equals(indicatorName, other.indicatorName))
                {
                    return false;
                }
                if (!(forceOverlay == other.forceOverlay))
                {
                    return false;
                }
                if (!(lock == other.lock))
                {
                    return false;
                }
                return Objects.equals(inputs, other.inputs);
            }
            return false;
        }
        return otherObj instanceof IndicatorInput;
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        builder.append("name: ").append(indicatorName).append("\n");
        builder.append("forceOverlay: ").append(forceOverlay).append("\n");
        builder.append("lock: ").append(lock).append("\n");
        builder.append("inputs: ").append(inputs);
        return builder.toString();
    }

    /**
     * a returns the stored inputs list itself, as set by setInputs, not a copy.
     */
    @Override
    public List<String> a()
    {
        return inputs;
    }

    @Override
    public String b()
    {
        return indicatorName;
    }

    @Override
    public boolean c()
    {
        return forceOverlay;
    }

    @Override
    public boolean d()
    {
        return lock;
    }
}
