package scanner;

/**
 * The results a scanner's filters act on: whether a location's results are shown, and whether
 * the results must be scanned again.
 */
public interface FilterModel {

    boolean hasLocation(String location);

    boolean needsRefresh();
}
