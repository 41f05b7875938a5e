package jclient;

/** Runs the window's next step once every part of the daily PnL reply arrived. */
class expirationKey implements ResponseListener {

    private final Client owner;
    private final Runnable next;

    expirationKey( Client owner, Runnable next) {
        this.owner = owner;
        this.next = next;
    }

    @Override
    public void onAllDataReceived() {
        if ( owner.isDisplayable()) {
            next.run();
        }
    }
}
