package feature.company.fundamentals.types;

import feature.selector.SelectorKind;

/**
 * One choice of the fundamentals view: a section, a report or a setting. It names the features it
 * needs, so the view can tell whether it is available.
 */
public interface FundamentalItem {

    /** The text the choice is shown with. */
    String getLabel();

    /** The name choices are matched by; the label by default. */
    default String getName() {
        return getLabel();
    }

    /** The text of the choice in lists; the label by default. */
    default String getTitle() {
        return getLabel();
    }

    /** The section the choice belongs to. */
    BaseFundamentalsSection getCategory();

    /** Whether the choice is shown with the item icon: while its section is locked. */
    default boolean hasIcon() {
        return getCategory().isLocked();
    }

    /** The features the choice needs. */
    SelectorKind[] getSelectorKinds();

    /** Same as getSelectorKinds. */
    default SelectorKind[] getKinds() {
        return getSelectorKinds();
    }

    /** The group the choice is made in; sections are chosen in the section group. */
    default NewsGroup getGroup() {
        return BaseFundamentalsSection.SECTION_GROUP;
    }

    /** Whether the choice is marked in lists, e.g. as new. */
    default boolean isFlagged() {
        return false;
    }
}
