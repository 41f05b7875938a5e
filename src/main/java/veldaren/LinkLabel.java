/*
 * A link-like label that keeps its plain text apart from what it displays, so that hover can wrap
 * the text in HTML underlining and unwrap it again. The mouse listener drives hover and clicks. A
 * click fires an action event to the registered listeners only while the label is enabled.
 */
package veldaren;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * A label that acts like a link: the hand cursor over it, its text underlined while the mouse is
 * over it, and a click tells the action listeners.
 */
public class LinkLabel extends JLabel {

    private static final long serialVersionUID = 1L;

    private final List<ActionListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * The text without HTML, used to rebuild the display on hover changes and as the action
     * command.
     */
    private String plainText;
    private boolean hover;

    public LinkLabel(String text, Icon icon) {
        super(text, icon, LEADING);
        plainText = text;
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent e) {
                setHover(true);
            }

            @Override
            public void mouseExited(MouseEvent e) {
                setHover(false);
            }

            @Override
            public void mouseClicked(MouseEvent e) {
                if (isEnabled()) {
                    fireAction();
                }
            }
        });
    }

    public LinkLabel(String text) {
        this(text, null);
    }

    public void addActionListener(ActionListener listener) {
        listeners.add(listener);
    }

    public void removeActionListener(ActionListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void setText(String text) {
        plainText = text;
        // Keeps the underline if the text changes while the mouse is over the label.
        super.setText(hover ? underlined(text) : text);
    }

    private void setHover(boolean on) {
        // A disabled label never counts as hovered, so it is never underlined.
        hover = on && isEnabled();
        super.setText(hover ? underlined(plainText) : plainText);
    }

    private static String underlined(String text) {
        // Null or empty text is left alone; "Buy" becomes "<html><u>Buy</u></html>".
        return text == null || text.isEmpty() ? text : "<html><u>" + text + "</u></html>";
    }

    private void fireAction() {
        // The copy-on-write list lets a listener remove itself during this loop without breaking
        // the iteration.
        ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, plainText);
        for (ActionListener listener : listeners) {
            listener.actionPerformed(event);
        }
    }
}
