/*
 * Runs real FileChooser dialogs on the event dispatch thread, closes each with a Swing timer, and
 * checks the directory each new chooser starts in. An approved choice in "first" becomes the start
 * for later choosers, a cancelled choice in "second" does not, and a directory passed to the
 * constructor overrides the remembered one. Directories are compared in canonical form, so links
 * in the temp path do not break equality.
 */
package veldaren;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The file chooser opens in the directory a file was last chosen in. */
class FileChooserTest {

    @TempDir
    Path temp;

    /** Shows the chooser with the file selected and approves or cancels it once it is on screen. */
    private static int choose(FileChooser chooser, File file, boolean approve) throws Exception {
        // The start value -2 is outside JFileChooser's return codes 0, 1 and -1, so a result that
        // was never set can be told apart.
        AtomicInteger result = new AtomicInteger(-2);
        SwingUtilities.invokeAndWait(() -> {
            chooser.setSelectedFile(file);
            // showDialog blocks in a modal loop, so approve or cancel has to come from a timer
            // that fires during it. The timer checks every 50 ms until the chooser is showing,
            // then stops itself and acts once.
            Timer timer = new Timer(50, null);
            timer.addActionListener(e -> {
                if (chooser.isShowing()) {
                    timer.stop();
                    if (approve) {
                        chooser.approveSelection();
                    } else {
                        chooser.cancelSelection();
                    }
                }
            });
            timer.start();
            // Returns only after the timer has closed the dialog.
            result.set(chooser.showDialog(null, "Open"));
        });
        return result.get();
    }

    @Test
    void aNewChooserStartsWhereTheLastFileWasChosenButNotWhereOneWasCancelled() throws Exception {
        File first = Files.createDirectory(temp.resolve("first")).toFile();
        File second = Files.createDirectory(temp.resolve("second")).toFile();
        File chosen = Files.createFile(first.toPath().resolve("a.xml")).toFile();
        assertEquals(JFileChooser.APPROVE_OPTION, choose(new FileChooser(), chosen, true));
        // A brand-new chooser starts in "first", the parent of the approved file.
        assertEquals(first.getCanonicalFile(), new FileChooser().getCurrentDirectory().getCanonicalFile());

        File cancelled = Files.createFile(second.toPath().resolve("b.xml")).toFile();
        assertEquals(JFileChooser.CANCEL_OPTION, choose(new FileChooser(), cancelled, false));
        // The cancelled choice in "second" did not move the remembered directory, and a null path
        // string also falls back to it.
        assertEquals(first.getCanonicalFile(), new FileChooser((String) null).getCurrentDirectory().getCanonicalFile());
        // a directory given by the caller wins
        assertEquals(second.getCanonicalFile(), new FileChooser(second).getCurrentDirectory().getCanonicalFile());
    }
}
