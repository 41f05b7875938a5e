package jalrotor.position;

import java.util.List;

import portfolio.PortfolioEntry;

/** A portfolio entry that stands for several positions shown together under one row. */
public interface PositionGroup<T> extends PortfolioEntry<T> {

    /** The entries of the group, in the order they are listed under its row. */
    List<? extends PortfolioEntry> getEntries();
}
