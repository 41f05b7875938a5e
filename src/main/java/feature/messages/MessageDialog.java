package feature.messages;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.event.HyperlinkEvent;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

/**
 * A message dialog with a primary and a secondary button. Subclasses change the buttons, the
 * content or the layout through the hooks; the dialog is built when it is first shown, so the
 * hooks see the subclass fully set up.
 */
public class MessageDialog extends TransparentPanelFactory {

    private String bodyText;
    private boolean built;
    private boolean accepted;

    public MessageDialog(Window parent, Message2 message, String text) {
        this(parent, message, text, true);
    }

    public MessageDialog(Window parent, Message2 message, String text, boolean modal) {
        super(parent, message, text);
        this.bodyText = text != null ? text : message != null ? message.message() : "";
        setModal(modal);
        setPinned(true);
    }

    public String getBodyText() {
        return bodyText;
    }

    public void setBodyText(String text) {
        this.bodyText = text;
        setText(text);
    }

    /** Whether the user chose the primary button. */
    public boolean isAccepted() {
        return accepted;
    }

    private int result = javax.swing.JOptionPane.CLOSED_OPTION;

    /** The result a dialog set on closing; CLOSED_OPTION until one is. */
    protected int getResult() {
        return result;
    }

    protected void setResult(int result) {
        this.result = result;
    }

    /** Makes the button the one Enter presses. */
    protected void setDefaultButton(javax.swing.AbstractButton button) {
        getRootPane().setDefaultButton(button instanceof JButton ? (JButton) button : null);
    }

    /** The session the dialog belongs to. */
    protected jclient.ClientContext getContext() {
        return jclient.ClientContext.getInstance();
    }

    protected Tag primaryButtonTag() {
        Tag key = getPrimaryButtonKey();
        return key != null ? key : Tags.OK;
    }

    protected Tag secondaryButtonTag() {
        Tag key = getSecondaryButtonKey();
        return key != null ? key : Tags.CANCEL;
    }

    /** The text of the primary button, where a dialog names its own; null keeps OK. */
    protected trader.common.tag.TextKey getPrimaryButtonKey() {
        return null;
    }

    /** The text of the secondary button, where a dialog names its own; null keeps Cancel. */
    protected trader.common.tag.TextKey getSecondaryButtonKey() {
        return null;
    }

    private javax.swing.JCheckBox checkBox;
    private JButton primaryButton;
    private JButton secondaryButton;

    /**
     * The "don't show again" box shown beside the buttons of dialogs that ask for it: made on first
     * use. Ticking it updates the buttons; closing with it ticked stops the message being shown.
     */
    protected javax.swing.JCheckBox getCheckBox() {
        if (checkBox == null) {
            checkBox = new javax.swing.JCheckBox(Tags.DONT_SHOW_AGAIN.text());
            checkBox.setOpaque(false);
            checkBox.addItemListener(e -> {
                if (primaryButton != null) {
                    updateButtons(primaryButton, secondaryButton, null);
                }
            });
        }
        return checkBox;
    }

    /** Whether Escape closes the dialog as the secondary button. */
    protected boolean allowsEscape() {
        return true;
    }

    /** The message itself. */
    protected JComponent createContent() {
        JEditorPane pane = new JEditorPane();
        pane.setEditable(false);
        pane.setOpaque(false);
        boolean html = bodyText != null && bodyText.regionMatches(true, 0, "<html", 0, 5);
        pane.setContentType(html ? "text/html" : "text/plain");
        pane.setText(bodyText);
        pane.addHyperlinkListener(e -> {
            if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                onLink(e.getDescription());
            }
        });
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(pane, BorderLayout.CENTER);
        return panel;
    }

    /** The primary and secondary buttons. */
    protected JPanel createButtonPanel() {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton primary = new JButton(new AbstractAction(primaryButtonTag().text()) {
            @Override
            public void actionPerformed(ActionEvent e) {
                choose(true);
            }
        });
        Tag secondaryTag = secondaryButtonTag();
        JButton secondary = secondaryTag == null ? null : new JButton(new AbstractAction(secondaryTag.text()) {
            @Override
            public void actionPerformed(ActionEvent e) {
                choose(false);
            }
        });
        primaryButton = primary;
        secondaryButton = secondary;
        updateButtons(primary, secondary, null);
        if (checkBox != null) {
            panel.add(checkBox);
        }
        addButtons(primary, secondary, panel);
        getRootPane().setDefaultButton(primary);
        return panel;
    }

    /** A panel with one button that closes the dialog. */
    protected JPanel createCloseButton() {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        panel.add(new JButton(new AbstractAction(Tags.CLOSE.text()) {
            @Override
            public void actionPerformed(ActionEvent e) {
                choose(false);
            }
        }));
        return panel;
    }

    /** Lets subclasses relabel or hide the buttons before they are added. */
    protected void updateButtons(JButton first, JButton second, JButton third) {
    }

    protected void addButtons(JButton okButton, JButton cancelButton, JPanel buttonsPanel) {
        buttonsPanel.add(okButton);
        if (cancelButton != null) {
            buttonsPanel.add(cancelButton);
        }
    }

    /** The whole content: the message above the buttons. */
    protected JComponent buildContentPane() {
        JPanel root = new JPanel(new BorderLayout());
        root.add(createContent(), BorderLayout.CENTER);
        root.add(createButtonPanel(), BorderLayout.SOUTH);
        return root;
    }

    /** Run for the primary button; false keeps the dialog open. */
    protected boolean onPrimary() {
        return true;
    }

    /** Run for the secondary button; false keeps the dialog open. */
    protected boolean onSecondary() {
        return true;
    }

    private void choose(boolean primary) {
        if (primary ? onPrimary() : onSecondary()) {
            accepted = primary;
            if (tryClose()) {
                closeDialog();
            }
        }
    }

    /** Whether the dialog may close now. */
    protected boolean tryClose() {
        return true;
    }

    protected void closeDialog() {
        if (checkBox != null && checkBox.isSelected() && getMessage2() != null) {
            getMessage2().setEnabled(false);
        }
        setVisible(false);
        dispose();
    }

    private void build() {
        built = true;
        setContentPane(buildContentPane());
        if (allowsEscape()) {
            getRootPane().registerKeyboardAction(e -> choose(false),
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
        }
        pack();
        setLocationRelativeTo(getOwner());
    }

    @Override
    public void setVisible(boolean visible) {
        if (visible && !built) {
            build();
        }
        super.setVisible(visible);
    }
}
