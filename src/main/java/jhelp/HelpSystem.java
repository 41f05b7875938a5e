package jhelp;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * The help window of the application: one window, reused, that shows a help file shipped under
 * /help. {@link #showMain()} shows the start page.
 */
public final class HelpSystem {

    /** The start page of the help. */
    public static final String MAIN_FILE = "index.html";

    private static final HelpSystem INSTANCE = new HelpSystem();

    private JFrame frame;
    private String shownFile;

    private HelpSystem() {
    }

    public static HelpSystem instance() {
        return INSTANCE;
    }

    /** Shows the start page of the help. */
    public void showMain() {
        showFile(MAIN_FILE);
    }

    /** Shows the help file (a name under /help) in the help window, on the event thread. */
    public void showFile(final String fileName) {
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(() -> showFile(fileName));
            return;
        }
        if (frame == null) {
            frame = new JFrame("Help");
            frame.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
            frame.getContentPane().setLayout(new BorderLayout());
            frame.setPreferredSize(new Dimension(700, 600));
        }
        if (!fileName.equals(shownFile)) {
            Component content = HelpRegistry.forFile(fileName).createComponent();
            frame.getContentPane().removeAll();
            frame.getContentPane().add(new JScrollPane(content), BorderLayout.CENTER);
            frame.pack();
            shownFile = fileName;
        }
        frame.setVisible(true);
        frame.toFront();
    }

    /** The file the help window shows; null before it was first opened. */
    public String getShownFile() {
        return shownFile;
    }
}
