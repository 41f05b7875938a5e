/*
 * A dialog that builds its content only on its first open, so the message, icon and verifier must
 * be set before then; later changes to message or icon are not shown. The open call blocks while
 * the application-modal dialog is visible. The result is set only when the verifier accepts, so
 * cancel or the close box makes open return null.
 */
package veldaren;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;

/**
 * A modal dialog asking for one line of text, e.g. a name. An input verifier can refuse the text;
 * the dialog then stays open.
 */
public class InputDialog extends JDialog {

    private static final int FIELD_COLUMNS = 24;

    /**
     * Only read back through getters; nothing in building or accepting uses it.
     */
    private final boolean application;
    private final boolean okCancel;
    /**
     * When false, the field is read-only, but OK still returns its text.
     */
    private final boolean renameEnabled;
    private final boolean paper;
    private final JTextField field = new JTextField(FIELD_COLUMNS);
    private String message;
    private Icon icon;
    private InputVerifier verifier;
    /**
     * Reset on each open, so a text accepted by an earlier open is not returned again.
     */
    private String result;
    private boolean built;

    public InputDialog(Window owner, String title, boolean application, boolean okCancel, boolean renameEnabled,
            boolean paper) {
        super(owner, title, ModalityType.APPLICATION_MODAL);
        this.application = application;
        this.okCancel = okCancel;
        this.renameEnabled = renameEnabled;
        this.paper = paper;
        // The close box disposes without setting the result, so open returns null.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    /** The label in front of the text field; empty for none. */
    public String getNameLabel() {
        return "";
    }

    /** A second line shown under the field, e.g. what the name is for; empty for none. */
    public String getNodeLabel() {
        return "";
    }

    public boolean isApplication() {
        return application;
    }

    public boolean isPaper() {
        return paper;
    }

    public void setText(String text) {
        field.setText(text);
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setIcon(Icon icon) {
        this.icon = icon;
    }

    public void setVerifier(InputVerifier verifier) {
        this.verifier = verifier;
    }

    /** Shows the dialog and returns the accepted text, or null when it was cancelled. */
    public String open() {
        // Building only once keeps a reopened dialog from adding its components and listeners a
        // second time.
        if (!built) {
            build();
            built = true;
        }
        result = null;
        // Selecting the whole initial text lets the first key typed replace it.
        field.selectAll();
        setLocationRelativeTo(getOwner());
        setVisible(true);
        return result;
    }

    private void build() {
        JPanel form = new JPanel(new GridBagLayout());
        form.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(2, 2, 2, 2);
        c.anchor = GridBagConstraints.WEST;
        // Rows are counted as parts are added: with a message and a name label, the message is row
        // 0 across both columns, the label and field are row 1, and a node label goes to row 2.
        int row = 0;
        if (message != null && !message.isEmpty()) {
            c.gridx = 0;
            c.gridy = row++;
            c.gridwidth = 2;
            form.add(new JLabel(message, icon, JLabel.LEADING), c);
            c.gridwidth = 1;
        }
        String name = getNameLabel();
        if (name != null && !name.isEmpty()) {
            c.gridx = 0;
            c.gridy = row;
            form.add(new JLabel(name), c);
        }
        // The field is always in column 1, whether or not a name label fills column 0.
        c.gridx = 1;
        c.gridy = row++;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1;
        field.setEditable(renameEnabled);
        form.add(field, c);
        String node = getNodeLabel();
        if (node != null && !node.isEmpty()) {
            c.gridx = 1;
            // The node label is the last part, so the row counter is not advanced.
            c.gridy = row;
            JLabel nodeLabel = new JLabel(node);
            nodeLabel.setForeground(UIManager.getColor("Label.disabledForeground"));
            form.add(nodeLabel, c);
        }

        JButton ok = new JButton(UIManager.getString("OptionPane.okButtonText"));
        ok.addActionListener(e -> accept());
        // Pressing Enter in the field accepts just like the OK button.
        field.addActionListener(e -> accept());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        if (okCancel) {
            JButton cancel = new JButton(UIManager.getString("OptionPane.cancelButtonText"));
            cancel.addActionListener(e -> dispose());
            buttons.add(cancel);
        }
        getRootPane().setDefaultButton(ok);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(form, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // Packing before turning resizing off sizes the dialog to its content.
        pack();
        setResizable(false);
    }

    private void accept() {
        // A refused text keeps the dialog open with the field focused and the result still null.
        if (verifier != null && !verifier.verify(field)) {
            field.requestFocusInWindow();
            return;
        }
        result = field.getText();
        dispose();
    }

    /** Asks for a text; returns it, or null when the dialog was cancelled. */
    public static String show(Window owner, String title, String initial, String message, Icon icon,
            InputVerifier verifier) {
        // An editable dialog with a Cancel button, and with the application and paper flags off.
        InputDialog dialog = new InputDialog(owner, title, false, true, true, false);
        dialog.setText(initial);
        dialog.setMessage(message);
        dialog.setIcon(icon);
        dialog.setVerifier(verifier);
        return dialog.open();
    }

    /** Same as {@link #show}. */
    public static String ask(Window owner, String title, String initial, String message, Icon icon,
            InputVerifier verifier) {
        return show(owner, title, initial, message, icon, verifier);
    }
}
