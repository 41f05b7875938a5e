package feature.youtubevideos;

import feature.livetv.ShowBBTVAction;
import feature.selector.menu.ConfirmListener;

import java.awt.Dimension;

import jclient.ClientContext;
import jclient.Window2;

import pelbetec.HotkeyAction;
import pelbetec.selection.SelectionContext;

import belvalio.BladeTabsType;

import veldaren.attention.AttentionPopup;

import jutils.StringUtils;

import trader.common.tag.Tags;
import trader.tab.ActivatableContainer;
import trader.tab.TabLayout;

import twslaunch.jutils.CollectionUtils;

public class YouTubeVideoHelper {
    private static final String PLAYLIST_PREFIX = "youtube_pl://";
    private static final String EMBED_URL_PREFIX = "https://www.youtube.com/embed?listType=playlist&list=";
    private static final TabLayout tabLayout = new TabLayout();
    private static final Dimension PLAYER_SIZE = new Dimension(650, 350);

    protected static ClientContext getClient() {
        return ClientContext.getInstance();
    }

    /**
     * A null url throws NullPointerException.
     */
    public static boolean isPlaylistUrl(String url) {
        return url.startsWith("youtube_pl://");
    }

    /**
     * Swaps the playlist prefix for the embed prefix, so the list id after it carries over. While
     * guard values are unset, a blank URL or title, or a null source, opens nothing.
     */
    public static void openPlaylist(String playlistUrl, String title, Object source) {
        int[] guard = YouTubeVideoPanel.getGuard();
        String embedUrl = StringUtils.replace(playlistUrl, "youtube_pl://", "https://www.youtube.com/embed?listType=playlist&list=");
        boolean valid = StringUtils.isNotBlank(embedUrl);
        if (guard == null) {
            if (!valid) {
                return;
            }
            valid = StringUtils.isNotBlank(title);
        }
        if (!valid) {
            return;
        }
        if (guard == null && source == null) {
            return;
        }
        SelectionContext selection = HotkeyAction.toSelection(source);
        ActivatableContainer tab = findTab(selection);
        // An existing player tab is reused and brought to attention
        if (guard != null || tab != null) {
            if (guard == null) {
                ShowBBTVAction.forTab(tab).loadPlaylist(embedUrl, title);
            }
            AttentionPopup.show(tab, getClient().getMainWindow().getBounds(), ConfirmListener.NO_OP_LISTENER);
            if (guard == null) {
                return;
            }
        }
        // No matching tab was found, so a new player tab is added at PLAYER_SIZE, 650 by 350.
        YouTubeVideoContent content = new YouTubeVideoContent(embedUrl, title);
        YouTubeVideoTab provider = new YouTubeVideoTab(content);
        ActivatableContainer newTab = getClient().getTabs().addTile(provider, PLAYER_SIZE, selection);
        if (guard == null) {
            if (newTab == null) {
                return;
            }
            newTab.setTabType(BladeTabsType.NEWS);
        }
        // The tab title comes from the selection. The title argument only goes into the content.
        newTab.setTitle(selection.getTitle());
    }

    /**
     * Returns the first open tab accepted by matchesTarget. openPlaylist treats null as no tab
     * found.
     */
    private static ActivatableContainer findTab(SelectionContext selection) {
        return getClient().getTabs().getContainers().stream().filter(candidate -> {
            return matchesTarget(selection, candidate);
        }).findFirst().orElse(null);
    }

    /**
     * While guard values are unset, a window matches only if it is an ActivatableContainer, both
     * the selection matcher and the tab layout accept it, and it has a live-TV action.
     */
    private static boolean matchesTarget(SelectionContext selection, Window2 window) {
        int[] guard = YouTubeVideoPanel.getGuard();
        boolean matches = window instanceof ActivatableContainer;
        if (guard == null) {
            if (matches && selection.getMatcher().matches(window) && tabLayout.accepts(window)) {
                return ShowBBTVAction.forTab((ActivatableContainer) window) != null;
            }
            matches = false;
        }
        return matches;
    }

    public static boolean isPlaylistAvailable() {
        int[] guard = YouTubeVideoPanel.getGuard();
        boolean enabled = CollectionUtils.hasItems();
        if (guard != null) {
            return enabled;
        }
        // Besides the collection check, the config must list at least one item.
        return enabled && getClient().getConfig().getItems().length > 0;
    }

    public static boolean isInsightAvailable() {
        int[] guard = YouTubeVideoPanel.getGuard();
        boolean available = getClient().isConnected();
        if (guard != null) {
            return available;
        }
        // Needs a live connection, collection items and a non-blank user video tag.
        return available && CollectionUtils.hasItems()
                && !StringUtils.isBlank(getClient().getConfig().getUser().getVideoTag());
    }

    /**
     * Adds a player page at index. A blank url adds nothing, and so does a blank title while guard
     * values are unset.
     */
    public static void addToTab(ActivatableContainer tab, int index, String url, String title) {
        int[] guard = YouTubeVideoPanel.getGuard();
        boolean valid = StringUtils.isNotBlank(url);
        if (guard == null) {
            if (!valid) {
                return;
            }
            valid = StringUtils.isNotBlank(title);
        }
        if (valid) {
            YouTubeVideoContent content = new YouTubeVideoContent(url, title);
            tab.addPage(new YouTubeVideoTab(content), index);
        }

    }

    public static String getVideoTagValue() {
        String videoTag = getClient().getConfig().getUser().getVideoTag();
        return Tags.VIDEO_PLAYLIST.key() + "=" + StringUtils.replace(StringUtils.replace(videoTag, "https://www.youtube.com/embed?listType=playlist&list=", "youtube_pl://"), "&rel=0&amp;showinfo=0&disablekb=1", StringUtils.EMPTY_REPLACEMENT);
    }
}
