/*
 * Builds and runs the settings form for one page: the constructor reads a RendererShapeSelector
 * into text fields, combos, radio buttons and check boxes, adding each row only when client
 * permissions, options and selectors allow it, and saveSettings checks the form and writes it
 * back. Layout choices go through populateLayouts, which fills the layout combo from the client's
 * layouts, a pending new layout and a new-layout entry. restoreSelection and onCreateNewLayout
 * change that pending layout, which saveSettings later registers. While the panel is showing it
 * listens to the order-defaults and page-filter selectors and to order events, and a delayed task,
 * when run, adds or removes that registration according to isShowing.
 */
package veldaren.newpage;

import feature.clearing.ClearingComboBox;
import feature.clearing.ClearingDefaults;
import feature.configure.ConfigurationCommand;
import feature.configure.plugins.custom.panel.CustomPanels;
import feature.configure.plugins.generic.ConfigTreeNode;
import feature.font.FontType;
import feature.namedef.OrderPresets;
import feature.selector.DateFormatContext;
import feature.selector.SelectorCategory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.Window;
import java.util.HashSet;
import java.util.StringTokenizer;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.UIManager;

import jclient.BlotterComponent;
import jclient.ClientContext;

import jcolumn.ArLayout;
import jcolumn.Layout;
import jcolumn.LayoutKeys;
import jcolumn.namedef.OrderDefaultCombo;
import jcolumn.namedef.OrderDefaultComboModel;

import ji18n.Language;

import belvalio.NamedDefaultKey;
import belvalio.OrderDefault;
import belvalio.ShowOrderType;

import veldaren.EditableCombo;
import veldaren.InputDialog;
import veldaren.KeyHandler;
import veldaren.html.HtmlPaneFactory;

import jutils.DialogFocusTextField;
import jutils.StringUtils;

import trader.common.ComponentListeners;
import trader.common.ComponentUtils;
import trader.common.tag.TagLabel;
import trader.common.tag.TagSelector;
import trader.common.tag.Tags;
import trader.order.OrderEventListener;
import trader.order.entry.FormGridBuilder;

import twslaunch.veldaren.StackLayout;
import twslaunch.jutils.CollectionUtils;
import twslaunch.jutils.thread.DelayedTask;
import twslaunch.trader.common.Disposable;

/**
 * Form panel for one page's settings, held in pageConfig and read once in the constructor and
 * written back only by saveSettings.
 */
public class NewPagePanel extends JPanel
{
	/**
	 * Placeholder entry in the preset combo; it is selected when the config has no preset and is
	 * saved back as a null preset.
	 */
	private static final String	NONE_LABEL = "<None>";
	private static final String	MODES[] = { "House", "Away" };

	private final JTextField			nameField = new DialogFocusTextField();
	/**
	 * Passed as both arguments to the clearing combo, and read back by saveSettings through
	 * FinancialsPeriod.currentSelection when clearing is supported.
	 */
	private final FinancialsPeriod		pageHelper = new FinancialsPeriod(this, null);
	private final ClearingComboBox		selectorPanel = new ClearingComboBox(pageHelper, pageHelper, true);
	private final JComboBox<Object>		presetCombo = new JComboBox<>();
	private final TagSelector			tagEditor = new TagSelector(Tags.TAG_FILTER, Tags.TAG_FILTER_HINT.getText(), false);
	private final OrderDefaultComboModel			orderDefaults = new OrderDefaultComboModel();
	private final OrderDefaultCombo				orderDefaultCombo;
	private final EditableCombo			orderTypeCombo;
	private final TagLabel				defaultsRow = Tags.ORDER_DEFAULTS.createLabel();
	private final KeyHandler<String>	layoutCombo = new KeyHandler<>();
	/**
	 * Filled from the client's accounts once, at construction; it is made editable in the
	 * constructor so a typed account can also be saved.
	 */
	private final JComboBox<?>			accountCombo = new JComboBox<>(getClientApi().getAccounts().toArray());
	private final JComboBox<?>			modeCombo = new JComboBox<Object>(MODES);
	/**
	 * Registered for the ORDER_DEFAULTS selector category and ordersListener for PAGE_FILTER only
	 * while the panel is showing; see registerListeners.
	 */
	private final DateFormatContext	ordersListener = new Owner(this);
	private final DateFormatContext	pageListener = new PromoAction(this);
	/**
	 * Names that populateLayouts has put in the layout combo; this class only adds to it, so
	 * restoreSelection can take a snapshot and spot a name that wasn't listed before.
	 */
	private final HashSet<String>		addedLayouts = new HashSet<>();

	private final JPanel				radioPanel = new JPanel();
	private final JRadioButton			activeOrdersRadio = Tags.ACTIVE_ORDERS.createRadioButton();
	private final JRadioButton			pendingOrdersRadio = Tags.PENDING_ORDERS.createRadioButton();
	private final JRadioButton			allOrdersRadio = Tags.ALL_ORDERS.createRadioButton();
	private final JCheckBox				showPageOrdersCheck = Tags.SHOW_PAGE_ORDERS.createCheckBox();			// SHOW_PAGE_ORDERS
	private final JCheckBox				moveToPendingCheck = Tags.MOVE_TO_PENDING.createCheckBox();			// MOVE_ACTIVE_TO_PENDING_PAGE
	private final JCheckBox				extraCheck = Tags.EXTRA_OPTION.createCheckBox();
	private final JCheckBox				enabledCheck = Tags.FILTER_ENABLED.createCheckBox();
	private final JCheckBox				flagCheck = Tags.FLAG_OPTION.createCheckBox();
	/**
	 * Label of the extra combo entry listed for new pages; choosing it makes restoreSelection open
	 * the layout configurator.
	 */
	private final String				newLayoutName = Tags.NEW_LAYOUT.getLabel();

