/*
 * Opens and updates the performance windows: a sidecar attached to a parent window, and a scenario
 * layout opened from a hotkey selection. Both paths call createWindowConfigurations to build three
 * child configurations (quote details, spread analyzer, scenario). They add these to a
 * WindowsSettings, size the desktop from the children's bounds, and apply the settings through the
 * ApplicationFactory. Each then registers a listener under the layout's unique settings key.
 * Shared state lives in the scenario trader config reached through getScenarioConfig, whose flags
 * setTraderFlag and setActive toggle, in a singleton holding a volatile active flag, and in a
 * static runtime argument array.
 */
package feature.performance;

import feature.desktop.DesktopHost;
import feature.desktop.DesktopType;
import feature.desktop.DesktopWindow;
import feature.desktop.Desktops;
import feature.desktop.sidecar.ModernSidecarMarker;
import feature.desktop.sidecar.SidecarWindowBinding;
import feature.font.FontType;
import feature.performance.detailswindow.PortfolioDetailsContent;
import feature.performance.perfgraph.PerfGraph;
import feature.performance.portfolio.PortfolioModel;
import feature.performance.scenario.model.PerformanceScenarioContent;
import feature.performance.scenario.model.PerformanceScenarioTraderConfig;
import feature.spreadanalyzer.SpreadAnalyzerContext;
import feature.spreadanalyzer.SpreadAnalyzerDualExpiryContent;
import feature.spreadanalyzer.gui.SpreadAnalyzerView;
import feature.tabs.TabHost;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;

import jcolumn.ColumnNames;
import jcolumn.style.ColumnStyle;

import pelbetec.selection.GroupSelector;
import pelbetec.selection.HotkeySelection;

import belvalio.IWindowBoundsConfiguration;
import belvalio.WindowConfiguration;
import belvalio.WindowGroup;
import belvalio.WindowsSettings;
import belvalio.WindowsSettingsLabsHelper;

import veldaren.plaf.mosaicv2.ModernLookAndFeel;
import veldaren.sidecar.SidecarDialog;
import veldaren.sidecar.SidecarHolder;
import veldaren.sidecar.SidecarRegistry;
import veldaren.sidecar.SidecarType;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.DesktopConfig;
import trader.common.WindowCollection;
import trader.common.factory.ApplicationFactory;
import trader.common.tag.Tags;
import trader.tab.ActivatableContainer;
import trader.tab.Tab;
import trader.workspace.WorkspaceBounds;

/**
 * Utilities to open the performance sidecar and scenario windows.
 *
 */
public class PerformanceWindowLauncher {
    private static final Logger LOG = LogManager.getLogger(PerformanceWindowLauncher.class);

    /**
     * Layout height for sidecar types other than the portfolio performance profile
     */
    private static final int PORTFOLIO_DETAILS_HEIGHT = 600;
    /**
     * Layout height for the portfolio performance profile sidecar
     */
    private final static int SCENARIO_SHORT_HEIGHT = 480;
    /**
     * Right panel widget width
     */
    private static final int SIDE_PANEL_WIDTH = 200;

    /**
     * Height of the quote details window
     */
    private static final int DETAILS_PANEL_WIDTH = 200;
    /**
     * Content width for the wide layout
     */
    private static final int WIDE_PANEL_WIDTH = 325;
    /**
     * Content width for the narrow layout
     */
    private static final int NARROW_PANEL_WIDTH = 225;
    /**
     * Scenario panel size
     */
    private static final int SCENARIO_PANEL_HEIGHT = 130;

    /**
     * Looked up through the client context on every call; nothing in this class caches the config.
     */
    @SuppressWarnings("CheckReturnValue")
	public static PerformanceScenarioTraderConfig getScenarioConfig() {
        return getTraderApp().Q().h().ah();
    }

    /**
     * Returns the width of the window given the options selected
     */
    private static int getContentWidth() {
        // Picks the width shared by the three child windows. When the config's aK flag is set, aL
        // chooses narrow (225) over wide (325); otherwise the side panel width of 200 applies.
        int val = 0;
        if (getScenarioConfig().aK()) {
            val = getScenarioConfig().aL() ? NARROW_PANEL_WIDTH : WIDE_PANEL_WIDTH;
        } else {
            val = SIDE_PANEL_WIDTH;
        }
        return val;
    }

