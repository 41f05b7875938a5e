package app.portfolio;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import jclient.ClientContext;

import rallero.BotAction;
import rallero.IndicativeDataColumn;

import twslaunch.jconnection.DisconnectReason;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Sends text requests of the portfolio analysis to the server one after another on its own
 * thread. Each request is known by the key its handler makes for it; the answer or the failure
 * comes back to the handler under that key.
 */
public class WorkerThread extends Thread {
	private static final Logger LOG = LogManager.getLogger(WorkerThread.class);

	/** Makes the keys of the requests and takes their answers. */
	public interface Handler {
		/** A key of the given length that tells this request apart from the others on their way. */
		String createKey(String request, int length);

		/** The answer of the request with the key. */
		void onReply(String key, String reply);

		/** The request with the key got no answer. */
		void onError(String key, String error);
	}

	private static final class Job {
		final String key;
		final String request;
		final Handler handler;

		Job(String key, String request, Handler handler) {
			this.key = key;
			this.request = request;
			this.handler = handler;
		}
	}

	private final ClientContext context;
	private final BlockingQueue<Job> queue = new LinkedBlockingQueue<Job>();

	public WorkerThread(ClientContext context) {
		super("IA-RequestWorker");
		this.context = context;
		setDaemon(true);
		start();
	}

	/** Queues the request; returns the key its answer will come back under. */
	public String submit(String request, Handler handler, int keyLength) {
		String key = handler.createKey(request, keyLength);
		queue.add(new Job(key, request, handler));
		return key;
	}

	@Override
	public void run() {
		try {
			while (!isInterrupted()) {
				send(queue.take());
			}
		} catch (InterruptedException e) {
			// interrupted by the owner: stop
		}
		queue.clear();
	}

	/**
	 * Sends one request; its first word is the request type. Answers and connection troubles
	 * reach the handler under the request's key.
	 */
	private void send(Job job) {
		String text = job.request.trim();
		int space = text.indexOf(' ');
		String requestType = space < 0 ? text : text.substring(0, space);
		IndicativeDataColumn listener = new IndicativeDataColumn() {
			@Override
			public void onNoRoute(BotAction action) {
				job.handler.onError(job.key, "No route for request");
			}

			@Override
			public void onConnectionOpened() {
			}

			@Override
			public void onConnectionClosed() {
				job.handler.onError(job.key, "Connection closed");
			}

			@Override
			public void onDisconnect(DisconnectReason reason) {
				job.handler.onError(job.key, "Disconnected: " + reason);
			}

			@Override
			public void handleXmlResponse(String xml, byte[] data) {
				job.handler.onReply(job.key, xml);
			}
		};
		if (context == null || !context.getResponseRouter().sendText(job.key, requestType, null, job.request, listener)) {
			LOG.info("Request {} not sent", job.key);
			job.handler.onError(job.key, "Request not sent");
		}
	}
}