	private final RendererShapeSelector	pageConfig;

	private boolean					newPage;
	/**
	 * Page whose name matches the config's name, looked up once in the constructor; it stays null
	 * for an empty or unknown name, and then isPageRestricted returns false and populateLayouts
	 * lists only always-shown layouts and "Default".
	 */
	private BlotterComponent		selectedPage;
	private ConfigTreeNode			layoutPlugin;
	private final JPanel			optionsPanel;
	/**
	 * Runs onRefresh after a delay of 100, which registers or removes the listeners depending on
	 * whether the panel is showing.
	 */
	private final DelayedTask		refreshTimer = DelayedTask.create(100, this::onRefresh);
	private final OrderEventListener orderListener = new PositionEntry(this);
	/**
	 * Order-event subscription held while listeners are registered; unregisterListeners destroys
	 * it and sets it back to null.
	 */
	private Disposable				subscription;
	/**
	 * Layout made by onCreateNewLayout but not yet added to the client's layouts; populateLayouts
	 * lists it first, and saveSettings adds a copy of it and clears it.
	 */
	private Layout					pendingLayout;
	private static String			sessionKey;
	/**
	 * The empty string is read by other classes through getGuard, and only its being non-null
	 * matters to them.
	 */
	private static String			guard = "";

	/**
	 * Sets the session key that most methods read first; the paths described in this class are the
	 * ones taken while it is non-null.
	 */
	static
	{
		setSessionKey("Iqkxcb");
	}

	public JComboBox<?> getModeCombo()
	{
		return modeCombo;
	}

	protected boolean isLayoutAllowed()
	{
		return true;
	}

	public JTextField getNameField() {
		return this.nameField;
	}

	/**
	 * Returns false when no page was matched by name, otherwise the matched page's restricted
	 * flag; new layouts and layout filtering both follow this value.
	 */
	private boolean isPageRestricted()
	{
		String s = getSessionKey();
		BlotterComponent page = selectedPage;
		if (s != null)
		{
			if (page == null)
				return false;
			page = selectedPage;
		}
		return page.getSettings().isRestricted();
	}

	protected static ClientContext getClientApi()
	{
		return ClientContext.get();
	}

	public NewPagePanel(RendererShapeSelector pageConfig, FontType font)
	{
		this(pageConfig, false, font);
	}

