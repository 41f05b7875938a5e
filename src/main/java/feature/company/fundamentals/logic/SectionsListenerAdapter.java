package feature.company.fundamentals.logic;

/**
 * Base of the element sources; subclasses say where the elements are kept.
 */
public abstract class SectionsListenerAdapter implements SectionsListener {
}
