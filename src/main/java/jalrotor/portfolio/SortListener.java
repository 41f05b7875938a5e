package jalrotor.portfolio;

/**
 * Told when a portfolio table model finished ordering its rows.
 */
@FunctionalInterface
public interface SortListener {

    void sortFinished();
}
