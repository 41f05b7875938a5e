/*
 * Journal-style dialog for TicketOwnershipMessage. It embeds the message's OrderCancelTimePanel
 * and hides the checkbox. The panel's validity listener enables or disables the OK button that
 * addButtons captures. Closing with OK first asks the owner's content panel to accept its input;
 * if the panel refuses, the dialog stays open.
 */
package feature.ticketownership.ui;

import feature.messages.JournalToolBar;
import feature.messages.Message2;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Window;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import jutils.IconUtils;
import jutils.StringUtils;

import trader.common.ComponentUtils;
import trader.common.tag.Tag;
import trader.common.tag.Tags;

final class TicketOwnershipDialog extends JournalToolBar {

    @Override
    protected Tag getOkTag() {
        return Tags.DIALOG_OK;
    }

    @Override
    protected Tag getCancelTag() {
        return Tags.DIALOG_CANCEL;
    }

    @Override
    protected boolean isCheckboxVisible() {
        return false;
    }

    public TicketOwnershipDialog(TicketOwnershipMessage owner, Window wnd, Message2 range, String title, boolean modal) {
        super(wnd, range, title, modal);
        this.parent = owner;
    }

    final TicketOwnershipMessage parent;

    @Override
    protected JComponent createContent() {
        // The cast assumes the message's content panel is an OrderCancelTimePanel; any other type
        // throws ClassCastException here.
        OrderCancelTimePanel cancelTimePanel =
                (OrderCancelTimePanel)getMessage2().getContentPanel();
        cancelTimePanel.setValidityListener(this::setOkEnabled);

        JComponent cancelTimePane;
        // With no message text, the panel sits in a horizontal row beside the message icon. With
        // text, the panel and a 10-pixel vertical strut are stacked and placed in the SOUTH slot
        // of the inherited content.
        if (StringUtils.isEmpty(getMessageText())) {
            Icon questionIcon = IconUtils.getIcon(getMessage2().getIconKey());

            Font bannerFnt = getFont();

            cancelTimePane = new JPanel();
            cancelTimePane.setLayout(new BoxLayout(cancelTimePane, BoxLayout.LINE_AXIS));
            cancelTimePane.setBorder(ComponentUtils.createBorder(bannerFnt));
            cancelTimePane.add(new JLabel(questionIcon));
            cancelTimePane.add(cancelTimePanel);
        } else {
            cancelTimePane = new JPanel();
            cancelTimePane.setLayout(new BoxLayout(cancelTimePane, BoxLayout.Y_AXIS));
            cancelTimePane.setBorder(new EmptyBorder(0, 5, 5, 5));

            cancelTimePane.add(cancelTimePanel);
            cancelTimePane.add(Box.createVerticalStrut(10));

            // Relies on the inherited content being a JPanel that accepts BorderLayout
            // constraints.
            JPanel containerPane = (JPanel)super.createContent();
            containerPane.add(cancelTimePane, BorderLayout.SOUTH);
            cancelTimePane = containerPane;
        }

        return cancelTimePane;
    }

    private JButton okButton;

    @Override
    protected void addButtons(JButton okButton, JButton cancelButton, JPanel buttonsPanel) {
        super.addButtons(okButton, cancelButton, buttonsPanel);

        // Kept so the validity listener can reach the OK button. Until this runs, setOkEnabled
        // ignores updates because the field is still null.
        this.okButton = okButton;
    }

    @Override
    protected void closeDialog() {
        // Only an OK result can be vetoed by the panel; any other result always closes the dialog.
        if(getResult() == JOptionPane.OK_OPTION) if(!onOk()) return;
        super.closeDialog();
    }

    private boolean onOk() {
        OrderCancelTimePanel cancelTimePanel = (OrderCancelTimePanel)parent.getContentPanel();
        // A missing panel counts as valid, so OK then closes the dialog.
        return (cancelTimePanel == null || cancelTimePanel.onOk());
    }

    private void setOkEnabled(Boolean state) {
        if (okButton == null)
            return;
        okButton.setEnabled(state);
    }
}
