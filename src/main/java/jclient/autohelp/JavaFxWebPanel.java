/*
 * Dialog that fetches auto-help HTML with a request, passes it through the client's content
 * transformer and renders it in a JavaFX WebView embedded in Swing, above a button bar with a
 * promo action. Loading is a chain of futures: fetch, transform, load on the FX thread, raced
 * against a 5-second timeout. A 1-second delayed task shows a loading status unless the chain has
 * finished, and any failure replaces the content with an error label. The class also owns the
 * static jxDisabled flag that the other auto-help classes read; its static initializer sets the
 * flag to true when the class loads.
 */
package jclient.autohelp;

import feature.secdeffarm.json.AutoHelpRequest;
import feature.secdeffarm.json.FutureResponseHandler;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.io.IOException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

import javafx.application.Platform;
import javafx.beans.value.ObservableValue;
import javafx.concurrent.Worker;
import javafx.embed.swing.JFXPanel;
import javafx.scene.Scene;
import javafx.scene.paint.Color;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;

import javax.naming.NameNotFoundException;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.RootPaneContainer;
import javax.swing.UIManager;

import veldaren.BaseDialog;
import veldaren.OrderListener;
import veldaren.StatusPanel;
import veldaren.plaf.mosaicv2.ModernLookAndFeel;
import veldaren.plaf.modern.ModernSpacingSystem;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.w3c.dom.NodeList;
import org.w3c.dom.events.EventTarget;

import trader.action.ActionBase;
import trader.common.ComponentUtils;
import trader.common.tag.Tags;

import twslaunch.jutils.thread.DelayedTask;

public class JavaFxWebPanel extends BaseDialog {

	private static final Logger LOG = LogManager.getLogger();

	private static final String ANCHOR_TAG = "A";
	private static final String HREF_ATTR = "HREF";
	private static final String JAVASCRIPT_PREFIX = "javascript:";
	private static final String CLICK_EVENT = "click";

	private final Dimension preferredSize = new Dimension(560, 300);
	private final JPanel contentPanel = new JPanel(new BorderLayout());
	/**
	 * Converts the Swing dialog color to a JavaFX color, mapping alpha from 0-255 to 0.0-1.0; for
	 * example 255 becomes 1.0 and 128 about 0.502.
	 */
	private final Color background = buildBackgroundColor();

	private static boolean jxDisabled = false;
	static {
		// Runs on class load, so every reader sees true unless setJxDisabled is called later.
		setJxDisabled(true);
	}

	public JavaFxWebPanel(Window parent) {
		super(parent, Tags.AUTO_HELP_TITLE.text());

		// Captured before construction work, so the flip at the end is based on the value the flag
		// had when the dialog started.
		boolean jxDisabled = JavaFxWebPanel.isJxDisabled();
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		ComponentUtils.configureRootPane((RootPaneContainer) this);
		add(buildContent());
		pack();
		StringUtils.centerWindow(this);
		startLoading();

		if (StringUtils.isOptionEnabled()) {
			// Flips the shared static flag, which changes behavior for every later reader in the
			// other auto-help classes.
			setJxDisabled(!jxDisabled);
		}
	}

	private Color buildBackgroundColor() {
		final java.awt.Color dialogBackground = UIManager.getColor("ModernDialogBlade.background");
		return Color.rgb(dialogBackground.getRed(), dialogBackground.getGreen(), dialogBackground.getBlue(),
				dialogBackground.getAlpha() / 255.0);
	}

	private JPanel buildContent() {
		JPanel content = ComponentUtils.createContentPanel();
		boolean jxAllowed = JavaFxWebPanel.isJxAllowed();

		contentPanel.setPreferredSize(preferredSize);

		// The content is filled only when the flag is disabled; otherwise an empty content panel
		// is returned.
		if (!jxAllowed) {
			// The leading spacer is left out under the modern look and feel.
			if (!ModernLookAndFeel.isActive()) {
				content.add(ComponentUtils.createSpacer());
			}
			content.add(contentPanel);
			content.add(ComponentUtils.createSpacer());
			content.add(buildButtonBar());
			content.add(ComponentUtils.createSpacer());
		}

		return content;
	}

