package jclient.login;

/**
 * The work of a login thread. Parts that must not be cut off run through runUninterruptibly();
 * while one runs, interrupts of the thread are held back.
 */
public class ConnectionConfig implements Runnable {

    private final Runnable work;
    private volatile boolean interruptBlocked;

    public ConnectionConfig( Runnable work) {
        this.work = work;
    }

    @Override
    public void run() {
        work.run();
    }

    /** True while a part runs that must not be interrupted. */
    public boolean isInterruptBlocked() {
        return interruptBlocked;
    }

    /** Runs the part with interrupts held back. */
    public void runUninterruptibly( Runnable part) {
        interruptBlocked = true;
        try {
            part.run();
        } finally {
            interruptBlocked = false;
        }
    }
}
