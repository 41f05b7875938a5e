/*
 * Prepares and prunes window settings for loading in a lab. prepareLabContainer sets up a
 * container window, adds a tab for each distinct tab name of its child windows, and ends by
 * calling markPremadeWindows, which flags premade windows and containers.
 * removeNonRestorableWindows and mergeContainerTabs remove configurations from the settings. Each
 * of these methods reads AbstractContent.marker() once and takes a much shorter branch when it is
 * non-null. Both removal methods queue their targets in a list and remove them only after the
 * scan, so the settings collection is not changed while it is being iterated.
 */
package belvalio;

import feature.desktop.ContainerWindowEntry;
import feature.desktop.ContainerTabsConfiguration;
import feature.desktop.Desktops;
import feature.desktop.DesktopConfiguration;
import feature.desktop.DesktopType;
import feature.desktop.RowModel;
import feature.desktop.sidecar.SummaryModel;
import feature.mainwin.MenubarType;
import feature.mainwin.ToolbarType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jclient.ClientContext;

import jutils.StringUtils;

import trader.common.DesktopConfig;
import trader.common.factory.AbstractFrame;

/**
 * Provides helper methods to prepare WindowsSettings for loading in a lab.
 */
public class WindowsSettingsLabsHelper {

    /**
     * Primary names that identify container windows, both for Desktops.findContainers and for the
     * direct name match in flagPremadeWindows; Arrays.asList gives a fixed-size list.
     */
    private static final List<String> CONTAINER_PRIMARY_NAMES =
            Arrays.asList("Container Desktop", RowModel.PRIMARY_NAME, SummaryModel.PRIMARY_NAME);

    /**
     * Returns the ClientContext singleton; its only caller here is getSharedLabsInstance.
     */
    private static ClientContext getLabsInstance() {
        return ClientContext.getInstance();
    }

    /**
     * Marks the windows of premade desktops with PREMADE_WINDOW and each container with PREMADE_AWARE.
     * Stops as soon as a container is found that is already PREMADE_AWARE.
     */
    public static void markPremadeWindows(WindowsSettings settings)
    {
        // When the marker is non-null, the PREMADE_AWARE check is skipped and the inner loop
        // breaks on its first desktop, so only the first container gets PREMADE_AWARE and no
        // window gets PREMADE_WINDOW.
        final String marker = AbstractContent.marker();
        List<ContainerWindowEntry> containers = Desktops.findContainers(settings, CONTAINER_PRIMARY_NAMES);
        DesktopType desktopType;
        DesktopConfiguration desktopConfiguration;

        // The return below ends the whole method, so any container after one that is already
        // PREMADE_AWARE is left untouched.
        for (ContainerWindowEntry entry : containers) {
            if (marker == null) {
                if (WindowConfigurationUtilities.isFlagSet(entry.getWindowConfiguration(), "PREMADE_AWARE")) {
                    return;
                }
            }

            // The first map gives each desktop's internal frames; the second resolves each frame
            // to the window configuration that carries the flag.
            Map<DesktopConfiguration, List<InternalFrameConfiguration>> desktopsConfMap =
                    entry.getDesktopFrames();
            Map<InternalFrameConfiguration, WindowConfiguration> windowsMap =
                    entry.getFrameWindows();

            // This is the value written as PREMADE_AWARE on the container once its desktops have
            // been handled.
            boolean premadeAware = true;
            for (Map.Entry<DesktopConfiguration, List<InternalFrameConfiguration>> dcEntry : desktopsConfMap.entrySet()) {
                desktopConfiguration = dcEntry.getKey();
                desktopType = desktopConfiguration.getType();
                if (marker != null) {
                    break;
                }
                // The null check guards the isPremade call; desktops with no type or a non-premade
                // type leave their windows unflagged.
                if (desktopType == null || !desktopConfiguration.getType().isPremade()) {
                    continue;
                }
                for (InternalFrameConfiguration ifc : dcEntry.getValue()) {
                    WindowConfiguration windowConf = windowsMap.get(ifc);
                    // A frame with no window entry is logged and skipped rather than stopping the
                    // marking of its siblings.
                    if (windowConf == null) {
                        StringUtils.warn("Did not find window configuration to set PREMADE_WINDOW flag, internal frame was " + ifc);
                        continue;
                    }
                    WindowConfigurationUtilities.setFlag(windowConf, "PREMADE_WINDOW", true);
                }
            }

            // The container is flagged after its windows, so a later call stops at this container
            // through the check above.
            WindowConfiguration conf = entry.getWindowConfiguration();
            WindowConfigurationUtilities.setFlag(conf, "PREMADE_AWARE", premadeAware);
            if (marker != null) {
                return;
            }
        }
    }

