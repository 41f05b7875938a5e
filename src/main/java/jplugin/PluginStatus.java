package jplugin;

/**
 * What the session may do with a plugin: run it, or only open the page where it can be
 * subscribed to, or neither when the plugin is not known.
 */
public final class PluginStatus
{
    private final PluginKey key;
    private final boolean runnable;
    private final boolean known;

    PluginStatus(PluginKey key, boolean known, boolean runnable)
    {
        this.key = key;
        this.known = known;
        this.runnable = known && runnable;
    }

    public PluginKey getKey()
    {
        return key;
    }

    /** Whether the plugin is registered and offered, so its feature can be used. */
    public boolean canRun()
    {
        return runnable;
    }

    /** Whether the plugin is registered but not offered, so its subscription page can be opened. */
    public boolean canOpen()
    {
        return known && !runnable;
    }

    @Override
    public String toString()
    {
        return key + (runnable ? " runnable" : known ? " subscribable" : " unknown");
    }
}