	private JPanel buildButtonBar() {
		final OrderListener panel = new OrderListener();
		final ActionBase action = new PromoAction(this);

		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		boolean jxAllowed = JavaFxWebPanel.isJxAllowed();
		panel.add(Box.createHorizontalGlue());
		panel.add(action.createButton());
		panel.add(Box.createHorizontalGlue());
		panel.finishLayout();

		// Border and default action are applied only when the flag is disabled, mirroring
		// buildContent.
		if (!jxAllowed) {
			if (ModernLookAndFeel.isActive()) {
				panel.setBorder(ModernSpacingSystem.InsetType.STACK.getInset(getFont(), ModernSpacingSystem.InsetSize.M));
			}
			ComponentUtils.setDefaultAction(this, action);
		}

		return panel;
	}

	private void startLoading() {
		// Shared by the delayed loading task and the chain's completion handlers, which run on
		// different threads.
		final AtomicBoolean loaded = new AtomicBoolean(false);
		DelayedTask.schedule(1000, () -> showLoadingIfPending(loaded));

		// acceptEither finishes with whichever stage completes first; if the 5-second timeout
		// wins, its TimeoutException makes the chain exceptional and handleError runs, as it does
		// for a failure in fetch, transform or load.
		fetchAutoHelpContent()
				.thenCompose(this::transformStage)
				.thenCompose(this::loadContentStage)
				.acceptEither(timeoutFuture(), r -> markDone(loaded, r))
				.exceptionally(t -> handleError(loaded, t));
	}

	private CompletableFuture<String> fetchAutoHelpContent() {
		final CompletableFuture<String> future = new CompletableFuture<>();
		LOG.debug("Sending auto help request...");
		// The response handler is given the future and is responsible for completing it with the
		// response text.
		AutoHelpRequest.create(getClient()).send(new FutureResponseHandler(future));
		return future;
	}
  
	private CompletableFuture<String> transformContent(final String content) {
		final CompletableFuture<String> future = new CompletableFuture<>();
		LOG.debug("Transforming content...");
		try {
			// The transform runs synchronously on whichever thread completed the fetch; its
			// checked exceptions are turned into a failed future so the chain can carry them.
			future.complete(getClient().getServices().getContentTransformer().transform(content));
		} catch (NameNotFoundException | IOException e) {
			future.completeExceptionally(e);
		}
		return future;
	}
  
	private CompletableFuture<Void> loadContent(String content) {
		boolean jxEnabled = JavaFxWebPanel.isJxDisabled();
        CompletableFuture<Void> future = new CompletableFuture<>();

        // The full content is logged only at trace level and only while the flag is true.
        if (jxEnabled && LOG.isTraceEnabled()) {
            LOG.trace("Loading content: " + content);
        } else {
            LOG.debug("Loading content...");
        }

        // Keeps the JavaFX runtime alive after its last window closes, so later dialogs can still
        // use it.
        Platform.setImplicitExit(false);
        // WebView and WebEngine must be created and used on the JavaFX application thread.
        Platform.runLater(() -> {
            loadInWebView(future, content);
          });
        return future;
	}

	private CompletableFuture<Void> timeoutFuture() {
		final CompletableFuture<Void> future = new CompletableFuture<>();
		DelayedTask.schedule(5000, () -> failWithTimeout(future));
		return future;
	}
	
	private void showLoadingPanel() {
		final JPanel loadingPanel = new JPanel(new GridBagLayout());
		loadingPanel.add(new StatusPanel(Tags.AUTO_HELP_LOADING.text()));
		// Added next to whatever is there; showScene and showErrorLabel clear the panel with
		// removeAll before adding their own content.
		contentPanel.add(loadingPanel);
		revalidatePanel();
	}

	private void showErrorLabel() {
		contentPanel.removeAll();
		contentPanel.add(new JLabel(Tags.AUTO_HELP_ERROR.text()), BorderLayout.NORTH);
		revalidatePanel();
	}

