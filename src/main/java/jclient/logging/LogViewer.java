/*
 * Keeps a path and a charset and reads the whole file into a read-only text area off the event
 * thread, once from the constructor and again on each Refresh. Each load first shows a loading
 * message, then replaces it with the file's text or with the path and the cause of the failure.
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

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingWorker;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import ji18n.Language;

/**
 * Shows a log file read only. The file is read in the background when the viewer opens and again
 * on Refresh; bytes the charset cannot map show as replacement characters.
 */
public class LogViewer extends JDialog {

    private static final Logger LOG = LogManager.getLogger( LogViewer.class);

    private final Path file;
    private final Charset charset;
    private final JTextArea text = new JTextArea();

    public LogViewer( Window owner, Path file, Charset charset) {
        // A path with no file name, such as a root, titles the dialog with the full path instead.
        super( owner, file.getFileName() != null ? file.getFileName().toString() : file.toString(), ModalityType.MODELESS);
        this.file = file;
        this.charset = charset;
        text.setEditable( false);
        text.setFont( new Font( Font.MONOSPACED, Font.PLAIN, text.getFont().getSize()));
        JScrollPane scroll = new JScrollPane( text);
        scroll.setPreferredSize( new Dimension( 800, 500));

        JButton refresh = new JButton( Language.getText( "Refresh"));
        refresh.addActionListener( e -> load());
        JButton close = new JButton( Language.getText( "Close"));
        close.addActionListener( e -> dispose());
        JPanel buttons = new JPanel( new FlowLayout( FlowLayout.TRAILING));
        buttons.add( refresh);
        buttons.add( close);

        getContentPane().add( scroll, BorderLayout.CENTER);
        getContentPane().add( buttons, BorderLayout.SOUTH);
        setDefaultCloseOperation( DISPOSE_ON_CLOSE);
        pack();
        setLocationRelativeTo( owner);
        // The first read starts only after the dialog has been laid out and placed.
        load();
    }

    /** Reads the file in the background and shows it, scrolled to its end. */
    public void load() {
        // Each call starts its own worker, and an earlier one still running is not cancelled; the
        // text shown is from whichever finishes last.
        text.setText( Language.getText( "Loading") + "...");
        new SwingWorker<String, Void>() {
            @Override
            protected String doInBackground() throws IOException {
                // Runs off the event thread; an IOException thrown here reaches done() through
                // get().
                return new String( Files.readAllBytes( file), charset);
            }

            @Override
            protected void done() {
                // done() runs on the event dispatch thread, so the text area is updated there.
                try {
                    text.setText( get());
                    // Moving the caret to the end of the document scrolls to the newest lines.
                    text.setCaretPosition( text.getDocument().getLength());
                } catch ( Exception e) {
                    LOG.warn( "Cannot read log file {}", file, e);
                    // For a failed read, get() throws an ExecutionException whose cause is the
                    // IOException, and that cause is what is shown after the path.
                    text.setText( file + ": " + e.getCause());
                }
            }
        }.execute();
    }

    /**
     * The path given at construction; every Refresh rereads this same file.
     */
    public Path getFile() {
        return file;
    }
}
