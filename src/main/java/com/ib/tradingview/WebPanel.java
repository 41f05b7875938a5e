package com.ib.tradingview;

import java.util.Properties;

/**
 * A panel showing the charting web app: it loads the app, starts refreshing it once the page is
 * loaded, applies the app's settings and is destroyed with its chart.
 */
public interface WebPanel
{
    /** Loads the app page. */
    void load();

    /** Refreshes the page as soon as it has loaded. */
    void start();

    /** Loads the page again once it is ready. */
    void reload();

    /** Hands the app settings to the page. */
    void applySettings(Properties props);

    /** Releases the browser resources of the panel. */
    void destroy();

    /** Loads the app page; the same as {@link #load()}. */
    default void a()
    {
        load();
    }

    /** Starts refreshing; the same as {@link #start()}. */
    default void b()
    {
        start();
    }

    /** Reloads; the same as {@link #reload()}. */
    default void c()
    {
        reload();
    }

    /** Applies the settings; the same as {@link #applySettings(Properties)}. */
    default void a(Properties props)
    {
        applySettings(props);
    }
}