	/**
	 * Adds form rows top to bottom in a fixed order, then sets every control from pageConfig. The
	 * boolean skip is reused as the condition for each following block. Listeners for the mode and
	 * layout combos and for the show-page-orders box are attached only after their initial values
	 * are set.
	 */
	public NewPagePanel(RendererShapeSelector pageConfig, boolean newPage, FontType font)
	{
		String s = getSessionKey();
		this.pageConfig = pageConfig;
		this.newPage = newPage;

		orderTypeCombo = new EditableCombo(getClientApi().getConfiguration().getOrderConfig().getOrderTypes());
		orderTypeCombo.setFont(font.font());
		orderDefaultCombo = new OrderDefaultCombo(orderDefaults, font);
		ComponentListeners.install(this, new FixRequestEntry(this));

		// The preset list is NONE_LABEL, the first-preset entry, each comma-separated name from
		// the client's preset list, then the last-preset entry.
		presetCombo.addItem(NONE_LABEL);
		presetCombo.addItem(Tags.FIRST_PRESET.getText());

		l1:
		if (s != null)
		{
			l2:
			if (getClientApi().getPresetList() != null)
			{
				// With presets "A,B" the loop adds A and then B, and leaves through break l2 when
				// the tokenizer runs dry.
				StringTokenizer presets = new StringTokenizer(getClientApi().getPresetList(), ",");
				do
				{
					if (!presets.hasMoreTokens())
						break l2;
					String preset = presets.nextToken();
					presetCombo.addItem(preset);
					if (s == null)
						break l1;
				}
				while (s != null);
				StringUtils.report(StringUtils.currentTrace());
			}
			presetCombo.addItem(Tags.LAST_PRESET.getText());
			nameField.setEditable(pageConfig.isNameEditable());
			accountCombo.setSelectedItem(pageConfig.getAccount());
			accountCombo.setEditable(true);
		}

		FormGridBuilder builder = new FormGridBuilder(true);
		// Here skip means clearing is supported, which gates the clearing row with the mode combo
		// beside it.
		boolean skip = isCustomLayoutEnabled();

		if (s != null)
		{
			if (skip)
			{
				// The helper is attached before the editor is reset and enabled, so the combo
				// starts from the helper's state.
				FinancialsPeriod.attach(pageHelper);

				selectorPanel.resetEditor();
				selectorPanel.setEnabled(true);

				FormGridBuilder clearingRow = new FormGridBuilder(true);
				clearingRow.add(selectorPanel);
				clearingRow.add(getModeCombo());
				getModeCombo().addActionListener(new ModeSelectionListener(this));
				builder.addRow(Tags.CLEARING, clearingRow);
			}

			builder.addRow(Tags.PAGE_NAME, nameField);
			// From here skip is the trading permission, which gates the order-type row and the
			// next block.
			skip = getClientApi().getPermissions().allowsTradingAction();
		}

		if (s != null)
		{
			if (skip)
			{
				builder.addRow(Tags.ORDER_TYPE, orderTypeCombo);
			}
			skip = getClientApi().getPermissions().allowsTradingAction();
		}

		l3:
		{
			l4:
			if (s != null)
			{
				if (skip)
				{
					// The preset and account rows need trading permission, presets shown by the
					// client and a non-default clearing region, all three together.
					skip = getClientApi().showsPresets();
					if (s == null)
						break l4;

					if (skip)
					{
						skip = ClearingDefaults.isNonDefaultRegion();
						if (s == null)
							break l4;

						if (skip)
						{
							JPanel presetPanel = new JPanel(new BorderLayout());
							presetPanel.add(presetCombo, BorderLayout.CENTER);
							presetPanel.add(tagEditor, BorderLayout.EAST);

							builder.addRow(Tags.PRESET, presetPanel);

							builder.addRow(Tags.ACCOUNT, accountCombo);
						}
					}
				}
				if (s == null)
					break l3;
				// The layout row is kept unless a subclass overrides isLayoutAllowed to return
				// false.
				skip = isLayoutAllowed();
			}

			if (skip)
			{
				// An existing page whose configurator offers a layout action gets the combo plus
				// an edit-layouts link; a new page, or one with no action, gets the bare combo.
				if (createLayoutAction() != null && !newPage)
				{
					JTextPane linkPane = HtmlPaneFactory.getInstance().createPane(Tags.EDIT_LAYOUTS.getText(),
							ComponentUtils.toCss(UIManager.getFont("Label.font")),
							new MouseHandler(this)
							);

					JPanel layoutPanel = new JPanel();
					layoutPanel.setLayout(new BoxLayout(layoutPanel, BoxLayout.X_AXIS));
					layoutPanel.add(layoutCombo);
					layoutPanel.add(ComponentUtils.createGap());
					layoutPanel.add(linkPane);
					builder.addRow(Tags.LAYOUT, layoutPanel);
					if (s == null)
					{
						builder.addRow(Tags.LAYOUT, layoutCombo);
					}
				}
				else
				{
					builder.addRow(Tags.LAYOUT, layoutCombo);
				}
			}
			// The order-type and order-defaults rows are added whatever the permissions;
			// refreshVisibility then hides the defaults row unless its selector is active.
			orderTypeCombo.setSelectedItem(pageConfig.getOrderType());

			builder.addRow(defaultsRow, orderDefaultCombo);
		}
		refreshVisibility();

		// The group makes the three order radios exclusive, so saveSettings can read a single
		// choice from them.
		ButtonGroup group = new ButtonGroup();
		group.add(activeOrdersRadio);
		group.add(pendingOrdersRadio);
		group.add(allOrdersRadio);

		JPanel bPanel = new JPanel(new StackLayout(1, true));
		optionsPanel = createEnabledRow();

		bPanel.add(optionsPanel);
		updateOptionsVisibility();

		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		add(ComponentUtils.createGap());
		add(builder);
		add(ComponentUtils.createGap());

		// The radio panel is added when trading is allowed and both the active and pending pages
		// are enabled, or when trading or the active page is off but page modes are enabled.
		// Trading allowed with the active page on and the pending page off never shows it.
		skip = getClientApi().getPermissions().allowsTradingAction();
		l5:
		{
			l6:
			{
				l7:
				{
					if (s != null)
					{
						if (skip)
						{
							skip = getClientApi().getPageOptions().isActivePageEnabled();
							if (s != null)
							{
								if (skip)
								{
									skip = getClientApi().getPageOptions().isPendingPageEnabled();
									if (skip)
										break l7;
									break l6;
								}
								skip = getClientApi().getPageModes().isEnabled();
							}
						}
						else
						{
							skip = getClientApi().getPageModes().isEnabled();
						}
					}
					if (s == null)
						break l5;
					if (!skip)
						break l6;
				}
				radioPanel.setLayout(new GridLayout(0, 1));
				radioPanel.setBorder(Tags.ORDERS_GROUP.createBorder());
				radioPanel.add(activeOrdersRadio);
				radioPanel.add(pendingOrdersRadio);
				radioPanel.add(allOrdersRadio);
				add(radioPanel);
				add(ComponentUtils.createGap());
			}
			add(bPanel);
			add(ComponentUtils.createGap());
			// A non-empty config name fills the name field and looks up the page of that name;
			// indexOf returns -1 when there is none.
			skip = StringUtils.isNotEmpty(pageConfig.getName());
		}

		if (s != null)
		{
			if (skip)
			{
				nameField.setText(pageConfig.getName());
				int index = getClientApi().getPages().indexOf(pageConfig.getName(), -1);

				if (index != -1)
				{
					selectedPage = getClientApi().getPages().pageAt(index);
				}
				skip = getClientApi().getPermissions().allowsTradingAction();
			}
			else
			{
				skip = getClientApi().getPermissions().allowsTradingAction();
			}
		}

		if (s != null)
		{
			if (skip)
			{
				// Order options need trading permission and a config that shows them; the
				// show-orders group is skipped on restricted pages, and the flag group needs
				// clearing support.
				skip = pageConfig.showsOrderOptions();

				if (skip)
				{
					JPanel movePanel = new JPanel();
					movePanel.setLayout(new BoxLayout(movePanel, BoxLayout.X_AXIS));
					// The 16-pixel strut indents the move-to-pending box beneath the
					// show-page-orders box in the same group.
					movePanel.add(Box.createHorizontalStrut(16));
					movePanel.add(moveToPendingCheck);
					skip = isPageRestricted();

					if (!skip)
					{
						JPanel showPanel = new JPanel();
						showPanel.setLayout(new GridLayout(0, 1, 0, 2));
						showPanel.setBorder(ComponentUtils.createTitledBorder("Show_Orders", font.font()));
						showPanel.add(showPageOrdersCheck);
						showPanel.add(movePanel);
						if (getClientApi().showsExtraOption())
						{
							showPanel.add(extraCheck);
						}
						add(showPanel);
					}
					skip = isCustomLayoutEnabled();

					if (skip)
					{
						JPanel flagPanel = new JPanel();
						flagPanel.setLayout(new GridLayout(0, 1, 0, 2));
						flagPanel.setBorder(ComponentUtils.createTitledBorder(Tags.FLAG_GROUP.getTitle(), font.font()));
						flagPanel.add(flagCheck);

						add(ComponentUtils.createGap());
						add(flagPanel);
					}
					// A page named like the extra-page tag gets its own extra-option panel when
					// the client shows that option.
					skip = StringUtils.same(this.pageConfig.getName(), Tags.EXTRA_PAGE.getText());
				}
				else
				{
					skip = StringUtils.same(this.pageConfig.getName(), Tags.EXTRA_PAGE.getText());
				}
			}
			else
			{
				skip = StringUtils.same(this.pageConfig.getName(), Tags.EXTRA_PAGE.getText());
			}
		}

		if (s != null)
		{
			if (skip)
			{
				skip = getClientApi().showsExtraOption();

				if (skip)
				{
					JPanel extraPanel = new JPanel();
					extraPanel.setLayout(new GridLayout(0, 1, 0, 2));
					extraPanel.add(extraCheck);
					add(extraPanel);
				}
				skip = isLayoutAllowed();
			}
			else
			{
				skip = isLayoutAllowed();
			}
		}

		if (s != null)
		{
			if (skip)
			{
				// The plugin must be set before populateLayouts, which passes it to
				// CustomPanels.forLayout for each layout.
				layoutPlugin = getClientApi().getConfigurator().getPlugin("OtherLayouts");
				populateLayouts();

				layoutCombo.setSelectedItem(pageConfig.getLayoutName());
				// The listener is attached after the initial selection is set, so that selection
				// does not reach it; the index it was set to is handed to the listener.
				final int layoutIndex = layoutCombo.getSelectedIndex();
				layoutCombo.addActionListener(new LayoutSelectionListener(this, layoutIndex));
			}
			skip = StringUtils.isEmpty(pageConfig.getPreset());
		}

		// An empty config preset selects NONE_LABEL, otherwise the stored preset name is selected.
		if (skip)
		{
			presetCombo.setSelectedItem(NONE_LABEL);
			if (s == null)
				presetCombo.setSelectedItem(pageConfig.getPreset());
		}
		else presetCombo.setSelectedItem(pageConfig.getPreset());

		tagEditor.setValue(pageConfig.getTags());

		// Orders mode 0 selects active, 1 selects pending and any other value selects all;
		// saveSettings writes 6 for all, so a saved all-orders page reloads as all.
		int mode = pageConfig.getOrdersMode();
		l9:
		{
			if (s != null)
			{
				if (mode == 0)
				{
					activeOrdersRadio.setSelected(true);
					break l9;
				}
				mode = pageConfig.getOrdersMode();
			}
			if (mode == 1)
			{
				pendingOrdersRadio.setSelected(true);
				if (s == null)
					allOrdersRadio.setSelected(true);
			}
			else allOrdersRadio.setSelected(true);
		}

		enabledCheck.setSelected(pageConfig.isFilterEnabled());

		extraCheck.setSelected(pageConfig.isExtraOption());
		flagCheck.setSelected(pageConfig.isFlagged());

		// SHOW_ALL_ORDERS clears both boxes and disables move-to-pending; SHOW_PAGE_ORDERS checks
		// only show-page-orders; any other type checks both. saveSettings maps these three states
		// back to the same types.
		ShowOrderType showType = pageConfig.getShowOrderType();
		ShowOrderType expectedType = ShowOrderType.SHOW_ALL_ORDERS;
		l10:
		{
			if (s != null)
			{
				if (showType == expectedType)
				{
					showPageOrdersCheck.setSelected(false);
					moveToPendingCheck.setSelected(false);
					moveToPendingCheck.setEnabled(false);
					break l10;
				}
				showType = pageConfig.getShowOrderType();
				expectedType = ShowOrderType.SHOW_PAGE_ORDERS;
			}
			if (showType == expectedType)
			{
				showPageOrdersCheck.setSelected(true);
				moveToPendingCheck.setSelected(false);
				if (s == null)
				{
					showPageOrdersCheck.setSelected(true);
					moveToPendingCheck.setSelected(true);
				}
			}
			else
			{
				showPageOrdersCheck.setSelected(true);
				moveToPendingCheck.setSelected(true);
			}
		}

		showPageOrdersCheck.addChangeListener(new AccountSpecs(this));

		// Only a 5-pixel left inset; the other sides stay flush.
		this.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
	}

