package jalrotor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import portfolio.PortfolioPosition;

import trader.common.activity.FilterListener;

/**
 * Decides which portfolio positions a view shows.
 */
public abstract class PositionFilter {
  private final List<FilterListener> filterListeners = new CopyOnWriteArrayList<>();

  /** Whether the position is shown. */
  public abstract boolean accepts(PortfolioPosition position);

  /** Releases what the filter registered when it was built. */
  public abstract void dispose();

  /** The positions the filter accepts, in their order. */
  public List<PortfolioPosition> filter(Collection<? extends PortfolioPosition> positions) {
    List<PortfolioPosition> accepted = new ArrayList<>();
    for (PortfolioPosition position : positions) {
      if (accepts(position)) {
        accepted.add(position);
      }
    }
    return accepted;
  }

  /** Registers a listener told when the filter accepts other positions than before. */
  public void addFilterListener(FilterListener listener) {
    if (listener != null && !filterListeners.contains(listener)) {
      filterListeners.add(listener);
    }
  }

  public void removeFilterListener(FilterListener listener) {
    filterListeners.remove(listener);
  }

  /** Tells every registered listener that the filter changed, so the positions are filtered again. */
  public void fireFilterChanged() {
    for (FilterListener listener : filterListeners) {
      listener.onFilterChanged();
    }
  }
}
