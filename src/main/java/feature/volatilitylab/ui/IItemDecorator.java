package feature.volatilitylab.ui;

/**
 * Decorates the items of a selection control for where they are shown: in the panel, where
 * space is short, or in the popup list, which has room for the full text.
 */
public interface IItemDecorator {

    /** Where an item is shown. */
    enum Location {
        /** The selection panel itself. */
        Panel,
        /** The popup list of all items. */
        Popup;

        /** Whether labels are kept short here. */
        public boolean isCompact() {
            return this == Panel;
        }
    }
}
