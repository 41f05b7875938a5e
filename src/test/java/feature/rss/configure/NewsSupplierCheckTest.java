/*
 * Opens a real NewsSupplierDialog on its own thread, types a supplier name and link, presses OK,
 * and then either reads the error message box it raises or sees that it closed. Feeds are RSS
 * files written to a temporary folder, one per test symbol, and the link names them through $TAG.
 * Windows are found by polling Window.getWindows every 50 ms for up to 400 rounds. Each test ends
 * by disposing all windows, joining the dialog thread and removing the spinner icon put into
 * UIManager. Accepted suppliers reach the applied list through the dialog's callback.
 */
package feature.rss.configure;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.*;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import javax.swing.*;

import belvalio.LinkPattern;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import trader.common.IconResource;

/** News supplier dialog: a typed supplier needs a free name and a $TAG link giving symbol-specific headlines (FeedValidator). */
class NewsSupplierCheckTest {

    /**
     * JUnit fills this with a fresh temporary folder for each test, and the feed files are written
     * there.
     */
    @TempDir
    Path dir;
    /**
     * Every supplier the dialog hands on through its callback.
     */
    private final List<LinkPattern> applied = new ArrayList<>();
    /**
     * The thread the dialog is built on, joined after each test.
     */
    private Thread shown;

    /** Writes what the link gives for IBM, MSFT and GE (one headline each, or none). */
    private String feeds(String folder, String... titles) throws Exception {
        Files.createDirectories(dir.resolve(folder));
        // Writes one file per symbol, each with no item or with one item titled from titles in the
        // same order, so titles needs three entries when it is given.
        for (int i = 0; i < 3; i++) Files.writeString(dir.resolve(folder + "/" + List.of("IBM", "MSFT", "GE").get(i) + ".xml"),
            "<rss><channel>" + (titles.length == 0 ? "" : "<item><title>" + titles[i] + "</title></item>") + "</channel></rss>");
        // A file URI with $TAG in place of the symbol, so the link check can put each symbol in.
        return dir.toUri() + folder + "/$TAG.xml";
    }

    /**
     * A breadth-first walk: the list grows while it is scanned, so children of nested containers
     * are appended and visited in turn. index picks the nth match of the type, or null when there
     * are fewer matches.
     */
    private static <T> T find(Class<T> type, Container in, int index) {
        List<Component> all = new ArrayList<>(List.of(in.getComponents()));
        for (int i = 0; i < all.size(); i++) if (all.get(i) instanceof Container) all.addAll(List.of(((Container) all.get(i)).getComponents()));
        return all.stream().filter(type::isInstance).map(type::cast).skip(index).findFirst().orElse(null);
    }

    /** Opens the dialog to add a supplier next to "Wire", as the settings panel does (the spinner stands for the look and feel's). */
    private NewsSupplierDialog open() throws Exception {
        // A 1x1 transparent image is put under the spinner's key so the dialog finds an icon;
        // close removes it again.
        UIManager.put("icon.loadingLowProfile", new IconResource(new ImageIcon(new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB))));
        // The constructor runs on its own thread and the test then polls for the shown window, so
        // the test does not wait on that call; Wire is the existing supplier whose name and link
        // count as taken.
        shown = new Thread(() -> new NewsSupplierDialog(null, new LinkPattern(), new LinkPattern[] {new LinkPattern("Wire", "http://wire/$TAG")}, applied::add));
        shown.start();
        // Polls up to 400 times, 50 ms apart, which is about 20 s, for the dialog to show; gives
        // null if it never does.
        for (int i = 0; i < 400; i++, Thread.sleep(50))
            for (Window w : Window.getWindows()) if (w instanceof NewsSupplierDialog && w.isShowing()) return (NewsSupplierDialog) w;
        return null;
    }

    /** Types name and link and presses OK; gives the error shown, or null when the dialog closed without one. */
    private static String ok(NewsSupplierDialog dialog, String name, String link) throws Exception {
        // The name field is the first text field in walk order and the link field the second.
        JTextField nameField = find(JTextField.class, dialog.getContentPane(), 0), linkField = find(JTextField.class, dialog.getContentPane(), 1);
        // The fields are filled and OK is pressed on the event thread.
        SwingUtilities.invokeLater(() -> { nameField.setText(name); linkField.setText(link); NewsSupplierDialog.triggerOk(dialog); });
        // Polls while the dialog stays open. A showing JDialog owned by it is taken as the error
        // box: its JOptionPane message is read and the box is disposed, so the dialog can be used
        // again.
        for (int i = 0; i < 400 && dialog.isShowing(); i++, Thread.sleep(50))
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.getOwner() == dialog && w.isShowing()) { // its error message box
                    String message = String.valueOf(find(JOptionPane.class, ((JDialog) w).getContentPane(), 0).getMessage());
                    SwingUtilities.invokeAndWait(w::dispose);
                    return message;
                }
        // Null also comes back when no error box appeared within the polling time.
        return null;
    }

    @AfterEach
    void close() throws Exception {
        // Disposes every window still open, then waits up to 10 s for the dialog thread to end.
        for (Window w : Window.getWindows()) SwingUtilities.invokeAndWait(w::dispose);
        shown.join(10000);
        UIManager.put("icon.loadingLowProfile", null);
    }

    @Test
    void aBlankOrUsedNameAndALinkWithoutTagOrInUseAreRefused() throws Exception {
        NewsSupplierDialog dialog = open();
        String link = feeds("good", "IBM wins", "MSFT beats", "GE splits");
        // The attempts are a blank name, the name of Wire in other case, a link with no $TAG, and
        // the Wire link that is already in use.
        List<String> errors = List.of(ok(dialog, " ", link), ok(dialog, "wire", link), ok(dialog, "Local", link.replace("$TAG", "IBM")),
            ok(dialog, "Local", "http://wire/$TAG"));
        // The four attempts must give four different, non-blank errors.
        assertEquals(4, errors.stream().distinct().filter(e -> e != null && !e.isBlank()).count(), errors.toString());
        // The errors for a used name and a used link quote the value in question.
        assertTrue(errors.get(1).contains("wire") && errors.get(3).contains("http://wire/$TAG"), errors.toString());
        // No refused supplier reaches the callback.
        assertEquals(List.of(), applied);
    }

    @Test
    void onlyALinkGivingHeadlinesThatDifferPerSymbolIsHandedOn() throws Exception {
        NewsSupplierDialog dialog = open();
        // The same message is expected for a feed with no headlines and for one whose headlines
        // are the same for every symbol.
        String refused = "Could not assert validity of news supplier Local";
        assertEquals(refused, ok(dialog, "Local", feeds("empty")), "no headlines");
        assertEquals(refused, ok(dialog, "Local", feeds("same", "Markets", "Markets", "Markets")), "same for every symbol");
        // A link to files that do not exist fails with a read error instead.
        assertTrue(ok(dialog, "Local", dir.toUri() + "none/$TAG.xml").startsWith("Cannot read "));
        String link = feeds("good", "IBM wins", "MSFT beats", "GE splits");
        // A feed with a different headline for each symbol passes: the dialog closes without an
        // error, and the supplier is handed on with its link as typed.
        assertNull(ok(dialog, "Local", link));
        assertEquals(List.of("Local", link), List.of(applied.get(0).getName(), applied.get(0).getLink()));
    }
}
