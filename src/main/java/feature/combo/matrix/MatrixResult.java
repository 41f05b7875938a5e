package feature.combo.matrix;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jclient.Contract2;
import jclient.Instrument2;

/**
 * The instruments a combo matrix resolved its cells to, by cell key, in the order the cells were
 * given. A cell that could not be resolved holds the empty contract, which counts as unavailable.
 */
public final class MatrixResult {

    private final Map<MatrixKey, Instrument2> values = new LinkedHashMap<>();

    void put(MatrixKey key, Instrument2 instrument) {
        values.put(key, instrument);
    }

    /** The keys of the resolved cells. */
    public List<MatrixKey> getKeys() {
        return Collections.unmodifiableList(new ArrayList<>(values.keySet()));
    }

    /** The instrument of the cell; the empty contract for a key with none. */
    public Instrument2 getValue(MatrixKey key) {
        Instrument2 instrument = values.get(key);
        return instrument != null ? instrument : (Instrument2) Contract2.EMPTY;
    }

    public int size() {
        return values.size();
    }
}