	/**
	 * Drops a pending layout that is no longer selected and opens the layout configurator
	 * when the new-layout entry is chosen.
	 */
	protected void restoreSelection(int selectedIndex)
	{
		// Another name chosen while a pending layout exists removes the pending entry from the
		// combo and drops it, so an unsaved new layout lasts only while it is selected.
		String s = getSessionKey();
		String selectedName = layoutCombo.getSelectedText();
		boolean skip;

		if (pendingLayout != null)
		{
			skip = selectedName.equals(pendingLayout.getName());

			if (s != null)
			{
				if (!skip)
				{
					layoutCombo.removeItem(pendingLayout.getName());
					pendingLayout = null;
				}
				skip = selectedName.equals(newLayoutName);
			}
		}
		else
		{
			skip = selectedName.equals(newLayoutName);
		}

		if (skip)
		{
			// The configurator opens in the owner window: as a dialog when the owner is a JDialog,
			// otherwise in the owner cast to JFrame.
			Window owner = getOwnerWindow();

			if (owner instanceof JDialog)
			{
				ConfigurationCommand command = ConfigurationCommand.NONE;
				// A new page prepares a fresh layout and opens the configurator with NEW_LAYOUT;
				// an existing page opens it with NONE.
				boolean reselect = newPage;
				if (s != null)
				{
					if (reselect)
					{
						command = ConfigurationCommand.NEW_LAYOUT;
						getClientApi().getConfigurator().prepareNewLayout();
					}

					getClientApi().getConfigurator().openInDialog("OtherLayouts", (JDialog) owner, command);
					reselect = newPage;
				}

				l1:
				if (reselect)
				{
					// Say the snapshot holds Default, A and the new-layout label, and the
					// configurator added B: after repopulating, B is the first name not in the
					// snapshot and gets selected. If nothing new is listed, selectedIndex is
					// restored.
					HashSet<?> clone = (HashSet<?>) addedLayouts.clone();
					populateLayouts();

					// Select the first layout that was not listed before
					int selected = selectedIndex;
					for (int i = 0; i < layoutCombo.getItemCount(); i++)
					{
						if (s == null)
							break l1;
						if (!clone.contains(layoutCombo.getItemAt(i)))
						{
							selected = i;
							break;
						}
					}
					layoutCombo.setSelectedIndex(selected);
				}
				if (s != null)
					return;
			}
			getClientApi().getConfigurator().openInFrame("OtherLayouts", (JFrame) owner);
		}
	}

