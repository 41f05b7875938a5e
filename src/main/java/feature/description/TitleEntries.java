package feature.description;

import java.util.ArrayList;
import java.util.List;

/**
 * The entries that follow one title of a description, in order.
 */
class TitleEntries {

    private final List<AccountChangeListener> entries = new ArrayList<>();

    void add(AccountChangeListener entry) {
        entries.add(entry);
    }

    int size() {
        return entries.size();
    }

    AccountChangeListener get(int index) {
        return entries.get(index);
    }
}
