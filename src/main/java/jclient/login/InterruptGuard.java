/*
 * Thread whose interrupt() reaches the superclass only while its ConnectionConfig does not report
 * interrupts as blocked; otherwise the call is ignored.
 */
package jclient.login;

import jutils.FlashThread;

final class InterruptGuard extends FlashThread {

    private final ConnectionConfig gate;
    final ConnectionManager host;

    private InterruptGuard(ConnectionManager manager, ConnectionConfig gate, String name) {
        super(gate, name);
        this.host = manager;
        this.gate = gate;
    }

    @Override
    public void interrupt() {
        // the running task may refuse to be interrupted
        if( !gate.isInterruptBlocked() ) {
            super.interrupt();
        }
    }
}