	protected void onCreateNewLayout()
	{
		String s = getSessionKey();
		// The verifier checks the typed name; a null or empty answer leaves the combo and the
		// pending layout as they were.
		String name = InputDialog.ask(
				getOwnerWindow(),
				Language.get("Create_New_Layout"),
				StringUtils.EMPTY,
				Language.get("LayoutManager_Inform_2"),
				null, new LayoutNameVerifier(this));

		if (s != null)
		{
			if (!StringUtils.isNotEmpty(name))
				return;
			// The new layout copies the default layout and takes the page's restriction, and
			// populateLayouts lists it first so it can be selected by name at once.
			pendingLayout = LayoutKeys.DEFAULT.getLayout().copy();
			pendingLayout.setName(name);
			pendingLayout.setRestricted(isPageRestricted()); // if this page is a restricted page then make the layout restricted as well
			populateLayouts();
		}

		layoutCombo.setSelectedItem(pendingLayout.getName());
	}

	/**
	 * Shows the order-defaults row and combo only while the ORDER_DEFAULTS selector is active,
	 * then resyncs the combo.
	 */
	private void refreshVisibility()
	{
		boolean skip = isDefaultsEnabled();
		defaultsRow.setVisible(skip);
		orderDefaultCombo.setVisible(skip);
		syncOrderDefaults();
	}

	protected boolean isDefaultsEnabled()
	{
		return getClientApi().getSelectors().isActive(SelectorCategory.ORDER_DEFAULTS);
	}

