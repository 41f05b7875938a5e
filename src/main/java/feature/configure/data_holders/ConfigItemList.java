package feature.configure.data_holders;

import java.util.List;

/**
 * A configurable list of entries, such as the items of a toolbar.
 */
public interface ConfigItemList {

    /** Adds the entries that are valid and need no restart; true when the list was updated. */
    boolean addFiltered(List items);

    /** Puts a separator right after the entry at the index. */
    void addSeparatorAfter(int index);
}
