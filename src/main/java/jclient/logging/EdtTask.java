/*
 * A modeless dialog pairs a multi-select list of log dates with a text area. Listener and action
 * objects in the package get the dialog and reach its state through the static accessors. Chosen
 * dates resolve to a sorted set of log paths, which either replace or extend what is shown. The
 * shown set remembers every path displayed since the last replace, so appending never repeats one.
 * Each load starts a SwingWorker that reads the files in order, publishes each file's text under a
 * header line and reports progress per file. Starting a new load, or disposing the dialog, cancels
 * the running one.
 */
package jclient.logging;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Window;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.SwingWorker;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.action.ActionBase;
import twslaunch.jutils.logging.LogFiles;

/**
 * The log browser: the days that have logs on the left, the text of the logs shown on the right.
 * A double click or "show selected" shows the logs of the chosen days, "add selected" appends them,
 * "show all" shows every log. Logs are read in the background with a progress bar.
 */
public class EdtTask extends JDialog {

    private static final Logger LOG = LogManager.getLogger( EdtTask.class);

    /** The mode the log handlers run in; null is the normal one. */
    private static volatile String[] strings;

    private final Path logDirectory;
    private final Charset charset;
    /**
     * Passed unchanged to LogFiles.findLogsForDate; its type is left open as Object.
     */
    private final Object typeTag;
    private final JList<LogFileDate> logList = new JList<>();
    private final JTextArea text = new JTextArea();
    private final LogProgress progress = new LogProgress();
    /**
     * Insertion-ordered record of every path shown since the last replace. It decides what
     * appendLogs skips and is cleared only by setSelectedLogs.
     */
    private final Set<Path> shown = new LinkedHashSet<>();
    private final ActionBase selectAction;
    private final JButton showButton;
    /**
     * The latest worker, read without locking by isRunning and dispose.
     */
    private volatile SwingWorker<Void, String> loader;

    /** A panel with the progress bar of the log loading. */
    public static class LogProgress extends JPanel {

        private static final long serialVersionUID = 1L;
        private final JProgressBar bar = new JProgressBar();

        LogProgress() {
            super( new BorderLayout());
            // Paints the current value as text on the bar.
            bar.setStringPainted( true);
            add( bar, BorderLayout.CENTER);
        }

        public JProgressBar getProgressBar() {
            return bar;
        }
    }

    /**
     * A browser of the logs in the folder; the type is a log file type or a file name prefix.
     */
    public EdtTask( Window owner, Path logDirectory, Charset charset, Object typeTag) {
        super( owner, "Logs", ModalityType.MODELESS);
        this.logDirectory = logDirectory;
        // A null charset falls back to the platform default for every later read.
        this.charset = charset != null ? charset : Charset.defaultCharset();
        this.typeTag = typeTag;

        logList.setModel( new LogDateListModel( this));
        logList.setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        logList.addMouseListener( new LogListClickHandler( this));
        text.setEditable( false);
        text.setFont( new Font( Font.MONOSPACED, Font.PLAIN, text.getFont().getSize()));

        selectAction = new SetLogSelectionAction( this);
        // The select action and the show button both start disabled, and the selection listener is
        // registered only after both exist.
        selectAction.setEnabled( false);
        showButton = new JButton( new ToggleLogAction( this));
        showButton.setEnabled( false);
        logList.addListSelectionListener( new LogSelectionListener( this));

        JPanel buttons = new JPanel( new FlowLayout( FlowLayout.TRAILING));
        buttons.add( showButton);
        buttons.add( new JButton( selectAction));
        buttons.add( new JButton( new RefreshLogListAction( this)));
        buttons.add( new JButton( new CloseLogWindowAction( this)));

        JScrollPane textScroll = new JScrollPane( text);
        textScroll.setPreferredSize( new Dimension( 700, 450));
        JSplitPane split = new JSplitPane( JSplitPane.HORIZONTAL_SPLIT, new JScrollPane( logList), textScroll);
        // The date list gets 140 pixels on the left.
        split.setDividerLocation( 140);

        JPanel south = new JPanel( new BorderLayout());
        south.add( progress, BorderLayout.NORTH);
        south.add( buttons, BorderLayout.SOUTH);
        getContentPane().add( split, BorderLayout.CENTER);
        getContentPane().add( south, BorderLayout.SOUTH);
        setDefaultCloseOperation( DISPOSE_ON_CLOSE);
        pack();
        setLocationRelativeTo( owner);
    }

    /**
     * The value is static, so one value is shared by every log browser in the VM; volatile makes a
     * value set on one thread visible to others.
     */
    public static String[] getStrings() {
        return strings;
    }