	/**
	 * Reloads the defaults model, then selects the entry whose key equals the config's default
	 * key, in both the combo and the model. Nothing happens when the selector is inactive or the
	 * config has no key, and the selection is left as it was when no entry matches.
	 */
	private void syncOrderDefaults()
	{
		String s = getSessionKey();
		boolean skip = isDefaultsEnabled();

		if (s != null)
		{
			if (!skip)
				return;
			orderDefaults.reload(new FinancialValue(this));
		}

		NamedDefaultKey orderDefaultKey = pageConfig.getOrderDefaultKey();
		if (s != null)
		{
			if (orderDefaultKey == null)
				return;
			orderDefaultKey = pageConfig.getOrderDefaultKey();
		}

		OrderDefault current = orderDefaultKey.getOrderDefault();

		int i = 0;
		while (i < orderDefaults.getSize())
		{
			Object element = orderDefaults.getElementAt(i);
			l2:
			{
				if (s != null)
				{
					// Entries that are not OrderDefault instances are stepped over without a key
					// check.
					if (!(element instanceof OrderDefault))
					{
						i++;
						break l2;
					}
					element = orderDefaults.getElementAt(i);
				}
				OrderDefault orderDefault = (OrderDefault) element;
				if (s != null)
				{
					if (CollectionUtils.equal(current.getKey(), orderDefault.getKey()))
					{
						orderDefaultCombo.setSelectedIndex(i);
						orderDefaults.select(orderDefault.getSettings());
						break;
					}
					i++;
				}
			}
			if (s == null)
				break;
		}
	}

	/**
	 * The filter-enabled row is shown for every new page, and for an existing page only while the
	 * PAGE_FILTER selector is active.
	 */
	private void updateOptionsVisibility()
	{
		String s = getSessionKey();
		boolean showOptionsPanel = newPage;

		if (s != null)
		{
			if (!showOptionsPanel)
			{
				showOptionsPanel = getClientApi().getSelectors().isActive(SelectorCategory.PAGE_FILTER);
				if (s != null)
				{
					if (!showOptionsPanel)
					{
						showOptionsPanel = false;
					}
					else showOptionsPanel = true;
				}
			}
			else
			{
				showOptionsPanel = true;
			}
		}

		optionsPanel.setVisible(showOptionsPanel);
	}

	/**
	 * Removes both selector listeners each time, and destroys the order subscription only when
	 * there is one; calling it again just repeats the removals.
	 */
	private void unregisterListeners()
	{
		String s = getSessionKey();
		getClientApi().getSelectors().removeListener(ordersListener);
		getClientApi().getSelectors().removeListener(pageListener);
		Disposable current = subscription;
		if (s != null)
		{
			if (current == null)
				return;
			current = subscription;
		}
		current.destroy();
		subscription = null;
	}

	/**
	 * Refreshing both visibilities after subscribing brings the panel up to date with any selector
	 * changes made while it was not listening.
	 */
	private void registerListeners()
	{
		getClientApi().getSelectors().addListener(SelectorCategory.ORDER_DEFAULTS, ordersListener);
		getClientApi().getSelectors().addListener(SelectorCategory.PAGE_FILTER, pageListener);
		subscription = getClientApi().getOrderEvents().subscribe(orderListener);
		updateOptionsVisibility();
		refreshVisibility();
	}

	private Action createLayoutAction()
	{
		return getClientApi().getConfigurator().createAction(new TypeSelectAction(this));
	}

	/**
	 * Rebuilds the combo as: pending layout, then selectable layouts that are always shown, used
	 * by the matched page or, with no matched page, named "Default", then the new-layout entry for
	 * new pages. Each added name is also recorded in addedLayouts.
	 */
	private void populateLayouts()
	{
		String s = getSessionKey();
		ArLayout layouts = getClientApi().getLayouts();

		layoutCombo.clear();
		if (s != null)
		{
			if (pendingLayout != null)
				layoutCombo.addItem(pendingLayout.getName());
		}
		else
		{
			layoutCombo.addItem(pendingLayout.getName());
		}

		int i = 0;
		while (i < layouts.size())
		{
			Layout thisLayout = layouts.layoutAt(i);

			l2:
			{
				// Layouts for which isLayoutSelectable returns false are skipped. Only the rest
				// reach the checks below.
				if ((s != null) && !isLayoutSelectable(thisLayout))
					break l2;

				boolean alwaysShown = CustomPanels.forLayout(this.layoutPlugin, thisLayout).isAlwaysShown();
				if (s != null)
				{
					if (alwaysShown)
					{
						layoutCombo.addItem(thisLayout.getName());
						addedLayouts.add(thisLayout.getName());
					}
					else if (selectedPage != null)
					{
						if (selectedPage.usesLayout(thisLayout.getName()))
						{
							layoutCombo.addItem(thisLayout.getName());
							addedLayouts.add(thisLayout.getName());
						}
					}
					// Without a page only the default layout is listed
					else if ("Default".equals(thisLayout.getName()))
					{
						layoutCombo.addItem(thisLayout.getName());
						addedLayouts.add(thisLayout.getName());
					}
				}
			}

			i++;
			if (s == null)
				break;
		}

		if ((s != null) && (newPage))
		{
			layoutCombo.addItem(newLayoutName);
			addedLayouts.add(newLayoutName);
		}
	}

	/**
	 * Non-conditional layouts are always selectable. A conditional layout is refused only when it
	 * is not always available, its restricted flag equals the page's, and LayoutKeys reports it
	 * unavailable. A restricted layout on an unrestricted page passes through the XOR without the
	 * availability check.
	 */
	private boolean isLayoutSelectable(Layout thisLayout)
	{
		String s = getSessionKey();
		boolean skip = thisLayout.isConditional();
		if (s != null)
		{
			if (skip)
			{
				skip = thisLayout.isAlwaysAvailable();
				if (s == null)
					return skip;

				if (!skip)
				{
					skip = isPageRestricted() ^ (thisLayout.isRestricted());
					if (s == null)
						return skip;
					if (!skip)
					{
						skip = LayoutKeys.isAvailable(thisLayout);
						if (s == null)
							return skip;
						if (!skip)
							return false;
					}
				}
			}
			skip = true;
		}
		return skip;
	}

