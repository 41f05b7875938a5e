package feature.messages;

import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

/**
 * A message dialog with optional parts: a header, a "don't show again" check box, an extra
 * button and a footer. Subclasses name the button labels and react to the options; each hook
 * has the names the dialogs of the client use for it.
 */
public class JournalToolBar extends MessageDialog {

    private JCheckBox dontShowAgain;

    public JournalToolBar(Window parent, Message2 message, String text) {
        super(parent, message, text);
    }

    public JournalToolBar(Window parent, Message2 message, String text, boolean modal) {
        super(parent, message, text, modal);
    }

    /** The label of the first button, or null for the default. */
    protected Tag getFirstLabel() {
        return null;
    }

    protected Tag getSecondLabel() {
        return null;
    }

    protected Tag primaryLabel() {
        return getFirstLabel();
    }

    protected Tag secondaryLabel() {
        return getSecondLabel();
    }

    protected Tag getOkTag() {
        return primaryLabel();
    }

    protected Tag getCancelTag() {
        return secondaryLabel();
    }

    @Override
    protected Tag primaryButtonTag() {
        Tag t = getOkTag();
        return t != null ? t : super.primaryButtonTag();
    }

    @Override
    protected Tag secondaryButtonTag() {
        Tag t = getCancelTag();
        return t != null ? t : super.secondaryButtonTag();
    }

    /** A title line above the message, or null for none. */
    protected Tag getHeaderTag() {
        return null;
    }

    /** Shows the image as the dialog's icon. */
    protected void setHeaderIcon(java.awt.Image image) {
        setIconImage(image);
    }

    /** Shows the text as the dialog's title. */
    protected void setHeaderText(String text) {
        setTitle(text);
    }

    /** A button labelled with the tag that runs the action; the option number names it for tests and logs. */
    protected JButton createButton(Tag tag, int option, java.awt.event.ActionListener action) {
        JButton button = new JButton(tag == null ? Tags.CLOSE.text() : tag.text());
        button.setName("option" + option);
        if (action != null) {
            button.addActionListener(action);
        }
        return button;
    }

    /** Closes the dialog. */
    protected java.awt.event.ActionListener closeAction() {
        return e -> closeDialog();
    }

    /** Gives the button the look of the dialogs' buttons. */
    protected void styleButton(JButton button) {
        jutils.ColorPalette.styleButton(button);
    }

    /** Widens the button to the dialogs' button width. */
    protected void sizeButton(JButton button) {
        java.awt.Dimension size = button.getPreferredSize();
        button.setPreferredSize(new java.awt.Dimension(Math.max(size.width, BUTTON_WIDTH), size.height));
    }

    private static final int BUTTON_WIDTH = 80;

    /** The message text. */
    protected String getMessage() {
        return getBodyText();
    }

    /** The text the dialog shows, as the subclass gives it. */
    protected String getMessageText() {
        return getMessage();
    }

    /** Runs the first option; false keeps the dialog open. */
    protected boolean handleOk() {
        return onPrimary();
    }

    /** Runs the second option; false keeps the dialog open. */
    protected boolean handleCancel() {
        return onSecondary();
    }

    /** The message whose remembered choice the dialog records. */
    protected Message2 getSettings() {
        return getMessage2();
    }

    /** Takes the message's window settings: its font and whether the dialog may be resized. */
    protected void applySettings(Message2 settings) {
        if (settings != null) {
            settings.apply(this);
        }
    }

    /** Shows the dialog and brings it in front of the other windows. */
    protected void present() {
        setVisible(true);
        toFront();
    }

    /** The application the dialog belongs to. */
    protected static jclient.AppContext getApplication() {
        return jclient.AppContext.getInstance();
    }

    /** The "don't show again" box, made on first use. */
    protected JCheckBox getCheckBox() {
        if (dontShowAgain == null) {
            dontShowAgain = new JCheckBox(Tags.DONT_SHOW_AGAIN.text());
        }
        return dontShowAgain;
    }

    /** The window that was active when the dialog was made; null when none was. */
    protected Window getInvoker() {
        return invoker;
    }

    /** The option chosen, as a JOptionPane option value; CLOSED_OPTION until one is. */
    protected int getResult() {
        return result;
    }

    protected void setResult(int result) {
        this.result = result;
    }

    /** Closes the dialog with the result set so far. */
    protected void finish() {
        closeDialog();
    }

    private final Window invoker = java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
    private int result = javax.swing.JOptionPane.CLOSED_OPTION;

    protected boolean hasCheckBox() {
        return false;
    }

    protected boolean isCheckboxVisible() {
        return hasCheckBox();
    }

    protected boolean hasExtraButton() {
        return false;
    }

    protected boolean hasDefaultButton() {
        return true;
    }

    protected boolean hasFooter() {
        return true;
    }

    protected boolean isCloseable() {
        return true;
    }

    protected boolean isCloseOnEscape() {
        return isCloseable();
    }

    @Override
    protected boolean allowsEscape() {
        return isCloseOnEscape();
    }

    protected boolean onFirstOption() {
        return true;
    }

    protected boolean onSecondOption() {
        return true;
    }

    @Override
    protected boolean onPrimary() {
        rememberChoice();
        setResult(javax.swing.JOptionPane.OK_OPTION);
        return onFirstOption();
    }

    @Override
    protected boolean onSecondary() {
        setResult(javax.swing.JOptionPane.CANCEL_OPTION);
        return onSecondOption();
    }

    /** A ticked "don't show again" turns the message off. */
    private void rememberChoice() {
        Message2 message = getMessage2();
        if (dontShowAgain != null && dontShowAgain.isSelected() && message != null) {
            message.setEnabled(false);
        }
    }

    /** The main part of the dialog. */
    protected JComponent createMainPanel() {
        return super.createContent();
    }

    protected JComponent buildContent() {
        return createMainPanel();
    }

    @Override
    protected JComponent createContent() {
        JComponent main = buildContent();
        Tag header = getHeaderTag();
        boolean check = isCheckboxVisible();
        if (header == null && !check) {
            return main;
        }
        JPanel panel = new JPanel(new java.awt.BorderLayout());
        if (header != null) {
            panel.add(new javax.swing.JLabel(header.text()), java.awt.BorderLayout.NORTH);
        }
        panel.add(main, java.awt.BorderLayout.CENTER);
        if (check) {
            panel.add(getCheckBox(), java.awt.BorderLayout.SOUTH);
        }
        return panel;
    }

    @Override
    protected JPanel createButtonPanel() {
        JPanel panel = hasFooter() ? super.createButtonPanel() : new JPanel();
        if (!hasDefaultButton()) {
            getRootPane().setDefaultButton(null);
        }
        if (hasExtraButton() && hasFooter()) {
            JButton close = new JButton(Tags.CLOSE.text());
            close.addActionListener(e -> closeDialog());
            panel.add(close);
        }
        return panel;
    }

    @Override
    protected void addButtons(JButton okButton, JButton cancelButton, JPanel buttonsPanel) {
        super.addButtons(okButton, cancelButton, buttonsPanel);
    }

    @Override
    protected boolean tryClose() {
        return isCloseable() || isAccepted();
    }
}
