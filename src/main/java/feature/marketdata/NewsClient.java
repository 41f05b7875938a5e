package feature.marketdata;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The session's news client: runs the work of news requests one after another on a thread of its
 * own, off the caller's, and tells the address the client presents to the news farm.
 */
public class NewsClient
{
	private final ExecutorService executor = Executors.newSingleThreadExecutor(task -> {
		Thread thread = new Thread(task, "News client");
		thread.setDaemon(true);
		return thread;
	});

	/** Runs the work of a news request after the work queued before it. */
	public void execute(Runnable task)
	{
		executor.execute(task);
	}

	/** Stops the client; work still queued is dropped. */
	public void shutdown()
	{
		executor.shutdownNow();
	}

	/** The address of this machine as requests name it; empty when it cannot be told. */
	public static String disposables()
	{
		try
		{
			return InetAddress.getLocalHost().getHostAddress();
		}
		catch (UnknownHostException e)
		{
			return "";
		}
	}
}
