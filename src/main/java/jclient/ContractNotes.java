/*
 * Keeps each contract's notes in a concurrent map keyed by contract id, creating the list on the
 * first note and dropping the entry when its last note is removed; readers get a copy.
 */
package jclient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** The notes the user keeps on contracts, by contract id. */
public class ContractNotes {

    private final Map<Integer, List<String>> notes = new ConcurrentHashMap<>();

    /** The notes on the contract, oldest first; empty when it has none. */
    public List<String> notesFor( Contract contract) {
        if ( contract == null) {
            return Collections.emptyList();
        }
        List<String> list = notes.get( contract.getConid());
        // The copy is a snapshot, so notes added or removed later do not show in a list already
        // handed out.
        return list == null ? Collections.emptyList() : Collections.unmodifiableList( new ArrayList<>( list));
    }

    public void addNote( Contract2 contract, String note) {
        if ( contract != null && note != null && !note.isEmpty()) {
            // compute runs atomically per id, so two first notes arriving together share one list
            // instead of one replacing the other.
            notes.compute( contract.getConid(), (k, l) -> {
                List<String> list = l == null ? new CopyOnWriteArrayList<>() : l;
                list.add( note);
                return list;
            });
        }
    }

    public void removeNote( Contract2 contract, String note) {
        if ( contract == null) {
            return;
        }
        notes.computeIfPresent( contract.getConid(), (k, list) -> {
            list.remove( note);
            // Returning null removes the mapping, so an emptied contract reads as having no notes.
            return list.isEmpty() ? null : list;
        });
    }
}
