package com.ib.chart;

import com.ib.chart.gui.ChartPanel2;
import com.ib.chart.subchart.SubchartManager;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import javax.swing.Action;
import javax.swing.JPanel;

import jclient.ClientContext;
import jclient.SwingFrame;

import cybezo.settings.ChartWindowConfig;

import belvalio.WindowConfiguration;
import belvalio.chart.ChartWindowSetting;
import belvalio.chart.TwsChartSettings;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.DesktopConfig;

import veldaren.plaf.PanelDecorator;

/**
 * A window showing the charts of a chart window setting, one sub chart per chart setting, stacked
 * from top to bottom. One sub chart is the current one, which the window's actions apply to.
 */
public class ChartWindow extends SwingFrame {

    private static final long serialVersionUID = 1L;

    private static final Logger LOG = LogManager.getLogger(ChartWindow.class);

    private final ChartWindowSetting chartWindowSetting;
    private final ClientContext control;
    private final ChartWindowConfig config = new ChartWindowConfig();
    private final JPanel chartsPanel = new JPanel(new GridLayout(0, 1));
    private final List<ChartPanel2> panels = new ArrayList<>();
    private final List<Action> extraActions = new ArrayList<>();
    private final Defaults defaults = new Defaults();
    private ChartPanel2 currentPanel;
    private final SubchartManager subchartManager = new SubchartManager(this);
    private WindowConfiguration windowConfiguration;
    /** A frame iconified and restored together with this window, such as a detached tool frame. */
    private Frame linkedFrame;
    private boolean askSubChartInstrument = true;

    /** What the window hands to new sub charts, such as the ids that link a sub chart to another. */
    public static final class Defaults {
        private final AtomicInteger lastLinkId = new AtomicInteger();

        /** A link id not handed out before by this window; ids start at 1, 0 meaning unlinked. */
        public int nextLinkId() {
            return lastLinkId.incrementAndGet();
        }
    }

    public ChartWindow(ChartWindowSetting chartWindowSetting, String title, ClientContext ctrl, DesktopConfig desktopConfig) {
        super(ctrl, desktopConfig, title);
        this.chartWindowSetting = chartWindowSetting == null ? new ChartWindowSetting() : chartWindowSetting;
        this.control = ctrl;
        getContentPane().add(chartsPanel, BorderLayout.CENTER);
        for (TwsChartSettings settings : new ArrayList<>(this.chartWindowSetting.getList())) {
            addPanel(settings);
        }
        addWindowListener(new IconifyRestoreListener(this));
    }

    /** Whether the client runs its alternate flow, in which chart windows skip some checks. */
    public static boolean isGuardFlag() {
        return StringUtils.hasFlowState();
    }

    /** Whether the client runs its normal flow; the opposite of isGuardFlag(). */
    public static boolean isGuardClear() {
        return !isGuardFlag();
    }

    /**
     * Asks before a sub chart drops its unsaved setting changes and loads its data afresh; true
     * when it has none or the user agrees.
     */
    public static boolean switchSource(ChartPanel2 panel) {
        return !panel.getSettings().isDirty()
                || StringUtils.confirm(panel, "Discard the unsaved changes of the chart?");
    }

    /** The frame iconified and restored with the window; the window itself when none is linked. */
    static Frame _access$800(ChartWindow window) {
        return window.linkedFrame != null ? window.linkedFrame : window;
    }

    static Logger _access$900() {
        return LOG;
    }

    static ClientContext getClientContext(ChartWindow window) {
        return window.control;
    }

    static Defaults getDefaults(ChartWindow window) {
        return window.defaults;
    }

    /** Adds a sub chart with the settings to the window and makes it the current one. */
    static void applySettings(ChartWindow window, TwsChartSettings settings) {
        window.addSubChart(settings);
    }

