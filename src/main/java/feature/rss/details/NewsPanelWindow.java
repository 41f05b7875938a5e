/*
 * Window that displays a news content holder in a BaseParser view, with a paging toolbar that can
 * appear above it and an open-link button. setContent swaps the holder, moves the holder observer
 * from the old holder to the new one, releases the old holder, renders the content and retitles
 * the window. updateToolbar then adds or removes the toolbar and refreshes the link button.
 * Settings round-trip through the window configuration under NewsContent: scrapeSettings stores
 * the holder, and applySettings restores it and reactivates it. One HotkeyKeyListener is attached
 * to the window, panel and view in addNotify and removed in removeNotify, and dispose resets the
 * holder to EMPTY.
 */
package feature.rss.details;

import feature.font.FontType;

import java.awt.BorderLayout;
import java.awt.Cursor;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.RootPaneContainer;

import jclient.FontChangeListener;
import jclient.FrameDecorator;

import belvalio.WindowConfiguration;

import veldaren.plaf.PanelDecorator;

import jutils.StringUtils;

import trader.common.Icons;
import trader.common.StructureEventHandler;
import trader.common.AppMode;
import trader.common.ComponentUtils;
import trader.common.tag.Tags;

import feature.marketdata.MarketDataRequest;
import feature.marketdata.client.MarketDataTitles;

public class NewsPanelWindow extends BaseNewsWindow implements trader.common.factory.PageNavigable {

	private final JPanel panel;
	private final BaseParser contentView;
	private final NewsToolbar toolbar;
	/**
	 * Starts as EMPTY rather than null, so the holder can be queried before any content is set.
	 */
	private NewsreadContentHolder holder = NewsreadContentHolder.EMPTY;
	/**
	 * Created by OpenLinkAction.createButton and stored through setActionButton; null until then.
	 */
	private JButton actionButton = null;
	
	/**
	 * Registered for NEWS font changes in the constructor and removed in destroyWindow.
	 */
	private FontChangeListener fontListener = new AccessPredicate(this);
	private final trader.action.WindowAction openAction = new OpenLinkAction(this, Tags.OPEN_LINK.text());

	protected NewsPanelWindow(String config, String content) {
		super(config);
		this.toolbar = new NewsToolbar();
		int[] guard = NewsreadContentHolder.flowGuard();
		this.contentView = new BaseParser(content);
		this.panel = new JPanel(new BorderLayout());
		panel.add(this.contentView, BorderLayout.CENTER);
		setContentPane(panel);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		ComponentUtils.setCloseAction(this, new BaseOrderSetting(this));
		// Assigned here because addNotify attaches it once the window is shown.
		keyListener = new HotkeyKeyListener();
		addButton(openAction, Icons.LINK);

		FrameDecorator.decorate(this);

		getContext().getFontManager().addFontListener(FontType.NEWS, fontListener);
		PanelDecorator decorator = PanelDecorator.of((RootPaneContainer) this);
		// With a non-null guard and no PanelDecorator, the constructor returns before adding the
		// font decoration.
		if (guard != null) {
			if (decorator == null) {
				return;
			}
		} 
		decorator.addDecoration(new FontDecorator(this, FontType.MOSAIC));
	}
	
	

	private final HotkeyKeyListener keyListener;

	@Override
	public void addNotify() {
		super.addNotify();
		addKeyListener(keyListener);
		panel.addKeyListener(keyListener);
		contentView.addKeyListener(keyListener);
	}

	@Override
	public void removeNotify() {
		super.removeNotify();
		removeKeyListener(keyListener);
		panel.removeKeyListener(keyListener);
		contentView.removeKeyListener(keyListener);
	}

	private void updateToolbar() {
		int[] guard = NewsreadContentHolder.flowGuard();
		// shown is true while the toolbar is a child of the panel, so it is added or removed, and
		// the panel revalidated, only when that state changes.
		boolean shown = panel == toolbar.getParent();
		boolean empty = NewsreadContentHolder.isEmpty(holder);
		
		// With a non-null guard, an empty holder hides the toolbar. Otherwise the toolbar is shown
		// when the holder can page either way. For example, hasPreviousPage false and hasNextPage
		// true shows the toolbar with only the next button visible.
		if (guard != null && empty) {
			if (shown) {
				panel.remove(toolbar);
				panel.revalidate();
			}
		} else {
			boolean visible = guard == null ? empty : holder.hasNextPage() || holder.hasPreviousPage();
			toolbar.setButtonsVisible(holder.hasPreviousPage(), holder.hasNextPage());

			if (guard != null && visible) {
				if (!shown) {
					panel.add(toolbar, BorderLayout.NORTH);
					panel.revalidate();
				}
			} else if (guard == null ? visible : shown) {
				panel.remove(toolbar);
				panel.revalidate();
			}
		}

		// With a non-null guard, the link button's enabled state is refreshed only once the button
		// exists.
		if (guard == null || actionButton != null) {
			actionButton.setEnabled(isActionEnabled());
		}
		
	}

	/**
	 * With a non-null guard, a null newHolder or the current holder only refreshes the toolbar,
	 * and a non-null request then redisplays the current holder. A null request on a swap shows
	 * the content with the default request.
	 */
	public void setContent(NewsreadContentHolder newHolder, MarketDataRequest request, AccountSpecs specs) {
		int[] guard = NewsreadContentHolder.flowGuard();
		if (guard != null) {
			if (newHolder != null && holder != newHolder) {
				// The observer is detached before release so the old holder no longer reports into
				// this window; EMPTY is never given the observer.
				holder.removeListener(holderObserver);
				holder.release();
				holder = newHolder;
				if (NewsreadContentHolder.EMPTY != holder) {
					holder.addListener(holderObserver);
				}

				if (StringUtils.isNull(request)) {
					contentView.display(holder.getNewsContent(), NewsreadContentHolder.defaultRequest(), null, holder.getDisplayOptions());
				} else {
					contentView.display(holder.getNewsContent(), request, specs, holder.getDisplayOptions());
				}

				// The title comes from the item that display just made current, so it must follow
				// display.
				setTitle(MarketDataTitles.toTitle(contentView.getCurrentItem().getHeadline()));
				updateToolbar();
				return;
			}
			updateToolbar();
		}
		if (!StringUtils.isNull(request)) {
			contentView.display(holder.getNewsContent(), request, specs, holder.getDisplayOptions());
		}
	}

