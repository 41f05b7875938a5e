/*
 * A message dialog whose OK and Cancel tag buttons sit inside its own content rather than in the
 * inherited button panel. Both buttons share one DialogActionListener. That listener reaches the
 * buttons and the accepted flag through the static accessors here, and calls handleOk or
 * handleCancel before disposing. buildContent puts the pane's icon beside the message text, with
 * the button row under the text. isAccepted reports whether OK was pressed.
 */
package feature.tape.columns;

import feature.messages.JournalToolBar;
import feature.messages.Message;

import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import veldaren.wintab.WinTabLayout;

import jutils.IconUtils;
import jutils.ItemListPanel;
import jutils.StringUtils;

import trader.common.ComponentUtils;
import trader.common.tag.TagButton;
import trader.common.tag.Tags;

public class TapeColumnsDialog extends JournalToolBar {
    /**
     * False until the OK button is pressed; the listener sets it through setAccepted before asking
     * whether the dialog may close.
     */
    private boolean accepted;
    private TagButton okButton;
    private TagButton cancelButton;

    public TapeColumnsDialog(Window owner, Message message, String title) {
        super(owner, message, title);
        this.okButton = new TagButton(Tags.OK);
        this.cancelButton = new TagButton(Tags.CANCEL);
        // Listeners are attached only after both buttons exist, because one listener instance is
        // registered on each.
        this.addListeners();
    }

    private void addListeners() {
        DialogActionListener listener = new DialogActionListener(this);
        this.okButton.addActionListener(listener);
        this.cancelButton.addActionListener(listener);
    }

    public boolean isAccepted() {
        return this.accepted;
    }

    @Override
    protected JComponent buildContent() {
        TagButton[] buttons = {this.okButton, this.cancelButton};
        // The JOptionPane is never shown; it is built only so IconUtils.iconOf can take its icon.
        // Its message type 3 is JOptionPane.QUESTION_MESSAGE and its option type 0 is
        // YES_NO_OPTION, with the OK button as the initial value.
        JOptionPane pane = new JOptionPane(this.getMessageText(), 3, 0, null, buttons, this.okButton);
        JPanel content = ComponentUtils.createBoxPanel(2);
        JPanel iconPanel = ComponentUtils.createBoxPanel(3);
        StringUtils[] guard = ColumnState.getGuardState();
        // Vertical glue above and below the icon label centres it vertically in the icon panel.
        iconPanel.add(Box.createVerticalGlue());
        iconPanel.add(new JLabel(IconUtils.iconOf(pane)));
        iconPanel.add(Box.createVerticalGlue());
        JPanel textPanel = ComponentUtils.createBoxPanel(3);
        textPanel.add(Box.createVerticalStrut(10));
        // The message text is shown again in a text pane using ItemListPanel's default font,
        // between 10-pixel vertical struts.
        textPanel.add(ItemListPanel.createTextPane(this.getMessageText(), null, ItemListPanel.getDefaultFont()));
        textPanel.add(Box.createVerticalStrut(10));
        WinTabLayout layout = new WinTabLayout();
        layout.setFill(true);
        JPanel buttonHolder = new JPanel(layout);
        buttonHolder.setOpaque(false);
        JPanel buttonRow = ComponentUtils.createBoxPanel(2);
        buttonRow.add(this.okButton);
        buttonRow.add(Box.createHorizontalStrut(5));
        buttonRow.add(this.cancelButton);
        buttonRow.add(Box.createHorizontalStrut(5));
        // Trailing horizontal glue pushes OK and Cancel, each followed by a 5-pixel strut, to the
        // leading edge of the row.
        buttonRow.add(Box.createHorizontalGlue());
        // The button row is added under the "Center" constraint of a WinTabLayout set to fill.
        buttonHolder.add(buttonRow, "Center");
        textPanel.add(buttonHolder);
        textPanel.add(Box.createVerticalStrut(5));
        content.add(iconPanel);
        content.add(Box.createHorizontalStrut(5));
        content.add(textPanel);
        // Empty border of 5 pixels on top, 10 on the left and right, and none at the bottom.
        content.setBorder(BorderFactory.createEmptyBorder(5, 10, 0, 10));
        // When StringUtils.isValid reports false, a three-element array is installed as the
        // ColumnState guard, which changes the path taken by every later guarded method in this
        // package.
        if (!StringUtils.isValid()) {
            ColumnState.setGuardState(new StringUtils[3]);
        }

        return content;
    }

    @Override
    protected JPanel createButtonPanel() {
        // An empty panel stands in for the inherited button panel, since the buttons already sit
        // inside the content.
        return new JPanel();
    }

    @Override
    protected boolean isCloseOnEscape() {
        // Escape does not close this dialog.
        return false;
    }

    static TagButton getOkButton(TapeColumnsDialog dialog) {
        return dialog.okButton;
    }

    /**
     * Returns the value it stores, which lets a caller set the flag and test it in one expression.
     */
    static boolean setAccepted(TapeColumnsDialog dialog, boolean accepted) {
        dialog.accepted = accepted;
        return accepted;
    }

    static boolean canCloseOnOk(TapeColumnsDialog dialog) {
        return dialog.handleOk();
    }

    static TagButton getCancelButton(TapeColumnsDialog dialog) {
        return dialog.cancelButton;
    }

    static boolean canCloseOnCancel(TapeColumnsDialog dialog) {
        return dialog.handleCancel();
    }
}
