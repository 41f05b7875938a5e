package jclient;

/** The session's traffic with the server as features use it: requests answered to listeners. */
public class ClientNetwork {
    private final NetworkRequests requests;

    ClientNetwork(ClientContext client) {
        requests = new NetworkRequests(client);
    }

    public NetworkRequests getRequests() {
        return requests;
    }

    private final ConnectionChecker connectionChecker = new ConnectionChecker();

    /** Checks addresses before they are downloaded from. */
    public ConnectionChecker getConnectionChecker() {
        return connectionChecker;
    }
}
