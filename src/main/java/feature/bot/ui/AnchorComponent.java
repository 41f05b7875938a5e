package feature.bot.ui;

import feature.font.FontType;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.KeyEvent;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;

import ji18n.Language;

/**
 * The control bar under the bot web view: a question field and a send button. Keys typed
 * elsewhere in the bot panel are passed here; scrolling keys go on to the web view, the others
 * into the question field. A sent question opens the web app with it as the "q" parameter.
 */
public class AnchorComponent extends JPanel {

    private static final String QUERY_PARAM = "q=";

    private final WebPanelHost host;
    private final JTextField questionField = new JTextField();
    private final JButton sendButton = new JButton(Language.get("Send"));
    private boolean active;

    public AnchorComponent(WebPanelHost aHost) {
        super(new BorderLayout(4, 0));
        host = aHost;
        setOpaque(false);
        setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        questionField.setToolTipText(Language.get("Ask_a_question"));
        questionField.addActionListener(e -> sendQuestion());
        sendButton.addActionListener(e -> sendQuestion());
        add(questionField, BorderLayout.CENTER);
        add(sendButton, BorderLayout.EAST);
        Color background = UIManager.getColor("MosaicUIColors.bot.background");
        if (background != null) {
            setBackground(background);
        }
    }

    /** The question typed so far. */
    public String getQuestion() {
        return questionField.getText();
    }

    public boolean isActive() {
        return active;
    }

    /** The window of the bar became active: the question field takes the focus if it is free. */
    public void activate() {
        active = true;
        if (isEnabled() && host.isInteractive()) {
            Component owner = java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
            if (owner == null || !isInHost(owner)) {
                questionField.requestFocusInWindow();
            }
        }
    }

    public void deactivate() {
        active = false;
    }

    @Override
    public void setEnabled(boolean aEnabled) {
        super.setEnabled(aEnabled);
        questionField.setEnabled(aEnabled);
        sendButton.setEnabled(aEnabled);
    }

    public void setFontType(FontType aFontType) {
        if (aFontType == null) {
            return;
        }
        java.awt.Font font = aFontType.font();
        questionField.setFont(font);
        sendButton.setFont(font);
        revalidate();
        repaint();
    }

    /**
     * Takes a key event from elsewhere in the bot panel. Scrolling keys go to the web view, typed
     * text into the question field. Nothing happens while the bar is disabled.
     */
    @Override
    public void processKeyEvent(KeyEvent aEvent) {
        if (aEvent.getComponent() == this) {
            super.processKeyEvent(aEvent);
            return;
        }
        if (!isEnabled() || aEvent.isConsumed() || aEvent.getSource() == questionField) {
            return;
        }
        if (isScrollKey(aEvent.getKeyCode())) {
            host.forwardKeyEvent(aEvent);
            return;
        }
        if (!host.isInteractive()) {
            return;
        }
        questionField.requestFocusInWindow();
        KeyEvent copy = new KeyEvent(questionField, aEvent.getID(), aEvent.getWhen(), aEvent.getModifiersEx(),
                aEvent.getKeyCode(), aEvent.getKeyChar(), aEvent.getKeyLocation());
        questionField.dispatchEvent(copy);
        aEvent.consume();
    }

    private static boolean isScrollKey(int aKeyCode) {
        switch (aKeyCode) {
            case KeyEvent.VK_UP:
            case KeyEvent.VK_DOWN:
            case KeyEvent.VK_PAGE_UP:
            case KeyEvent.VK_PAGE_DOWN:
            case KeyEvent.VK_HOME:
            case KeyEvent.VK_END:
                return true;
            default:
                return false;
        }
    }

    private boolean isInHost(Component aComponent) {
        return host.tile() != null && javax.swing.SwingUtilities.isDescendingFrom(aComponent, host.tile());
    }

    /** Opens the web app with the typed question and clears the field; blank text is not sent. */
    private void sendQuestion() {
        String question = questionField.getText().trim();
        if (question.isEmpty() || !isEnabled()) {
            return;
        }
        host.openWithParams(QUERY_PARAM + URLEncoder.encode(question, StandardCharsets.UTF_8));
        questionField.setText("");
    }
}