    /**
     * Showing delegates to showSidecarFor with the parent as both reference component and owner.
     * Hiding looks up the holder by the task's sidecar type, returns quietly when the holder or
     * its dialog is absent, then calls hideForDispose and passes the holder back to the registry.
     */
    public static void hideOrShowSidecar(boolean show, Window parentWindow, SidecarRegistry sidecarRegistry, PerformanceDetailsTask task) {
        if (show) {
            showSidecarFor(parentWindow, parentWindow, sidecarRegistry, task);
        } else {
            SidecarHolder sidecarHolder = sidecarRegistry.a(task.l());
            if (sidecarHolder == null) {
                return;
            }
            SidecarDialog sidecarWindow = sidecarHolder.a();
            if (sidecarWindow == null) {
                return;
            }

            sidecarHolder.a().hideForDispose();
            // Runs even when the dialog is already invisible, unlike hideSidecar below, which
            // stops early in that case.
            sidecarRegistry.a(sidecarHolder);
        }
    }

    /**
     * Same teardown as the hide branch of hideOrShowSidecar, but keyed by an explicit sidecar type
     * and skipped when the dialog is not visible.
     */
    private static void hideSidecar(SidecarRegistry sidecarRegistry, SidecarType type) {

        SidecarHolder sidecarHolder = sidecarRegistry.a(type);
        if (sidecarHolder == null) return;

        SidecarDialog sidecarWindow = sidecarHolder.a();
        if (sidecarWindow == null) return;

        if (!sidecarHolder.a().isVisible()) return;

        sidecarHolder.a().hideForDispose();
        sidecarRegistry.a(sidecarHolder);

    }

    /**
     * Shows or creates the sidecar window for the task when a registry is given.
     */
    private static void showSidecarFor(Component referenceComponent, Window parentWindow, SidecarRegistry sidecarRegistry, PerformanceDetailsTask task) {
        if (sidecarRegistry == null) return;
        showOrCreateSidecar(referenceComponent, parentWindow, sidecarRegistry, task);
    }

    /**
     * If a sidecar window exists for the task, its content and bounds are updated and it is shown; otherwise new sidecar windows are created
     */
    private static void showOrCreateSidecar(Component referenceComponent, Window parentWindow, SidecarRegistry sidecarRegistry, PerformanceDetailsTask task) {
        // Lookup is by the task's sidecar type; when there is no holder, the full layout is built
        // from scratch.
        SidecarHolder holder = sidecarRegistry.a(task.l());
        if(holder == null) {
            createSidecarWindows(parentWindow,  sidecarRegistry, task);
            return;
        }

        SidecarDialog dialog = holder.a();
        // Only the modern sidecar variant is refreshed in place; any other dialog kind falls
        // through to building a new layout, and this method leaves the old holder alone.
        if(dialog instanceof ModernSidecarMarker) {

            ModernSidecarMarker sidecarWindow = (ModernSidecarMarker)holder.a();
            // Replaces the sidecar's content with a fresh panel built from the reference component
            // and the task's values, so content from an earlier task is not kept.
            sidecarWindow.z().a(new PerformanceSidecarPanel(referenceComponent, task.a(), task.b(), task.c(), task.m()));

            // Clearing the preferred size makes Swing compute it from the content again, so the
            // new PerformanceSidecarPanel content is not squeezed into the old size.
            sidecarWindow.getContentPane().setPreferredSize(null);

            // Applies the task's value derived from the parent window; createSidecarWindows hands
            // the same task.a(parentWindow) to its SidecarWindowBinding.
            sidecarWindow.a(task.a(parentWindow));

            // When the task's k() object reports b() as true, the sidecar is passed to it before
            // being shown.
            final boolean locked = task.k().b();
            if (locked) {
              task.k().a(sidecarWindow);
            }
            // A hidden sidecar gets g(false) then b(true, true); an already visible one gets
            // g(true) then e(), so the two states take different calls.
            if (!sidecarWindow.isVisible()) {
              sidecarWindow.g(false);
              sidecarWindow.b(true, true);
            } else {
                sidecarWindow.g(true);
                sidecarWindow.e();
            }

            return;
        }

        createSidecarWindows(parentWindow, sidecarRegistry, task);
    }

