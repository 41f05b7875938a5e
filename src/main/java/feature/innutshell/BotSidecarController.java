/*
 * Decides whether to open the bot sidecar beside a main window and manages its lifetime.
 * tryShowBot, when the bot feature and cheat sheet are enabled, starts one settings request with a
 * timeout. Its future completes into onSidecarResult, which hands a complete result to onSettings.
 * onSettings opens the sidecar through showSidecar unless the settings turn the bot off or a
 * window accepted by BotWindowMatcher already exists. showSidecar picks the window holding the bot
 * button, preferring the active one. hideSidecar disposes an open sidecar and cancels a pending
 * request.
 */
package feature.innutshell;

import feature.font.FontType;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import jclient.ClientContext;
import jclient.TabWindow;

import jtoolbar.ToolbarButton;
import veldaren.sidecar.SidecarHolder;
import veldaren.sidecar.SidecarRegistry;
import veldaren.sidecar.SidecarType;
import veldaren.sidecar.SidecarDialog;
import veldaren.sidecar.WindowSidecar;

import jutils.IntPair;

import feature.fyi2.FyiSettings;
import feature.search.recorder.RecorderUtil;
import trader.common.cheatsheet.CheatSheetStatus;
import trader.common.tag.Tags;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Shows and hides the bot sidecar next to the main window.
 */
public class BotSidecarController {
    private static final Logger LOG = LogManager.getLogger(BotSidecarController.class);
    /**
     * Unscaled size; buildSidecar scales it by the font factor.
     */
    private static final Dimension SIDECAR_SIZE = new Dimension(350, 500);
    private static final int TIMEOUT_MILLIS = 30000;

    /**
     * Set on the first qualifying tryShowBot and never cleared, so later calls do not request
     * settings again, even after hideSidecar cancels the request.
     */
    private boolean loadRequested = false;
    /**
     * Once true, requestSettings returns at once; nothing in this class resets it.
     */
    private boolean sidecarShown = false;
    /**
     * Never reassigned here, so sidecar lookups and opens always go through this registry.
     */
    private SidecarRegistry sidecarManager = new NullSidecarManager(null);
    /**
     * A non-null value blocks a second request; only hideSidecar clears it, not completion.
     */
    private SettingsRequest settingsRequest;

    /**
     * Returns quietly unless both the bot feature and the cheat sheet are enabled.
     */
    public void tryShowBot() {
        if (getClient().getFeatures().isBotEnabled()) {
            if (!CheatSheetStatus.isEnabled()) {
                return;
            }

            if (!loadRequested) {
                loadRequested = true;
                requestSettings();
            }
        }
    }

    /**
     * Toggles the bot sidecar: closes it when already open, otherwise opens it.
     */
    public void showSidecar() {
        IntPair<TabWindow, ToolbarButton> result = findMainWindowPair();
        if (result == null) {
            LOG.error("Unable to find main window with bot button");
            return;
        }

        // An existing BOT sidecar turns this call into a close.
        SidecarHolder sidecarHolder = sidecarManager.getSidecar(SidecarType.BOT);
        if (sidecarHolder != null) {
            sidecarHolder.close();
            return;
        }

        TabWindow mainWindow = result.first();
        ToolbarButton botButton = result.second();
        WindowSidecar side = new BotSidecarLauncher(this, mainWindow, botButton);
        side.open(SidecarType.BOT, mainWindow, sidecarManager);
        side.close();
    }

    /**
     * loadRequested stays true, so tryShowBot will not start a new request after this.
     */
    public void hideSidecar() {
        SidecarHolder holder = sidecarManager.getSidecar(SidecarType.BOT);
        if (holder != null) {
            holder.getContent().dispose();
        }
        if (settingsRequest != null) {
            settingsRequest.cancel();
            settingsRequest = null;
        }
    }

    /**
     * True when the window manager finds any window accepted by BotWindowMatcher.
     */
    private boolean isBotAvailable() {
        if (getClient().getWindowManager().find(new BotWindowMatcher(this)) != null) {
            return true;
        }
        return false;
    }

