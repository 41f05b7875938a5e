package rallero;

import twslaunch.jconnection.DisconnectReason;

/**
 * Listens to the route its queries take to a data farm: no route was found for a request, or the
 * farm's connection opened, closed or was lost.
 */
public interface IndicativeDataColumn {

    void onNoRoute(BotAction action);

    void onConnectionOpened();

    void onConnectionClosed();

    void onDisconnect(DisconnectReason reason);
}
