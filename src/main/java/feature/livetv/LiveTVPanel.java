/*
 * Hosts a live TV player inside a window tab and lays its parts out in a PlayerView. The
 * constructor starts a LiveTVUpdater, which either passes a playlist request to setData or
 * installs an unavailable component as content. setData drops the old player and asks
 * LiveTvController to load a new one. Helper classes read and write the panel's player, overlay,
 * content, layout and flags through the static accessors. refreshLayout decides what goes into
 * PlayerView's top-right, overlay, center and player slots, and must run again after any of these
 * changes. destroy undoes the listener and tooltip registration made in the constructor.
 */
package feature.livetv;

import feature.font.FontType;
import feature.livetv.data.LiveTvController;
import feature.livetv.data.PlaylistRequest;
import feature.messages.Messages;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;

import jclient.ClientContext;

import veldaren.AttentionQueue;
import veldaren.wintab.DataSource;
import veldaren.wintab.WintabColorSchemaStyle;
import veldaren.wintab.WintabWindow;

import jutils.StringUtils;

import trader.common.ComponentUtils;
import trader.common.Icons;
import trader.tab.Tab;

public class LiveTVPanel extends DataSource {
	private static final int PLAYER_ID_DELAY = 10;
	private final EventTypeMapping contentModel;
	private final PlayerView layoutPanel;
	/**
	 * Set in destroy and handed to helpers through getDestroyedFlag, so they can tell that the
	 * panel is gone.
	 */
	private final AtomicBoolean destroyed = new AtomicBoolean();
	/**
	 * Holds the last value passed to setVisibleState, and helpers read it through getVisibleFlag.
	 */
	private final AtomicBoolean visible = new AtomicBoolean();
	/**
	 * A single instance is kept so that destroy removes exactly the listener the constructor
	 * added.
	 */
	private final AWTEventListener globalListener = new LiveTVEventListener(this);
	private PlaylistRequest currentData;
	/**
	 * True when the previous refreshLayout found a player status component, and used to reset the
	 * controls once that status goes away.
	 */
	private boolean wasEmpty = false;
	private ILiveTVPlayer player;
	private JComponent contentComponent;
	private JComponent overlayComponent;

	public ExpiryFilter getHost() {
		return (ExpiryFilter) super.getTab();
	}

	public PercentLookupImpl getPanelView() {
		return (PercentLookupImpl) super.getWindow();
	}

	ILiveTVPlayer getPlayer() {
		return player;
	}

	private static ClientContext getClient() {
		return ClientContext.getInstance();
	}

