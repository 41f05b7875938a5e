package veldaren;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import feature.messages.Message2;
import trader.common.tag.Tags;

/**
 * The content of an attention popup: the text of a message, a "don't show again" check box when
 * the user may turn the message off, and one button per action offered with it. Pressing a button
 * runs its action and tells the popup's listeners, so the popup can close.
 */
public class AttentionQueue extends JPanel implements PopupContentProvider {

    /** The show-again choice of the message, as the check box changes it. */
    public static final class ShowAgainSetting {
        private final Message2 message;

        ShowAgainSetting(final Message2 message) {
            this.message = message;
        }

        public Message2 getMessage() {
            return message;
        }

        public boolean isShowAgain() {
            return message.isEnabled();
        }

        /** Keeps the choice in the message's preferences: false turns the message off. */
        public void setShowAgain(final boolean showAgain) {
            message.setEnabled(showAgain);
        }
    }

    private final Object owner;
    private final Message2 message;
    private final ShowAgainSetting setting;
    private final JLabel textLabel = new JLabel();
    private final JCheckBox checkBox;
    private final Map<String, ActionListener> actions;
    private final List<ActionListener> listeners = new CopyOnWriteArrayList<>();

    public AttentionQueue(final Object owner, final Message2 message) {
        this(owner, message, null);
    }

    /**
     * @param owner   the object that opened the popup (kept for its listeners)
     * @param message the message shown; null shows an empty text without check box
     * @param actions button texts mapped to what the buttons do, in the order shown; may be null
     */
    public AttentionQueue(final Object owner, final Message2 message, final Map<String, ActionListener> actions) {
        super(new BorderLayout(8, 8));
        this.owner = owner;
        this.message = message;
        this.setting = message == null ? null : new ShowAgainSetting(message);
        this.actions = actions == null ? Collections.emptyMap() : new LinkedHashMap<>(actions);
        setBorder(BorderFactory.createEmptyBorder(10, 12, 10, 12));

        textLabel.setText(toHtml(message == null ? "" : message.message()));
        add(textLabel, BorderLayout.CENTER);

        final JPanel south = new JPanel(new BorderLayout());
        south.setOpaque(false);
        if (message != null && message.isSuppressible()) {
            checkBox = new JCheckBox(Tags.DONT_SHOW_AGAIN.text(), !message.isEnabled());
            checkBox.setOpaque(false);
            checkBox.addActionListener(new SelectionToggleListener(this));
            south.add(checkBox, BorderLayout.WEST);
        } else {
            checkBox = new JCheckBox();
            checkBox.setVisible(false);
        }
        if (!this.actions.isEmpty()) {
            final JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 6, 0));
            buttons.setOpaque(false);
            for (Map.Entry<String, ActionListener> e : this.actions.entrySet()) {
                final JButton b = new JButton(e.getKey());
                b.setActionCommand(e.getKey());
                b.addActionListener(this::onButton);
                buttons.add(b);
            }
            south.add(buttons, BorderLayout.EAST);
        }
        add(south, BorderLayout.SOUTH);
    }

    private static String toHtml(final String text) {
        if (text == null || text.isEmpty() || text.regionMatches(true, 0, "<html>", 0, 6)) {
            return text;
        }
        return "<html>" + text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\n", "<br>") + "</html>";
    }

    private void onButton(final ActionEvent e) {
        final ActionListener action = actions.get(e.getActionCommand());
        if (action != null) {
            action.actionPerformed(e);
        }
        final ActionEvent fwd = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, e.getActionCommand(),
                e.getWhen(), e.getModifiers());
        for (ActionListener l : listeners) {
            l.actionPerformed(fwd);
        }
    }

    public Object getOwner() {
        return owner;
    }

    public Message2 getMessage() {
        return message;
    }

    /** Shows the status message in place of the current text; the latest message wins. */
    public void add(final veldaren.async.StatusMessage message) {
        if (message != null) {
            setText(message.message);
        }
    }

    /** Replaces the shown text, e.g. with the message formatted with its arguments. */
    public void setText(final String text) {
        textLabel.setText(toHtml(text));
        revalidate();
    }

    public String getText() {
        return textLabel.getText();
    }

    /** The show-again choice of the queue's message, or null when it has none. */
    static ShowAgainSetting messageOf(final AttentionQueue queue) {
        return queue.setting;
    }

    static JCheckBox checkBoxOf(final AttentionQueue queue) {
        return queue.checkBox;
    }

    /** The "don't show again" check box; hidden where the message cannot be suppressed. */
    public JCheckBox getCheckBox() {
        return checkBox;
    }

    /** The label that shows the message text. */
    public JLabel getDetailsControl() {
        return textLabel;
    }

    @Override
    public void addActionListener(final ActionListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeActionListener(final ActionListener listener) {
        listeners.remove(listener);
    }

    @Override
    public boolean hasActions() {
        return !actions.isEmpty();
    }
}
