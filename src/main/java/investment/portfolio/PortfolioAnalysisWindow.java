/*
 * Hosts a portfolio analysis view in a Swing window that can be docked as an internal frame or
 * float on its own. The constructor only sets the icon and frame; initialize must then run once to
 * store the analysis frame and analysis and to install the menus, toolbar, hotkeys, window
 * listener and content from a FrameDefinition. The title is rebuilt from the docked state, the
 * portfolio name and an edited marker, and can be suspended. clearReferences drops the analysis
 * objects and unhooks the listener and hotkeys, after which most title and model calls fall back
 * or log instead of forwarding.
 */
package investment.portfolio;

import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.util.log.LogWriter;

import feature.desktop.DockableWindow;
import feature.desktop.PortfolioTransferHandler;
import feature.font.FontSupport;
import feature.font.FontType;

import ia.IaLog;

import java.awt.Component;
import java.awt.Frame;
import java.beans.PropertyVetoException;
import java.util.Objects;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;

import jclient.ClientContext;
import jclient.SwingFrame;

import belvalio.AnalyticsSettings;
import belvalio.IContentProvider;

import veldaren.PortfolioMenuBar;
import veldaren.PortfolioToolBar;

import jutils.StringUtils;

import calvarel.ia.PortfolioAnalysisIf;
import calvarel.ia.PortfolioIf;
import calvarel.ia.VirtualPortfolioIf;
import calvarel.risknav.FrameDefinition;
import calvarel.risknav.PortfolioAnalysisFrameIf;
import calvarel.risknav.TitleMarkerIf;

import trader.common.DesktopConfig;
import trader.common.Icons;
import trader.common.factory.ManagedWindow;
import trader.common.tag.Tag;
import trader.common.tag.Tags;

import twslaunch.jutils.CollectionUtils;

/**
 * Subclasses supply the floating title name, the window listener and initContent.
 */
public abstract class PortfolioAnalysisWindow extends SwingFrame implements IContentProvider, ManagedWindow, TitleMarkerIf {

    PortfolioAnalysisFrameIf getAnalysisFrame() {
        return analysisFrame;
    }

    PortfolioAnalysisIf getAnalysis() {
        return analysis;
    }

    /**
     * The analysis frame, analysis, hotkeys and content stay null here and are only set by
     * initialize.
     */
    public PortfolioAnalysisWindow(DesktopConfig desktopConfig, String title) {
        super(ClientContext.instance(), desktopConfig, title, false, false);
        applyIcon(Icons.ANALYSIS_ICON);
        initFrame();
    }

    /**
     * The frame and analysis are stored first because refreshTitle reads analysisFrame to set the
     * inner title. Settings are applied to this window before the analysis frame. onRestored uses
     * hotkeyInstaller without a null check, so initialize must have run before a restore.
     */
    public void initialize(
            FrameDefinition definition,
            PortfolioAnalysisFrameIf analysisFrame,
            PortfolioAnalysisIf      analysis
    ) {
        this.analysisFrame = analysisFrame;
        this.analysis = analysis;
        setToolBar(new PortfolioToolBar(null));

        JMenuBar bar = new PortfolioMenuBar();
        for(JMenu menu : definition.getMenus()){
            bar.add(menu);
        }
        getRootPane().setJMenuBar(bar);

        refreshTitle();

        applySettings();
        this.analysisFrame.applySettings();

        definition.customizeFrame(this);

        // The installer is kept so onActivated and onRestored can reinstall hotkeys on whichever
        // root pane is current.
        hotkeyInstaller = definition.getHotkeyInstaller();
        hotkeyInstaller.installHotkeys(getRootPane());
        addWindowListener(getWindowListener());

        content = definition.getContent();
        applyFont( FontSupport.getFont(FontType.RISKNAV) );

        ((JournalPanelListener) getPanel(0)).attach(this);
    }

    /**
     * Created lazily through the subclass and then reused, so the add and remove calls in
     * onActivated and clearReferences all act on the same listener object.
     */
    private FinancialsPeriod getWindowListener() {
        if (windowListener == null) {
            windowListener = createWindowListener();
        }
        return windowListener;
    }

    @Override
    public boolean isViewVisible() {
        // When docked, visibility is read from the internal frame rather than from this window.
        return isDocked() ? getInternalFrame().isVisible() : isVisible();
    }