    /**
     * Flags every WindowConfiguration that is not one of the container windows with PREMADE_WINDOW.
     */
    public static void flagPremadeWindows(WindowsSettings windowsSettings, DesktopType container)
    {
        // Two passes: non-container windows are collected first, then flagged. For example, a
        // window whose primary name is "Container Desktop" is left out, and every other window
        // gets PREMADE_WINDOW.
        List<WindowConfiguration> premadeList = new ArrayList<>();
        boolean foundPremadeContainer = false;
        Iterator<WindowConfiguration> premadeChildren = null;

        final String marker = AbstractContent.marker();
        WindowConfiguration conf;
        for (Iterator<WindowConfiguration> iter = windowsSettings.getWindowConfigurations().iterator(); iter.hasNext(); ) {
            conf = iter.next();
            foundPremadeContainer = CONTAINER_PRIMARY_NAMES.contains(conf.getPrimaryName());
            // With a non-null marker only the first configuration is examined; if it is a
            // container, the configuration after it is flagged, and the method returns either way.
            if (marker != null) {
                if (foundPremadeContainer) {
                    WindowConfigurationUtilities.setFlag(iter.next(), "PREMADE_WINDOW", true);
                }
                return;
            }
            if (!foundPremadeContainer) {
                premadeList.add(conf);
            }
        }

        for (premadeChildren = premadeList.iterator(); premadeChildren.hasNext(); ) {
            WindowConfiguration child = premadeChildren.next();
            WindowConfigurationUtilities.setFlag(child, "PREMADE_WINDOW", true);
        }
    }

    /**
     * Prepares the settings to be loaded in a lab: sets up the container configuration, adds a tab
     * for every distinct tab name of the windows that belong to the container and marks the
     * premade windows.
     */
    public static void prepareLabContainer(
            WindowConfiguration containerConfiguration,
            WindowsSettings applicationSettings,
            DesktopType dtype) {
        // On the marker-null path a missing container configuration is logged and nothing is
        // changed, and non-container windows are flagged PREMADE_WINDOW before the container is
        // set up.
        final String marker = AbstractContent.marker();
        if (marker == null) {
            if (containerConfiguration == null) {
                StringUtils.error("Unable to prepare settings to load in a lab, container configuration not found");
                return;
            }
            flagPremadeWindows(applicationSettings, dtype);
        }

        boolean foundContainer = false;
        WindowConfiguration child;
        WindowConfiguration tabsTarget = containerConfiguration;

        // Collects every window other than the container, compared by identity. With a non-null
        // marker the first window becomes the tab target and setUpContainer is skipped, leaving
        // this list empty.
        List<WindowConfiguration> children = new ArrayList<WindowConfiguration>();
        for(Iterator<WindowConfiguration> iter = applicationSettings.getWindowConfigurations().iterator(); iter.hasNext(); ) {
            child = iter.next();
            if (marker != null) {
                foundContainer = true;
                tabsTarget = child;
                break;
            }
            if (child != containerConfiguration) {
                children.add(child);
            }
        }

        // Sets the container up with the lab toolbar and menubar whenever no window was taken as
        // target in the loop above.
        if (!foundContainer) {
            Desktops.setUpContainer(null,
                    containerConfiguration,
                    applicationSettings,
                    ToolbarType.LAB,
                    MenubarType.LAB,
                    dtype);
        }
        // Desktops read from the container are applied to tabsTarget, which is the container
        // itself unless the marker path picked the first window.
        Desktops.applyDesktops(tabsTarget,
                Desktops.readDesktops(containerConfiguration));

        String primaryName = Desktops.getContainerName(containerConfiguration);
        String windowName = containerConfiguration.getWindowName();
        // The template is given the window name and made inactive before the loop below copies it,
        // so each new tab starts from that state and then gets its own name.
        ContainerTabsConfiguration containerWinConf = Desktops.getTabsConfiguration(containerConfiguration);
        containerWinConf.getTemplate().setName(windowName);
        containerWinConf.getTemplate().setActive(false);

        // distinct tab names of the children that belong to this container
        List<String> tabNames = new ArrayList<String>();
        // Example: for window name "Main" and children of this container with tab names "A", "A",
        // "Main", "" and "B", tabNames becomes [A, B]; children whose parent container differs are
        // skipped.
        for (Iterator<WindowConfiguration> ci = children.iterator(); ci.hasNext(); ) {
            child = ci.next();
            if (!StringUtils.areEqual(child.getParentContainer(), primaryName)) {
                continue;
            }
            String tabName = child.getTabName();
            if (!StringUtils.areEqual(windowName, tabName)
                    && StringUtils.hasText(tabName)
                    && !tabNames.contains(tabName)) {
                tabNames.add(tabName);
            }
        }

        for (String tabName : tabNames) {
            DesktopConfiguration newTab = containerWinConf.getTemplate().copy();
            containerWinConf.addDesktop(newTab, false);
            newTab.setName(tabName);
        }
        // Premade marking runs last, once the container and its tabs are in place.
        markPremadeWindows(applicationSettings);
    }

