/*
 * Builds and saves a vertical news-source settings page. The news capability section is always
 * present. When the static flags are null, the page can also hold market-signal and
 * social-sentiment sections, a supplier link-pattern table with its buttons, and the font, time,
 * refresh and data option panels. Protected hooks such as isMarketPanelEnabled and
 * isSourceListEnabled let subclasses drop parts, and each part left out stays a null field that
 * later methods guard with the same checks. Link edits work on a copy of the stored patterns that
 * onOK writes back. The constructor registers a settings listener that destroy removes, and the
 * static accessors at the end expose private state to helper classes of this package.
 */
package feature.configure.data_holders;

import feature.configure.ActionsConfigPanel;
import feature.configure.ConfigurationException;
import feature.configure.RssConfig;
import feature.configure.plugins.custom.CustomPlugin;
import feature.font.FontType;
import feature.rss.configure.SupplierPatternListener;
import feature.rss.configure.NewsSupplierDialog;
import feature.rss.newswire.SourceCapability;
import feature.rss.newswire.NewsFeed;
import feature.rss.newswire.NewsWire;
import feature.selector.FeatureCategory;
import feature.ui.popup.NewUIPopup;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.util.Collection;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import jclient.ClientContext;

import ji18n.Language;

import belvalio.ArLinkPattern;
import belvalio.LinkPattern;

import trader.common.ComponentUtils;
import trader.common.tag.Tag;

import twslaunch.jutils.CollectionUtils;
import twslaunch.jutils.CompletionHandler;
import twslaunch.trader.common.Disposable;

public class RssSourcesPanel extends JPanel implements Disposable {
	// Cleared once the subscription tip has been shown
	private static boolean subscriptionTipPending = true;
	/**
	 * The header texts are looked up once per instance from the current language.
	 */
	private final String[] columnNames = { Language.getString("Supplier_Name"), Language.getString("RSS_Link") };
	private final CustomPlugin owner;

	private final SourceTableModel tableModel;
	private final SourceTable table;
	private final ArLinkPattern pattern;
	private final SourceButtonPanel sourcePanel;

	private final SourceHeaderPanel infoPanel;
	private final ProviderGroupPanel newsSection;
	private final ProviderGroupPanel marketSection;
	private final ProviderGroupPanel socialSection;

	private final ActionsConfigPanel fontPanel;
	private final NewsOptionsPanel timePanel;
	private final RefreshOptionsPanel refreshPanel;
	/**
	 * Created once per panel, each holding this panel. loadData queues the three tip tasks, and
	 * the constructor registers the settings listener.
	 */
	private final Runnable updateTask = new DeferredApplyTask(this);
	private final Runnable reloadTask = new AwayConnectionListener(this);
	private final Runnable refreshTask = new ContractGroup(this);
	private final Runnable checkTask = new SourceCheckTask(this);
	private final DataOptionsPanel dataOptions;
	private final PropertyChangeListener settingsListener = new SettingsChangeListener(this);
	private final SupplierPatternListener addListener = new JournalPanelListener(this);
	private final SupplierPatternListener editListener = new FeedEditListener(this);
	private final ActionListener deleteListener = new BaseOrderSetting(this);
	/**
	 * Shared by every panel and also read by DataOptionsPanel and SourceRowPanel. The static block
	 * sets it to null, which selects the full settings-backed behaviour throughout.
	 */
	private static int[] flags;

	static {
		setFlags((int[]) null);
	}

	protected static ClientContext getApp() {
		return ClientContext.getInstance();
	}

	private static RssConfig getRssConfig() {
		return getApp().getConfigManager().getRssConfig();
	}

	protected boolean isMarketPanelEnabled() {
		return true;
	}

	protected boolean isSourceListEnabled() {
		return true;
	}

	/**
	 * The enable state for each source and capability lives in NewsSettings, and subclasses can
	 * override this getter and its setter to redirect reads and writes.
	 */
	protected boolean isSourceEnabled(NewsFeed source, SourceCapability capability) {
		return getApp().getSettings().getNewsSettings().isSourceEnabled(source, capability);
	}

	protected boolean isCustomSourcesAllowed() {
		return false;
	}

	protected void setSourceEnabled(NewsFeed source, SourceCapability capability, boolean b) {
		getApp().getSettings().getNewsSettings().setSourceEnabled(source, capability, b);
	}

	protected Collection<SourceCapability> getNewsCapabilities() {
		return SourceCapability.NEWS_ONLY;
	}

