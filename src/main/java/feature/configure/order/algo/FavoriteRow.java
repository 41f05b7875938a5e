package feature.configure.order.algo;

import feature.messages.Messages;

import feature.xmlalgo.AlgoConfig;
import feature.xmlalgo.plugin.AttributeHolder;
import feature.xmlalgo.plugin.algofavorites.FavoritesController;

import norrivio.algo.AlgoAttributeMap;
import norrivio.algo.Algorithm;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jclient.Order;

import jfix.ColumnFilter;

import belvalio.AlgoExchangeSettings;

import jtoolbar.ToolbarButton;

import veldaren.RoundedPanel;
import veldaren.plaf.ThemeManager;
import veldaren.plaf.modern.ModernSpacingSystem;
import veldaren.plaf.modern.ModernSpacingSystem.InsetSize;
import veldaren.plaf.modern.ModernSpacingSystem;
import veldaren.plaf.modern.ModernSpacingSystem.InsetType;

import jutils.StringUtils;

import trader.common.Icons;
import trader.common.ComponentUtils;
import trader.common.ValidationException;
import trader.common.tag.TagLabel;
import trader.common.tag.Tags;

/**
 * UI row that represents a single favorite algorithm configuration.
 */
class FavoriteRow extends JPanel {
	private final FavoritesController favorites;
	private final TagLabel headerLabel = Tags.FAVORITE_LABEL.createLabel();
	private final ToolbarButton actionBar = new CloseFavoriteAction(this, Tags.REMOVE_FAVORITE, Icons.CLOSE).createButton();
	/**
	 * Flips once from false to true when the row first holds a favorite. Only then are the label
	 * and remove button shown and the row saved.
	 */
	private final AtomicBoolean shown = new AtomicBoolean();
	/**
	 * True while the controller loads asynchronously; change events during that time skip conflict
	 * resolution.
	 */
	private final AtomicBoolean pending = new AtomicBoolean();
	private final AlgoAttributeMap currentAttributes = new AlgoAttributeMap();
	/** Parent favorites panel that owns all rows. */
	final FavoritesPanel owner;

	private boolean isShown() {
		return shown.get();
	}

	/**
	 * Builds a favorites row owned by the given panel.
	 */
	public FavoriteRow(FavoritesPanel theHost) {
		super();
		owner = theHost;
		favorites = FavoritesController.create();
		// Each algorithm choice made in this row's controller goes through conflict resolution.
		favorites.addChangeListener(this::onAttributesChanged);

		buildLayout();
	}

	/**
	 * Constructs the row layout and attaches interactive components.
	 */
	private void buildLayout() {
		// Hidden until the row holds a favorite, so the blank default row shows neither.
		headerLabel.setVisible(false);
		actionBar.setVisible(false);
		JPanel attributeNamesPanel = new JPanel();
		{
			attributeNamesPanel.setLayout(new BoxLayout(attributeNamesPanel, BoxLayout.LINE_AXIS));
			attributeNamesPanel.add(favorites.getComponent());
			attributeNamesPanel.add(ComponentUtils.createSpacer());
			attributeNamesPanel.add(ComponentUtils.wrap(headerLabel, BorderLayout.NORTH));
			attributeNamesPanel.add(ComponentUtils.createFiller());
		}
		JPanel png = new RoundedPanel(5);
		{
			png.setLayout(new BorderLayout());
			png.setBorder(ModernSpacingSystem.InsetType.INSET.getInset(getFont(), ModernSpacingSystem.InsetSize.XS));
			png.add(attributeNamesPanel, BorderLayout.WEST);
			png.add(ComponentUtils.wrap(actionBar, BorderLayout.NORTH), BorderLayout.EAST);
		}
		{
			setLayout(new BorderLayout());
			setBorder(ModernSpacingSystem.InsetType.STACK.getInset(getFont(), ModernSpacingSystem.InsetSize.S));
			add(png, BorderLayout.CENTER);
		}
		applyBackground();
	}

	/**
	 * Applies the theme background to all relevant child components.
	 */
	private void applyBackground() {
		Color background = ThemeManager.getInstance().getPanelBackground();

		ComponentUtils.forEachComponent(this,
				c -> colorComponent(background, c),
				this::isEditableComponent);
	}

