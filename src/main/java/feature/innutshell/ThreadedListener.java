/*
 * Decorator that hands every listener callback to an executor, so the wrapped listener runs on the
 * executor's threads instead of the caller's.
 */
package feature.innutshell;

import feature.fyi.lib.json.JsonEncoder;

import java.util.concurrent.ScheduledExecutorService;

import jclient.action.ExecutorProvider;

public class ThreadedListener implements InNutshellListener
{
	private final InNutshellListener delegate;
	private final ExecutorProvider executorSource;

	public ThreadedListener(InNutshellListener delegate, ExecutorProvider executorSource)
	{
		this.delegate = delegate;
		this.executorSource = executorSource;
	}

	private ScheduledExecutorService getExecutor()
	{
		// The executor is fetched from the provider on each callback rather than cached.
		return executorSource.getExecutor();
	}
	
	/*============================================================================================*/
	/*= public												     =*/
	/*============================================================================================*/

	@Override
	public void onMessage(JsonEncoder message)
	{
		// The message is captured by the lambda, and this method returns before the delegate sees
		// it.
		getExecutor().execute(() -> deliverMessage(message));
	}

	@Override
	public void onComplete()
	{
		// Completion is queued after any messages already submitted; whether it runs after them
		// depends on the executor.
		getExecutor().execute(delegate::onComplete);
	}

	@Override
	public void onError(Throwable e)
	{
		getExecutor().execute(() -> deliverError(e));
	}

	/*============================================================================================*/
	/*= private												     =*/
	/*============================================================================================*/

	private void deliverError(Throwable e)
	{
		delegate.onError(e);
	}

	private void deliverMessage(JsonEncoder message)
	{
		delegate.onMessage(message);
	}
	
}
