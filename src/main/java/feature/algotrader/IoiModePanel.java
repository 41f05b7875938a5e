package feature.algotrader;

/**
 * The progress panel of an IOI order, which also shows the IOI's state.
 */
class IoiModePanel extends ModePanel {

    private final javax.swing.JLabel ioiState = new javax.swing.JLabel();

    IoiModePanel(AlgoContext context) {
        super(context);
        addRow("IOI", ioiState);
    }

    @Override
    void refresh() {
        super.refresh();
        AlgoOrderState state = getContext() == null ? null : getContext().getState();
        ioiState.setText(state == null ? "" : IoiStatusText.describe(state.getOrder()));
    }
}
