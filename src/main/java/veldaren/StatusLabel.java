package veldaren;

import javax.swing.JLabel;

/**
 * A label showing a status line; it is hidden while it has no text.
 */
public class StatusLabel extends JLabel {

    public StatusLabel() {
        super();
        setVisible(false);
    }

    @Override
    public void setText(String text) {
        super.setText(text);
        setVisible(text != null && !text.isEmpty());
    }
}