	LiveTVPanel(final ExpiryFilter host, final WintabColorSchemaStyle colorStyle) {
		super(host, colorStyle);
		// The content model and PlayerView are created first, because refreshLayout and updateFont
		// use both of them.
		this.contentModel = new EventTypeMapping(host.getDescriptor().getContentType());
		this.layoutPanel = new PlayerView(this.contentModel);

		this.setLayout(new BorderLayout());
		this.add(this.layoutPanel, BorderLayout.CENTER);

		getPanelView().getActivation().addListener(new SummaryModel(this));
		// LiveTVUpdater decides the initial content from the channel, either through setData or
		// with the unavailable component.
		StringUtils.execute(new LiveTVUpdater(this, host));

		ToolTipManager.sharedInstance().registerComponent(this);

		// mouse presses and moves are tracked globally, including those on child components
		Toolkit.getDefaultToolkit().addAWTEventListener(this.globalListener,
				AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
	}

	/**
	 * Shows the player controls while the mouse is over the root pane, hides
	 * them otherwise.
	 */
	void updateHover() {
		JRootPane p = SwingUtilities.getRootPane(this);
		// getMousePosition(true) also counts the pointer over child components and returns null
		// when it is outside, so hovering the video keeps the controls shown. A panel not yet in a
		// root pane hides them.
		Point pt = p == null ? null : p.getMousePosition(true);
		if (pt != null)
			layoutPanel.showControls();
		else
			layoutPanel.hideControls();
	}

	private JComponent createContentPanel() {
		AttentionQueue attentionQueue = new AttentionQueue(new LiveTvPromptOwner(this), Messages.LIVE_TV_PROMPT);
		return ComponentUtils.createBox(1, new Component[] { Box.createVerticalGlue(),
				ComponentUtils.createAlignedBox(attentionQueue, 1), Box.createVerticalGlue() });
	}

	private void setContent(JComponent component) {
		this.contentComponent = component;
		updateFont();
		refreshLayout();
	}

	/**
	 * Call this after the player, content or overlay changes, since nothing else pushes those
	 * values into PlayerView.
	 */
	public void refreshLayout() {
		LiveTVContent data = getPanelView().getContent();

		JComponent topRightComponent = player == null ? null : player.getStatusComponent();
		JComponent topLeftComponent = player == null ? null : player.getMessageComponent();
		// A player message takes the center instead of the content component. For example, a
		// player that has a message but no status puts its message in the center.
		JComponent centerComponent = topLeftComponent != null ? topLeftComponent : contentComponent;

		// With no status component, a status shown by the previous call is cleared by showing and
		// then hiding the controls, and a book-TV or refresh icon may take the top-right slot.
		if (topRightComponent == null) {
			if (wasEmpty) {
				layoutPanel.showControls();
				layoutPanel.hideControls();
			}
			wasEmpty = false;
			if (data.isBookTvMode()) {
				topRightComponent = new IconLabel(Icons.BOOK_TV.getIcon());
				topRightComponent.addMouseListener(new BookTvClickListener(this));
			} else if (data.isRefreshable()) {
				topRightComponent = new IconLabel(Icons.REFRESH.getIcon());
				topRightComponent.addMouseListener(new RefreshIconHandler(this));
			}
		} else {
			wasEmpty = true;
		}

		// Any center component removes the top-right, so the status or icons only appear over a
		// bare player.
		if (centerComponent != null)
			topRightComponent = null;
		contentModel.refresh();
		layoutPanel.setTopRight(topRightComponent);
		layoutPanel.setOverlay(overlayComponent);
		layoutPanel.setCenter(centerComponent);

		// Without a player the player slot is left as it was, and setData has already cleared it
		// before each new load.
		if (player == null)
			return;
		layoutPanel.setPlayerComponent(player.getPlayerComponent());
	}

	void onResize() {
	}

	void updateFont() {
		this.contentModel.setFontType(FontType.LIVE_TV);
		if (this.contentComponent != null) {
			ComponentUtils.setFontRecursively(FontType.MOSAIC.font(), this.contentComponent);
		}
		if (overlayComponent != null) {
			ComponentUtils.setFontRecursively(FontType.MOSAIC.font(), overlayComponent);
		}
	}

	@Override
	public void destroy() {
		// The flag is raised before teardown, so helpers that check it see the panel as gone while
		// the player and layout are being destroyed.
		destroyed.set(true);

		super.destroy();

		if (this.player != null)
			this.player.destroy();
		this.layoutPanel.destroy();

		ToolTipManager.sharedInstance().unregisterComponent(this);
		Toolkit.getDefaultToolkit().removeAWTEventListener(this.globalListener);
	}

	public void setVisibleState(boolean visible) {
		// getAndSet turns a repeated value into a no-op, and it still records the value when no
		// player exists yet.
		boolean oldVisible = this.visible.getAndSet(visible);
		if (oldVisible == visible) {
			return;
		}
		if (this.player == null) {
			return;
		}
		player.setShown(this.visible.get());
	}

	void onFocusChanged(boolean focused) {
	}

	void onFontChanged(Font font) {
	}

	@Override
	public String getToolTipText() {
		if (this.player == null) {
			return null;
		}

		String playerTooltip = player.getPlayerComponent().getToolTipText();
		// The player's tooltip is used only when tooltips are enabled and it has text; otherwise
		// the panel's own tooltip applies.
		if (StringUtils.isTooltipEnabled() && StringUtils.hasText(playerTooltip)) {
			return playerTooltip;
		}
		return super.getToolTipText();
	}

	public void setData(PlaylistRequest data) {
		// The same request again keeps the running player untouched.
		if (StringUtils.areEqual(currentData, data)) {
			return;
		}

		// The old player is detached and destroyed before currentData changes, so it does not stay
		// on screen while the next one loads.
		layoutPanel.setPlayerComponent((JComponent) null);

		if (this.player != null) {
			this.player.destroy();
		}

		currentData = data;
		player = null;

		// A null request leaves the panel with no player and nothing loading.
		if (data == null) {
			return;
		}

		// player stays null here and is assigned afterwards only through setPlayerOf.
		LiveTvController.getInstance().load(data, new NameMatchPredicate(this, data));
	}

	@Override
	public Tab getTab() {
		return this.getHost();
	}

	@Override
	public WintabWindow getWindow() {
		return this.getPanelView();
	}

	static ILiveTVPlayer getPlayerOf(LiveTVPanel panel) {
		return panel.player;
	}

	static ClientContext getClientInstance() {
		return getClient();
	}

	static JComponent setOverlayOf(LiveTVPanel panel, JComponent component) {
		panel.overlayComponent = component;
		return component;
	}

	static JComponent buildContentPanel(LiveTVPanel panel) {
		return panel.createContentPanel();
	}

	static void setContentOf(LiveTVPanel panel, JComponent component) {
		panel.setContent(component);
	}

	static PlayerView getLayoutPanelOf(LiveTVPanel panel) {
		return panel.layoutPanel;
	}

	static AtomicBoolean getDestroyedFlag(LiveTVPanel panel) {
		return panel.destroyed;
	}

	static ILiveTVPlayer setPlayerOf(LiveTVPanel panel, ILiveTVPlayer player) {
		panel.player = player;
		return player;
	}

	static AtomicBoolean getVisibleFlag(LiveTVPanel panel) {
		return panel.visible;
	}
}
