package jplugin;

/**
 * Names the plugin that provides a chart feature, such as an indicator; the plugin manager
 * answers its status by this key.
 */
public final class PluginKey
{
    private final String id;

    public PluginKey(String id)
    {
        this.id = id;
    }

    public String getId()
    {
        return id;
    }

    @Override
    public boolean equals(Object o)
    {
        return o instanceof PluginKey && id.equals(((PluginKey) o).id);
    }

    @Override
    public int hashCode()
    {
        return id.hashCode();
    }

    @Override
    public String toString()
    {
        return id;
    }
}
