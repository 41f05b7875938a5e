package feature.sidecar;

/**
 * How a list sidecar behaves, fixed when it is made.
 */
public enum ListBaseSidecarWindow$Option
{
    /** The sidecar edits an existing item. */
    UPDATE_MODE,
    /** The sidecar creates a new item. */
    CREATION_MODE,
    /** The lists are shown one under the other, without tabs. */
    NO_TAB_MODE
}
