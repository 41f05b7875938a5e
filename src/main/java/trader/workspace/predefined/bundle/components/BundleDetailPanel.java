/*
 * Puts the bundle's name above its id at the top, with the description filling the rest. Each
 * setter replaces one text and turns null into an empty string, so passing null clears that field.
 */
package trader.workspace.predefined.bundle.components;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/** The details of the selected bundle: its name, id and description; empty while none is picked. */
public class BundleDetailPanel extends JPanel {
    private final JLabel nameLabel = new JLabel();
    private final JLabel idLabel = new JLabel();
    private final JTextArea description = new JTextArea();

    public BundleDetailPanel() {
        super(new BorderLayout(0, 5));
        setOpaque(false);
        JPanel north = new JPanel(new BorderLayout());
        north.setOpaque(false);
        north.add(nameLabel, BorderLayout.NORTH);
        north.add(idLabel, BorderLayout.SOUTH);
        // Read-only and word-wrapped, so a long description breaks between words at the panel's
        // width instead of widening it.
        description.setEditable(false);
        description.setLineWrap(true);
        description.setWrapStyleWord(true);
        // Not opaque, like the panel and the north box, so the parent's background shows through.
        description.setOpaque(false);
        add(north, BorderLayout.NORTH);
        add(description, BorderLayout.CENTER);
    }

    public void setBundleName(String name) {
        nameLabel.setText(name == null ? "" : name);
    }

    public void setBundleId(String id) {
        idLabel.setText(id == null ? "" : id);
    }

    public void setDescription(String text) {
        description.setText(text == null ? "" : text);
    }
}
