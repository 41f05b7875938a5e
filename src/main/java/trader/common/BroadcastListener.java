package trader.common;

/** Receives the events of a broadcaster. */
public interface BroadcastListener {

    void onEvent(BroadcastEvent event);
}