	/**
	 * Protected so a subclass can build a different options row; the result becomes optionsPanel,
	 * whose visibility updateOptionsVisibility controls.
	 */
	protected JPanel createEnabledRow()
	{
		JPanel row = new JPanel();
		row.setLayout(new BoxLayout(row, BoxLayout.LINE_AXIS));
		row.add(enabledCheck);
		return row;
	}

	/**
	 * Returns false after showing a message when the trimmed name is empty, or, if it differs from
	 * capitalSlice, when it equals "API" ignoring case or another page already has it. Otherwise
	 * it writes every field to pageConfig and returns true.
	 */
	public boolean saveSettings(String capitalSlice, int selectedIndex)
	{
		String s = getSessionKey();
		pageConfig.setName(nameField.getText().trim());
		boolean bool = pageConfig.getName().length() == 0;

		if (s != null)
		{
			if (bool)
			{
				StringUtils.showMessage(this, Language.get("You_must_enter_a_name"));
				return false;
			}
			bool = !pageConfig.getName().equals(capitalSlice);
		}

		if (bool)
		{
			// The name API is not accepted
			int i = pageConfig.getName().compareToIgnoreCase("API");
			if (s != null)
			{
				if (i == 0)
				{
					StringUtils.showMessage(this, Language.get("MainWin_Inf_24"));
					return false;
				}
				// The lookup passes selectedIndex where the constructor passes -1; any result
				// other than -1 counts as a duplicate name.
				i = ClientContext.get().getPages().indexOf(pageConfig.getName(), selectedIndex);
			}
			if (s == null)
				return (i & 1) != 0;
			if (i != -1)
			{
				StringUtils.showMessage(this, Language.get("MainWin_Inf_25"));
				return false;
			}
		}

		Object innerObj = accountCombo.getSelectedItem();
		// A null account selection becomes the empty string, which is then stored as a null
		// account; a non-empty account is also remembered in the account history.
		String integerStr = (s == null) ? innerObj.toString().trim() : (innerObj == null) ? StringUtils.EMPTY : accountCombo.getSelectedItem().toString().trim();
		pageConfig.setAccount(integerStr);
		bool = pageConfig.getAccount().length() != 0;

		if (s != null)
		{
			if (!bool)
			{
				pageConfig.setAccount(null);
				if (s == null)
				{
					getClientApi().getConfiguration().getAccountConfig().getAccountHistory().remember(pageConfig.getAccount());
				}
			}
			else
			{
				getClientApi().getConfiguration().getAccountConfig().getAccountHistory().remember(pageConfig.getAccount());
			}
		}

		pageConfig.setPreset((String) presetCombo.getSelectedItem());
		if (s != null)
		{
			if (pageConfig.getPreset().equals(NONE_LABEL))
			{
				pageConfig.setPreset(null);
			}
		}
		pageConfig.setTags(tagEditor.getValue());

		// A pending layout is copied into the client's layouts and its name saved, then cleared;
		// otherwise the combo's selection is saved, or "Default" when layouts are not allowed.
		Object selection = pendingLayout;
		l2:
		{
			if (s != null)
			{
				if (selection != null)
				{
					Layout conversionLayout = pendingLayout.copy();
					getClientApi().getLayouts().add(conversionLayout);
					pageConfig.setLayoutName(conversionLayout.getName());
					pendingLayout = null;
					break l2;
				}
				selection = layoutCombo.getSelectedItem();
			}

			if (selection != null)
			{
				String layoutName;
				if (s != null)
					layoutName = !isLayoutAllowed() ? "Default" : (String) layoutCombo.getSelectedItem();
				else
					layoutName = (String) selection;
				pageConfig.setLayoutName(layoutName);
			}
		}

		// All orders saves mode 6, active saves 0 and pending saves 1, the values the constructor
		// maps back to the radios.
		bool = allOrdersRadio.isSelected();

		l3:
		{
			if (s != null)
			{
				if (bool)
				{
					pageConfig.setOrdersMode(6);
					break l3;
				}
				bool = activeOrdersRadio.isSelected();
			}
			if (bool)
			{
				pageConfig.setOrdersMode(0);
				if (s == null)
					pageConfig.setOrdersMode(1);
			}
			else
			{
				pageConfig.setOrdersMode(1);
			}
		}

		// A PAGE_FILTER change is fired only when the filter is switched on; switching it off only
		// updates the config.
		if (s != null)
		{
			if (enabledCheck.isSelected())
			{
				pageConfig.setFilterEnabled(true);
				getClientApi().getSelectors().fireChanged(SelectorCategory.PAGE_FILTER);
			}
			else
			{
				pageConfig.setFilterEnabled(false);
			}
		}
		else
		{
			pageConfig.setFilterEnabled(false);
		}

		// Move-to-pending takes precedence: a checked move box saves MOVE_ACTIVE_TO_PENDING_PAGE
		// even if show-page-orders is checked too.
		bool = moveToPendingCheck.isSelected();

		l4:
		{
			if (s != null)
			{
				if (bool)
				{
					pageConfig.setShowOrderType(ShowOrderType.MOVE_ACTIVE_TO_PENDING_PAGE);
					break l4;
				}
				bool = showPageOrdersCheck.isSelected();
			}
			if (bool)
			{
				pageConfig.setShowOrderType(ShowOrderType.SHOW_PAGE_ORDERS);
				if (s == null)
					pageConfig.setShowOrderType(ShowOrderType.SHOW_ALL_ORDERS);
			}
			else
			{
				pageConfig.setShowOrderType(ShowOrderType.SHOW_ALL_ORDERS);
			}
		}

		pageConfig.setExtraOption(extraCheck.isSelected());
		pageConfig.setFlagged(flagCheck.isSelected());

		bool = isCustomLayoutEnabled();
		if (s != null)
		{
			if (bool)
			{
				pageConfig.setClearing(FinancialsPeriod.currentSelection(pageHelper));
			}
			// Saving a page whose layout is named "Volatility" asks the client for a
			// recalculation.
			bool = "Volatility".equals(pageConfig.getLayoutName());
		}

		if (s != null)
		{
			if (bool)
			{
				getClientApi().requestRecalculation();
			}
			// Commits text typed into the editable order-type combo, so the following
			// getSelectedItem sees it.
			refreshAccountCombo();
			pageConfig.setOrderType((String) orderTypeCombo.getSelectedItem());
			bool = isDefaultsEnabled();
		}

		if (s != null)
		{
			if (bool)
			{
				pageConfig.setOrderDefaultKey(OrderPresets.keyOfOrder(orderDefaultCombo.getSelectedItem()));
			}
			bool = true;
		}

		return bool;
	}