	protected NewsWire getNewsWire() {
		return getApp().getNewsManager().getNewsWire();
	}

	public RssSourcesPanel() {
		this((CustomPlugin) null);
	}

	public RssSourcesPanel(CustomPlugin owner) {
		int[] flags = getFlags();
		this.owner = owner;
		this.setLayout(new BoxLayout(this, 1));
		this.infoPanel = new SourceHeaderPanel(this);
		// The news section is created unconditionally, so loadData, onOK and validateSelection use
		// it without a null check.
		this.newsSection = new ProviderGroupPanel(this, SourceCapability.NEWS, this.getNewsCapabilities(), null);
		if (flags == null && this.isMarketPanelEnabled()) {
			this.marketSection = new ProviderGroupPanel(this, SourceCapability.MARKET_SIGNALS,
					SourceCapability.MARKET_SIGNALS_ONLY, null);
			this.socialSection = new ProviderGroupPanel(this, SourceCapability.SOCIAL_SENTIMENT,
					SourceCapability.SOCIAL_SENTIMENT_ONLY, null);
			this.fontPanel = new ActionsConfigPanel(FontType.NEWS);
			this.timePanel = new NewsOptionsPanel(this, null);
			this.refreshPanel = new RefreshOptionsPanel(this, null);
			this.dataOptions = new DataOptionsPanel(this, null);
		} else {
			this.marketSection = null;
			this.socialSection = null;
			this.fontPanel = null;
			this.timePanel = null;
			this.refreshPanel = null;
			this.dataOptions = null;
		}

		if (flags == null && this.isSourceListEnabled()) {
			// The table and the dialogs work on this clone of the stored patterns, and onOK copies
			// its entries back into the stored object.
			this.pattern = (ArLinkPattern) getApp().getSettings().getNewsSettings().getLinkPatterns().clone();
			this.tableModel = new SourceTableModel(this);
			this.table = new SourceTable(this, this.tableModel);
			this.table.getSelectionModel().addListSelectionListener(new SourceSelectionListener(this));
			this.sourcePanel = new SourceButtonPanel(this, this.table, null);
			this.table.setColumnWidthRatio(0, 0.2D);
			// The viewport is ten table rows high; for example, a row height of 16 gives 160
			// pixels.
			int height = 10 * this.table.getRowHeight();
			this.table.setPreferredScrollableViewportSize(
					new Dimension(this.table.getPreferredScrollableViewportSize().width, height));
		} else {
			this.sourcePanel = null;
			this.pattern = null;
			this.tableModel = null;
			this.table = null;
		}

		this.add(ComponentUtils.createGap());
		this.add(this.newsSection);
		this.add(ComponentUtils.createGap());
		// enabled is reused here: with null flags it ends up as isSourceListEnabled, so the
		// settings listener below is registered only when the link table exists.
		boolean enabled = this.isMarketPanelEnabled();
		if (flags == null) {
			if (enabled) {
				// The market and social sections are added only when ProviderGroupPanel.hasEntries
				// accepts them, but they are still created and saved in onOK.
				if (ProviderGroupPanel.hasEntries(this.marketSection)) {
					this.add(this.marketSection);
					this.add(ComponentUtils.createGap());
				}

				if (ProviderGroupPanel.hasEntries(this.socialSection)) {
					this.add(this.socialSection);
					this.add(ComponentUtils.createGap());
				}
			}

			if (this.isSourceListEnabled()) {
				this.add(this.sourcePanel);
				this.add(ComponentUtils.createGap());
			}

			if (this.isMarketPanelEnabled()) {
				this.add(this.infoPanel);
				this.add(this.refreshPanel);
				this.add(ComponentUtils.createGap());
				this.add(this.dataOptions);
				this.add(ComponentUtils.createGap());
				this.add(this.fontPanel);
				this.add(ComponentUtils.createGap());
				this.add(ComponentUtils.createGap());
				this.add(this.timePanel);
			}

			this.add(Box.createVerticalGlue());
			enabled = this.isSourceListEnabled();
		}

		if (!enabled) {
			return;
		}

		// The table starts enabled or disabled according to the stored link-patterns switch. The
		// listener registered next must be removed with destroy.
		this.setTableEnabled(getApp().getSettings().getNewsSettings().isLinkPatternsEnabled());
		getApp().getSettingsNotifier().addPropertyChangeListener(this.settingsListener);
	}

