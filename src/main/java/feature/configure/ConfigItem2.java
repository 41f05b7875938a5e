package feature.configure;

/**
 * A part of a settings page: it is given the settings node it shows, checks and stores the
 * user's input, and is told when the page is left. The defaults fit parts without state of their
 * own.
 */
public interface ConfigItem2 {
    /** Shows the settings of the node. */
    void setConfiguration(ConfigurationNode node);

    /** Checks the input; throws when it cannot be stored. */
    default void validate(boolean external) throws ConfigurationException {
    }

    /** Stores the input. */
    default void commit(boolean external) throws ConfigurationException {
    }

    /** Checks and stores the input when the user moves on. */
    default void applyChanges(boolean next) throws ConfigurationException {
        validate(false);
        commit(false);
    }

    /** Drops the input when the user moves on. */
    default void cancelChanges(boolean next) {
    }

    /** The page is left. */
    default void leave() {
        closeAll();
    }

    /** Releases what the part holds while shown. */
    default void closeAll() {
    }

    default void prepareView() {
    }

    default void releaseView() {
    }

    /** Shows the stored settings again. */
    default void refreshContents() {
    }

    /** Shows the stored settings again; parts with children pass it on to them. */
    default void refresh() {
        refreshContents();
    }

    /** The page of the part is shown (true) or hidden (false). */
    default void setActive(boolean active) {
        if (active) {
            prepareView();
        } else {
            releaseView();
        }
    }

    /** True when the part has something to show or store. */
    default boolean hasChanges() {
        return false;
    }

    /** True when the user may go back to the previous page. */
    default boolean canGoBack() {
        return true;
    }
}