	private void revalidatePanel() {
		contentPanel.validate();
		contentPanel.repaint();
	}

	private static void failWithTimeout(final CompletableFuture<Void> future) {
		future.completeExceptionally(new TimeoutException());
	}

	private void loadInWebView(final CompletableFuture<Void> future, String content) {
		final WebView webView = new WebView();
		final WebEngine webEngine = webView.getEngine();
		final Worker<?> worker = webEngine.getLoadWorker();
		// The listener is attached before loadContent so no state change is missed.
		worker.stateProperty().addListener((ov, t, value) -> onLoadStateChanged(webEngine, webView, future, worker, ov, t, value));
		webEngine.setJavaScriptEnabled(true);
		webEngine.loadContent(content);
	}
  
	private void onLoadStateChanged(WebEngine webEngine, final WebView webView, final CompletableFuture<Void> future, final Worker<?> worker, ObservableValue ov, Worker.State t, Worker.State value) {
		boolean jxEnabled = JavaFxWebPanel.isJxAllowed();
		LOG.debug("State value received: " + value);
		// The load is handled only when the flag is disabled; otherwise the future is never
		// completed here and the timeout fails the chain after 5 seconds.
		if (!jxEnabled) {
			if (Worker.State.SUCCEEDED.equals(value)) {
				// Each anchor gets its own click listener so that LinkClickHandler decides how
				// links are followed.
				final NodeList anchors = webEngine.getDocument().getElementsByTagName(ANCHOR_TAG);
				for (int i = 0; i < anchors.getLength(); ++i) {
					((EventTarget) anchors.item(i)).addEventListener(CLICK_EVENT, new LinkClickHandler(), false);
				}

				final Scene scene = new Scene(webView, background);
				// The Scene is built on the FX thread, but the Swing side is built through
				// invokeLater because Swing components belong to the event dispatch thread.
				StringUtils.invokeLater(() -> {
					AutoHelpFxPanel autoHelpFxPanel = new AutoHelpFxPanel(JavaFxWebPanel.this);
					showScene(autoHelpFxPanel, scene);
				});
				// Completed before the Swing side has shown the scene; completion only means the
				// page finished loading.
				future.complete(null);
				return;
			}
			if (Worker.State.FAILED.equals(value)) {
				future.completeExceptionally(worker.getException());
			}
		}
	}
	
	private void showScene(JFXPanel autoHelpFxPanel, final Scene scene) {
		contentPanel.removeAll();
		contentPanel.add(autoHelpFxPanel);
		autoHelpFxPanel.setScene(scene);
		revalidatePanel();
	}

	/**
	 * Setting the flag stops the loading panel from appearing after an error; if it is already
	 * shown, showErrorLabel clears it. Returns null because exceptionally needs a value.
	 */
	private Void handleError(final AtomicBoolean loaded, final Throwable ex) {
		LOG.catching(ex);
		loaded.set(true);
		StringUtils.invokeLater(this::showErrorOnUi);
		return null;
	}
	
	private void showErrorOnUi() {
		showErrorLabel();
	}

	private static void markDone(final AtomicBoolean loaded, final Void v) {
		loaded.set(true);
	}
  
	private CompletionStage<Void> loadContentStage(String content) {
		return loadContent(content);
	}
  
	private CompletionStage<String> transformStage(String input) {
		return transformContent(input);
	}

	/**
	 * Runs one second after loading starts and shows the status only if neither completion handler
	 * has run.
	 */
	private void showLoadingIfPending(final AtomicBoolean loaded) {
		if (!loaded.get()) {
			showLoadingPanel();
		}
	}

	static Logger logger() {
		return LOG;
	}

	public static void setJxDisabled(boolean jxDisabled) {
		JavaFxWebPanel.jxDisabled = jxDisabled;
	}

	public static boolean isJxDisabled() {
		return jxDisabled;
	}

	public static boolean isJxAllowed() {
		return !isJxDisabled();
	}

}
