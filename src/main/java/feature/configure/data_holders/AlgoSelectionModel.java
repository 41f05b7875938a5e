package feature.configure.data_holders;

import norrivio.algo.Algorithm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

import jclient.AlgoExchangesListener;

/**
 * The algorithms a user can choose from, gathered from every exchange that offers algorithms.
 * Exchange answers are collected first and shown together on refresh, sorted by name, with one
 * entry per algorithm name; the selection is kept while its algorithm is still offered.
 */
public class AlgoSelectionModel extends AbstractListModel<Algorithm> implements ComboBoxModel<Algorithm> {

    private final Map<String, Algorithm> pending = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private final List<Algorithm> algorithms = new ArrayList<>();
    private final AlgoExchangesListener exchangesListener = new ExchangeAlgoListener(this);
    private Algorithm selected;

    /** The listener to register for exchange answers; it fills this model. */
    public AlgoExchangesListener getExchangesListener() {
        return exchangesListener;
    }

    @Override
    public int getSize() {
        return algorithms.size();
    }

    @Override
    public Algorithm getElementAt(int index) {
        return algorithms.get(index);
    }

    @Override
    public void setSelectedItem(Object item) {
        Algorithm algorithm = item instanceof Algorithm ? (Algorithm) item : null;
        if (algorithm != selected) {
            selected = algorithm;
            fireContentsChanged(this, -1, -1);
        }
    }

    @Override
    public Object getSelectedItem() {
        return selected;
    }

    /** Shows the algorithms collected since the last refresh in place of the current ones. */
    public void refresh() {
        algorithms.clear();
        synchronized (pending) {
            algorithms.addAll(pending.values());
            pending.clear();
        }
        if (selected != null && !containsName(selected.getName())) {
            selected = null;
        }
        fireContentsChanged(this, 0, Math.max(0, algorithms.size() - 1));
    }

    private boolean containsName(String name) {
        for (Algorithm algorithm : algorithms) {
            if (algorithm.getName().equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    /** Adds the algorithms one exchange offers to those collected for the next refresh. */
    @SuppressWarnings("rawtypes")
    static void setAlgorithms(AlgoSelectionModel model, Collection offered) {
        synchronized (model.pending) {
            for (Object item : offered) {
                Algorithm algorithm = (Algorithm) item;
                model.pending.putIfAbsent(algorithm.getName(), algorithm);
            }
        }
    }
}
