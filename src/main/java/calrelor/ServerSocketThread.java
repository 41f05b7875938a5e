package calrelor;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;

/**
 * Waits on the local FIX port for one FIX client. The accepted client is handed to the connector
 * as a connect request; interrupting the thread closes the port.
 */
class ServerSocketThread extends Thread {

	private final CtciConnector owner;
	private final int port;
	private volatile ServerSocket serverSocket;

	ServerSocketThread(CtciConnector owner, String name, int port) {
		super(name);
		setDaemon(true);
		this.owner = owner;
		this.port = port;
	}

	@Override
	public void run() {
		try (ServerSocket server = new ServerSocket(port)) {
			serverSocket = server;
			owner.logFixServerWaiting();
			Socket client = server.accept();
			owner.onConnectRequest(new CircuitSession(owner, client));
		} catch (SocketException e) {
			if (!isInterrupted()) {
				owner.onWaitFailed(e);
			}
		} catch (IOException e) {
			owner.onWaitFailed(e);
		} finally {
			serverSocket = null;
		}
	}

	/** Also closes the port, so a thread blocked in accept ends. */
	@Override
	public void interrupt() {
		super.interrupt();
		ServerSocket server = serverSocket;
		if (server != null) {
			try {
				server.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}
}
