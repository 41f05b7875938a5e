package feature.tabs;

import jclient.TabWindow;

import belvalio.desktoptab.DesktopTabConfiguration;

import trader.workspace.predefined.bundle.BundleType;

/**
 * Adds desktop tabs to the tab windows of the session and tells which workspace bundle each tab
 * came from.
 */
public interface TabBundleManager {

    /**
     * Adds a tab with the desktop of the configuration to the tab window, brought back as the type
     * says; with select the new tab is shown.
     */
    void addTab(TabWindow window, TabInfo tab, DesktopTabConfiguration configuration,
            WindowsRestorationType type, boolean select);

    /** The kinds of the bundles the tabs came from. */
    BundleTypes getBundles();

    /** Tells the kind of bundle a tab came from, by the tab's bundle key. */
    interface BundleTypes {

        /** The kind of the bundle; null for a bundle not known. */
        BundleType getType(String bundleKey);
    }
}
