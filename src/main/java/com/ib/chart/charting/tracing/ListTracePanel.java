/*
 * Builds a trace settings panel where the user picks which input series and output points to trace
 * from two lists, and answers selection queries from those lists. refreshLists fills the lists
 * from the context's TraceNameCollector. It copies series keys into the first model and point keys
 * into the second, gated by the showSeries and showPoints flags, and it runs after each accept or
 * reject. isFirstSelected and isSecondSelected build a key with TraceContext.traceKey and look it
 * up among the selected values. buildPanel must run before any query, since it creates the tabs,
 * lists and models.
 */
package com.ib.chart.charting.tracing;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import veldaren.ExecReportModel;
import veldaren.FileChooser;
import veldaren.SettingsComponent;

import jutils.StringUtils;

import trader.common.tag.Tags;

/**
 * Panel pro trasovani, kdy je mozne nastavit sadu vysledku a indikatoru
 */
class ListTracePanel extends TraceTabPanel {

    final TraceContext owner;

    ListTracePanel(TraceContext owner) {
        super(owner, null);
        this.owner = owner;
    }

    /**
     * Both lists show trace keys. They start empty in buildPanel and are filled only by
     * refreshLists.
     */
    private JList<String> firstList;
    private JList<String> secondList;

    private ExecReportModel<String, List<String>> firstModel;
    private ExecReportModel<String, List<String>> secondModel;

    private JTabbedPane tabs;
    private JPanel firstPanel;
    private JPanel secondPanel;

    /**
     * @return true pokud je vybrana zalozka s vysledky
     */
    @Override
    public boolean isSecondTabSelected() {
        // Identity comparison with the panel added as the second tab; tabs stays null until
        // buildPanel runs.
        return tabs.getSelectedComponent() == secondPanel;
    }

    /**
     * @return true pokud je vybrana zalozka s indikatory
     */
    @Override
    public boolean isFirstTabSelected() {
        return tabs.getSelectedComponent() == firstPanel;
    }

    /**
     * @param id id indikatoru
     * @param name jmeno indikatoru
     * @return true pokud je to vybrano
     */
    @Override
    public boolean isFirstSelected(String id, String name) {
        // Selected keys are matched by equals, so id and name must produce the same key that
        // TraceNameCollector stored; with nothing selected the result is false.
        return firstList.getSelectedValuesList().contains(TraceContext.traceKey(owner, id, name));
    }

    /**
     * @param id id vysledku
     * @param name jmeno indikatoru
     * @return true pokud je to vybrano
     */
    @Override
    public boolean isSecondSelected(String id, String name) {
        return secondList.getSelectedValuesList().contains(TraceContext.traceKey(owner, id, name));
    }

    /**
     * panel s nastavenim pole
     */
    @Override
    @SuppressWarnings({"Convert2Lambda"})
    public JPanel buildPanel() {
        final JPanel pnl = new JPanel();
        pnl.setLayout(new BorderLayout());

        JPanel tbl = new JPanel();
        tbl.setLayout(new BoxLayout(tbl, BoxLayout.Y_AXIS));
        tbl.add(TraceContext.createHeader(owner, this));

        // Hands the context's name collector to the trace target together with
        // StringUtils.defaultValue, so the collector's keys are there for refreshLists to copy
        // later.
        TraceContext.getTraceTarget(owner).trace(StringUtils.defaultValue, TraceContext.getNameCollector(owner));

        tabs = new JTabbedPane();

        firstPanel = new JPanel();
        firstPanel.setName(Tags.TRACE_INPUTS.text());
        firstPanel.setLayout(new BoxLayout(firstPanel, BoxLayout.Y_AXIS));
        secondPanel = new JPanel();
        secondPanel.setName(Tags.TRACE_OUTPUTS.text());

        tabs.add(firstPanel);
        tabs.add(secondPanel);

        firstModel = new ExecReportModel<>(new ArrayList<>());
        firstList = new JList<>(firstModel);

        secondModel = new ExecReportModel<>(new ArrayList<>());
        secondList = new JList<>(secondModel);

        // Both lists sit side by side in this settings component above the tabs, not inside either
        // tab; the inputs tab receives only the show options, and the outputs tab stays empty.
        JPanel tmp = new JPanel(new BorderLayout());
        SettingsComponent comp = new SettingsComponent();
        tmp.add(comp, BorderLayout.CENTER);

        {
            final JPanel config = new JPanel(new BorderLayout());
            comp.setLeftComponent(config);
            config.setBorder(BorderFactory.createTitledBorder(Tags.TRACE_INPUT_SERIES.textWithSuffix(":")));
            config.add(firstList, BorderLayout.CENTER);
        }
        {
            final JPanel config = new JPanel(new BorderLayout());
            comp.setRightComponent(config);
            config.setBorder(BorderFactory.createTitledBorder(Tags.TRACE_OUTPUT_SERIES.textWithSuffix(":")));
            config.add(secondList, BorderLayout.CENTER);
        }

        tbl.add(tmp);

        JPanel showPanel = new JPanel();
        showPanel.setLayout(new BoxLayout(showPanel, BoxLayout.Y_AXIS));
        showPanel.add(TraceContext.createFirstShowOption(owner));
        showPanel.add(TraceContext.createSecondShowOption(owner));

        firstPanel.add(showPanel);
        tbl.add(tabs);

        pnl.add("North", tbl);

        // Save dialog; its action events go through handleAction to
        // TraceContext.onFileChooserAction.
        FileChooser fc = new FileChooser();
        fc.setDialogType(FileChooser.SAVE_DIALOG);
        fc.addActionListener((ActionEvent ae) -> {
            handleAction(owner, ae);
        });
        pnl.add("Center", fc);

        return pnl;
    }

    @Override
    public void onAccept(ActionEvent ae) {
        super.onAccept(ae);
        // Refreshes after the base handling, so the lists reflect the collector and the show flags
        // as they stand once the accept is done; reject does the same.
        refreshLists();
    }

    @Override
    public void onReject(ActionEvent ae) {
        super.onReject(ae);
        refreshLists();
    }

    public void refreshLists() {
        syncModel(TraceContext.getNameCollector(owner).getSeriesNames(), showSeries, firstModel);
        syncModel(TraceContext.getNameCollector(owner).getPointNames(), showPoints, secondModel);
        // Called after both models change, so the owner can lay out again around the new list
        // lengths.
        owner.pack();
    }

    /**
     * Makes the model hold exactly the items of current when sync is true, or no items when it is
     * false. It walks the model from the last index down so removals do not shift indexes still to
     * be visited, then adds the wanted items not yet present. Example: model [a, b], current {b,
     * c}, sync true removes a and adds c; with sync false both a and b go. New items arrive in
     * HashSet order, not in the order of current.
     */
    public <T> void syncModel(Collection<T> current, boolean sync, ExecReportModel<T, List<T>> c) {
        Set<T> synchro = new HashSet<>();
        if (sync) {
            synchro.addAll(current);
        }
        for (int j = c.getSize() - 1; j >= 0; j--) {
            T item = c.getElementAt(j);

            if (!synchro.contains(item)) {
               c.removeAt(j);
            }
        }
        // Items left in the model are dropped from the wanted set, so nothing already shown is
        // added a second time.
        Set<T> all = new HashSet<>();
        all.addAll(c.getItems());
        synchro.removeAll(all);
        for (T item : synchro) {
            c.addItem(item);
        }

    }

    private static void handleAction(TraceContext owner, ActionEvent ae) {
        TraceContext.onFileChooserAction(owner, ae);
    }
}
