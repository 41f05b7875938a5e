package jalrotor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import portfolio.PortfolioPosition;

/**
 * Decides which portfolio positions a view shows.
 */
public abstract class PositionFilter {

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
}