	@Override
	public void destroy() {
		getApp().getSettingsNotifier().removePropertyChangeListener(this.settingsListener);
	}

	/**
	 * Queues at most one subscription tip per call. The news, market and social sections are
	 * checked in that order; the first one that is empty and unsubscribed queues its task through
	 * invokeLater, and break prompt skips the rest. Tips stop once showTip clears
	 * subscriptionTipPending.
	 */
	public void loadData() {
		int[] flags = getFlags();
		if (flags == null) {
			prompt: if (subscriptionTipPending) {
				if (this.newsSection.isEmpty() && !this.newsSection.isSubscribed()) {
					SwingUtilities.invokeLater(this.reloadTask);
					break prompt;
				}

				if (this.isMarketPanelEnabled() && this.marketSection.isEmpty()
						&& !this.marketSection.isSubscribed()) {
					SwingUtilities.invokeLater(this.refreshTask);
					break prompt;
				}

				if (this.isMarketPanelEnabled() && this.socialSection.isEmpty()
						&& !this.socialSection.isSubscribed()) {
					SwingUtilities.invokeLater(this.checkTask);
				}
			}

			// Without data options, which happens when the market panel is disabled, nothing more
			// is done, including the restriction check.
			if (this.dataOptions == null) {
				return;
			}

			// An international news section resets the data options at once and skips the server
			// check.
			if (this.newsSection.isInternational()) {
				this.dataOptions.resetDefaults();
				return;
			}
		} else {
			this.dataOptions.resetDefaults();
		}

		// Otherwise the news service's restriction check runs asynchronously. Its result reaches
		// applyRestriction through the CollectionUtils::execute executor, and failures from either
		// stage go to CompletionHandler::handle.
		getApp().getServices().getNewsService().checkRestricted()
				.thenAcceptAsync((result) -> this.applyRestriction(result), CollectionUtils::execute)
				.whenComplete(CompletionHandler::handle);
	}

	/**
	 * Needs both the table and the button panel, which exist only when the source list was built.
	 */
	private void setTableEnabled(boolean b) {
		this.table.setEnabled(b);
		this.sourcePanel.setButtonsEnabled(b);
	}

	/**
	 * Does nothing when no RSS config is available, which leaves subscriptionTipPending set so a
	 * later loadData can try again.
	 */
	private static void showTip(Component parent, Tag msg) {
		if (getRssConfig() != null) {
			JTextPane pane = new JTextPane();
			pane.setEditable(false);
			pane.setContentType("text/html");
			pane.setText(msg.getText());
			(new NewUIPopup(getRssConfig(), parent, pane, new Point(200, 25), false, 2)).showDefault();
			subscriptionTipPending = false;
		}
	}

	/**
	 * Saves the link patterns first. Feature usage is recorded only when the copy differs from the
	 * stored patterns; the stored object is then cleared and refilled in index order, so the
	 * settings keep the same ArLinkPattern instance. The sub-panels save next, and the market and
	 * social sections save last when the market panel is enabled.
	 */
	public void onOK() {
		int[] flags = getFlags();
		boolean enabled = this.isSourceListEnabled();
		if (flags == null) {
			if (enabled) {
				ArLinkPattern stored = getApp().getSettings().getNewsSettings().getLinkPatterns();
				if (!stored.equals(this.pattern)) {
					getApp().getFeatureUsage().record(FeatureCategory.RSS_LINKS);
				}

				stored.clear();
				for (int i = 0; i < this.pattern.size(); i++) {
					stored.addPattern(this.pattern.getPattern(i));
				}

				getApp().getSettings().getNewsSettings().setLinkPatternsEnabled(this.table.isEnabled());
			}

			if (this.isMarketPanelEnabled()) {
				this.infoPanel.onOK();
				this.timePanel.onOK();
				this.refreshPanel.onOK();
				this.dataOptions.onOK();
				this.fontPanel.onOK();
			}

			this.newsSection.onOK();
			enabled = this.isMarketPanelEnabled();
		}

		if (!enabled) {
			return;
		}

		this.marketSection.onOK();
		this.socialSection.onOK();
	}

	/**
	 * The dialog gets a fresh LinkPattern together with the names already used in the copy.
	 */
	private void onAdd() {
		new NewsSupplierDialog(getApp().getConfigManager().getRssConfig(), new LinkPattern(),
				this.pattern.getExistingNames(), this.addListener);
	}