    /**
     * Builds the sidecar layout with the quote details, spread analyzer and scenario windows, applies it
     * and registers a handler for the layout.
     */
    private static void createSidecarWindows(Window parentWindow,  SidecarRegistry sidecarRegistry, PerformanceDetailsTask task) {
        // Any exception while building or applying the layout is logged and swallowed, so the
        // caller gets neither a sidecar nor an error.
        try {
            WindowGroup group = WindowGroup.g();
            ApplicationFactory factory = getTraderApp().b3();
            WindowCollection wc = factory.ac().j();
            WindowsSettings settings = new WindowsSettings();
            DesktopConfig settingsDc = wc.d();
            // Sets the flag on the desktop config taken from the window collection; each
            // DesktopConfig fetched in this class gets the same a(true) call.
            settingsDc.a(true);

            final FontType fontType = FontType.getFontType(parentWindow, FontType.MOSAIC);
            // The desktop configuration receives a SidecarWindowBinding holding the parent window,
            // the task's value for it, the registry, the sidecar type and task.a().
            final WindowConfiguration desktopConfig = Desktops.a(settingsDc,group, task.i(), new SidecarWindowBinding(parentWindow, task.a(parentWindow), sidecarRegistry, task.l(), task.a()));
            final
            boolean useModernLookAndFeel = ModernLookAndFeel.e();
            // Modern spacing is set only when the modern look and feel is active; otherwise the
            // configuration keeps its default spacing.
            if (useModernLookAndFeel) desktopConfig.a(WindowConfiguration.Spacing.MODERN);

            // This key is stamped onto each child configuration and is also the key the layout
            // listener is registered under, so both uses must come from this one call.
            final String uniqueSettings = Desktops.h(desktopConfig);
            final List<WindowConfiguration> list = PerformanceWindowLauncher.createWindowConfigurations(uniqueSettings, group, fontType,task);
            settings.a(desktopConfig);
            for (final WindowConfiguration cfg : list) {
                settings.a(cfg);
            }
            final
            IWindowBoundsConfiguration[] bounds = new IWindowBoundsConfiguration[list.size()];
            for (int i = 0; i < list.size(); i++) {
                bounds[i] = list.get(i);
            }
            // The desktop's bounds are computed from the child configurations' bounds rather than
            // set by hand.
            final Rectangle r = WorkspaceBounds.a(bounds);
            desktopConfig.b(r);
            // Scales the settings from the MOSAIC font to the font type found for the parent
            // window.
            FontType.MOSAIC.calculateScaleFactor(fontType).a(settings);
            WindowsSettingsLabsHelper.prepareLabContainer(desktopConfig, settings, DesktopType.k);
            factory.applySettings(settings);

            if (task != null) {
                // The listener carries everything needed to rebuild the layout later: task, font,
                // group, settings, factory, desktop config, parent window and registry.
                getTraderApp().N().a(uniqueSettings, new SidecarLayoutConfigListener(task, fontType, group, settings, factory, settingsDc, parentWindow, sidecarRegistry));
            }
        } catch (Exception e) {
          LOG.catching(e);
        }
    }

    /**
     * Creates the panel for the given task and adds it to the desktop host.
     */
    private static void addPerformanceTab(PerformanceDetailsTask task, FontType fontType, DesktopHost tabbedDesktopPane, WindowGroup group, WindowsSettings windowsSettings, ApplicationFactory factory, DesktopConfig dc, Color contentBackground, Window parentWindow) {
        // The panel gets the task's k() value, the host's current G().aa() value, the font twice
        // and the background, and is then added to the same host's G() object.
        final JournalPanelListener panel = new JournalPanelListener(task.k(), tabbedDesktopPane.G().aa(), fontType, contentBackground, true ,task, fontType , group, windowsSettings, factory, dc, parentWindow, tabbedDesktopPane);
        tabbedDesktopPane.G().a(panel);
    }

    /**
     * @return the open perf graphs in the window group of the given window
     */
    public static List<PerfGraph> getPerfGraphsInWindow(Window parentWindow) {
        // GroupSelector resolves the window's group; frames in other groups are not returned.
        final WindowGroup windowGroup = GroupSelector.a(parentWindow);
        return getPerfGraphs(windowGroup);
    }

    /**
     * Gets all open Perf Graphs windows for the specified group.
     */
    public static List<PerfGraph> getPerfGraphs(WindowGroup group) {
        // Passing false excludes frames whose group fails the WindowGroup.a check.
        return collectPerfGraphs(group, false);
    }

