package jalrotor.base;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A message line over the content of an account page, e.g. why the page shows no data; hidden
 * while there is no message.
 */
public class PageMessage {

    private final JLabel label = new JLabel();
    private final JPanel host;

    /** The line at the top of the page body; it starts hidden. */
    PageMessage(JPanel host) {
        this.host = host;
        label.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
        label.setVisible(false);
    }

    /** The label the message is shown in. */
    public JLabel getLabel() {
        return label;
    }

    /** Shows the text; an empty text hides the line. */
    public void show(String text) {
        if (text == null || text.isEmpty()) {
            hide();
            return;
        }
        label.setText(text);
        label.setVisible(true);
        refresh();
    }

    /** Hides the line and drops its text. */
    public void hide() {
        label.setText("");
        label.setVisible(false);
        refresh();
    }

    public void showMessage(String text) {
        show(text);
    }

    public void clearMessage() {
        hide();
    }

    /** The text shown; empty while hidden. */
    public String getText() {
        return label.isVisible() ? label.getText() : "";
    }

    public boolean isShown() {
        return label.isVisible();
    }

    private void refresh() {
        host.revalidate();
        host.repaint();
    }
}
