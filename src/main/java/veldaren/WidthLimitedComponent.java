package veldaren;

/**
 * Marks components whose width a form may cap, e.g. long labels that would widen the form.
 */
public interface WidthLimitedComponent {
}
