package jsecdef;

/**
 * Picks security definitions out of a batch.
 */
@FunctionalInterface
public interface SecdefFilter {

    boolean accept(Secdef secdef);
}
