package feature.tabs;

/**
 * Whether loading the predefined tabs put a new activity monitor configuration in place: none
 * was needed, a new one was injected, or injecting it failed.
 */
public enum PredefinedDesktopTabsLoader$ActivityMonitorConfigInjectionStatus {
    NOT_INJECTED,
    NEW_CONFIG_INJECTED,
    ERROR_DURING_INJECTION
}
