package jalrorio.proxy;

import java.util.ArrayList;
import java.util.List;

import jclient.Contract2;
import jclient.TableRow;
import jclient.WatchlistSource;

/** Puts a contract into the watchlist rows that asked for it and marks them answered. */
public class ListDataSender {

    private final List<WatchlistSource> destinations;

    public ListDataSender(List<WatchlistSource> destinations) {
        this.destinations = destinations == null ? new ArrayList<>() : new ArrayList<>(destinations);
    }

    public void send(Contract2 contract) {
        for (WatchlistSource destination : destinations) {
            TableRow row = destination.getRow();
            if (row != null && contract != null) {
                row.setContract(contract);
            }
            destination.setPending(false);
        }
    }
}
