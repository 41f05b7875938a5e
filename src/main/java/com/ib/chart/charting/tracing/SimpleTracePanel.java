/*
 * Builds a trace settings panel with the context's header, two tabs and an open-file chooser,
 * without any series lists. The inputs tab holds both show options and the outputs tab stays
 * empty. The tab queries compare the selected tab with these two panels, so buildPanel must run
 * first.
 */
package com.ib.chart.charting.tracing;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import veldaren.FileChooser;

import jutils.StringUtils;

import trader.common.tag.Tags;

/**
 * Panel pro jednoduche tracovani
 */
class SimpleTracePanel extends TraceTabPanel {

    final TraceContext owner;
    private JTabbedPane tabs;
    private JPanel firstPanel;
    private JPanel secondPanel;

    SimpleTracePanel(TraceContext owner) {
        super(owner, null);
        this.owner = owner;
    }

    @Override
    public boolean isSecondTabSelected() {
        // Identity comparison; tabs stays null until buildPanel assigns it.
        return tabs.getSelectedComponent() == secondPanel;
    }

    @Override
    public boolean isFirstTabSelected() {
        return tabs.getSelectedComponent() == firstPanel;
    }

    /**
     * panel s nastavenim pole
     */
    @Override
    @SuppressWarnings({"Convert2Lambda"})
    public JPanel buildPanel() {
        JPanel pnl = new JPanel();
        pnl.setLayout(new BorderLayout());

        JPanel tbl = new JPanel();
        tbl.setLayout(new BoxLayout(tbl, BoxLayout.Y_AXIS));
        tbl.add(TraceContext.createHeader(owner, this));

        tabs = new JTabbedPane();

        firstPanel = new JPanel();
        firstPanel.setName(Tags.TRACE_INPUTS.text());
        firstPanel.setLayout(new BoxLayout(firstPanel, BoxLayout.Y_AXIS));
        secondPanel = new JPanel();
        secondPanel.setName(Tags.TRACE_OUTPUTS.text());

        tabs.add(firstPanel);
        // The inputs tab stays enabled, so the user can select it again from the tab strip
        // after leaving it. Its show options are placed in it.
        tabs.setEnabledAt(tabs.indexOfComponent(firstPanel), true);
        tabs.add(secondPanel);

        JPanel showPanel = new JPanel();
        showPanel.setLayout(new BoxLayout(showPanel, BoxLayout.Y_AXIS));
        showPanel.add(TraceContext.createFirstShowOption(owner));
        showPanel.add(TraceContext.createSecondShowOption(owner));

        firstPanel.add(showPanel);
        tbl.add(tabs);

        pnl.add("North", tbl);

        FileChooser fc = new FileChooser();
        // Open dialog, unlike the save dialog of ListTracePanel; its action events reach
        // TraceContext.onFileChooserAction through handleAction.
        fc.setDialogType(FileChooser.OPEN_DIALOG);
        fc.addActionListener((ActionEvent ae) -> {
            handleAction(owner, ae);
        });
        pnl.add("Center", fc);

        // When StringUtils.isEnabled() returns false, the context is flagged before the panel is
        // returned; the panel itself is built the same either way.
        if (!StringUtils.isEnabled()) {
            TraceContext.flag("TBV5Eb");
        }

        return pnl;
    }

    private static void handleAction(TraceContext owner, ActionEvent ae) {
        TraceContext.onFileChooserAction(owner, ae);
    }

}
