// Stand-in for the remote trading server: the states of its data farms.
package standin.server;

import java.io.IOException;

/**
 * Answers a farm status query (35=U, 6040=10082, request id 320) with one message of the same
 * type per data farm of the server: the farm's name (8083), its kind (8084) and its status code
 * (8085: 0 broken, 1 OK, 2 inactive), each with the query's request id.
 */
public class FarmStatusHandler implements Handler {

    static final int FARM_STATUS = 10082;

    /** The server's farms: name and kind; all of them are up. */
    private static final String[][] FARMS = {
        { "usfarm", "MARKET_DATA" },
        { "ushmds", "HISTORICAL_DATA" },
    };

    @Override
    public boolean handle(Session session, FixMessage msg) throws IOException {
        if (msg.getAppType() != FARM_STATUS) {
            return false;
        }
        for (String[] farm : FARMS) {
            session.send(FixMessage.app(FARM_STATUS).copy(msg, 320)
                    .set(8083, farm[0]).set(8084, farm[1]).set(8085, 1));
        }
        return true;
    }
}
