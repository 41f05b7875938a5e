package feature.predefinedwatchlists;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jclient.Contract2;

/** A watchlist the server defines: its id, its name and the contracts it lists. */
public class PredefinedWatchlist implements NamedContractList {

    /** Stands for a watchlist still being loaded from the server. */
    public static final PredefinedWatchlist PENDING = new PredefinedWatchlist("", "", Collections.<Contract2>emptyList());

    private final String id;
    private final String name;
    private final List<Contract2> contracts;

    public PredefinedWatchlist(String id, String name, List<Contract2> contracts) {
        this.id = id;
        this.name = name;
        this.contracts = Collections.unmodifiableList(new ArrayList<>(contracts));
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    /** The contracts listed, in order. */
    @Override
    public List<Contract2> getContracts() {
        return contracts;
    }

    @Override
    public String toString() {
        return "PredefinedWatchlist[" + id + " " + name + ", " + contracts.size() + " contracts]";
    }
}
