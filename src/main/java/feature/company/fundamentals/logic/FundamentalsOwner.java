package feature.company.fundamentals.logic;

import javax.swing.SwingUtilities;

/**
 * What owns a fundamentals view: it keeps the view's state and has the view brought up to date on
 * the event thread when it fell behind.
 */
class FundamentalsOwner {

    final FundamentalsState state;

    FundamentalsOwner(FundamentalsState state) {
        this.state = state;
    }

    /** Marks the view as behind and queues its refresh. */
    void requestRefresh() {
        state.invalidate();
        SwingUtilities.invokeLater(new RefreshTask2(this));
    }
}
