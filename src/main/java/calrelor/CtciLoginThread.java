package calrelor;

/**
 * Reports a successful login on a thread of its own, so the thread that ran the authentication is
 * not held by what the success sets off.
 */
class CtciLoginThread extends Thread {

    private final CtciConnection connection;
    private final int requestId;

    CtciLoginThread(CtciConnection connection, String name, int requestId) {
        super(name);
        setDaemon(true);
        this.connection = connection;
        this.requestId = requestId;
    }

    @Override
    public void run() {
        connection.reportOk(requestId);
    }
}