	private void refreshAccountCombo()
	{
		orderTypeCombo.commit();
	}

	/**
	 * Walks up the parent chain to the first Window; returns null when the panel is not inside
	 * one.
	 */
	public Window getOwnerWindow()
	{
		String s = getSessionKey();
		Component c = this;

		while (true)
		{
			if ((s == null) || ((c == null) || ((s == null) || ((c instanceof Window)))))
			{
				break;
			}
			c = c.getParent();
			if (s != null)
				continue;
		}
		return (Window) c;
	}

	/**
	 * Disables the filter-enabled box and the given component, then hides that component.
	 */
	protected void disableComponents(JComponent component)
	{
		String s = getSessionKey();
		JComponent comps[] = { enabledCheck, component};

		int i = 0;
		for (int itemCount = comps.length; i < itemCount; i++)
		{
			comps[i].setEnabled(false);
			if (s == null)
				return;
		}
		component.setVisible(false);
	}

	/**
	 * True when the client supports clearing; it gates the clearing row, the flag group and saving
	 * the clearing selection.
	 */
	protected boolean isCustomLayoutEnabled()
	{
		return getClientApi().isClearingSupported();
	}

	/**
	 * Listeners are registered while the panel is showing and removed otherwise; registerListeners
	 * also refreshes both visibilities.
	 */
	private void onVisibilityChanged()
	{
		String s = getSessionKey();
		if ((s != null) && (isShowing()))
		{
			registerListeners();
			if (s != null)
				return;
		}
		unregisterListeners();
	}

	private void onRefresh()
	{
		onVisibilityChanged();
	}

	/**
	 * Package-level static accessors that give helper classes in this package access to private
	 * state and methods.
	 */
	static void refreshVisibilityOf(NewPagePanel panel)
	{
		panel.refreshVisibility();
	}

	static void updateOptionsVisibilityOf(NewPagePanel panel)
	{
		panel.updateOptionsVisibility();
	}

	static void syncOrderDefaultsOf(NewPagePanel panel)
	{
		panel.syncOrderDefaults();
	}

	static DelayedTask refreshTimerOf(NewPagePanel panel)
	{
		return panel.refreshTimer;
	}

	static FinancialsPeriod pageHelperOf(NewPagePanel panel)
	{
		return panel.pageHelper;
	}

	static JCheckBox showPageOrdersCheckOf(NewPagePanel panel)
	{
		return panel.showPageOrdersCheck;
	}

	static JCheckBox moveToPendingCheckOf(NewPagePanel panel)
	{
		return panel.moveToPendingCheck;
	}

	static RendererShapeSelector pageConfigOf(NewPagePanel panel)
	{
		return panel.pageConfig;
	}

	static BlotterComponent selectedPageOf(NewPagePanel panel)
	{
		return panel.selectedPage;
	}

	static boolean isNewPageOf(NewPagePanel panel)
	{
		return panel.newPage;
	}

	static JTextField nameFieldOf(NewPagePanel panel)
	{
		return panel.nameField;
	}

	/**
	 * Replaces the key that most methods check first; the paths described in this class assume it
	 * is non-null.
	 */
	public static void setSessionKey(String key)
	{
		sessionKey = key;
	}

	public static String getSessionKey()
	{
		return sessionKey;
	}

	/**
	 * The guard the other new-page classes test for null, set ("") in normal running so they take
	 * their full paths: the page settings dialog is made, and the move-to-pending box follows the
	 * show-page-orders box.
	 */
	public static String getGuard()
	{
		return guard;
	}

	public static void setGuard(String value)
	{
		guard = value;
	}
}
