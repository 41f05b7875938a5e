package com.ib.indicators.kst;

/**
 * Names the Know Sure Thing settings are stored under.
 */
public final class KSTSettingsKeys
{
    private KSTSettingsKeys()
    {
    }

    /** The name of property of component, for example FIRST_PERIOD. */
    public static String propertyKey(KSTComponent component, KSTSettings$Property property)
    {
        return component.name() + "_" + property.name();
    }
}
