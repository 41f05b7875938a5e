package rallero;

import twslaunch.jconnection.DisconnectReason;

/**
 * Listens to the route its queries take to a data farm: no route was found for a request, the
 * farm's connection opened, closed or was lost, or an answer came back.
 */
public interface IndicativeDataColumn {

    void onNoRoute(BotAction action);

    void onConnectionOpened();

    void onConnectionClosed();

    void onDisconnect(DisconnectReason reason);

    /** An answer to one of the listener's queries: the XML document and the raw message. */
    void handleXmlResponse(String xml, byte[] data);
}
