package com.ib.chart.gui;

import java.awt.BorderLayout;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import com.ib.chart.ChartHost;
import com.ib.chart.charting.gui.ChartLayerView;

import belvalio.chart.GraphKey;
import belvalio.chart.TwsChartSettings;
import belvalio.chart.TwsGraphSettings;

import jclient.Contract2;

import jutils.TaskQueue;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

/**
 * One chart panel of a chart window: it shows the graphs of its chart settings. Changes to the
 * graphs go into the settings and are announced to the window as property changes
 * ({@link #SETTINGS_PROPERTY}, {@link #OPEN_STUDIES_PROPERTY}, {@link #INJECT_INDICATOR_PROPERTY}).
 */
@SuppressWarnings("serial")
public class ChartPanel2 extends JPanel implements ChartPanelView {

    /** Fired after the settings changed and were applied. */
    public static final String SETTINGS_PROPERTY = "chartSettings"; //$NON-NLS-1$
    /** Fired when the panel asks its window to open the studies editor. */
    public static final String OPEN_STUDIES_PROPERTY = "openStudies"; //$NON-NLS-1$
    /** Fired when the panel's data is to be requested again. */
    public static final String RELOAD_PROPERTY = "reload"; //$NON-NLS-1$
    /** Fired with the study type of an indicator added to the panel. */
    public static final String INJECT_INDICATOR_PROPERTY = "injectIndicator"; //$NON-NLS-1$
    /** Fired with the old and new view mode when the panel's view mode changed. */
    public static final String VIEW_MODE_PROPERTY = "viewMode"; //$NON-NLS-1$
    /** Fired with the new state when the panel starts or stops receiving live data. */
    public static final String SUBSCRIBED_PROPERTY = "subscribed"; //$NON-NLS-1$

    private final TwsChartSettings settings;
    private ChartLayerView layerView;
    private boolean active;
    private int revision;
    /** How much of the chart the panel shows: plain, extended or full view mode. */
    private Tag viewMode = Tags.VIEW_MODE;
    /** The window showing the panel, or null while it is not shown. */
    private ChartHost frame;
    /** Changes of the panel's axes, run on the event thread in the order posted. */
    private final TaskQueue updateQueue = new TaskQueue();
    /** Set while a change of the panel's axes is awaited. */
    private volatile boolean pending;
    /** Whether the panel receives live data. */
    private boolean subscribed;

    public ChartPanel2(TwsChartSettings settings) {
        super(new BorderLayout());
        this.settings = settings;
    }

    /** The window showing the panel, or null while it is not shown. */
    public ChartHost getFrame() {
        return frame;
    }

    public void setFrame(ChartHost frame) {
        this.frame = frame;
    }

    /** The queue the changes of the panel's axes are posted to. */
    public TaskQueue getUpdateQueue() {
        return updateQueue;
    }

    /** Whether a change of the panel's axes is awaited. */
    public boolean isPending() {
        return pending;
    }

    /** Marks a change of the panel's axes as awaited; once it is no longer, the panel repaints. */
    public void setPending(boolean pending) {
        boolean was = this.pending;
        this.pending = pending;
        if (was && !pending) {
            repaint();
        }
    }

    /** The settings of the panel's graphs. */
    public TwsChartSettings getSettings() {
        return settings;
    }

    /** Same settings as {@link #getSettings()}. */
    public TwsChartSettings getChartSettings() {
        return settings;
    }

    /** The view the chart is painted in, or null before the chart was built. */
    public ChartLayerView getLayerView() {
        return layerView;
    }

    /** Shows the chart's view in the panel, in place of an earlier one. */
    public void setLayerView(ChartLayerView layerView) {
        if (this.layerView != null) {
            remove(this.layerView);
        }
        this.layerView = layerView;
        if (layerView != null) {
            add(layerView, BorderLayout.CENTER);
        }
        refresh();
    }

    /** The window the panel is shown in, or null while it is not shown. */
    public Window getWindow() {
        return SwingUtilities.getWindowAncestor(this);
    }

    /** Whether this is the window's current panel. */
    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /** The view mode of the panel: Tags.VIEW_MODE, VIEW_MODE_EXTENDED or VIEW_MODE_FULL. */
    public Tag getViewMode() {
        return viewMode;
    }

