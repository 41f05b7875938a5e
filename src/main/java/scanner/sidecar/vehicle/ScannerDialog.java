/*
 * Builds a window for one scanner template. The template's name becomes both the window title and
 * a label at the top, and its description fills a read-only, word-wrapped text area that scrolls
 * below the label. The dialog keeps the template so callers can ask which one it shows.
 */
package scanner.sidecar.vehicle;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * A window showing a scanner template of the sidecar: its name as the title and its description.
 */
public class ScannerDialog extends JDialog {
    private static final long serialVersionUID = 1L;

    private final SidecarScannerTemplate template;

    public ScannerDialog(SidecarScannerTemplate template) {
        this.template = template;
        setTitle(template.getName());
        // Closing the window disposes of it rather than only hiding it.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        JLabel name = new JLabel(template.getName());
        name.setBorder(BorderFactory.createEmptyBorder(8, 8, 4, 8));
        // A null description shows as an empty area.
        JTextArea description = new JTextArea(template.getDescription() == null ? "" : template.getDescription());
        description.setEditable(false);
        description.setLineWrap(true);
        description.setWrapStyleWord(true);
        description.setBorder(BorderFactory.createEmptyBorder(4, 8, 8, 8));
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(name, BorderLayout.NORTH);
        JScrollPane scroll = new JScrollPane(description);
        // Pack takes this 360 by 200 size for the body, so longer descriptions scroll instead of
        // growing the window.
        scroll.setPreferredSize(new Dimension(360, 200));
        getContentPane().add(scroll, BorderLayout.CENTER);
        // Runs after every component is added, so the window is sized to fit them.
        pack();
    }

    /** The template shown. */
    public SidecarScannerTemplate getTemplate() {
        return template;
    }
}