    /**
     * Any of three guards skips the request: settings already allowed the sidecar, a matching
     * window exists, or a request is still pending.
     */
    private void requestSettings() {
        if (sidecarShown) {
            return;
        }

        if (isBotAvailable()) {
            return;
        }

        if (settingsRequest != null) {
            return;
        }

        settingsRequest = new SettingsRequest(getClient());
        settingsRequest.setTimeoutMillis(TIMEOUT_MILLIS);

        // whenComplete hands onSidecarResult either the result or the failure, never both.
        settingsRequest.getFuture().whenComplete(this::onSidecarResult);
    }

    private void onSettings(int counter, FyiSettings settings) {
        // A counter of zero or less, as in SidecarResult.empty(), is ignored.
        if (counter <= 0) {
            return;
        }

        // A missing showBot value counts as showing the bot.
        boolean show = settings.showBot().orElse(true);
        if (!show) {
            return;
        }

        // Set before the window check, so later requestSettings calls stop early even when no
        // sidecar gets opened here.
        sidecarShown = true;

        if (isBotAvailable()) {
            return;
        }

        showSidecar();
    }

    /**
     * Windows A and B both have the button: if B is active, B is returned; if a third window is
     * active, A, the first collected. With no button anywhere the result is null.
     */
    private IntPair<TabWindow, ToolbarButton> findMainWindowPair() {
        List<IntPair<TabWindow, ToolbarButton>> matchingWindows = new ArrayList<>();
        getClient().getDesktop().getWindowList().forEachWindow(
            (t) -> collectWindowPairs(matchingWindows, t)
        );
        TabWindow active = getClient().getDesktop().getWindowList().getActiveWindow();
        Optional<IntPair<TabWindow, ToolbarButton>> result = matchingWindows.stream().filter(
            (t) -> matchesWindow(active, t)
        ).findAny();
        if (result.isPresent()) {
            return result.get();
        } else if (matchingWindows.isEmpty()) {
            return null;
        } else {
            return matchingWindows.get(0);
        }
    }

    private SidecarDialog buildSidecar(TabWindow mainWindow, ToolbarButton botButton) {
        Dimension size = FontType.IB_BOT.calculateScaleFactor().scale(SIDECAR_SIZE);
        SidecarConfig config = new SidecarConfig(this, mainWindow, botButton, size);
        SidecarPanel panel = new SidecarPanel(mainWindow, config);
        return panel;
    }

    private static ClientContext getClient() {
        return ClientContext.getInstance();
    }

    /**
     * An incomplete result is only logged with which parts arrived; a throwable is logged as an
     * error.
     */
    private void onSidecarResult(SidecarResult result, Throwable ex) {
        if (ex == null) {
            if (!result.isComplete()) {
                LOG.info("{} elapsed: settings {}; counter {}",
                    TIMEOUT_MILLIS, result.getSettings() != null, result.getCounter() != null);
                return;
            }
            onSettings(SidecarResult.counterOf(result), SidecarResult.settingsOf(result));
        } else {
            LOG.error("Could not get or show Bot sidecar for FYI2", ex);
        }
    }

    /**
     * Identity comparison: only the same window object matches.
     */
    private static boolean matchesWindow(TabWindow active, IntPair<TabWindow, ToolbarButton> pair) {
        return pair.first() == active;
    }

    private static void collectWindowPairs(List<IntPair<TabWindow, ToolbarButton>> windowPairs, TabWindow t) {
        // Finds the bot button by its tag key; windows without it are skipped.
        ToolbarButton botButton = (ToolbarButton) RecorderUtil.findComponent(t, Tags.BOT_BUTTON.key(), null);
        if (null != botButton) {
            windowPairs.add(new IntPair<>(t, botButton));
        }
    }

    /**
     * Package-level static entry that lets other classes in this package reach the private
     * buildSidecar.
     */
    static SidecarDialog createSidecarFor(BotSidecarController self, TabWindow mainWindow, ToolbarButton botButton) {
        return self.buildSidecar(mainWindow, botButton);
    }

}
