package jalrotor;

import java.awt.event.MouseEvent;

/** Hands the clicks on the expand arrows of the rows to the account combo box. */
final class Contract2 implements ColumnSelection {
    private final AccountComboBox owner;

    Contract2(AccountComboBox owner) {
        this.owner = owner;
    }

    @Override
    public boolean handleMouse(MouseEvent event, MoveRangeDocumentHandler item) {
        return item != null && AccountComboBox.handleClick(owner, event, item);
    }
}
