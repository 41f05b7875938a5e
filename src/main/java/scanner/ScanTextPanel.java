package scanner;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * Row of the filter panel that shows a block of explanatory text instead of an input, with an
 * optional accessory (e.g. a help link) beside it.
 */
@SuppressWarnings("serial")
public class ScanTextPanel extends JPanel {

    private final JTextArea textArea = new JTextArea();
    private final Component accessory;

    public ScanTextPanel(String text) {
        this(text, new JLabel());
    }

    public ScanTextPanel(String text, Component accessory) {
        super(new BorderLayout());
        this.accessory = accessory;
        textArea.setText(text);
        textArea.setEditable(false);
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
        textArea.setFocusable(false);
        textArea.setBorder(null);
        add(textArea, BorderLayout.CENTER);
    }

    public void setText(String text) {
        textArea.setText(text);
    }

    public String getText() {
        return textArea.getText();
    }

    /** Fits the panel into a filter row: the row's vertical inset and background. */
    public void setup(int verticalInset, Color background) {
        int half = Math.max(0, verticalInset) / 2;
        setBorder(BorderFactory.createEmptyBorder(half, 0, verticalInset - half, 0));
        setBackground(background);
        textArea.setBackground(background);
        setOpaque(background != null);
        if (accessory != null) {
            accessory.setBackground(background);
        }
    }

    /** Component shown in the accessory column of the row. */
    public Component getAccessory() {
        return accessory;
    }
}