    /**
     * The internal frame's default close action may leave it open, so dispose runs only if the
     * handler then reports it closed.
     */
    public void closeWindow() {
        closing = true;
        if (isDocked()) {
            PortfolioTransferHandler handler = getInternalFrame();
            handler.doDefaultCloseAction();
            if (handler.isClosed()) {
                dispose();
            }
        } else {
            dispose();
        }
    }

    @Override
    public void onActivated() {
        super.onActivated();
        JInternalFrame frame = getInternalFrame();
        if (frame != null) {
            if (hotkeyInstaller != null) {
                hotkeyInstaller.installHotkeys(frame.getRootPane());
                // Removing before adding keeps repeated activations from registering the listener
                // more than once.
                frame.removeInternalFrameListener(getWindowListener());
                frame.addInternalFrameListener(getWindowListener());
            }
        }
        refreshTitle();
    }

    @Override
    protected void onRestored() {
        super.onRestored();
        hotkeyInstaller.installHotkeys( getRootPane() );
        refreshTitle();
    }

    /**
     * Volatile so a suspend or resume from one thread is seen by refreshTitle on another.
     */
    private volatile boolean titleUpdatesSuspended = false;

    @Override
    public void suspendTitleUpdates() {
        titleUpdatesSuspended = true;
    }

    public void resumeTitleUpdates() {
        titleUpdatesSuspended = false;
        refreshTitle();
    }

    public void refreshTitle() {
        updateTitle(false);
    }

    /**
     * forceRefresh skips both the suspension check and the unchanged-title early return. For
     * example, while suspended, updateTitle(true) still sets the title, while refreshTitle does
     * nothing.
     */
    public void updateTitle(boolean forceRefresh) {
        if (forceRefresh || !titleUpdatesSuspended) {
            // save last title, need for compare with new title
            String oldTitle = getTitle();
            String newTitle = buildTitle();
            // nothing more to do if the title is unchanged
            if (!forceRefresh && Objects.equals(newTitle, oldTitle)) {
                return;
            }
            setTitle(newTitle);
            // The window title and title bar get the full title, while the analysis frame gets a
            // shorter inner title from buildFrameTitle.
            getTitleBar().setTitleText(newTitle);
            PortfolioAnalysisFrameIf frame = analysisFrame;
            if (frame != null) {
                frame.setInnerTitle( buildFrameTitle(frame) );
            }
        }
    }

    void setCloseCallback(Runnable closeCallback) {
        this.closeCallback = closeCallback;
    }

    /**
     * Does nothing until setCloseCallback has supplied a callback.
     */
    protected void scheduleCloseCallback() {
        if (closeCallback != null) {
            CollectionUtils.runCallback(closeCallback);
        }
    }

    /**
     * For example, "Growth" becomes "Growth *" while positionEdited is true.
     */
    private String appendEditedMarker(String value) {
        return value + ( positionEdited ? " *" : "");
    }

    /**
     * Docked windows use the portfolio's full display name; floating ones use the portfolio tag
     * label followed by the subclass's name.
     */
    private String buildTitle() {
        String title = isDocked()
                ? buildPortfolioTitle()
                : buildDefaultTitle();
        return appendEditedMarker(title);
    }

    private String buildDefaultTitle() {
        return Tags.portfolioTag.getLabel() + ": " + getTitleName();
    }

    private String buildPortfolioTitle() {
        PortfolioAnalysisFrameIf analysisFrameRef = analysisFrame;
        // Falls back to the subclass name when clearReferences has already cleared the frame.
        return analysisFrameRef != null
                ? getFullDisplayName( analysisFrameRef.getAnalysis().getPortfolio() )
                : getTitleName();
    }

    /**
     * updateTitle checks for null before calling, so the exception only covers other callers.
     */
    private String buildFrameTitle(PortfolioAnalysisFrameIf analysisFrameRef) {
        if (analysisFrameRef != null) {
            return appendEditedMarker(
                    getDisplayName( analysisFrameRef.getAnalysis().getPortfolio() )
            );
        } else {
            throw new IllegalArgumentException("PortfolioAnalysisFrameIf shouldn't be null!");
        }
    }

