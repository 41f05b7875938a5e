/*
 * Asks the user what to do with open orders and returns a choice code. The radio buttons start
 * from the choice stored in the prompt. The dialog is application-modal, so showDialog blocks
 * until something disposes it and then returns whatever result holds. Only the cancel button sets
 * result here; other classes given the dialog set it through setResultOf, and the static accessors
 * let them read its private parts.
 */
package portfolio;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import trader.common.tag.Tags;

/**
 * Asks what to do with the open orders: keep them, drop them or ask each time. With the remember
 * box ticked, keep or ask is stored in the prompt and the question is not put again.
 */
class RememberChoiceDialog extends JDialog {
    /** Choice codes, as stored in the prompt. */
    static final int KEEP = 0;
    static final int DROP = 1;
    static final int ASK = 4;
    /** Result of a dialog closed without an answer. */
    static final int CANCELLED = -1;

    private final RememberedPrompt messages;
    private final JRadioButton keepButton = new JRadioButton(Tags.KEEP_ORDERS.getText());
    private final JRadioButton dropButton = new JRadioButton(Tags.CANCEL_ORDERS.getText());
    private final JRadioButton askButton = new JRadioButton(Tags.ASK.getText());
    private final JCheckBox rememberBox = new JCheckBox(Tags.REMEMBER_CHOICE.getText());
    private final JButton cancelButton;
    /**
     * Starts as CANCELLED, so closing the window without pressing a button returns CANCELLED.
     */
    private int result = CANCELLED;

    RememberChoiceDialog(Window owner, RememberedPrompt messages, String question) {
        // Application modality is what makes setVisible in showDialog wait until dispose.
        super(owner, ModalityType.APPLICATION_MODAL);
        this.messages = messages;
        // The group lets only one of the three buttons be selected at a time.
        ButtonGroup group = new ButtonGroup();
        group.add(keepButton);
        group.add(dropButton);
        group.add(askButton);
        // Keep is preselected for any stored choice other than DROP or ASK. That includes -1, the
        // prompt's value while nothing is stored: with -1, keep is selected and the other two are
        // not.
        keepButton.setSelected(messages.getChoice() != DROP && messages.getChoice() != ASK);
        dropButton.setSelected(messages.getChoice() == DROP);
        askButton.setSelected(messages.getChoice() == ASK);
        rememberBox.addActionListener(new ChoiceRememberListener(this));

        JPanel choices = new JPanel(new GridLayout(0, 1));
        choices.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        choices.add(new JLabel(question));
        choices.add(keepButton);
        choices.add(dropButton);
        choices.add(askButton);
        choices.add(rememberBox);

        cancelButton = new JButton(Tags.CANCEL.getText());
        // Result is set to CANCELLED again in case a listener changed it before cancel was
        // pressed.
        cancelButton.addActionListener(e -> {
            result = CANCELLED;
            dispose();
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(new JButton(new KeepAction(this, Tags.OK)));
        buttons.add(cancelButton);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(choices, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // Pack runs first so the dialog has its size before it is centred on the owner.
        pack();
        setLocationRelativeTo(owner);
    }

    /** Shows the dialog and waits for the answer: a choice code, or CANCELLED. */
    int showDialog() {
        setVisible(true);
        return result;
    }

    /** The choice code of the selected button. */
    int getChoice() {
        // Drop is tested first, then ask. With no button selected, the result falls back to KEEP.
        return dropButton.isSelected() ? DROP : askButton.isSelected() ? ASK : KEEP;
    }

    static int getChoiceOf(RememberChoiceDialog dialog) {
        return dialog.getChoice();
    }

    static void setResultOf(RememberChoiceDialog dialog, int result) {
        dialog.result = result;
    }

    static RememberedPrompt getMessagesOf(RememberChoiceDialog dialog) {
        return dialog.messages;
    }

    static JRadioButton getKeepButton(RememberChoiceDialog dialog) {
        return dialog.keepButton;
    }

    static JRadioButton getDropButton(RememberChoiceDialog dialog) {
        return dialog.dropButton;
    }

    static JRadioButton getAskButton(RememberChoiceDialog dialog) {
        return dialog.askButton;
    }

    static JCheckBox getRememberBox(RememberChoiceDialog dialog) {
        return dialog.rememberBox;
    }

    static JButton getCancelButton(RememberChoiceDialog dialog) {
        return dialog.cancelButton;
    }
}