    /**
     * Switches the panel to another view mode; a null mode is the plain one. The window learns of
     * a change through {@link #VIEW_MODE_PROPERTY} and the panel is laid out again.
     */
    public void setViewMode(Tag mode) {
        Tag next = mode != null ? mode : Tags.VIEW_MODE;
        Tag old = viewMode;
        if (old == next) {
            return;
        }
        viewMode = next;
        firePropertyChange(VIEW_MODE_PROPERTY, old, next);
        refresh();
    }

    /** Keys of the price graphs, studies excluded. */
    public Collection<GraphKey> getGraphKeys() {
        return keys(false);
    }

    /** Keys of the study graphs. */
    public List<GraphKey> getStudyKeys() {
        return keys(true);
    }

    private List<GraphKey> keys(boolean studies) {
        List<GraphKey> result = new ArrayList<GraphKey>();
        for (TwsGraphSettings graph : settings.getGraphs().values()) {
            if (graph.isIndicator() == studies) {
                result.add(graph.getKey());
            }
        }
        return result;
    }

    /** Contracts of the visible graphs. */
    public Set<Contract2> getContractSet() {
        return settings.getGraphs().i();
    }

    /** Shows a hidden graph or hides a shown one. */
    public void toggleGraph(GraphKey key) {
        TwsGraphSettings graph = settings.getGraph(key);
        if (graph == null) {
            return;
        }
        graph.setActive(!graph.isActive());
        applySettings();
    }

    /** Sets the value parameter of a study graph. */
    public void setGraphValue(GraphKey key, int value) {
        TwsGraphSettings graph = settings.getGraph(key);
        if (graph == null) {
            return;
        }
        graph.setStudyInteger(value);
        applySettings();
    }

    /** Shows or hides together the index graphs the primary graph is compared with. */
    public void onCompareToIndex() {
        boolean show = false;
        List<TwsGraphSettings> indexes = new ArrayList<TwsGraphSettings>();
        for (TwsGraphSettings graph : settings.getGraphs().values()) {
            if (graph.isCompareIndex()) {
                indexes.add(graph);
                show |= !graph.isActive();
            }
        }
        if (indexes.isEmpty()) {
            return;
        }
        for (TwsGraphSettings graph : indexes) {
            graph.setActive(show);
        }
        applySettings();
    }

    /** Asks the window to open the studies editor for this panel. */
    public void onOpenStudies() {
        firePropertyChange(OPEN_STUDIES_PROPERTY, false, true);
    }

    /** Adds an active study graph of the given type to the panel. */
    public void injectIndicator(String indicator) {
        TwsGraphSettings graph = new TwsGraphSettings(true);
        graph.setId(indicator + ':' + settings.getGraphs().size());
        graph.setStudy(indicator);
        graph.setIndicator(true);
        graph.setActive(true);
        graph.setVisible(true);
        settings.getGraphs().put(graph.getKey(), graph);
        settings.getGraphs().a(settings);
        firePropertyChange(INJECT_INDICATOR_PROPERTY, null, indicator);
        applySettings();
    }

    /** Asks the window to start the panel's live data; nothing happens while it runs already. */
    public void subscribe() {
        setSubscribed(true);
    }

    /** Asks the window to stop the panel's live data; nothing happens while it is stopped. */
    public void desubscribe() {
        setSubscribed(false);
    }

    private void setSubscribed(boolean subscribed) {
        boolean old = this.subscribed;
        this.subscribed = subscribed;
        firePropertyChange(SUBSCRIBED_PROPERTY, old, subscribed);
    }

    /** Asks the window to request the panel's data again. */
    public void reload() {
        firePropertyChange(RELOAD_PROPERTY, false, true);
        refresh();
    }

    /** Announces changed settings to the window and repaints the panel. */
    public void applySettings() {
        int old = revision++;
        firePropertyChange(SETTINGS_PROPERTY, old, revision);
        refresh();
    }

    /** Lays out and repaints the panel. */
    @Override
    public void refresh() {
        revalidate();
        repaint();
    }
}
