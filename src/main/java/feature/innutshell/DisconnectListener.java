/*
 * Tracks the JSON client's connection state for one InNutshellService, which adds this listener in
 * init2 and removes it in destroy2. Connect and disconnect both write the service's shared
 * connected flag. A disconnect also queues, on the service's executor, closing the active
 * subscription with a "Disconnected" error, which fails its listener and every waiting request
 * future.
 */
package feature.innutshell;

import feature.fyi.lib.model.ConnectionListener;

import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;

class DisconnectListener implements ConnectionListener
{
	final InNutshellService service;

	private DisconnectListener(InNutshellService owner)
	{
		this.service = owner;
	}

	@Override
	public void onDisconnect()
	{
		InNutshellService.getConnected(service).set(false);
		try
		{
			ScheduledExecutorService eventService = InNutshellService.getScheduler(service);
			// If the executor rejects the task, the subscription stays open and only a debug line
			// records it.
			eventService.execute(DisconnectListener.this::closeOnDisconnect);
		}
		catch(RejectedExecutionException ex)
		{
			InNutshellService.getLog().debug("InNutshellFYIService.onDisconnect() ignores: {}",
			ex.getMessage());
		}
	}

	@Override
	public void onConnect()
	{
		InNutshellService.getConnected(service).set(true);
	}

	/*============================================================================================*/
	/*= private												     =*/
	/*============================================================================================*/

	private void closeOnDisconnect()
	{
		InNutshellService.closeSubscriptionFor(service, new Exception("Disconnected"));
	}

	DisconnectListener(InNutshellService owner, AccessTag accessTag)
	{
		this(owner);
	}
}