    /**
     * Scans every Frame the process has created, visible or not, keeping ActivatableContainers of
     * the given group whose content object is a PerfGraph. A container whose group fails
     * WindowGroup.a is skipped unless includeGroupNone is set and its group is GROUP_NONE. Even
     * then it is kept only when the requested group is GROUP_NONE too.
     */
    public static List<PerfGraph> collectPerfGraphs(WindowGroup group, boolean includeGroupNone) {
        final List<PerfGraph> l = new ArrayList<>();
        for (Frame f : Frame.getFrames()) {
            if (f instanceof ActivatableContainer) {
                ActivatableContainer container = (ActivatableContainer) f;
                if (! WindowGroup.a(container.d())) {
                    if (!includeGroupNone) {
                        continue;
                    }
                    if (container.d()!= WindowGroup.GROUP_NONE) {
                        continue;
                    }
                }
                // Groups are compared by reference, not with equals.
                if (container.d() != group) {
                    continue;
                }
                Object obj = container.cI();
                if (obj instanceof PerfGraph) {
                    l.add((PerfGraph)obj);
                }
            }
        }
        return l;
    }



    /**
     * Same scan and group filtering as collectPerfGraphs, matching SpreadAnalyzerView content
     * instead.
     */
    public static List<SpreadAnalyzerView> collectSpreadAnalyzers(WindowGroup group, boolean includeGroupNone) {
        final List<SpreadAnalyzerView> l = new ArrayList<>();
        for (Frame f : Frame.getFrames()) {
            if (f instanceof ActivatableContainer) {
                ActivatableContainer container = (ActivatableContainer) f;
                if (! WindowGroup.a(container.d())) {
                    if (!includeGroupNone) {
                        continue;
                    }
                    if (container.d()!= WindowGroup.GROUP_NONE) {
                        continue;
                    }
                }
                if (container.d() != group) {
                    continue;
                }
                Object obj = container.cI();
                if (obj instanceof SpreadAnalyzerView) {
                    l.add((SpreadAnalyzerView) obj);
                }
            }
        }
        return l;
    }

    /**
     * Opens the scenario layout for the given hotkey selection in the given group.
     */
    public static void openQuoteDetails(HotkeySelection hotkeySelection, WindowGroup group) {
        // Uses the factory's ab() window collection and passes no parent window, so
        // openScenarioWindows keeps the given group unchanged.
        ApplicationFactory factory = getTraderApp().b3();
        WindowCollection wc = factory.ab().j();
        final PerformanceDetailsTask task = new HotkeyPerformanceTask(hotkeySelection, false, group);
        // Turns trader mode on (r true, s false) before the layout is built.
        setTraderFlag(true);
        WindowsSettings settings = new WindowsSettings();
        DesktopConfig settingsDc = wc.d();
        settingsDc.a(true);
        openScenarioWindows(task,
            FontType.MOSAIC, group, settings, factory, settingsDc, null);
    }

    /**
     * Builds the scenario layout for the given task, applies it and registers a handler for it.
     */
    private static void openScenarioWindows(PerformanceDetailsTask task, FontType fontType, WindowGroup group, WindowsSettings windowsSettings, ApplicationFactory factory, DesktopConfig dc, Window parentWindow) {
        WindowGroup windowGroup = group;
        // With a parent window, a group for which c_3() holds is replaced by the parent window's
        // own group; the hotkey path passes null, so the given group is used as is.
        if (parentWindow != null && windowGroup.c_3()) windowGroup = WindowGroup.a(parentWindow);


        getScenarioConfig().r(true);

        // Starts from an empty Rectangle; the real bounds are set once the child configurations
        // are known.
        final WindowConfiguration desktopConfig = Desktops.b(dc, windowGroup, task.i(), new Rectangle());
        final String uniqueSettings = Desktops.h(desktopConfig);
        final List<WindowConfiguration> list = PerformanceWindowLauncher.createWindowConfigurations(uniqueSettings, windowGroup,
            fontType, task);
        windowsSettings.a(desktopConfig);
        for (final WindowConfiguration cfg : list) {
            // Children are added with b() here, whereas the sidecar path adds them with a().
            windowsSettings.b(cfg);
        }
        final IWindowBoundsConfiguration[] bounds = new IWindowBoundsConfiguration[list.size()];
        for (int i = 0; i < list.size(); i++) {
            bounds[i] = list.get(i);
        }
        final Rectangle r = WorkspaceBounds.a(bounds);
        // Enlarges the computed span by 10% in width and 20% in height; the compound assignment
        // truncates back to int, so a 525 by 730 span becomes 577 by 876.
        r.width *= 1.1;
        r.height *= 1.2;
        desktopConfig.b(r);
        FontType.MOSAIC.calculateScaleFactor(fontType).a(windowsSettings);
        // Prepares the container as desktop type l, where the sidecar path uses type k.
        WindowsSettingsLabsHelper.prepareLabContainer(desktopConfig, windowsSettings, DesktopType.l);
        factory.applySettings(windowsSettings);
        saveWindowLayout(uniqueSettings, task, fontType);
    }

