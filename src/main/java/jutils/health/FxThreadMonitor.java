/*
 * Probes the JavaFX thread by having it render a web view snapshot. Each run queues sendToWebApp
 * on the FX thread with a new future, and a WebViewSnapshotTaker receives that future together
 * with a script that passes the fixed JSON payload to window.sendToWebApp. When the future
 * completes, onImageReady logs any error or a null image. An FxTimeoutTask on its own TaskTimer
 * logs a stall if the future is still open after 20 seconds.
 */
package jutils.health;

import feature.bot.ui.ImageContext;
import feature.bot.ui.template.FxHostApplication;
import feature.bot.ui.template.WebViewSnapshotTaker;

import java.awt.image.BufferedImage;
import java.util.concurrent.CompletableFuture;
import java.util.function.BiConsumer;

import javafx.application.Platform;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import iserver.ServerContext;
import jutils.async.AsyncTask;
import jutils.async.TaskTimer;

public class FxThreadMonitor extends AsyncTask
{
	private static final Logger LOG = LogManager.getLogger( FxThreadMonitor.class);
    private final String payload;
	{
		payload = "{\"data\":{\"tiles\":[{\"flags\":{\"more\":true},\"tile\":[{\"header-contract\":{\"ticker\":\"EXMP\",\"last\":\"66.80\",\"change\":{\"dif\":\"0.00\",\"pct\":\"0.00%\"},\"coname\":\"EXAMPLE HOLDINGS CORP-CL A\"},\"table\":{\"data\":[{\"td\":[[\"Position\"],[\"9,722\"]]},{\"td\":[[\"Bid x Size\"],[\"65.80 x 1\"]]},{\"td\":[[\"Ask x Size\"],[\"66.95 x 7\"]]},{\"td\":[[\"Last\"],[\"66.80\"]]},{\"hr\":2}],\"style\":[\"\",\"\"],\"type\":\"list\",\"fmt\":[\"\",\"\"]},\"cid\":\"3\"}]}]},\"action\":\"message\"}";
	}

	@Override
	public void run()
	{
        if(! ServerContext.instance().isFxEnabled())
			return;

		
		// Keeps the FX runtime alive when its last window closes, so later runs can still post
		// work.
		Platform.setImplicitExit( false);
		CompletableFuture future = new CompletableFuture();
		Platform.runLater( () -> sendToWebApp(future));

		// The cast lets the raw future hand its result to the typed callback; the info line is
		// logged even after an error or a null image.
		future.whenComplete( (BiConsumer<BufferedImage, Throwable>) FxThreadMonitor::onImageReady);
		// A new timer is made for each run; FxTimeoutTask stops it after its single check.
		TaskTimer task = new TaskTimer( "FxThreadMonitorTask");
		task.schedule(new FxTimeoutTask(this, future, task), 20000L);
	}

	private static void onImageReady( BufferedImage o, Throwable t)
	{
		if( t != null)
			ServerContext.instance().logError(new StringBuilder("FxThreadMonitorTask: inernal error: ").append(t.getMessage()));
		
		if( o == null)
			ServerContext.instance().logError(new StringBuilder("FxThreadMonitorTask: Image is NULL! Image generation can be broken!"));

		LOG.info("FxThreadMonitorTask: FX thread (image creator) is active!");
	}
	
	private void sendToWebApp( CompletableFuture cf)
	{
		FxHostApplication uiTemplate = ServerContext.instance().templateViewRef().get();
		String data = String.format("window.sendToWebApp(%s);", payload);
		new WebViewSnapshotTaker( uiTemplate, data, new ImageContext(), cf, false);
	}
}
