package jalrotor.portfolio;

/**
 * Run once the move dialog is filled: puts the focus on the quantity field, the one field the
 * user has to fill before OK is enabled.
 */
class ContractStatusColumn implements Runnable {
    final MovePositionDialog dialog;

    ContractStatusColumn(MovePositionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.quantityField.requestFocusInWindow();
    }
}
