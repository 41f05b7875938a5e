package veldaren;

/**
 * Supplies a text on demand; null while there is none to show.
 */
@FunctionalInterface
public interface LocationList {

	String get();
}
