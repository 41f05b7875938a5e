package rallero;

import jauthentication.AuthHandler;

import jconnection.service.ServiceHandler;
import jconnection.service.ServiceInfo;
import jconnection.service.ServiceType;

import jfix.ProxyMessage;

import twslaunch.jauthentication.crypt.Cryptor;
import twslaunch.jconnection.ConnectionEvent;

/**
 * A connection to a data farm as the dispatcher reading it sees it: what it serves, how far its
 * session is, and where the messages read from it go.
 */
public interface SeriesPoint {

    /** Takes the authentication messages that arrive on the connection. */
    AuthHandler getAuthState();

    /** The session key of the connection, or null while there is none. */
    Cryptor getCryptor();

    ServiceType getServiceType();

    /** The authentication protocol version agreed with the farm; -1 while none is. */
    int getProtocolVersion();

    /** True once the farm accepted the session. */
    boolean isSessionEstablished();

    /** The account the connection serves. */
    String getAccountId();

    /** Passes a connection event on to the connection's listeners. */
    void dispatch(ConnectionEvent event);

    /** An authentication message was handled. */
    void onAuthMsg();

    /** A control (test request) message arrived. */
    void onControlMessage(ProxyMessage msg);

    /** An execution message arrived. */
    void onExecutionMessage(ProxyMessage msg);

    /** Whether the farm's logon answer carried a valid signature. */
    void setSigned(boolean signed);

    /** The farm's logon answer arrived. */
    void onLogon(ProxyMessage msg);

    /** Resumes a suspended session. */
    void resume();

    /** Sends a message as it is. */
    void sendRaw(String message);

    /** The handler taking what the connection's service sends. */
    ServiceHandler getServiceHandler();

    /** What the connection's service offers. */
    ServiceInfo getServiceInfo();

    /** The market data settings of the connection's feed. */
    MarketDataSettings getFeedConfig();

    /** Sends a request a dispatcher made to the farm. */
    void forwardRequest(Converter request);
}
