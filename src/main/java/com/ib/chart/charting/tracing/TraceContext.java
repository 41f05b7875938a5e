package com.ib.chart.charting.tracing;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import com.ib.jolt.util.log.LogWriter;
import com.ib.support.indicator.IndicatorTracer;

import jutils.StringUtils;

import trader.common.tag.Tags;

/**
 * Dialog that traces the series of an indicator into a file. It holds the trace options the
 * tracers read (which parts are traced, row or column layout, the delimiter), collects the names
 * of the traced series and writes the trace once a file is chosen.
 */
public class TraceContext extends JDialog {

    /** Something whose indicator calculation can be traced. */
    public interface Target {
        /** Runs the calculation under the id, handing every computed series to the tracer. */
        void trace(String id, IndicatorTracer tracer);
    }

    private static final Set<String> FLAGS = Collections.synchronizedSet(new HashSet<>());

    private final Target target;
    private final TraceNameCollector nameCollector = new TraceNameCollector(this);
    private final TraceTabPanel panel;
    private final JCheckBox firstShow = new JCheckBox(Tags.TRACE_INPUTS.text(), true);
    private final JCheckBox secondShow = new JCheckBox(Tags.TRACE_OUTPUTS.text(), true);
    private final JCheckBox rowLayout = new JCheckBox(Tags.ROW.text(), false);
    private final JTextField delimiter = new JTextField(";", 4);
    private String rowFormat = "%1$tF %1$tT %2$s %3$s %4$s %5$s %6$s";

    /**
     * A dialog tracing the target; with selectable lists the user picks single series and the
     * trace is written as XML, otherwise everything is written as text.
     */
    public TraceContext(Window parent, Target target, boolean selectable) {
        super(parent, ModalityType.MODELESS);
        this.target = target;
        this.panel = selectable ? new ListTracePanel(this) : new SimpleTracePanel(this);
        if (panel.getTitle() != null) {
            setTitle(panel.getTitle());
        }
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(panel.buildPanel(), BorderLayout.CENTER);
        getContentPane().add(createButtons(), BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(parent);
    }

    private JComponent createButtons() {
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton apply = new JButton(Tags.APPLY.text());
        apply.addActionListener(panel::onAccept);
        JButton reset = new JButton(Tags.CANCEL.text());
        reset.addActionListener(panel::onReject);
        buttons.add(apply);
        buttons.add(reset);
        return buttons;
    }

    /** Key of a series of an indicator, as listed for selection and matched when tracing. */
    static String traceKey(TraceContext owner, String id, String name) {
        return StringUtils.isEmpty(id) ? name : id + ":" + name;
    }

    /** The options shared by both panels: the delimiter and the row layout. */
    static JComponent createHeader(TraceContext owner, TraceTabPanel panel) {
        JPanel header = new JPanel(new FlowLayout(FlowLayout.LEFT));
        header.add(new JLabel(Tags.SEPARATOR.textWithSuffix(":")));
        header.add(owner.delimiter);
        header.add(owner.rowLayout);
        return header;
    }

    /** The check box choosing whether input series are traced. */
    static JComponent createFirstShowOption(TraceContext owner) {
        return owner.firstShow;
    }

    /** The check box choosing whether output points are traced. */
    static JComponent createSecondShowOption(TraceContext owner) {
        return owner.secondShow;
    }

    boolean isFirstShowSelected() {
        return firstShow.isSelected();
    }

    boolean isSecondShowSelected() {
        return secondShow.isSelected();
    }

    void setShowSelected(boolean first, boolean second) {
        firstShow.setSelected(first);
        secondShow.setSelected(second);
    }

    static Target getTraceTarget(TraceContext owner) {
        return owner.target;
    }

    static TraceNameCollector getNameCollector(TraceContext owner) {
        return owner.nameCollector;
    }

    /** Whether input series are traced. */
    static boolean isSeriesTracing(TraceContext owner) {
        return owner.firstShow.isSelected();
    }

    /** Whether output points are traced. */
    static boolean isPointsTracing(TraceContext owner) {
        return owner.secondShow.isSelected();
    }

    static boolean isSeriesSelected(TraceContext owner, String id, String name) {
        return owner.panel.isFirstSelected(id, name);
    }

    static boolean isPointSelected(TraceContext owner, String id, String name) {
        return owner.panel.isSecondSelected(id, name);
    }

    /** Whether a series is written on one line instead of one line per field. */
    static boolean isRowLayout(TraceContext owner) {
        return owner.rowLayout.isSelected();
    }

    /** The text between two written values; a semicolon when the field is left empty. */
    static String getDelimiter(TraceContext owner) {
        final String text = owner.delimiter.getText();
        return StringUtils.isEmpty(text) ? ";" : text;
    }

    /** The format of one item in the row layout: time, open, high, low, close, volume, average. */
    static String getRowFormat(TraceContext owner) {
        return owner.rowFormat;
    }

    /** Sets the format of one item in the row layout. */
    public void setRowFormat(String rowFormat) {
        this.rowFormat = rowFormat;
    }

    /** Marks the key as raised. */
    static void flag(String key) {
        FLAGS.add(key);
    }

    /** Whether the key was raised. */
    public static boolean isFlagged(String key) {
        return FLAGS.contains(key);
    }

    /**
     * Handles the file chooser: an approved file gets the trace and closes the dialog, a cancel
     * closes it.
     */
    static void onFileChooserAction(TraceContext owner, ActionEvent ae) {
        if (JFileChooser.CANCEL_SELECTION.equals(ae.getActionCommand())) {
            owner.dispose();
            return;
        }
        if (!JFileChooser.APPROVE_SELECTION.equals(ae.getActionCommand()) || !(ae.getSource() instanceof JFileChooser)) {
            return;
        }
        final File file = ((JFileChooser) ae.getSource()).getSelectedFile();
        if (file == null) {
            return;
        }
        owner.panel.onAccept(ae);
        try {
            owner.writeTrace(file);
            owner.dispose();
        } catch (IOException e) {
            LogWriter.Error(owner, "trace not written", file, e);
        }
    }

    /** Traces the target into the file: XML for the selectable lists, text otherwise. */
    private void writeTrace(File file) throws IOException {
        final PrintWriter writer = new PrintWriter(file, StandardCharsets.UTF_8.name());
        final AtomicInteger refCount = new AtomicInteger();
        final IndicatorTracer tracer = panel instanceof ListTracePanel
                ? new XmlTraceWriter(this, refCount, writer)
                : new SeriesTraceWriter(this, refCount, writer);
        try {
            target.trace(StringUtils.defaultValue, tracer);
            tracer.flush();
        } finally {
            tracer.close();
        }
    }
}
