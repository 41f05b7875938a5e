package jalrotor;

import jalrotor.portfolio.DrillDownState;
import jalrotor.portfolio.PortfolioPosition;

/** A table model that knows the drill-down state of its portfolio rows. */
public interface ColumnValueSource {

    /** The drill-down state of the row: whether it is opened into the rows of its accounts. */
    DrillDownState getState(PortfolioPosition row);
}
