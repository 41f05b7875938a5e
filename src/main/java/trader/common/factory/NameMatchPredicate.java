package trader.common.factory;

import java.net.InetAddress;
import java.net.UnknownHostException;

import jclient.ClientContext;

/** The network the session runs on: the local host's name, looked up once when first asked. */
public class NameMatchPredicate implements FactoryService {
    private volatile ClientContext context;
    private volatile String hostName;

    public NameMatchPredicate(ClientContext context) {
        this.context = context;
    }

    /** The local host's name; "localhost" when it cannot be looked up. */
    public String getHostName() {
        String name = hostName;
        if (name == null) {
            try {
                name = InetAddress.getLocalHost().getHostName();
            } catch (UnknownHostException e) {
                name = "localhost";
            }
            hostName = name;
        }
        return name;
    }

    @Override
    public ClientContext getClientContext() {
        return context;
    }

    @Override
    public void setClientContext(ClientContext context) {
        this.context = context;
    }
}
