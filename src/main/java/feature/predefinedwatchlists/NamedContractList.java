package feature.predefinedwatchlists;

import java.util.List;

import jclient.Contract2;

/**
 * A list of contracts the server defines under an id and a name, e.g. a predefined watchlist.
 */
public interface NamedContractList {

    String getId();

    String getName();

    /** The contracts listed, in order. */
    List<Contract2> getContracts();
}
