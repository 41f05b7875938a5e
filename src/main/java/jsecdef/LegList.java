package jsecdef;

import java.util.Collections;
import java.util.List;

import jclient.Contract2;

/**
 * The legs of a combo in order, as its description lists them.
 */
public class LegList {

    private final List<Contract2> items;

    public LegList(List<Contract2> legs) {
        this.items = legs == null ? Collections.emptyList() : Collections.unmodifiableList(legs);
    }

    public List<Contract2> getItems() {
        return items;
    }

    public int count() {
        return items.size();
    }

    /** The name of the leg at the index: its local symbol, else its symbol; empty past the end. */
    public String nameAt(int index) {
        return index >= 0 && index < items.size() ? items.get(index).getShortName() : "";
    }
}