    public static void setStrings( String[] value) {
        strings = value;
    }

    static Path getLogDirectory( EdtTask t) {
        return t.logDirectory;
    }

    static Charset getCharset( EdtTask t) {
        return t.charset;
    }

    static Object getTypeTag( EdtTask t) {
        return t.typeTag;
    }

    static JList<LogFileDate> getLogList( EdtTask t) {
        return t.logList;
    }

    static ActionBase getSelectAction( EdtTask t) {
        return t.selectAction;
    }

    static JButton getButton( EdtTask t) {
        return t.showButton;
    }

    static LogProgress getProgressPanel( EdtTask t) {
        return t.progress;
    }

    /**
     * Null counts as empty.
     */
    static boolean isNotEmpty( Collection<?> c) {
        return c != null && !c.isEmpty();
    }

    /** True while logs are being read. */
    static boolean isRunning( EdtTask t) {
        SwingWorker<Void, String> w = t.loader;
        // A load counts as running only while its worker is unfinished and the dialog is still
        // displayable, so a disposed dialog never reports running.
        return w != null && !w.isDone() && t.isDisplayable();
    }

    /** The logs of the days selected in the list. */
    static Set<Path> getSelectedLogs( EdtTask t) {
        // The TreeSet sorts the paths and drops duplicates when two selected days yield the same
        // file, so logs load in path order rather than selection order.
        Set<Path> files = new TreeSet<>();
        for ( LogFileDate d : t.logList.getSelectedValuesList()) {
            files.addAll( LogFiles.findLogsForDate( t.logDirectory, t.charset, t.typeTag, d.getDate()));
        }
        return files;
    }

    /** Shows the logs in place of the ones shown. */
    static void setSelectedLogs( EdtTask t, Set<Path> files) {
        // Clearing the shown set first lets files that were shown before be loaded again.
        t.shown.clear();
        t.text.setText( "");
        appendLogs( t, files);
    }

    /** Shows the logs after the ones shown; logs shown already are skipped. */
    static void appendLogs( EdtTask t, Set<Path> files) {
        List<Path> todo = new ArrayList<>();
        for ( Path p : files) {
            // Set.add returns false for a path already shown: with a.log shown, appending {a.log,
            // b.log} loads only b.log.
            if ( t.shown.add( p)) {
                todo.add( p);
            }
        }
        // If there is nothing new, no worker starts and a running load is left alone.
        if ( !todo.isEmpty()) {
            t.load( todo);
        }
    }

    private void load( List<Path> files) {
        SwingWorker<Void, String> previous = loader;
        if ( previous != null && !previous.isDone()) {
            // cancel(true) interrupts the previous worker, and its loop also stops at the next
            // file boundary through isCancelled.
            previous.cancel( true);
        }
        // The reporter gets this dialog; its maximum is the number of new files, and its value
        // restarts at 0 for each load.
        final ProgressReporter reporter = new ProgressBarCallback( this);
        reporter.setMaximum2( files.size());
        reporter.setValue2( 0);
        SwingWorker<Void, String> worker = new SwingWorker<Void, String>() {
            @Override
            protected Void doInBackground() {
                // Counts finished files, unreadable ones included, so the bar still reaches its
                // maximum when reads fail.
                int n = 0;
                for ( Path p : files) {
                    if ( isCancelled()) {
                        break;
                    }
                    try {
                        // Each chunk is a ==== header with the file name, followed by the whole
                        // file decoded with the dialog's charset. A failed read publishes the
                        // header with the error message instead.
                        publish( "==== " + p.getFileName() + System.lineSeparator()
                                + new String( Files.readAllBytes( p), charset) + System.lineSeparator());
                    } catch ( IOException e) {
                        LOG.warn( "Cannot read log {}", p, e);
                        publish( "==== " + p.getFileName() + ": " + e.getMessage() + System.lineSeparator());
                    }
                    // Reported from the background thread after each file, so 3 files give 1, 2,
                    // 3.
                    reporter.setValue2( ++n);
                }
                return null;
            }

            @Override
            protected void process( List<String> chunks) {
                // process runs on the event dispatch thread and receives the chunks in publish
                // order, so the text is appended there file by file.
                for ( String s : chunks) {
                    text.append( s);
                }
            }
        };
        // Stored before execute, so a later load or dispose sees this worker.
        loader = worker;
        worker.execute();
    }

    @Override
    public void dispose() {
        // Cancels a running load before the window is released; cancelling a worker that has
        // already finished has no effect.
        SwingWorker<Void, String> w = loader;
        if ( w != null) {
            w.cancel( true);
        }
        super.dispose();
    }
}