    /** Same as prepareLabContainer. */
    public static void apply(WindowConfiguration containerConfiguration, WindowsSettings applicationSettings,
            DesktopType dtype) {
        // Delegates unchanged, so both entry points behave identically.
        prepareLabContainer(containerConfiguration, applicationSettings, dtype);
    }

    /**
     * Sets CONTAINER_ANCHOR_WINDOW. A null argument is ignored only on the marker-null path;
     * otherwise it is passed on to setFlag.
     */
    public static void markContainerAnchor(WindowConfiguration windowConfiguration) {
        final String marker = AbstractContent.marker();
        if (marker == null) {
            if (windowConfiguration == null) {
                return;
            }
        }
        WindowConfigurationUtilities.setFlag(windowConfiguration, "CONTAINER_ANCHOR_WINDOW", true);
    }

    /**
     * Creates a new WindowConfiguration for a lab window.
     */
    public static WindowConfiguration createLabWindow(AbstractFrame context,
                                                      String labClassname,
                                                      String labName,
                                                      WindowGroup windowGroup,
                                                      boolean allowFloat,
                                                      boolean allowResize)
    {
        // A non-null value of t skips both the display name and the float handler below.
        final String t = AbstractContent.marker();

        // The frame's desktop factory supplies the desktop config, whose window type is passed to
        // the new configuration's constructor and whose resizability follows allowResize.
        DesktopConfig desktopConfig = context.getDesktopFactory().createDesktopConfig();
        desktopConfig.setResizable(allowResize);

        WindowConfiguration windowConfiguration = new WindowConfiguration(
                labClassname,
                desktopConfig.getWindowType());
        windowConfiguration.setDesktopConfig(desktopConfig);
        windowConfiguration.setVisible(true);
        windowConfiguration.setEnabled(true);

        windowConfiguration.setWindowGroup(windowGroup);

        if (t == null) {
            windowConfiguration.setDisplayName(labName);

            if (allowFloat) {
                // Installed only when floating is allowed; the callback's runCall has an empty
                // body, so the registration itself is all this step adds.
                windowConfiguration.setFloatHandler(desktopConfig, new Callback<DesktopConfiguration>() {
                    public void runCall(DesktopConfiguration desktopConfiguration) {
                    }
                });
            }
        }

        return windowConfiguration;
    }

    /**
     * Removes the windows, other than containers, whose content isn't restorable.
     */
    public static void removeNonRestorableWindows(WindowsSettings windowsSettings)
    {
        // On the marker-null path, containers are skipped, and a window is queued for removal only
        // when its content list is non-null, non-empty and not restorable, so null or empty
        // contents keep the window. With a non-null marker the first window is logged and the loop
        // stops with nothing queued.
        final String m = AbstractContent.marker();
        Collection<WindowConfiguration> configurations = windowsSettings.getWindowConfigurations();
        boolean isContainer = false;
        List<WindowConfiguration> toRemove = new ArrayList<>();
        WindowConfiguration conf;

        for (Iterator<WindowConfiguration> iter = configurations.iterator(); iter.hasNext(); ) {
            conf = iter.next();
            if (m == null) {
                isContainer = Desktops.isContainer(conf);
                if (isContainer) {
                    continue;
                }
            }

            ListOfContents listOfContents;
            listOfContents = conf.getContents();

            if (m == null) {
                boolean nonRestorableContent = listOfContents != null
                        && !listOfContents.isEmpty()
                        && !listOfContents.isRestorable();
                if (nonRestorableContent) {
                    toRemove.add(conf);
                    StringUtils.info("WindowsSettingsLabsHelper: Removing '%s' from WindowsSettings since content %s isn't restorable",
                            new Object[]{conf.getTitle(), listOfContents});
                }
            }
            else {
                StringUtils.info("WindowsSettingsLabsHelper: Removing '%s' from WindowsSettings since content %s isn't restorable",
                        new Object[]{conf.getTitle(), listOfContents});
                break;
            }
        }

        // Each queued window is removed both from the configuration list and from its desktop.
        for (WindowConfiguration removed : toRemove) {
            windowsSettings.removeWindowConfiguration(removed);
            windowsSettings.removeFromDesktop(removed);
        }
    }