    /**
     * Writes the window setting to the file, replacing it; the parent folders are created when
     * missing.
     */
    static void saveChartWindowSettingAsFile(String fileName, ChartWindowSetting setting) throws IOException {
        File file = new File(fileName);
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("Cannot create folder " + parent);
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(file)))) {
            out.writeObject(setting);
        }
    }

    /** The client the window belongs to. */
    public ClientContext control() {
        return control;
    }

    /** The configuration of the window's charts. */
    public ChartWindowConfig chartWinConfig() {
        return config;
    }

    /** The setting the window shows, updated as sub charts are added. */
    public ChartWindowSetting chartWindowSetting() {
        return chartWindowSetting;
    }

    /** The subcharts of the window and which of them is active. */
    public SubchartManager getSubchartManager() {
        return subchartManager;
    }

    /** The subchart manager of the window, for the classes of this package. */
    static SubchartManager _access$700(ChartWindow window) {
        return window.getSubchartManager();
    }

    /** The sub chart the window's actions apply to, or null while the window shows none. */
    public ChartPanel2 getCurrentPanel() {
        return currentPanel;
    }

    /** Makes one of the window's sub charts the current one. */
    public void setCurrentPanel(ChartPanel2 panel) {
        if (panel != null && !panels.contains(panel)) {
            return;
        }
        if (currentPanel != null) {
            currentPanel.setActive(false);
        }
        currentPanel = panel;
        if (panel != null) {
            panel.setActive(true);
        }
    }

    /** The sub charts, top to bottom. */
    public List<ChartPanel2> getPanels() {
        return Collections.unmodifiableList(new ArrayList<>(panels));
    }

    /** Runs the action on every sub chart, top to bottom. */
    public void processEverySubChart(Consumer<? super ChartPanel2> action) {
        for (ChartPanel2 panel : getPanels()) {
            action.accept(panel);
        }
    }

    /** Adds a sub chart to the window setting and the window, and makes it the current one. */
    public void addSubChart(TwsChartSettings settings) {
        chartWindowSetting.getList().add(settings);
        setCurrentPanel(addPanel(settings));
        chartsPanel.revalidate();
        chartsPanel.repaint();
    }

    private ChartPanel2 addPanel(TwsChartSettings settings) {
        ChartPanel2 panel = new ChartPanel2(settings);
        panels.add(panel);
        chartsPanel.add(panel);
        if (currentPanel == null) {
            setCurrentPanel(panel);
        }
        return panel;
    }

    /** Whether a new sub chart asks which instrument it shows. */
    public boolean isAskSubChartInstrument() {
        return askSubChartInstrument;
    }

    public void setAskSubChartInstrument(boolean ask) {
        this.askSubChartInstrument = ask;
    }

    /** Links a frame that is iconified and restored together with this window. */
    public void setLinkedFrame(Frame frame) {
        this.linkedFrame = frame;
    }

    /** The decorator framing the window's content. */
    public PanelDecorator getWindowDecorator() {
        return PanelDecorator.of(this);
    }

    /** Adds an action the window offers besides its standard ones. */
    public void addExtraAction(Action action) {
        if (action != null) {
            extraActions.add(action);
        }
    }

    public List<Action> getExtraActions() {
        return Collections.unmodifiableList(new ArrayList<>(extraActions));
    }

    /** Whether the window is minimized together with its window group. */
    public boolean groupMinimizeEnabled() {
        return true;
    }

    public WindowConfiguration getWindowConfiguration() {
        return windowConfiguration;
    }

    public void setWindowConfiguration(WindowConfiguration windowConfiguration) {
        this.windowConfiguration = windowConfiguration;
    }

    /** Moves and sizes the window to the bounds of its window configuration, when it has a size. */
    public void applyWindowConfiguration() {
        if (windowConfiguration == null) {
            return;
        }
        Rectangle bounds = windowConfiguration.getBounds();
        if (bounds.width > 0 && bounds.height > 0) {
            setBounds(bounds);
        }
    }
}
