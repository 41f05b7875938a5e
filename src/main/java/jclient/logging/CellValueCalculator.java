/*
 * Reads a whole log file into a read-only monospaced text area once, when the dialog is built, and
 * offers Copy, Export and Close buttons built from action objects that get this dialog. The export
 * action is also given the path, the resolved charset and the title. exportLog reads the file from
 * disk again at export time instead of using the shown text, and converts to UTF-8 only when the
 * source charset is another one. Failures are logged: a read failure shows its message in the text
 * area, and an export failure shows it in an error box.
 */
package jclient.logging;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

/**
 * Shows the text of one log with Copy, Export and Close. Export saves the log, written in UTF-8,
 * where the user chooses.
 */
public class CellValueCalculator extends JDialog {

    private static final Logger LOG = LogManager.getLogger( CellValueCalculator.class);

    private final JTextArea textArea = new JTextArea();

    /** A dialog showing the log read with the charset; title names the dialog and the export. */
    public CellValueCalculator( Window owner, Path path, Charset charset, Tag title) {
        // Without a title tag the path's file name is used; String.valueOf turns a path with no
        // file name, such as a root, into "null".
        super( owner, title != null ? title.getText() : String.valueOf( path.getFileName()), ModalityType.MODELESS);
        // A null charset falls back to the platform default, and that resolved charset is also the
        // one handed to the export action.
        Charset cs = charset != null ? charset : Charset.defaultCharset();
        textArea.setEditable( false);
        textArea.setFont( new Font( Font.MONOSPACED, Font.PLAIN, textArea.getFont().getSize()));
        try {
            // The whole file is read into memory at once, on the thread that builds the dialog.
            textArea.setText( new String( Files.readAllBytes( path), cs));
            // Putting the caret at 0 keeps the view at the start of the log.
            textArea.setCaretPosition( 0);
        } catch ( IOException e) {
            LOG.warn( "Cannot read log {}", path, e);
            // On failure the area shows the exception message instead of the log; the buttons are
            // still built.
            textArea.setText( e.getMessage());
        }
        JScrollPane scroll = new JScrollPane( textArea);
        scroll.setPreferredSize( new Dimension( 800, 500));

        JPanel buttons = new JPanel( new FlowLayout( FlowLayout.TRAILING));
        buttons.add( new JButton( new CopyTextAction( this)));
        buttons.add( new JButton( new ExportLogAction( this, path, cs, Tags.EXPORT, title, Tags.EXPORT)));
        buttons.add( new JButton( new CloseDialogAction( this)));

        getContentPane().add( scroll, BorderLayout.CENTER);
        getContentPane().add( buttons, BorderLayout.SOUTH);
        setDefaultCloseOperation( DISPOSE_ON_CLOSE);
        pack();
        setLocationRelativeTo( owner);
    }

    /**
     * Package-level access to the text area, which is private to the dialog.
     */
    static JTextArea getTextArea( CellValueCalculator c) {
        return c.textArea;
    }

    /**
     * Asks where to save the log and writes it there in UTF-8. The chooser is titled with titleTag;
     * tooltipTag describes its approve button.
     */
    static void exportLog( Path path, Charset charset, Tag titleTag, Tag tooltipTag) {
        // The chooser and any error box are parented to whichever window is active, which can be
        // null.
        Window parent = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
        JFileChooser chooser = new JFileChooser();
        if ( titleTag != null) {
            chooser.setDialogTitle( titleTag.getText());
        }
        if ( tooltipTag != null) {
            chooser.setApproveButtonToolTipText( tooltipTag.getText());
        }
        // The chooser suggests the log's own file name.
        chooser.setSelectedFile( new File( String.valueOf( path.getFileName())));
        // Cancelling or closing the chooser ends the export with nothing written.
        if ( chooser.showSaveDialog( parent) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        Path target = chooser.getSelectedFile().toPath();
        try {
            // With UTF-8 or no charset the bytes are copied unchanged, replacing an existing
            // target. A log in, say, Windows-1252 is instead decoded and re-encoded, so the saved
            // file is UTF-8.
            if ( charset == null || StandardCharsets.UTF_8.equals( charset)) {
                Files.copy( path, target, StandardCopyOption.REPLACE_EXISTING);
            } else {
                // Files.write with no options creates or truncates the target, so an existing file
                // is overwritten here as well.
                Files.write( target, new String( Files.readAllBytes( path), charset).getBytes( StandardCharsets.UTF_8));
            }
        } catch ( IOException e) {
            LOG.warn( "Cannot export log {} to {}", path, target, e);
            // The error box title falls back to an empty string when there is no title tag.
            JOptionPane.showMessageDialog( parent, e.getMessage(), titleTag != null ? titleTag.getText() : "", JOptionPane.ERROR_MESSAGE);
        }
    }
}
