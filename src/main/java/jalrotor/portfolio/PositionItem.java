package jalrotor.portfolio;

import portfolio.PortfolioEntry;

/**
 * A portfolio entry that stands for a whole position: its row shows the entry's own prices
 * rather than those computed over the grouped positions.
 */
public interface PositionItem<T> extends PortfolioEntry<T> {
}