    /**
     * The listener is removed from both the window and the internal frame before the field is
     * cleared. Clearing it first would make removal impossible, because getWindowListener would
     * build a new one. Passing null to installHotkeys happens before the installer is dropped.
     */
    void clearReferences() {
        analysisFrame = null;
        content = null;
        if (hotkeyInstaller != null) {
            hotkeyInstaller.installHotkeys(null);
            hotkeyInstaller = null;
        }
        removeWindowListener(windowListener);
        JInternalFrame frame = getInternalFrame();
        if (frame != null) {
            frame.removeInternalFrameListener(windowListener);
        }
        windowListener = null;
        analysis = null;
    }

    @Override
    protected void setModelCalculationEnabled(boolean enabled) {
        // Without a frame, the request is only logged with a stack trace. Otherwise it is
        // forwarded only when it differs from the cached flag. Because the flag starts false, a
        // first call with false forwards nothing.
        if (analysisFrame == null) {
            StringUtils.logWarning(
                    "IA Warn! Cannot change portfolio analysis model calculation status because portfolio analysis is not accessible",
                    new Object[]{this, new Exception("Stack trace")}
            );
        } else if (modelCalculationActive != enabled) {
            analysisFrame.getAnalysis().setModelCalculationActivated(enabled);
            modelCalculationActive = enabled;
        }
    }

    @Override
    public boolean isPortfolioEdited() {
        return positionEdited;
    }

    @Override
    public void markPositionEdited() {
        positionEdited = true;
        refreshTitle();
    }

    @Override
    public void clearPositionEdited() {
        // The virtual portfolio's own flag is cleared before the window flag, then the title drops
        // its marker.
        VirtualPortfolioIf virtual = getVirtualPortfolio();
        if (virtual != null) {
            virtual.clearPositionEdited();
        }
        positionEdited = false;
        refreshTitle();
    }

    /**
     * Returns null if any link is missing, if the portfolio is real, or if it does not implement
     * VirtualPortfolioIf.
     */
    private VirtualPortfolioIf getVirtualPortfolio() {
        PortfolioAnalysisIf pan = analysisFrame == null ? null : analysisFrame.getAnalysis();
        PortfolioIf pf = pan == null ? null : pan.getPortfolio();
        return pf == null || pf.isReal() ? null :
                pf instanceof VirtualPortfolioIf ? (VirtualPortfolioIf) pf : null;
    }

    @Override
    public void setWindowVisible(boolean isVisible) {
        // Hiding a docked window goes through the internal frame's close action and returns
        // without calling setVisible.
        if( !isVisible) {
            if( isDocked() ) {
                getInternalFrame().doDefaultCloseAction();
                return;
            }
        }

        setVisible(isVisible);
    }

    public boolean isMinimized() {
        return isDocked()
                ? getInternalFrame().isIcon()
                : getState() == Frame.ICONIFIED;
    }

    /**
     * When docked, the dockable window is brought forward and the internal frame is restored from
     * its icon and selected. A vetoed change surfaces as PropertyVetoException.
     */
    public void restoreWindow() throws PropertyVetoException {
        if( isDocked()) {
            PortfolioTransferHandler handler = getInternalFrame();
            DockableWindow window = handler.getDockableWindow();
            window.toFront();
            handler.setIcon(false);
            handler.setSelected(true);
        } else {
            setState(Frame.NORMAL);
            toFront();
        }
    }

    public Component getContent() {
        return content;
    }

    @Override
    public void prepareToHibernate(boolean force) {
        saveSettings();
        super.prepareToHibernate(force);
        AnalyticsSettings settings = getMainFrame().getSettings().getAnalyticsSettings();
        if( settings != null) {
            settings.setRisknavDraggableFramesFirstRun(false);
        }
    }

    public void saveSettings() {
        if( analysisFrame != null) {
            analysisFrame.scrapeSettings();
        }
    }

    @Override
    public void destroyWindow(boolean forceRestart) {
        destroyed = true;
        super.destroyWindow(forceRestart);
    }

    /**
     * Returns null at any missing link from the frame to the portfolio.
     */
    public PortfolioIf getPortfolio2() {
        PortfolioAnalysisFrameIf frame = analysisFrame;
        PortfolioAnalysisIf analysis = frame == null ? null : frame.getAnalysis();
        return analysis == null ? null : analysis.getPortfolio();
    }

