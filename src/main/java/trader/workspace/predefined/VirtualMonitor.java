package trader.workspace.predefined;

/**
 * Access to the monitor spanning all screens. detectMonitors re-checks the attached screens first,
 * so a screen added or removed since the last call is taken into account.
 */
public final class VirtualMonitor
{
    private static final VirtualMonitor INSTANCE = new VirtualMonitor();

    private VirtualMonitor()
    {
    }

    public static VirtualMonitor getInstance()
    {
        return INSTANCE;
    }

    /** Re-detects the screens when they changed and returns the monitor spanning them all. */
    public Monitor detectMonitors()
    {
        MonitorConfiguration config = MonitorConfiguration.getInstance();
        MonitorConfiguration.refreshIfChanged();
        config = MonitorConfiguration.getInstance();
        return config.getVirtual();
    }
}
