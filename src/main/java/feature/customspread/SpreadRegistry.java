/*
 * Holds the registered custom spreads in a map keyed by id and in an ObservableList whose
 * listeners are attached through addListener. Adding, lookups and id allocation are synchronized
 * on the registry.
 */
package feature.customspread;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jutils.Listener;
import jutils.ListenerWrapper;
import jutils.ObservableList;
import twslaunch.jutils.CollectionUtils;

public class SpreadRegistry {

    /**
     * Source for every lookup and for getAll; spreadList is written only so that its listeners are
     * notified.
     */
    private final HashMap<Integer, CustomSpread> spreadsById = new HashMap<>();
    private final ObservableList<CustomSpread> spreadList = new ObservableList<>();

    private int nextId = 1;

    public synchronized void add(CustomSpread spread) {
        // A spread whose id is already present replaces the map entry, but it is still appended to
        // the list.
        spreadsById.put(spread.getId(), spread);
        spreadList.add(spread);
    }

    public synchronized CustomSpread getById(long id) {
        // keys are Integer, so the lookup has to use an int key
        return spreadsById.get((int) id);
    }

    public synchronized CustomSpread findByName(String name) {
        String[] guard = CustomSpread.getGuard();
        // Names that CollectionUtils.isEmpty reports as empty return null without a search.
        if (CollectionUtils.isEmpty(name)) {
            return null;
        }
        for (CustomSpread s : spreadsById.values()) {
            // The match ignores case, and the first match in HashMap iteration order wins, so with
            // duplicate names the one returned is not defined.
            if (name.equalsIgnoreCase(s.getName())) {
                return s;
            }
            if (guard == null) {
                break;
            }
        }
        return null;
    }

    public synchronized List<CustomSpread> getAll() {
        // A copy, so callers can iterate it without holding the registry lock.
        return new ArrayList<>(spreadsById.values());
    }

    public void addListener(Listener<CustomSpread> listener) {
        spreadList.addListener(new ListenerWrapper(listener));
    }

    public synchronized int nextId() {
        while (spreadsById.containsKey(++nextId));
        return nextId;
    }

}
