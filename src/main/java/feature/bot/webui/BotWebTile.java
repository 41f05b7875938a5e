/*
 * Desktop tile that hosts the bot web panel and keeps one loading flag shared by every instance.
 * createContent makes a BotWebMainPanel, and window activation and deactivation are passed to that
 * panel on the Swing event thread. updateLoading stores the flag and notifies every registered
 * HeaderPanel; the listener set is static and guarded by its own monitor.
 */
package feature.bot.webui;

import feature.bot.BotUtilities;
import feature.bot.ui.HeaderPanel;
import feature.desktop.tiles.TileBase;
import feature.desktop.tiles.TileContent;
import feature.font.FontType;

import java.awt.event.WindowEvent;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import jclient.ClientContext;

import jfix.LinkParser;

import jutils.StringUtils;

import trader.common.AppMode;
import trader.common.ContextKey;
import trader.common.Icons;

public class BotWebTile extends TileBase {

    /**
     * Shared by all bot tiles; header panels read it through getLoading.
     */
    private static AtomicBoolean loading = new AtomicBoolean();
    /**
     * Every access synchronizes on the set itself.
     */
    private static final Set<HeaderPanel> listeners = new HashSet<>();
    public static final AppMode contextPolicy = new RendererShapeSelector();

    @Override
    public String title() {
        return BotUtilities.getBotDisplayName();
    }

    @Override
    public BotWebContent content() {
        return (BotWebContent) super.content();
    }

    @Override
    public ContextKey icon() {
        return ClientContext.instance().isDarkTheme() ? Icons.WEB_BOT_TILE_DARK : Icons.WEB_BOT_TILE_LIGHT;
    }

    @Override
    public final AppMode appMode() {
        return contextPolicy;
    }

    public static boolean getLoading() {
        return loading.get();
    }

    @Override
    public FontType fontType() {
        return FontType.IB_BOT;
    }

    @SuppressWarnings("WeakerAccess")
    public BotWebTile(BotWebContent aContent) {
        super(aContent);
    }

    @Override
    protected TileContent createContent() {
        return new BotWebMainPanel(this);
    }

    @Override
    public String typeId() {
        return "BOT";
    }

    @Override
    public LinkParser linkParser() {
        return LinkParser.DEFAULT;
    }

    /**
     * Deferred to the Swing event thread; activatePanel casts the content panel to
     * BotWebMainPanel.
     */
    @Override
    protected void windowActivated(WindowEvent aEvent) {
        StringUtils.invokeLater(this::activatePanel);
    }

    @Override
    public void windowDeactivated(WindowEvent aEvent) {
        StringUtils.invokeLater(this::deactivatePanel);
    }

    @SuppressWarnings("WeakerAccess")
    public static void removeListener(HeaderPanel aPanel) {
        synchronized (listeners) {
            listeners.remove(aPanel);
        }
    }

    @SuppressWarnings("WeakerAccess")
    public static void addListener(HeaderPanel aPanel) {
        synchronized (listeners) {
            listeners.add(aPanel);
        }
    }

    /**
     * getAndSet stores the new value and returns the old one. With the tag set, listeners hear
     * only real changes: false then true notifies, true then true does not. Notification walks a
     * copy taken under the lock, so listeners run without holding it and may add or remove
     * themselves while being notified.
     */
    public static void updateLoading(boolean aLoading) {
        boolean lTag = BotWebMainPanel.getTag() != null;
        boolean lPrevLoading = loading.getAndSet(aLoading);
        if(!lTag || aLoading != lPrevLoading) {
            loading.set(aLoading);
            Set<HeaderPanel> lSynch;
            synchronized (listeners) {
                lSynch = new HashSet<>(listeners);
            }
            lSynch.forEach(BotWebTile::notifyListener);
        }
    }

    private static void notifyListener(HeaderPanel aChange) {
        aChange.loadingChanged();
    }

    private void deactivatePanel() {
        ((BotWebMainPanel)contentPanel()).deactivate();
    }

    private void activatePanel() {
        ((BotWebMainPanel)contentPanel()).activate();
    }
}