    private static void saveWindowLayout(String uniqueSettings, PerformanceDetailsTask task, FontType fontType) {
        // Registers the scenario listener under the same key stamped on the child configurations.
        getTraderApp().N().a(uniqueSettings, new ScenarioLayoutConfigListener(task, fontType));
    }

    private static ClientContext getTraderApp() {
        // Every launcher call resolves the client context through this static accessor.
        return ClientContext.de();
    }

    /** The session the windows are opened for. */
    public static ClientContext getApplication() {
        return getTraderApp();
    }

    /** Same as showSidecarWindow. */
    public static void showWindow(boolean show, Window target, SidecarRegistry sidecarRegistry, PerformanceDetailsTask task) {
        showSidecarWindow(show, target, sidecarRegistry, task);
    }

    /**
     * Created eagerly; the active flag lives on this instance, while the rest of the state is
     * static or sits in the scenario config.
     */
    private static final PerformanceWindowLauncher INSTANCE = new PerformanceWindowLauncher();

    /** Set while a panel updates the performance windows it shows. */
    private volatile boolean active;

    public static PerformanceWindowLauncher getInstance() {
        return INSTANCE;
    }

    public boolean isActive() {
        return active;
    }

    /** Marks an update of the performance windows as running or done; trader mode follows it. */
    public void setActive(boolean active) {
        // Writes active first, then sets trader mode to its inverse: true turns trader mode off (r
        // false, s true), and false turns it back on.
        this.active = active;
        setTraderFlag(!active);
    }

    /**
     * returns window tabs
     */
    public static TabHost getDesktopTabs() {
        // Tabs of desktop type k, the same type the sidecar layout is prepared with.
        return Desktops.a(DesktopType.k);
    }

    /**
     * Creates the quote details, spread analyzer and scenario window configurations of the layout
     */
    public static List<WindowConfiguration> createWindowConfigurations(String uniqueSettings, WindowGroup group, FontType fontType, PerformanceDetailsTask task) {
        // The list is fixed-size and ordered quote details, spread analyzer, scenario; callers
        // copy it into settings and into the bounds array in that order.
        final WindowConfiguration qdwc = createQuoteDetailsConfig(ClientContext.de().b3(), uniqueSettings, group, fontType, task);
        final WindowConfiguration dawc = createSpreadConfig(uniqueSettings, task, group, fontType);
        final WindowConfiguration pmwc = createScenarioConfig(uniqueSettings, task, group,  fontType);
        final List<WindowConfiguration> lr = Arrays.asList(qdwc, dawc, pmwc);
        return lr;
    }

    /**
     * Configuration of the portfolio details window
     */
    private static WindowConfiguration createQuoteDetailsConfig(ApplicationFactory factory, String uniqueSettings, WindowGroup group, FontType fontType, PerformanceDetailsTask task) {
        // Uses the factory's C() collection for this window's desktop config, separate from the
        // collections used for the spread analyzer and scenario windows.
        final WindowCollection wc = factory.C().j();
        DesktopConfig settingsDc = wc.d();
        settingsDc.a(true);
        final WindowConfiguration qdwc = new WindowConfiguration("Quote Details Window", settingsDc.a());
        qdwc.a(settingsDc, new holdingsExpiriesKey(qdwc));
        qdwc.a(group);
        final int x = 0;
        final int y = 0;
        // Placed at 0,0 with the content width and a height of 200 from DETAILS_PANEL_WIDTH, for
        // example 325 by 200 in the wide layout.
        final int width = getContentWidth();
        final int height = DETAILS_PANEL_WIDTH;
        qdwc.a(y);
        qdwc.b(x);
        qdwc.c(height);
        qdwc.d(width);
        qdwc.h_3(uniqueSettings);
        qdwc.a(new PortfolioDetailsContent(task,fontType));
        qdwc.a(true);
        qdwc.f(true);
        return qdwc;
    }

