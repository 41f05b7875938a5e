package trader.common.factory;

/**
 * A part of the application the factory makes and keeps, e.g. a tool window.
 */
public interface Component2 {

    /**
     * The title of the component's windows, which they are saved under: its class name unless the
     * component names one.
     */
    default String getTitle() {
        return getClass().getSimpleName();
    }

    /** What the settings of the component's windows are made by: the component itself. */
    default Component2 getFrameSettings() {
        return this;
    }

    /** A new desktop configuration for one of the component's windows, keyed by its title. */
    default trader.common.DesktopConfig createDesktopConfig() {
        return new trader.common.DesktopConfig(java.util.UUID.randomUUID().toString(), getTitle());
    }
}