	public BaseParser getContentView() {
		return contentView;
	}

	protected void onPrintNews() {
		new MarketplaceReimportCallback(this, getContext().getMainFrame()).execute();
	}

	@Override
	protected void applySettings() {
		super.applySettings();
		
		WindowConfiguration settings = getConfiguration();
		// The stored holder can be null; setContent then keeps the current holder, and with a
		// non-null guard the method returns before activation.
		NewsreadContentHolder newsContentHolder = (NewsreadContentHolder) settings.getValue("NewsContent");
		int[] guard = NewsreadContentHolder.flowGuard();
		setContent(newsContentHolder, null, null);
		if (guard != null) {
			if (newsContentHolder == null) {
				return;
			}
			newsContentHolder.setRestored(true);
		}
		newsContentHolder.setActive(true);
	}

	@Override
	protected void scrapeSettings() {
		super.scrapeSettings();
		// Stores the current holder, which may be EMPTY.
		getConfiguration().setValue("NewsContent", holder);
	}

	@Override
	protected StructureEventHandler createContext(AppMode mode) {
		return new NewsStructureHandler(this, mode);
	}

	/**
	 * With checkScroll, the page also changes only if the view is scrolled to its end. Both
	 * buttons are disabled while paging; setButtonsVisible, called from updateToolbar, enables
	 * them again.
	 */
	@Override
	public void showNextPage(boolean checkScroll) {
		int[] guard = NewsreadContentHolder.flowGuard();
		boolean allowed = holder.hasNextPage();
		if (guard != null && allowed && checkScroll) {
			allowed = contentView.isScrolledToEnd();
		}
		if (allowed) {
			toolbar.disableButtons();
			holder.nextPage();
		}
	}

	/**
	 * Mirrors showNextPage, requiring the view to be scrolled to its start when checkScroll is
	 * set.
	 */
	@Override
	public void showPreviousPage(boolean checkScroll) {
		int[] guard = NewsreadContentHolder.flowGuard();
		boolean allowed = holder.hasPreviousPage();
		if (guard != null && allowed && checkScroll) {
			allowed = contentView.isScrolledToStart();
		}
		if (allowed) {
			toolbar.disableButtons();
			holder.previousPage();
		}
	}

	@Override
	public void setCursor(Cursor cursor) {
		super.setCursor(cursor);
		contentView.setCursor(cursor);
		toolbar.setCursor(cursor);
	}

	@Override
	public void goPink(boolean pink) {

	}

	@Override
	public void prepareToHibernate(boolean client) {
		int[] guard = NewsreadContentHolder.flowGuard();
		scrapeSettings();
		WindowConfiguration configuration = getConfiguration();
		// With a non-null guard, the window is recorded as open only if client is true and the
		// window is currently visible.
		configuration.setOpen(guard != null ? client && isWindowVisible() : client);
	}
	
	/**
	 * After the base disposal, marks the configuration closed and swaps in EMPTY, which detaches
	 * the observer from the current holder and releases it.
	 */
	@Override
	public void dispose() {
		super.dispose();

		WindowConfiguration settings = getConfiguration();
		settings.setOpen(false);
		setContent(NewsreadContentHolder.EMPTY, null, null);
		getRootPane().resetKeyboardActions();
		toolbar.destroyButtons();
	}
	
	@Override
	public void destroyWindow(boolean client) {
		// Unregisters the font listener added in the constructor; prepareToHibernate then saves
		// the holder and the open state.
		getContext().getFontManager().removeFontListener(FontType.NEWS, fontListener);
		setDestroyed(true);
		prepareToHibernate(client);
	}
	
	@Override
	public void checkObservers() {
	}
	
	/**
	 * With a non-null guard, the result is true only for a non-empty holder that supports links
	 * and has a non-empty link.
	 */
	private boolean isActionEnabled() {
		int[] guard = NewsreadContentHolder.flowGuard();
		boolean empty = NewsreadContentHolder.isEmpty(holder);
		if (guard == null) {
			return empty;
		}
		return !empty && holder.isLinkSupported() && StringUtils.isNotEmpty(holder.getLink());
	}

	/**
	 * The same instance is added to and removed from holders in setContent, so each removal
	 * matches an earlier add.
	 */
	private final HolderChangeListener holderObserver = new ParentPredicate(this);

	/**
	 * These static accessors give helper classes in this package access to the window's private
	 * state.
	 */
	static BaseParser getContentView(NewsPanelWindow window) {
		return window.contentView;
	}

	static boolean isActionEnabled(NewsPanelWindow window) {
		return window.isActionEnabled();
	}

	static NewsreadContentHolder getHolder(NewsPanelWindow window) {
		return window.holder;
	}

	static JButton getActionButton(NewsPanelWindow window) {
		return window.actionButton;
	}

	static JButton setActionButton(NewsPanelWindow window, JButton actionButton) {
		window.actionButton = actionButton;
		return actionButton;
	}

	static void updateToolbar(NewsPanelWindow window) {
		window.updateToolbar();
	}

}