    /**
     * Null or empty row lists are ignored.
     */
    public void drillDownRows(int ... rowId){
        // Drill down to the given rows
        if (rowId != null) {
            if (rowId.length > 0) analysisFrame.drillDown(rowId);
        }
    }

    protected abstract String getTitleName();
    protected abstract FinancialsPeriod createWindowListener();

    public abstract void initContent();

    private static String getDisplayName(PortfolioIf pi) {
        return buildDisplayName(pi, false, false);
    }

    private static String getFullDisplayName(PortfolioIf pi) {
        return buildDisplayName(pi, true, true);
    }

    /**
     * A real portfolio returns only a tag label: the multi-account tag for one specific name,
     * otherwise the default tag. For other portfolios, withTag strips everything up to the last
     * '/' and then up to the last backslash. alwayAddTag prefixes the realPortfolioTag label. For
     * example, "dir/sub\\Test" with both flags becomes "<label>: Test".
     */
    private static String buildDisplayName(PortfolioIf pi, boolean withTag, boolean alwayAddTag) {
        String name = pi.getName();
        if ( pi.isReal() ) {
            Tag tag;
            if ("My Portfolios - Multi Account User".equals(name)) {
                tag = Tags.multiAccountTag;
            } else {
                tag = Tags.defaultTag;
            }
            return tag.getLabel();
        } else {
            if (withTag) {
                name = name.replaceFirst("^.*/", "").replaceFirst(".*\\\\","");
            }
            if (alwayAddTag) {
                name = Tags.realPortfolioTag.getLabel() + ": " + name;
            }
        }
        return name;
    }

    /**
     * Null or empty arrays are ignored, and any Throwable from the drill-down is logged as a
     * warning instead of propagating.
     */
    public void drillDownByCurrency(Currency ...cashCurency){
        try {
            if (cashCurency != null) {
                if (cashCurency.length > 0) {
                    PortfolioAnalysisFrameIf frame = analysisFrame;
                    if (frame != null) frame.drillDown(cashCurency);
                }
            }
        } catch (Throwable e) {
            LogWriter.Warn(this, "Not supported cash drilling", IaLog.TOPIC, e.getLocalizedMessage());
        }
    }

    /**
     * Tries the callback form first and falls back when the frame's runtime class lacks that
     * method.
     */
    private static void closePortfolio(PortfolioAnalysisFrameIf pafi, String closedPortfolio,
            Runnable afterClose) {
        try {
            pafi.doClosePortfolio(closedPortfolio, afterClose);
        } catch (AbstractMethodError | NoSuchMethodError e) {
            // the frame implementation lacks the variant with a callback
            closePortfolioLegacy(pafi, closedPortfolio, afterClose);
        }
    }

    /**
     * afterClose runs right after the non-callback close returns, with a warning logged, rather
     * than on a completion signal.
     */
    private static void closePortfolioLegacy(PortfolioAnalysisFrameIf pafi, String closedPortfolio,
            Runnable afterClose) {
        pafi.doClosePortfolio(closedPortfolio);
        if (afterClose != null) {
            StringUtils.warn("IA Warn! Prematurely signallying portfolio closed event because RiskNav side doesn't support it yet.");
            afterClose.run();
        }
    }

    /**
     * Package-level entry point for closing a portfolio in a given analysis frame.
     */
    static void closeAnalysisPortfolio(PortfolioAnalysisFrameIf pafi, String closedPortfolio,
            Runnable afterClose) {
        closePortfolio(pafi, closedPortfolio, afterClose);
    }

    private PortfolioAnalysisFrameIf analysisFrame;
    private PortfolioAnalysisIf analysis;
    /**
     * Set by closeWindow before any close or dispose step runs.
     */
    protected boolean closing = false;
    private FrameDefinition.HotkeyInstaller hotkeyInstaller;
    private volatile FinancialsPeriod windowListener;
    /**
     * Mirrors the last state forwarded by setModelCalculationEnabled.
     */
    private boolean modelCalculationActive = false;
    /**
     * Drives the " *" suffix in both the window title and the inner title.
     */
    private boolean positionEdited = false;
    private JComponent content;
    private Runnable closeCallback = null;

    /**
     * Set in destroyWindow before the superclass tears the window down.
     */
    protected boolean destroyed = false;

}
