package jcolumn;

/**
 * A column with a second display mode the column menu can toggle, such as values floating
 * relative to the price instead of fixed; the menu item shows the text of the other mode.
 */
public interface SortableColumn {

    String getHeaderText();

    /** Whether the column shows its second mode; false for columns without one. */
    default Boolean isFloating() {
        return Boolean.FALSE;
    }

    /** Switches the mode; columns without a second mode keep their one mode. */
    default void setFloating(Boolean floating) {
        if (Boolean.TRUE.equals(floating)) {
            jutils.StringUtils.logWarning("Column has no second mode: " + getHeaderText());
        }
    }

    default void toggleFloating() {
        setFloating(!isToggled());
    }

    default boolean isToggled() {
        return Boolean.TRUE.equals(isFloating());
    }

    /** A column in its normal, fixed mode is pinned; a floating one follows the price. */
    default boolean isPinned() {
        return !isToggled();
    }

    /** Applies the column's current mode again, so its values are computed anew. */
    default void update() {
        setFloating(isFloating());
    }

    /** Menu text while the column is in its normal mode. */
    default String normalText() {
        return getHeaderText();
    }

    /** Menu text while the column is toggled. */
    default String toggledText() {
        return getHeaderText();
    }
}