    /**
     * Configuration of the spread analyzer window
     */
    private static WindowConfiguration createSpreadConfig(String uniqueSettings, PerformanceDetailsTask task, WindowGroup group, FontType fontType) {
        final WindowCollection wc = SpreadAnalyzerContext.a().j();
        DesktopConfig settingsDc = wc.d();
        settingsDc.a(true);
        final WindowConfiguration dawc = new WindowConfiguration(Tags.as9.b(), settingsDc.a());
        dawc.a(group);
        dawc.a(settingsDc, new QuoteService(dawc));
        // Profile sidecars use 480 and all other types 600; subtracting the 200 side panel width
        // gives the spread analyzer a height of 280 or 400.
        int dialogHeight = SidecarType.PORTFOLIO_PERFORMANCE_PROFILE == task.l() ? SCENARIO_SHORT_HEIGHT : PORTFOLIO_DETAILS_HEIGHT;
        final int x = SIDE_PANEL_WIDTH;
        final int y = 0;
        final int width = getContentWidth();
        final int height = dialogHeight - SIDE_PANEL_WIDTH;
        dawc.a(x);
        dawc.b(y);
        dawc.c(height);
        dawc.d(width);
        dawc.a(true);
        // e(true) is set here and on the scenario configuration, while the quote details
        // configuration gets f(true) instead.
        dawc.e(true);
        dawc.h_3(uniqueSettings);
        final SpreadAnalyzerDualExpiryContent spreadAnalyzerDualExpiryContent = new SpreadAnalyzerDualExpiryContent();
        // The content is given the task and font before it is attached to the window
        // configuration.
        spreadAnalyzerDualExpiryContent.a(task, fontType);
        dawc.a(spreadAnalyzerDualExpiryContent);
        return dawc;
    }

    /**
     * Configuration of the scenario window
     */
    private static WindowConfiguration createScenarioConfig(String uniqueSettings, PerformanceDetailsTask task, WindowGroup group, FontType fontType) {
        final WindowCollection wc = ClientContext.de().aK().j();
        DesktopConfig settingsDc = wc.d();
        settingsDc.a(true);
        final WindowConfiguration scwc = new WindowConfiguration("MainFrame", settingsDc.a());
        scwc.a(group);
        scwc.a(settingsDc, new ScenarioWindowFloatHandler(scwc));

        // Same 480 or 600 choice as the spread analyzer; c() receives that value, d() receives
        // 130, and the content width goes to b().
        int dialogHeight = SidecarType.PORTFOLIO_PERFORMANCE_PROFILE == task.l() ? SCENARIO_SHORT_HEIGHT : PORTFOLIO_DETAILS_HEIGHT;
        final int x = 0;
        final int y = getContentWidth();
        final int width = dialogHeight;
        final int height = SCENARIO_PANEL_HEIGHT;
        scwc.a(x);
        scwc.b(y);
        scwc.c(width);
        scwc.d(height);
        scwc.a(true);
        scwc.e(true);
        scwc.h_3(uniqueSettings);
        scwc.a(new PerformanceScenarioContent(task, fontType));
        return scwc;
    }

    /**
     * Passes the value built from the order to the sidecar window of the given tab
     */
    public static void applyBounds(final OrderPerformanceTask dt, final Tab tab, Order order) {
        // Lookup goes through the tab's own sidecar holders by the task's type; a missing holder
        // or dialog ends the call without effect.
        final SidecarHolder sidecar = tab.a(dt.l());
        if (sidecar == null) {
            return;
        }

        final SidecarDialog positionsSearchPanel = sidecar.a();
        if (positionsSearchPanel == null) {
            return;
        }

      // The task's b(order) turns the order into a value, which is handed to the dialog's Z().a()
      // object.
      positionsSearchPanel.Z().a().a(dt.b(order));
    }