	/**
	 * Reacts to algorithm changes made in this row's favorites controller.
	 */
	private void onAttributesChanged(AlgoConfig config) {
		AttributeHolder algoHolder = favorites.getAttributeHolder();

		if (config != null && algoHolder != null && algoHolder.getAttributes().hasAttributes()) {
			String rowAlgoName = algoHolder.getAttributes().getAlgoName();
			boolean found = false;
			if (StringUtils.isNotEmpty(rowAlgoName)) {
				found = true;

				// NONE counts as no selection.
				if (Algorithm.NONE.getName().equals(rowAlgoName)) {
					found = false;
				}
			}
			// Skipped while loading, so seeding from saved settings raises no duplicate warning
			// and replaces nothing.
			if (found && !pending.get()) {
				resolveConflict(algoHolder, new PresetChangeListener(this));
			}
		}
	}

	/**
	 * Finalizes favorite row setup once attribute data has been loaded.
	 */
	private void onAttributesLoaded(AlgoAttributeMap value) {
		currentAttributes.apply(value);
		// compareAndSet lets only the first load reveal the row and append a new blank default
		// row. Later loads just add attributes.
		if (shown.compareAndSet(false, true)) {
			headerLabel.setVisible(true);
			actionBar.setVisible(true);

			FavoritesPanel.addDefaultRowFrom(owner);
		}
	}

	/**
	 * Removes this row from its parent panel and cleans up listeners.
	 */
	private void onCloseAction() {
		FavoritesPanel.removeRowFrom(owner, this);
	}

	/**
	 * Resolves conflicts between the favorite row settings and the live algo panel.
	 */
	private void resolveConflict(AttributeHolder row, FavoriteAlgoListener callback) {
		AlgoAttributeMap rowAttributes = row.getAttributes();
		final String rowAlgoName = rowAttributes.getAlgoName();
		boolean algoFound = false;
		// Looks for another row in the rows panel holding the same algorithm. This row and rows
		// outside the panel are skipped, and every row is skipped while this one is not in the
		// panel.
		for (FavoriteRow r : FavoritesPanel.getRowsOf(owner)) {
			Object parent = r;
			if (parent == this) {
				// current row is not relevant
				continue;
			}
			parent = r.getParent();
			Object grandParent = FavoritesPanel.getRowsPanelOf(owner);
			if (parent != grandParent) {
				// row parent does not match the rows panel
				continue;
			}

			parent = getParent();
			grandParent = FavoritesPanel.getRowsPanelOf(owner);
			if (parent != grandParent) {
				// this row is not in the rows panel
				continue;
			}

			String searchedAlgoName = r.favorites.getAttributeHolder().getAttributes().getAlgoName();
			if (!StringUtils.isNotEmpty(searchedAlgoName)
					|| Algorithm.NONE.getName().equals(searchedAlgoName)) {
				// searched row does not have usable algo stored
				continue;
			}
			if (StringUtils.areEqual(searchedAlgoName, rowAlgoName)) {
				algoFound = true;

				// another row already holds the same algo
			} else {
				continue;
			}

			if (algoFound) {
				// On a duplicate, warns, hands the row to onDuplicate and stops; onAccept is not
				// called.
				StringUtils.showWarning(this, Tags.DUPLICATE_FAVORITE.getText());
				callback.onDuplicate(row);
				break;
			}
		}
		if (!algoFound) {
			AlgoSettingsPanel algoPanel = FavoritesPanel.getHostOf(owner).getAlgoPanel();
			// The algo panel must sit directly in the host, matching the rule in
			// FavoritesPanel.isRelevantRow.
			if (algoPanel != null && algoPanel.getParent() == FavoritesPanel.getHostOf(owner)) {
				AttributeHolder algo = algoPanel.getAttributeHolder();
				String algoName = algo.getAttributes().getAlgoName();
				if (StringUtils.isNotEmpty(algoName)
						&& !Algorithm.NONE.getName().equals(algoName)
						&& StringUtils.areEqual(algoName, rowAlgoName)) {
					// the algo panel shows the algo selected on this row
					algoName = currentAttributes.getAlgoName();
					if (algoName == null
							|| "AlgoNull".equals(algoName)
							|| !StringUtils.areEqual(algoName, rowAlgoName)) {
						// The notice is deferred. onReplace receives the algo panel's holder, and
						// onAccept is skipped.
						StringUtils.invokeLater(FavoriteRow::notifyUser);
						callback.onReplace(algo);
						return;
					}
				}
			}
			callback.onAccept(row);
		}
	}

