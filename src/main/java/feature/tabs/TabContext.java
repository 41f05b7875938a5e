package feature.tabs;

/**
 * What the builders of predefined tabs need to know about the load they run in: the name of the
 * desktop being built and how the activity monitor configuration was injected.
 */
class TabContext {

    private final String desktopName;
    private volatile PredefinedDesktopTabsLoader$ActivityMonitorConfigInjectionStatus injectionStatus =
        PredefinedDesktopTabsLoader$ActivityMonitorConfigInjectionStatus.NOT_INJECTED;

    TabContext(String desktopName) {
        this.desktopName = desktopName;
    }

    String getDesktopName() {
        return desktopName;
    }

    void setInjectionStatus(PredefinedDesktopTabsLoader$ActivityMonitorConfigInjectionStatus status) {
        this.injectionStatus = status;
    }

    static PredefinedDesktopTabsLoader$ActivityMonitorConfigInjectionStatus getInjectionStatus(TabContext context) {
        return context.injectionStatus;
    }
}