    /*
     * Make Sidecar visible/invisible
     */
    public static void showSidecarWindow(boolean show, Window target, SidecarRegistry sidecarRegistry, PerformanceDetailsTask task) {
        // Trader mode is turned on for both showing and hiding, before the sidecar is touched.
        setTraderFlag(true);
        hideOrShowSidecar(show, target, sidecarRegistry, task);
    }

    /**
     * Get greeks type now in use based on default setting and contract
     */
    public static GreeksType getGreeksType(Contract2 contract2) {
        // Starts from Contract greeks and switches to Portfolio only when Contract2.f is false,
        // the configured default is not Contract, and the contract passes (aB() with aD().X()) or
        // c8(). The && binds first.
        GreeksType greeksType = GreeksType.Contract;
        if (!Contract2.f(contract2)) {
            GreeksType defaultType = getScenarioConfig().aM();
            if (GreeksType.Contract != defaultType) {
                boolean isGreekPosition = contract2.aB() && contract2.aD().X() || contract2.c8();
                if (isGreekPosition) greeksType = GreeksType.Portfolio;
            }
        }
        return greeksType;
    }

    public static void setTraderFlag(boolean enable) {
        // r takes the flag and s its inverse, so this method always leaves the two config flags
        // opposite.
        getScenarioConfig().r(enable);
        getScenarioConfig().s(!enable);
    }

    /**
     * isFlagged method implements flag the position from given contract .
     */
    public static boolean isFlaggedPosition(Contract2 contract2) {
        // Since && binds tighter than ||, this is an OR of: j(contract), c8 without dr, aB with a8
        // or ak, dq, aB with aX equal to 7 or 8, dn, and ds. Any one true term flags the position.
        boolean isFlagged = Contract2.j(contract2) || contract2.c8() && !contract2.dr()
            || contract2.aB() && (contract2.aD().a8() || contract2.aD().ak())
            || contract2.dq() || contract2.aB()
            && (
            contract2.aD().aX() == 7
                || contract2.aD().aX() == 8
            )
            || contract2.dn() || contract2.ds();
        return isFlagged;
    }

    public static void updateComponentText(Component component, Contract2 contract2) {
        updateComponentTextWithCount(component, contract2, false, 0);
    }

    public static void updateComponentTextWithCount(Component component, Contract2 contract2, boolean showQuantity, int quantity) {
        // Finds the enclosing DesktopWindow; a component outside one is left untouched.
        final Container container = SwingUtilities.getAncestorOfClass(DesktopWindow.class, component);
        if (container == null) return;
        StringBuilder title = new StringBuilder();
        if (showQuantity) {
          // A quantity of 3 gives a title starting "3 x "; updateComponentText passes false and 0,
          // so it adds no prefix.
          title.append(quantity).append(" x ");
        }
        boolean flagged = isFlaggedPosition(contract2);
        // Unflagged contracts get StringUtils.al, and flagged ones get the column-styled text for
        // ColumnNames.a.
        title.append(!flagged ? StringUtils.al : ColumnStyle.a(ColumnNames.a, contract2));
        if (container instanceof DesktopWindow) {
        	DesktopWindow pdWindow = (DesktopWindow)container;
        	// A PortfolioModel behind the window gets g() called before the new title is set
        	// through N().f, and then M() is called.
        	if (pdWindow.b().b() instanceof PortfolioModel) {
        		((PortfolioModel)pdWindow.b().b()).g();
        	}
        	pdWindow.N().f(title.toString());
            pdWindow.M();
        }
    }

    /**
     * Is position special
     */
    public static boolean isPositionSpecial(Contract2 contract2) {
        // The aB() check runs before aD() is read, so aD().bs() is consulted only for non-j
        // contracts where aB() holds.
        return !Contract2.j(contract2) && contract2.aB() && contract2.aD().bs();
    }

	public static void setRuntimeArgs(String[] runtimeArgs) {
		// Stores the array reference as given; setRuntimeArgs makes no copy, and getRuntimeArgs
		// returns that same reference.
		PerformanceWindowLauncher.runtimeArgs = runtimeArgs;
	}

	public static String [] getRuntimeArgs() {
		return runtimeArgs;
	}
	/**
	 * Starts as a two-element array of nulls until setRuntimeArgs replaces it.
	 */
	private static String [] runtimeArgs = new String[2];
}
