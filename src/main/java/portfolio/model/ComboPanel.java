package portfolio.model;

/**
 * A column that shows a row's contract or combo description; transfer rows decorate its cells
 * like the ticker column's.
 */
public interface ComboPanel {
}
