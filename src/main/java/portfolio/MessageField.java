package portfolio;

import javax.swing.JOptionPane;

import twslaunch.jutils.LinkHandler;

/** The link in the close dialog's message: shows the whole description of the orders the close makes. */
class MessageField extends LinkHandler {

    private final ClosePositionOrderTypeDlg dialog;
    private final String description;

    MessageField(ClosePositionOrderTypeDlg dialog, String target, String description) {
        super(target);
        this.dialog = dialog;
        this.description = description;
    }

    @Override
    public void onLinkClicked() {
        JOptionPane.showMessageDialog(dialog, "<html>" + description + "</html>", dialog.getTitle(),
                JOptionPane.INFORMATION_MESSAGE);
    }
}