	/**
	 * With null flags, returns without opening a dialog while the table is disabled. Otherwise it
	 * edits the selected row's pattern and passes the other names so the dialog can compare
	 * against them.
	 */
	void onEdit() {
		int[] flags = getFlags();
		int row = this.table.isEnabled() ? 1 : 0;
		if (flags == null) {
			if (row == 0) {
				return;
			}

			row = this.table.getSelectedRow();
		}

		LinkPattern selected = this.pattern.getPattern(row);
		new NewsSupplierDialog(getApp().getConfigManager().getRssConfig(), selected,
				this.pattern.getNamesExcept(selected), this.editListener);
	}

	/**
	 * Notifies the model about the selected row before removing that row from the copy; the
	 * settings change only on onOK.
	 */
	private void onDelete() {
		int row = this.table.getSelectedRow();
		this.tableModel.fireTableRowsDeleted(row, row);
		this.pattern.remove(row);
	}

	// Rejects a capability section that has no checked source
	public void validateSelection() throws ConfigurationException {
		// With null flags, checks news first, then market and social when the market panel is
		// enabled. Each section with no checked row goes to CustomPlugin.rejectEmptySelection, and
		// any ConfigurationException that call raises is rethrown unchanged through rethrow.
		int[] flags = getFlags();

		try {
			boolean selected = ProviderGroupPanel.anyRowCheckedOf(this.newsSection);
			if (flags == null) {
				if (!selected) {
					CustomPlugin.rejectEmptySelection(this, SourceCapability.NEWS);
				}

				if (this.isMarketPanelEnabled()) {
					if (!ProviderGroupPanel.anyRowCheckedOf(this.marketSection)) {
						CustomPlugin.rejectEmptySelection(this, SourceCapability.MARKET_SIGNALS);
					}
				}

				if (!this.isMarketPanelEnabled()) {
					return;
				}

				selected = ProviderGroupPanel.anyRowCheckedOf(this.socialSection);
			}

			if (selected) {
				return;
			}

			CustomPlugin.rejectEmptySelection(this, SourceCapability.SOCIAL_SENTIMENT);
		} catch (ConfigurationException e) {
			throw rethrow(e);
		}
	}

	/**
	 * Runs on the executor chosen in loadData; a true result forces the data-option defaults.
	 */
	private void applyRestriction(Boolean restricted) {
		if (restricted) {
			this.dataOptions.resetDefaults();
		}

	}

	/**
	 * The static accessors below expose private members to other classes of this package without
	 * widening their visibility.
	 */
	static ProviderGroupPanel getNewsSection(RssSourcesPanel panel) {
		return panel.newsSection;
	}

	static ProviderGroupPanel getMarketSection(RssSourcesPanel panel) {
		return panel.marketSection;
	}

	static ProviderGroupPanel getSocialSection(RssSourcesPanel panel) {
		return panel.socialSection;
	}

	static DataOptionsPanel getDataOptions(RssSourcesPanel panel) {
		return panel.dataOptions;
	}

	static void showTipFor(Component parent, Tag msg) {
		showTip(parent, msg);
	}

	static Runnable getUpdateTask(RssSourcesPanel panel) {
		return panel.updateTask;
	}

	static ArLinkPattern getPattern(RssSourcesPanel panel) {
		return panel.pattern;
	}

	static SourceTableModel getTableModel(RssSourcesPanel panel) {
		return panel.tableModel;
	}

	static SourceTable getTable(RssSourcesPanel panel) {
		return panel.table;
	}

	static void setTableEnabledFor(RssSourcesPanel panel, boolean b) {
		panel.setTableEnabled(b);
	}

	static SourceButtonPanel getSourcePanel(RssSourcesPanel panel) {
		return panel.sourcePanel;
	}

	static void triggerAdd(RssSourcesPanel panel) {
		panel.onAdd();
	}

	static void triggerDelete(RssSourcesPanel panel) {
		panel.onDelete();
	}

	static ActionListener getDeleteListener(RssSourcesPanel panel) {
		return panel.deleteListener;
	}

	static CustomPlugin getOwner(RssSourcesPanel panel) {
		return panel.owner;
	}

	static String[] getColumnNames(RssSourcesPanel panel) {
		return panel.columnNames;
	}

	/**
	 * The flags are process-wide, so setting them changes how every panel and row built or saved
	 * afterwards behaves.
	 */
	public static void setFlags(int[] val) {
		flags = val;
	}

	public static int[] getFlags() {
		return flags;
	}

	private static ConfigurationException rethrow(ConfigurationException e) {
		return e;
	}
}
