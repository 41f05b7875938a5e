package portfolio;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import trader.common.tag.Tags;

/**
 * Asks to confirm the virtual close of a position. With the remember box ticked, the confirmation
 * is stored in the prompt and the question is not put again.
 */
class VirtualCloseDialog extends JDialog {
    /** Result of a confirmed close. */
    static final int CONFIRMED = 0;
    /** Result of a dialog closed without confirming. */
    static final int CANCELLED = -1;

    private final RememberedPrompt messages;
    private final JCheckBox rememberBox = new JCheckBox(Tags.REMEMBER_CHOICE.getText());
    private int result = CANCELLED;

    VirtualCloseDialog(Window owner, RememberedPrompt messages, String question) {
        super(owner, ModalityType.APPLICATION_MODAL);
        this.messages = messages;

        JPanel center = new JPanel(new BorderLayout(0, 8));
        center.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        center.add(new JLabel(question), BorderLayout.CENTER);
        center.add(rememberBox, BorderLayout.SOUTH);

        JButton cancelButton = new JButton(Tags.CANCEL.getText());
        cancelButton.addActionListener(e -> {
            result = CANCELLED;
            dispose();
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(new JButton(new ConfirmAction(this, Tags.OK)));
        buttons.add(cancelButton);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(center, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(owner);
    }

    /** Shows the dialog and waits for the answer: CONFIRMED or CANCELLED. */
    int showDialog() {
        setVisible(true);
        return result;
    }

    static void setResultOf(VirtualCloseDialog dialog, int result) {
        dialog.result = result;
    }

    static RememberedPrompt getMessagesOf(VirtualCloseDialog dialog) {
        return dialog.messages;
    }

    static JCheckBox getRememberBox(VirtualCloseDialog dialog) {
        return dialog.rememberBox;
    }
}