    /**
     * Removes the mergeable desktops and their windows from every container, together with the
     * containers that have no tab configuration or are left without desktops.
     */
    public static void mergeContainerTabs(WindowsSettings appSettings) {
        // For each container, a missing tabs configuration queues the whole container; otherwise
        // every desktop that is not a standalone, non-default type is removed together with its
        // windows. With a non-null marker the loop breaks at the first container, so nothing is
        // removed.
        final String mR = AbstractContent.marker();
        List<ContainerWindowEntry> containers = Desktops.findContainers(appSettings, CONTAINER_PRIMARY_NAMES);
        List<WindowConfiguration> killContainers = new ArrayList<>();
        WindowConfiguration cwc = null; // cwc for container window configuration
        for (ContainerWindowEntry entry : containers) {
            Map<DesktopConfiguration, List<WindowConfiguration>> cwconfs = entry.getDesktopWindows();
            ContainerTabsConfiguration ctc = entry.getTabsConfiguration();
            cwc = entry.getWindowConfiguration();
            if (mR != null) {
                break;
            }

            if (ctc == null) {
                killContainers.add(cwc);
                continue;
            }
            DesktopConfiguration templateCfg = ctc.getTemplate();

            boolean wasSingle = false;
            boolean templateRemoved = false;

            for (DesktopConfiguration tabTemplateConf : cwconfs.keySet()) {
                DesktopType tabTemplateW = tabTemplateConf == null ? null : tabTemplateConf.getType();
                // Short-circuit: isStandalone is called only for a non-default type, and only
                // those standalone desktops are kept.
                if (!DesktopType.isDefault(tabTemplateW) && tabTemplateW.isStandalone()) {
                    continue;
                }

                // Records that at least one desktop was removed; containers with none removed skip
                // the template and selected-tab handling below.
                wasSingle = true;
                ctc.removeDesktop(tabTemplateConf);
                if (tabTemplateConf == templateCfg) {
                    ctc.setTemplate((DesktopConfiguration) null);
                    templateRemoved = true;
                }

                List<WindowConfiguration> children = cwconfs.get(tabTemplateConf);
                for (WindowConfiguration cwconf : children) {
                    String windowGroupId = Desktops.getWindowGroupId(cwconf);
                    // Dropping the group-id property detaches the removed window's frame from the
                    // container before the window is queued.
                    cwc.removeProperty(windowGroupId);
                    killContainers.add(cwconf);
                }
            }

            // Read after the removals, so it holds only the desktops that remain.
            DesktopConfiguration[] tabConfs = ctc.getDesktops();
            if (!wasSingle) {
                continue;
            }
            // Example: a container whose only desktop is its default-type template ends with no
            // desktops and a null template, so the container itself is queued.
            if (tabConfs.length == 0 && templateRemoved) {
                killContainers.add(cwc);
                continue;
            }
            if (templateRemoved) {
                // the first remaining desktop becomes the template, its windows are re-keyed
                DesktopConfiguration tabWinGrp = tabConfs[0];
                ctc.removeDesktop(tabWinGrp);
                ctc.setTemplate(tabWinGrp);
                // The promoted desktop's windows come from the map taken before the removals. For
                // each window the frame is read under the old group id, then the window's id is
                // cleared and the frame is stored again under the id computed after clearing, so
                // this order must hold.
                for (WindowConfiguration cwconf : cwconfs.get(tabWinGrp)) {
                    String windowGroupId = Desktops.getWindowGroupId(cwconf);
                    InternalFrameConfiguration frameConf = (InternalFrameConfiguration) cwc.getProperty(windowGroupId);
                    cwc.removeProperty(windowGroupId);
                    cwconf.setWindowGroupId(null);
                    cwc.setProperty(Desktops.getWindowGroupId(cwconf), frameConf);
                }
            }

            // If the property is absent, nothing is reset. Example: three desktops with index 2
            // selected and one removed leaves two, so index 2 becomes 0.
            TabPaneConfiguration selectedTab = (TabPaneConfiguration) cwc.getProperty("DESK_SELECTED_TAB");
            // A selected index not below the number of desktops left, after any promotion, is
            // reset to the first tab.
            if (selectedTab != null && selectedTab.getSelectedIndex() >= ctc.getDesktops().length) {
                selectedTab.setSelectedIndex(0);
            }
        }

        // Queued child windows and containers are removed after all containers have been scanned.
        for (WindowConfiguration killed : killContainers) {
            appSettings.removeWindowConfiguration(killed);
            appSettings.removeFromDesktop(killed);
        }
    }

    /**
     * Package-level access to the same ClientContext singleton through getLabsInstance.
     */
    static ClientContext getSharedLabsInstance() {
        return WindowsSettingsLabsHelper.getLabsInstance();
    }
}
