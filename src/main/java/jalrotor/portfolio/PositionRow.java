package jalrotor.portfolio;

/**
 * A position as a portfolio row shows it.
 */
public interface PositionRow {
}
