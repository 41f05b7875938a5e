package trader.common;

import java.util.ArrayList;
import java.util.List;

import jclient.Contract2;

/**
 * The merged top selector of a book: it stands for the selectors folded into it and covers
 * every contract one of them covers.
 */
public class OptionExerciseDataColumn extends ItemList {
    private final List<ItemList> members = new ArrayList<>();

    public OptionExerciseDataColumn() {
        super(Contract2.PRICE_KEY, "");
    }

    /** Drops the folded selectors. */
    public synchronized void reset() {
        members.clear();
    }

    /** Folds a selector into this one. */
    public synchronized void add(ItemList member) {
        if (member != null && member != this && !members.contains(member)) {
            members.add(member);
        }
    }

    public synchronized List<ItemList> getMembers() {
        return new ArrayList<>(members);
    }

    /**
     * Finishes a merge: the selector takes its data from the first folded selector with a route
     * contract and is no longer dirty.
     */
    public synchronized void commit() {
        for (ItemList member : members) {
            if (member.getSource() != null) {
                attach(member.getSource());
                break;
            }
        }
        setDirty(false);
    }

    @Override
    public synchronized boolean covers(Contract2 other) {
        for (ItemList member : members) {
            if (member.covers(other)) {
                return true;
            }
        }
        return false;
    }
}
