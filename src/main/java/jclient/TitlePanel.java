package jclient;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A panel that shows a title in a label; the title can be changed while the panel is shown.
 */
public class TitlePanel extends JPanel {
    private static final long serialVersionUID = 1L;

    private final JLabel label = new JLabel();

    public TitlePanel() {
        this("");
    }

    public TitlePanel(String title) {
        super(new BorderLayout());
        setOpaque(false);
        label.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 4));
        add(label, BorderLayout.CENTER);
        setTitle(title);
    }

    public String getTitle() {
        return label.getText();
    }

    /** Shows the title; null shows nothing. */
    public void setTitle(String title) {
        label.setText(title == null ? "" : title);
        revalidate();
        repaint();
    }
}
