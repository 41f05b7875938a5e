package jalrotor.portfolio;

import portfolio.PortfolioChangeEvent;

/**
 * A portfolio change bound for one position table, as queued on the portfolio event dispatcher.
 */
final class PortfolioEvent {
    private final PositionTableModel model;
    private final PortfolioChangeEvent event;

    PortfolioEvent(PositionTableModel model, PortfolioChangeEvent event) {
        this.model = model;
        this.event = event;
    }

    PortfolioChangeEvent getEvent() {
        return event;
    }

    PositionTableModel getModel() {
        return model;
    }
}