	/**
	 * Loads favorites for the selected exchange.
	 */
	private void loadExchangeAsync(ColumnFilter filter, AlgoExchangeSettings settings) {
		pending.set(true);
		// Completion runs on the executor of the client scheduler.
		favorites.load(filter, settings)
				.whenCompleteAsync((v, e) -> onLoadComplete(settings, v, e),
						FavoritesPanel.getSettingsHolder().getScheduler().getExecutor());
	}

	/**
	 * Writes this row's favorite into the supplied settings once the row is shown.
	 */
	private void applySettings(AlgoExchangeSettings tmpAlgoExchangeSettings) throws ValidationException {
		// Rows never shown leave the settings empty, and saveTo then drops them.
		if (!shown.get()) {
			return;
		}
		favorites.saveTo(tmpAlgoExchangeSettings);
	}

	/**
	 * Releases the favorites controller of this row.
	 */
	private void refreshFavorites() {
		favorites.dispose();
	}

	/**
	 * Handles completion of exchange loading.
	 */
	private void onLoadComplete(AlgoExchangeSettings tmpAlgoExchangeSettings, Void value, Throwable e) {
		// pending is cleared even when the load failed.
		pending.set(false);
		if (e != null) {
			Logger.getLogger(FavoriteRow.class.getName()).log(Level.WARNING, "Loading favorites failed", e);
			return;
		}
		// Non-empty saved settings give compareAndSet(false, true), revealing the row once. Empty
		// ones give compareAndSet(true, true), which only succeeds if the row is already shown, so
		// a blank default row stays hidden.
		boolean notShown = tmpAlgoExchangeSettings.isAlgoAttributeMapEmpty();
		if (shown.compareAndSet(notShown, true)) {
			AttributeHolder algoHolder = favorites.getAttributeHolder();
			currentAttributes.apply(algoHolder.getAttributes());

			headerLabel.setVisible(true);
			actionBar.setVisible(true);
		}
	}

	private static void notifyUser() {
		Messages.FAVORITE_REPLACED.show();
	}

	/**
	 * Returns true for panels, check boxes and labels that should be recolored to match the theme.
	 */
	private boolean isEditableComponent(Component o) {
		boolean result = false;
		// The row itself keeps its own background.
		if (o == this) {
			// do not work on self
			return false;
		}

		result = o instanceof JPanel;
		if (result) {
			result = true;
		} else {
			result = o instanceof JCheckBox;
			if (result) {
				result = true;
			} else {
				result = o instanceof JLabel;
				if (result) {
					result = true;
				}
			}
		}
		return result;
	}

	/**
	 * Applies the supplied background color to a single component.
	 */
	private static void colorComponent(Color background, Component o) {
		if (!(o instanceof JComponent)) {
			return;
		}
		JComponent c = (JComponent) o;
		// Made non-opaque. RoundedPanel receives the theme color as its foreground; every other
		// component receives it as its background.
		c.setOpaque(false);
		if (c instanceof RoundedPanel) {
			c.setForeground(background);
		} else {
			c.setBackground(background);
		}
	}

	static void applySettingsTo(FavoriteRow r, AlgoExchangeSettings tmpAlgoExchangeSettings) throws ValidationException {
		r.applySettings(tmpAlgoExchangeSettings);
	}

	static void loadInto(FavoriteRow r, ColumnFilter context, AlgoExchangeSettings settings) {
		r.loadExchangeAsync(context, settings);
	}

	static void refreshOf(FavoriteRow r) {
		r.refreshFavorites();
	}

	static FavoritesController favoritesOf(FavoriteRow r) {
		return r.favorites;
	}

	static void refreshRowOf(FavoriteRow r) {
		r.applyBackground();
	}

	static void closeOf(FavoriteRow r) {
		r.onCloseAction();
	}

	static AtomicBoolean pendingOf(FavoriteRow r) {
		return r.pending;
	}

	static void setAttributesOf(FavoriteRow r, AlgoAttributeMap c) {
		r.onAttributesLoaded(c);
	}

	static AtomicBoolean loadingOf(FavoriteRow r) {
		return r.shown;
	}

	static AlgoAttributeMap attributesOf(FavoriteRow r) {
		return r.currentAttributes;
	}

	static boolean isShownOf(FavoriteRow r) {
		return r.isShown();
	}
}
