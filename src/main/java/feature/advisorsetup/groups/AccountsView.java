/*
 * Builds a panel for assigning accounts to an allocation group or a user-specified profile. The
 * upper table lists the chosen accounts and the lower table lists those still available, and a row
 * added to one model is removed from the other. Both table models come from one GroupTotals
 * object, and a ClearingHandler is subscribed in the constructor and registered with them; dispose
 * desubscribes it. loadGroup or loadProfile fills the view, and getAccounts or getAllocations
 * reads it back depending on whether the selector holds the user-specified entry. Visibility and
 * column-width follow-up work is queued so it runs after Swing has laid out the tables.
 */
package feature.advisorsetup.groups;

import feature.font.FontType;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import jclient.ClientContext;

import jfa.alias.AccountAlias;
import jfa.alias.ListOfAccountAliases;
import fa.allocations.AllocationBoxFiller;
import jfa.groups.Group;
import jfa.groups.ListOfAccts;
import allocation.profiles.Allocation;
import allocation.profiles.AllocationProfile;
import allocation.profiles.ClearingHandler;
import allocation.profiles.ListOfAllocations;

import ji18n.Language;

import talnozo.Fraction;

import jtable.basic.ColumnLayout2;
import jtable.basic.ColumnSizer;
import jtable.basic.ExpandableColumn;
import jtable.basic.ShowableColumn;
import jtable.basic.SizingPolicy;
import jtable.basic.ValueProvider;

import veldaren.KeyHandler;
import veldaren.icons.BlankIcon;
import veldaren.plaf.PanelDecorator;

import jutils.ColorPalette;
import jutils.Quantity;
import jutils.StringUtils;

import trader.common.ComponentUtils;
import trader.common.Icons;
import trader.common.ValidationException;
import trader.common.document.JtsTextField;
import trader.common.document.NumericDocument;
import trader.common.tag.TagLabel;
import trader.common.tag.Tags;

public class AccountsView extends JPanel {
	/**
	 * Choices offered by the type selector, in display order; getAllocations rebuilds its list
	 * only when the current type is one of these.
	 */
	public static final ProfileType[] profileTypes = {
		ProfileType.SHARES,
		ProfileType.RATIOS,
		ProfileType.PERCENTS,
		ProfileType.CASHQTY
	};
	public static final ProfileType defaultProfileType = ProfileType.SHARES;
	public static final String AVAILABLE_EQUITY_KEY = "AvailableEquity";
	/**
	 * Selector entry that switches the view from a named group to per-account allocations; the
	 * code compares against the same literal text, so the two must stay identical.
	 */
	public static final String USER_SPECIFIED = "User-Specified";
	/**
	 * Pixel gap right of the first two header columns, also counted in getLabelWidth and
	 * getAmountWidth.
	 */
	public static final int GAP = 20;

	/**
	 * Used three ways: as the column count of amountField, as extra pixels in the width getters,
	 * and as the lower-table row count above which applyChanges forces the upper scrollbar on.
	 */
	private static final int PADDING = 10;

	private final AbstractGroupProfileDialog model;

	/**
	 * Owns both table models and the allocation total returned by getPercentageTotal.
	 */
	private final GroupTotals tableModels;
	private final AccountsViewTable profilesTable;
	/**
	 * Rows of the accounts already chosen; their count decides which panels applyVisibility shows.
	 */
	private final GroupAllocationTableModel profilesModel;

	private final AccountsViewTable allocationsTable;
	/**
	 * Rows of the accounts still available; its column layout drives the widths of both tables.
	 */
	private final GroupAliasTableModel allocationsModel;
	private final JScrollPane profilesScroll = new JScrollPane(), allocationsScroll = new JScrollPane();
	/**
	 * Every strut made by createStrut, kept so updateScrollVisibility can show them only while the
	 * upper table's vertical scrollbar is visible, keeping the header and total columns in line
	 * with the table cells.
	 */
	private final ArrayList<Component> strutComponents = new ArrayList<>();

	/**
	 * Field initializers run in order, so this call relies on strutComponents and profilesScroll
	 * being assigned above it.
	 */
	private final Component strut = createStrut();

	private final JPanel headerPanel = new JPanel(new GridBagLayout());
	private final JPanel footerPanel = new JPanel(new GridBagLayout());
	private final JPanel summaryPanel = new JPanel(new GridBagLayout());
	private final JPanel totalPanel = new JPanel(new GridBagLayout());

	/**
	 * Shown only while the upper table has no rows, in the slot the table's first row would
	 * occupy.
	 */
	private JPanel buttonPanel;
	public boolean active = true;

	private final JLabel profileLabel = new ProfileLabel(this, Tags.PROFILE.textWithSuffix(":"));
	private final TagLabel availableEquityTag = Tags.AVAILABLE_EQUITY.createLabel();
	private final TagLabel allocationTag = new AllocationLabel(this, Tags.ALLOCATION);
	private final JLabel availableEquityLabel = createBoldLabel(Tags.AVAILABLE_EQUITY_HEADER.text(), availableEquityTag);
	private final JLabel allocationLabel = createBoldLabel(Tags.ALLOCATION.text(), allocationTag);
	private final TagLabel profileTag = Tags.PROFILE_TITLE.createTitleLabel();
	private final TagLabel amountTag = Tags.AMOUNT.createTitleLabel();
	private final TagLabel summaryTag = Tags.SUMMARY.createLabel();
	private final TagLabel totalTag = Tags.TOTAL.createLabel();
	private final KeyHandler<String> groupSelector = new GroupSelector(this, FontType.MOSAIC);

	private final KeyHandler<ProfileType> profileTypeSelector = new ProfileTypeSelector(this, FontType.MOSAIC);

	/**
	 * Its value becomes the amount of each row that applyChanges moves into the upper table.
	 */
	private final JtsTextField amountField = JtsTextField.createDouble(PADDING, false);
	/**
	 * Holds the group's default size; getAllocationText and validateGroupSize read it.
	 */
	private final JtsTextField totalField = new AmountTextField(this, new NumericDocument(20, false, false, true));
	/**
	 * Shows the formatted allocation total; getAllocatedAmount parses its text back into a number.
	 */
	private final JLabel totalLabel = createBoldLabel("", this.profileTypeSelector);

	/**
	 * Null while no group is chosen, "User-Specified" in profile mode, otherwise the chosen
	 * allocation method.
	 */
	private String groupName = null;
	private ProfileType profileType = defaultProfileType;
	private ListOfAllocations allocations;
	private ListOfAccts accounts;
	private ClearingHandler profileModel = new ClearingHandler();
	/**
	 * Taken off the selector while loadGroup and loadProfile set it, so those programmatic changes
	 * do not run it.
	 */
	private final ActionListener groupListener = new GroupComboListener(this);

	protected static ClientContext getContext() {
		return ClientContext.instance();
	}

	public AccountsViewTable getProfilesTable() {
		return this.profilesTable;
	}

	public AbstractGroupProfileDialog getModel() {
		return this.model;
	}

	public String getGroupName() {
		return this.groupName;
	}

	public boolean isActive() {
		return this.active;
	}

	/**
	 * Counts only the upper table, so a view whose accounts all sit in the lower table reports
	 * true.
	 */
	public boolean hasNoAllocations() {
		return this.profilesModel.getRows().size() == 0;
	}

	/**
	 * Adds the first three table columns, the amount column and the label column, plus a fixed
	 * 60-pixel margin.
	 */
	public int getPreferredWidth() {
		return getTableWidth() + getAmountWidth() + getLabelWidth() + 60;
	}

	public int getFieldWidth() {
		return getSelectorWidth();
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public AccountsView(AbstractGroupProfileDialog model) {
		this.model = model;

		this.profileTypeSelector.setItems(profileTypes);
		this.profileTypeSelector.setOpaque(true);
		this.profileTypeSelector.setBackground(ColorPalette.BACKGROUND);
		this.profileTypeSelector.setBorder(BorderFactory.createEmptyBorder(0, 8, 0, 0));
		this.profileTypeSelector.putClientProperty("jts_ignore_font_type_height_adjustments", Boolean.TRUE);
		// Fills the selector with the group choices, adds the user-specified entry last and clears
		// the selection so no group is active until one is picked or loaded.
		AllocationBoxFiller.fill(this.groupSelector, null);
		this.groupSelector.putClientProperty("jts_ignore_font_type_height_adjustments", Boolean.TRUE);
		this.groupSelector.addItem("User-Specified");
		this.groupSelector.setSelectedItem(null);
		this.groupSelector.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
		this.groupSelector.watermark(Tags.GROUP_WATERMARK.text());
		// Keeps profileType in step with the type selector.
		this.profileTypeSelector.addActionListener(this::onProfileChanged);

		this.tableModels = new GroupTotals(this, getContext().advisorData().accounts());
		this.profilesModel = this.tableModels.getRowsModel();
		this.profilesTable = new AccountsViewTable(this, this.profilesModel);
		ComponentUtils.putProperty(this.profilesTable, "JTS_ALLOW_FONT_AWARE_TABLE_ADJUSTMENTS", true);
		// Both tables drop their header because the header and footer panels carry the column
		// labels.
		this.profilesTable.setTableHeader(null);
		this.profilesTable.setShowHorizontalLines(true);
		this.profilesTable.setGridColor(UIManager.getColor("ModernDialogBlade.background"));
		this.profilesTable.registerCopyListener();
		this.profilesScroll.setViewportView(this.profilesTable);
		// A viewport change or property change may show or hide the vertical scrollbar, so each
		// one queues a strut update.
		this.profilesScroll.getViewport().addChangeListener(this::onScrollChanged);
		this.profilesScroll.getViewport().addPropertyChangeListener(this::onScrollPropertyChanged);
		ComponentUtils.applyFont(FontType.MOSAIC.font(), this.profilesScroll);
		this.allocationsModel = this.tableModels.getGroupsHandler();
		this.allocationsTable = new AccountsViewTable(this, this.allocationsModel);
		ComponentUtils.putProperty(this.allocationsTable, "JTS_ALLOW_FONT_AWARE_TABLE_ADJUSTMENTS", true);
		this.allocationsTable.setTableHeader(null);
		this.allocationsTable.setShowHorizontalLines(true);
		this.allocationsTable.setGridColor(UIManager.getColor("ModernDialogBlade.background"));
		this.allocationsTable.registerCopyListener();
		this.allocationsScroll.setViewportView(this.allocationsTable);
		ComponentUtils.applyFont(FontType.MOSAIC.font(), this.allocationsScroll);
		// FlowLayout alignment 3 is LEADING, with a horizontal gap of 1 and no vertical gap.
		this.buttonPanel = new MissingContractDetailsColumn(this, new FlowLayout(3, 1, 0));
		this.buttonPanel.add(this.profileTag);
		Font labelFont = FontType.MOSAIC.font();
		Font smallFont = labelFont.deriveFont(labelFont.getSize2D() - 1.0f);
		Icon renameCoordinatesIcon = Icons.RENAME_COORDINATES.icon();
		// The icon is scaled against a font one point smaller than the label font, so it stays in
		// proportion with the neighbouring text.
		int buttonHeight = ComponentUtils.scaleToFont(smallFont, renameCoordinatesIcon.getIconHeight());
		JLabel buttonLabel = new JLabel(PanelDecorator.scale(renameCoordinatesIcon, buttonHeight));
		this.buttonPanel.add(buttonLabel);
		this.buttonPanel.add(this.amountTag);
		// Style 1 is Font.BOLD and alignment 4 is SwingConstants.RIGHT.
		this.totalLabel.setFont(labelFont.deriveFont(1));
		this.totalLabel.setHorizontalAlignment(4);
		// Grid rows from the top are: header 0, chosen-accounts table 1, summary 2, total 3,
		// footer 4, available-accounts table 5; the two tables each take weighty 0.5 and share the
		// spare height equally.
		setLayout(new GridBagLayout());
		layoutHeader();
		add(this.headerPanel, headerConstraints());
		add(this.profilesScroll, tableConstraints());
		add(this.summaryPanel, summaryConstraints());
		add(this.totalPanel, totalsConstraints());
		layoutFooter();
		add(this.footerPanel, footerConstraints());
		add(this.allocationsScroll, groupConstraints());
		setBorder(BorderFactory.createMatteBorder(2, 0, 0, 0, UIManager.getColor("ModernDialogBlade.background")));
		// Subscribed here and desubscribed in dispose, so a view that is dropped without dispose
		// stays subscribed.
		this.profileModel.subscribe();
		this.profileModel.register(this.allocationsModel);
		layoutRows();
		// Registered only after setup so the setSelectedItem calls above do not reach it.
		this.groupSelector.addActionListener(this.groupListener);
		// Queued rather than run now so the increase applies to the row height the tables end up
		// with after their font adjustments.
		getContext().uiQueue().post(this::increaseRowHeight);

		// Pairs the name and value header labels of each table with sort renderers over that
		// table's model: the header tags serve the upper table and the footer labels the lower
		// one.
		new NameColumnSortRenderer(this.availableEquityTag, this.tableModels.getRowsModel()).link(
			new ValueColumnSortRenderer(this.allocationTag, this.tableModels.getRowsModel()));
		new NameColumnSortRenderer(this.availableEquityLabel, this.tableModels.getGroupsHandler()).link(
			new ValueColumnSortRenderer(this.allocationLabel, this.tableModels.getGroupsHandler()));
	}

	/**
	 * Queued so the scrollbar's visibility is read after the pending layout has run.
	 */
	private void requestScrollUpdate() {
		getContext().uiQueue().post(this::updateScrollVisibility);
	}

	/**
	 * Column sizes are fixed first, then the summary and total rows are built, and visibility is
	 * applied later on the event thread.
	 */
	private void layoutRows() {
		resizeColumns();
		layoutSummaryRow();
		layoutTotalRow();
		scheduleRefresh();
	}

	/**
	 * A blank default method or "PctChange" is treated as no selection. Example: a group whose
	 * method is "PctChange" leaves groupName null, so applyVisibility hides the total panel. Each
	 * account name is resolved to an alias and moved into the upper table with type NA and -1
	 * amounts.
	 */
	public void loadGroup(Group group) {
		String groupMethod = group.getDefaultMethod();
		if (StringUtils.isBlank(groupMethod) || "PctChange".equals(groupMethod)) {
			groupMethod = null;
		}

		// Copied into an effectively final local so the lambda below can use it.
		String groupToLoad = groupMethod;
		this.groupSelector.removeActionListener(this.groupListener);
		this.groupSelector.setSelectedItem(groupToLoad);
		this.groupName = groupToLoad;
		ListOfAccountAliases aliases = new ListOfAccountAliases();

		for (String alias : group.getAccountNames()) {
			aliases.add(getContext().advisorData().aliases().findAlias(alias));
		}

		aliases.stream().forEach(alias -> addAccountRow(groupToLoad, alias));
		this.totalField.setText(group.getDefaultSize());
		// Re-registers both models after their rows change, then fires both tables before putting
		// the selector listener back.
		this.profileModel.register(this.profilesModel);
		this.profileModel.register(this.allocationsModel);
		this.profilesModel.fireTableDataChanged();
		this.allocationsModel.fireTableDataChanged();
		this.groupSelector.addActionListener(this.groupListener);
		registerRefresh();
		invalidate();
	}

	/**
	 * Profile mode: the selector is forced to the user-specified entry and disabled, the type
	 * comes from the profile, and each allocation becomes an upper-table row.
	 */
	public void loadProfile(AllocationProfile profile) {
		this.groupSelector.removeActionListener(this.groupListener);
		this.groupSelector.setSelectedItem("User-Specified");
		this.groupName = "User-Specified";
		this.groupSelector.setEnabled(false);
		this.profileType = ProfileType.type(profile.getType());
		this.profileTypeSelector.setSelectedItem(this.profileType);
		// The filter is applied with false before any rows are added; setAllocationsEnabled
		// reapplies it with a chosen flag.
		this.profilesModel.applyGroupFilter(this.groupName, this.profileType, false);
		profile.getAllocations().stream().forEach(allocation -> addProfileAllocation(profile, allocation));
		this.profileModel.register(this.profilesModel);
		this.profileModel.register(this.allocationsModel);
		this.profilesModel.fireTableDataChanged();
		this.allocationsModel.fireTableDataChanged();
		this.groupSelector.addActionListener(this.groupListener);
		registerRefresh();
		invalidate();
	}

	/**
	 * Empty text yields 0, and so does text that fails Double.parseDouble, so a malformed total
	 * reads as nothing allocated rather than throwing.
	 */
	public double getAllocatedAmount() {
		String amountText;
		String text = this.totalLabel.getText();

		try {
			amountText = StringUtils.normalize(text);
			if (StringUtils.isNotEmpty(amountText)) {
				amountText = StringUtils.normalize(text);
			} else {
				return 0.0d;
			}
			return Double.parseDouble(amountText);
		} catch (NumberFormatException nFE) {
			return 0.0d;
		}
	}

	/**
	 * Commits a value still in the cell editor so callers read the edited value; every getter that
	 * reads the rows calls this first.
	 */
	public void stopEditing() {
		if (!this.profilesTable.isEditing()) {
			return;
		}
		this.profilesTable.getCellEditor().stopCellEditing();
	}

	/**
	 * Returns null both when the field fails validation and when it holds no quantity, so callers
	 * cannot tell the two apart.
	 */
	public String getAllocationText() {
		Quantity amount;
		try {
			amount = this.totalField.getQuantity();
		} catch (ValidationException s) {
			return null;
		}
		if (amount.isSet()) {
			return Quantity.format(amount);
		}

		return null;
	}

	/**
	 * Outside profile mode this returns a new empty list; in profile mode it rebuilds the list
	 * from every upper-table row, keeping each row's alias name and allocation.
	 */
	public ListOfAllocations getAllocations() {
		stopEditing();
		if (!isUserSpecified()) {
			return new ListOfAllocations();
		}
		if (Arrays.stream(profileTypes).anyMatch(this.profileType::equals)) {
			this.allocations = new ListOfAllocations();
			this.profilesModel.getRows().forEach(this::addAllocation);
		}
		return this.allocations;
	}

	/**
	 * The reverse of getAllocations: profile mode yields an empty list, group mode the alias name
	 * of each upper-table row.
	 */
	public ListOfAccts getAccounts() {
		stopEditing();
		if (isUserSpecified()) {
			return new ListOfAccts();
		}
		this.accounts = new ListOfAccts();
		this.profilesModel.getRows().forEach(this::addAccountName);
		return this.accounts;
	}

	public int getProfileTypeCode() {
		return this.profileType.type();
	}

	public void dispose() {
		this.profileModel.desubscribe();
	}

	/**
	 * Reads the selector's current item rather than groupName.
	 */
	public boolean isUserSpecified() {
		return "User-Specified".equals(this.groupSelector.getSelectedItem());
	}

	/**
	 * Double.MAX_VALUE marks an unknown total and clears the label instead of formatting it.
	 */
	public void setTotal(double total) {
		this.totalLabel.setText(
			(total != Double.MAX_VALUE) ? Allocation.formatter.format(total) : null);
	}

	public void setAllocationsEnabled(boolean enabled) {
		this.profilesModel.applyGroupFilter(this.groupName, this.profileType, enabled);
	}

	public void setGroupSelectorEnabled(boolean enabled) {
		this.groupSelector.setEnabled(enabled);
	}

	/**
	 * The header's second grid row holds the type selector under the group selector, and its third
	 * row holds the button panel spanning all columns.
	 */
	private void layoutHeader() {
		addRowComponents(this.headerPanel, this.availableEquityTag, this.allocationTag, this.profileLabel, this.groupSelector, this.strut, this.profileTypeSelector, this.buttonPanel);
	}

	/**
	 * Uses the same grid as the header so the footer labels line up with it; the hidden label and
	 * panel only fill the slots the header uses for the type selector and the button panel.
	 */
	private void layoutFooter() {
		JLabel p = createBoldLabel("", this.profileLabel);
		JLabel g = createBoldLabel("", this.groupSelector);
		Component gap = createStrut();
		JLabel profile = new JLabel();
		JPanel panel = new JPanel();
		profile.setVisible(false);
		panel.setVisible(false);
		addRowComponents(this.footerPanel, this.availableEquityLabel, this.allocationLabel, p, g, gap, profile, panel);
	}

	/**
	 * Column 0 takes weight 0.6 and column 1 weight 0.05, both with a GAP right inset; fill 2 is
	 * HORIZONTAL, fill 3 VERTICAL, anchor 17 WEST and gridwidth 0 REMAINDER. The name and type
	 * labels share one icon sized from the name font, so their texts start at the same offset.
	 */
	private static void addRowComponents(JPanel panel, JLabel name, JLabel type, JLabel profileLabel, JComponent combo, Component gap, JComponent buttonPanel, JComponent firstTableRow) {
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.weightx = 0.6D;
		constraints.anchor = 17;
		constraints.insets = new Insets(0, 0, 0, GAP);
		constraints.fill = 2;
		panel.add(name, constraints);
		constraints.gridx = 1;
		constraints.weightx = 0.05D;
		type.setHorizontalAlignment(4);
		panel.add(type, constraints);
		constraints.gridx = 2;
		constraints.weightx = 0.0D;
		constraints.insets = new Insets(0, 0, 0, 0);
		constraints.fill = 2;
		profileLabel.setHorizontalAlignment(4);
		panel.add(profileLabel, constraints);
		constraints.gridx = 3;
		constraints.fill = 3;
		constraints.anchor = 17;
		panel.add(combo, constraints);
		constraints.gridx = 4;
		panel.add(gap, constraints);
		constraints.gridy = 1;
		constraints.gridx = 3;
		constraints.insets = new Insets(2, 0, 0, 0);
		panel.add(buttonPanel, constraints);
		constraints.gridx = 0;
		constraints.gridy = 2;
		constraints.fill = 2;
		constraints.gridwidth = 0;
		panel.add(firstTableRow, constraints);
		int em = name.getFont().getSize();
		BlankIcon icon = new BlankIcon(em);
		name.setIcon(icon);
		type.setIcon(icon);
		String text = Tags.ROW_TOOLTIP.text();
		name.setToolTipText(text);
		type.setToolTipText(text);
		ComponentUtils.applyFont(FontType.MOSAIC.font(), panel);
	}

	/**
	 * Style 1 in deriveFont is Font.BOLD.
	 */
	private static JLabel createBoldLabel(String text, JComponent component) {
		JLabel ret = new BoldLabel(text, component);
		ret.setFont(ret.getFont().deriveFont(1));
		return ret;
	}

	/**
	 * Runs applyVisibility on the event thread after events already queued.
	 */
	private void scheduleRefresh() {
		SwingUtilities.invokeLater(this::refreshNow);
	}

	/**
	 * In profile mode the type selector shows, and the summary shows only if there are rows. The
	 * total panel shows only for a named group. Example: groupName null hides the total panel;
	 * "User-Specified" with two rows shows the summary and the table and hides the button panel.
	 */
	private void applyVisibility() {
		boolean isUserSpecified = "User-Specified".equals(this.groupName);

		this.profileTypeSelector.setVisible(isUserSpecified);
		this.buttonPanel.setVisible(!this.profilesModel.hasRows());
		this.profilesScroll.setVisible(this.profilesModel.hasRows());
		this.summaryPanel.setVisible(isUserSpecified && this.profilesModel.hasRows());
		this.totalPanel.setVisible(!(isUserSpecified || StringUtils.isEmpty(this.groupName)));
		requestScrollUpdate();
		revalidate();
		invalidate();
	}

	/**
	 * Width tracks the vertical scrollbar so the summary, total and header columns shift by
	 * exactly the space the scrollbar takes from the table.
	 */
	private Component createStrut() {
		Component ret = Box.createHorizontalStrut(getScrollBarWidth());
		this.strutComponents.add(ret);
		return ret;
	}

	private int getScrollBarWidth() {
		return this.profilesScroll.getVerticalScrollBar().getPreferredSize().width;
	}

	/**
	 * Glue with weight 0.8 pushes the total tag and field to the right; the trailing strut stands
	 * in for the scrollbar.
	 */
	private void layoutTotalRow() {
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.weightx = 0.8D;
		constraints.fill = 2;
		this.totalPanel.add(Box.createHorizontalGlue(), constraints);
		constraints.gridx = 1;
		constraints.gridy = 0;
		constraints.weightx = 0.1D;
		constraints.fill = 2;
		constraints.insets = new Insets(2, 0, 0, 0);
		this.totalTag.setText(Tags.TOTAL.textWithSuffix(":"));
		this.totalTag.setHorizontalAlignment(4);
		this.totalPanel.add(this.totalTag, constraints);
		constraints.gridx = 2;
		constraints.gridy = 0;
		constraints.weightx = 0.2D;
		constraints.insets = new Insets(2, 0, 0, 0);
		constraints.fill = 3;
		this.totalPanel.add(this.totalField, constraints);
		constraints.gridx = 3;
		constraints.gridy = 0;
		constraints.weightx = 0.1D;
		constraints.insets = new Insets(2, 0, 0, 6);
		constraints.fill = 3;
		this.totalPanel.add(createStrut(), constraints);
		ComponentUtils.applyFont(FontType.MOSAIC.font(), this.totalPanel);
	}

	/**
	 * Laid out like the total row, but shows totalLabel in place of the editable field.
	 */
	private void layoutSummaryRow() {
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.weightx = 0.8D;
		constraints.fill = 2;
		this.summaryPanel.add(Box.createHorizontalGlue(), constraints);
		constraints.gridx = 1;
		constraints.gridy = 0;
		constraints.weightx = 0.1D;
		constraints.fill = 2;
		constraints.insets = new Insets(2, 0, 0, 0);
		this.summaryTag.setText(Tags.SUMMARY.textWithSuffix(":"));
		this.summaryTag.setHorizontalAlignment(4);
		this.summaryPanel.add(this.summaryTag, constraints);
		constraints.gridx = 2;
		constraints.gridy = 0;
		constraints.weightx = 0.1D;
		constraints.insets = new Insets(2, 0, 0, 6);
		constraints.fill = 3;
		this.summaryPanel.add(this.totalLabel, constraints);
		constraints.gridx = 3;
		constraints.gridy = 0;
		constraints.weightx = 0.1D;
		constraints.insets = new Insets(2, 0, 0, 6);
		constraints.fill = 3;
		this.summaryPanel.add(createStrut(), constraints);
		ComponentUtils.applyFont(FontType.MOSAIC.font(), this.summaryPanel);
	}

	/**
	 * Only PERCENTS and SHARES change the caption; any other type keeps whatever text was set
	 * last.
	 */
	public void updateTotalLabel() {
		if (ProfileType.PERCENTS == this.profileType) {
			this.summaryTag.setText(Tags.SUMMARY.textWithSuffix(":"));
		} else if (ProfileType.SHARES == this.profileType) {
			this.summaryTag.setText(Tags.TOTAL.textWithSuffix(":"));
		}
	}

	/**
	 * Queued so column widths are copied after the lower table has its final sizes.
	 */
	private void registerRefresh() {
		getContext().uiQueue().post(this::syncColumnWidths);
	}

	/**
	 * Moves a row from the lower table to the upper one. When the upper table was empty and the
	 * lower one has more than 10 rows, policy 22 (VERTICAL_SCROLLBAR_ALWAYS) keeps the upper
	 * scrollbar shown.
	 */
	public void applyChanges(AllocationRow row) {
		stopEditing();

		if (this.profilesModel.getRows().size() == 0) {
			registerRefresh();
			if (this.allocationsTable.getRowCount() > PADDING) {
				this.profilesScroll.setVerticalScrollBarPolicy(22);
			}
		}
		// The new row takes the current group name, profile type and amountField value.
		this.profilesModel.addRow(ProfileAllocationRow.fromParts(row, this.groupName, this.profileType, this.amountField.getDouble2()));
		this.allocationsModel.removeRow(row);

		this.profilesModel.sortRows();
		this.profilesModel.fireTableDataChanged();
		this.allocationsModel.fireTableDataChanged();
		registerRefresh();
	}

	/**
	 * Reverse of applyChanges: the row goes back to the lower table, which is re-sorted.
	 */
	public void addAllocationRow(ProfileAllocationRow allocation) {
		stopEditing();
		this.allocationsModel.addRow(AllocationRow.fromProfile(allocation));
		this.profilesModel.removeRow(allocation);
		this.profilesModel.fireTableDataChanged();
		this.allocationsModel.sortRows();
		this.allocationsModel.fireTableDataChanged();
	}

	/**
	 * Anchor 21 is LINE_START and fill 2 HORIZONTAL, with 10 pixels above and below.
	 */
	private GridBagConstraints headerConstraints() {
		GridBagConstraints headerConstraints = new GridBagConstraints();
		headerConstraints.gridx = 0;
		headerConstraints.gridy = 0;
		headerConstraints.weightx = 1.0D;
		headerConstraints.fill = 2;
		headerConstraints.insets = new Insets(10, 0, 10, 0);
		headerConstraints.anchor = 21;
		return headerConstraints;
	}

	private GridBagConstraints footerConstraints() {
		GridBagConstraints footerConstraints = new GridBagConstraints();
		footerConstraints.gridx = 0;
		footerConstraints.gridy = 4;
		footerConstraints.weightx = 1.0D;
		footerConstraints.fill = 2;
		footerConstraints.insets = new Insets(10, 0, 10, 0);
		footerConstraints.anchor = 21;
		return footerConstraints;
	}

	/**
	 * Fill 1 is BOTH and anchor 13 EAST, so the table grows in both directions.
	 */
	private GridBagConstraints tableConstraints() {
		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.gridy = 1;
		gridBagConstraints2.weightx = 1.0D;
		gridBagConstraints2.weighty = 0.5D;
		gridBagConstraints2.anchor = 13;
		gridBagConstraints2.fill = 1;
		return gridBagConstraints2;
	}

	/**
	 * Fill 0 is NONE, so the summary keeps its preferred width and sits at the right edge (anchor
	 * 13).
	 */
	private GridBagConstraints summaryConstraints() {
		GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.gridx = 0;
		gridBagConstraints3.gridy = 2;
		gridBagConstraints3.weightx = 1.0D;
		gridBagConstraints3.insets = new Insets(0, 0, 0, 0);
		gridBagConstraints3.anchor = 13;
		gridBagConstraints3.fill = 0;
		return gridBagConstraints3;
	}

	private GridBagConstraints totalsConstraints() {
		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.gridy = 3;
		gridBagConstraints2.weightx = 1.0D;
		gridBagConstraints2.insets = new Insets(0, 0, 0, 0);
		gridBagConstraints2.anchor = 13;
		gridBagConstraints2.fill = 0;
		return gridBagConstraints2;
	}

	private GridBagConstraints groupConstraints() {
		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.gridy = 5;
		gridBagConstraints2.weightx = 1.0D;
		gridBagConstraints2.weighty = 0.5D;
		gridBagConstraints2.fill = 1;
		return gridBagConstraints2;
	}

	/**
	 * Sizes only the lower table's columns; copyColumnWidths gives the upper table the same
	 * widths. The minimum comes from ValueProvider, the maximum from ExpandableColumn, and the
	 * preferred width from a size hint or from measuring the cells.
	 */
	public void resizeColumns() {
		ComponentUtils.applyFont(FontType.MOSAIC.font(), this);

		GroupAliasTableModel model = this.allocationsModel;

		ColumnLayout2 columnLayout = model.getColumnLayout();

		TableColumnModel tcm = this.allocationsTable.getColumnModel();

		for (int i = 0; i < model.getColumnCount(); i++) {
			jtable.basic.IColumn column = columnLayout.get(i);
			int minimumWidth = 0;
			int maximumWidth = Integer.MAX_VALUE;
			int preferredWidth = 0;

			if (column instanceof ValueProvider) {
				minimumWidth = ((ValueProvider) column).getMinWidth();
			}

			if (column instanceof ExpandableColumn) {
				maximumWidth = ((ExpandableColumn) column).getMaxWidth();
			}

			if (column instanceof SizeHint && ((SizeHint) column).hasSizeHint()) {
				preferredWidth = ((SizeHint) column).getPreferredWidth();
			} else {
				preferredWidth = ColumnSizer.preferredWidth(this.allocationsTable, i, SizingPolicy.DEFAULT);
			}

			// The preferred width is raised to at least the smaller of min and max. Example: min
			// 40, max 30 and measured 20 give max(30, 20) = 30, so the column never exceeds its
			// maximum here.
			preferredWidth = Math.max(Math.min(minimumWidth, maximumWidth), preferredWidth);

			// A zero result means nothing gave a width, so the column's default is used.
			if (preferredWidth == 0) {
				preferredWidth = column.getDefaultWidth();
			}

			TableColumn tc = tcm.getColumn(i);
			tc.setMinWidth(minimumWidth);
			tc.setPreferredWidth(preferredWidth);
			tc.setMaxWidth(maximumWidth);
		}
	}

	/**
	 * Iterates over the lower table's columns, so the upper table must have at least as many
	 * columns.
	 */
	public void copyColumnWidths() {
		TableColumnModel sourceColumns = this.allocationsTable.getColumnModel();
		TableColumnModel columnModel = this.profilesTable.getColumnModel();
		for (int i = 0; i < this.allocationsTable.getColumnCount(); i++) {
			TableColumn source = sourceColumns.getColumn(i);
			TableColumn column = columnModel.getColumn(i);
			column.setMinWidth(source.getMinWidth());
			column.setPreferredWidth(source.getPreferredWidth());
			column.setMaxWidth(source.getMaxWidth());
		}
	}

	/**
	 * The font is applied first so the preferred size reflects the view's font; one pixel is
	 * added.
	 */
	public int getSelectorWidth() {
		ComponentUtils.applyFont(FontType.MOSAIC.font(), this.profileTypeSelector);
		return this.profileTypeSelector.getPreferredSize().width + 1;
	}

	public int getLabelWidth() {
		ComponentUtils.applyFont(FontType.MOSAIC.font(), this.profileLabel);
		return this.profileLabel.getPreferredSize().width + GAP + PADDING;
	}

	/**
	 * Assumes the lower table has at least three columns.
	 */
	public int getTableWidth() {
		if (this.allocationsTable == null) {
			return 0;
		}
		TableColumnModel tc = this.allocationsTable.getColumnModel();
		int width = 0;
		// width of the first three columns
		for (int col = 0; col < 3; col++) {
			width += tc.getColumn(col).getWidth();
		}
		return width;
	}

	/**
	 * Reserves room for the widest nine-digit value plus GAP and PADDING.
	 */
	public int getAmountWidth() {
		return GroupTotals.getLabelWidth("999,999,999") + GAP + PADDING;
	}

	public void focusAmount() {
		this.totalField.requestFocus();
	}

	/**
	 * An empty amount passes. An invalid, negative or over-999,999,999 value gets the too-large
	 * message; a smaller value is still checked against MAX_GROUP_SIZE. Example: "1000000000"
	 * returns the too-large message before the limit check is reached.
	 */
	public String validateGroupSize() {
		String amountStr = getAllocationText();

		if (StringUtils.isEmpty(amountStr)) {
			return null;
		}

		Fraction f = new Fraction(amountStr);

		long groupSize = f.longValue();

		if (!f.isValid() || groupSize < 0L || groupSize > 999999999L) {
			return Language.getString("Default_Group_Size_is_too_large");
		}

		int size2 = f.intValue();

		if (AllocationProfile.MAX_GROUP_SIZE.intValue() < size2) {
			return Tags.GROUP_SIZE_LIMIT.format(new String[] {"" + AllocationProfile.MAX_GROUP_SIZE.intValue()});
		}

		return null;
	}

	/**
	 * The parsed total is checked with >=, so exactly 999,999,999 already warns.
	 */
	public String getSizeWarning() {
		double size = getAllocatedAmount();

		if (size >= 999999999.0D) {
			return Language.getString("Default_Group_Size_is_too_large");
		}

		return null;
	}

	/**
	 * Widths are copied now, while visibility is applied later on the event thread.
	 */
	private void syncColumnWidths() {
		scheduleRefresh();
		copyColumnWidths();
	}

	private void refreshNow() {
		applyVisibility();
	}

	/**
	 * Appends to the list that getAccounts has just created; it must not be called outside that
	 * method.
	 */
	private void addAccountName(ProfileAllocationRow row) {
		String acctName = new String(row.getAliasName());
		this.accounts.add(acctName);
	}

	/**
	 * Appends to the list that getAllocations has just created.
	 */
	private void addAllocation(ProfileAllocationRow row) {
		Allocation allocation = new Allocation(row.getAliasName(), Double.valueOf(row.getAllocation()).doubleValue());
		this.allocations.add(allocation);
	}

	/**
	 * removeRow is given the new row, not one taken from the lower model, so removal depends on
	 * how that model matches rows.
	 */
	private void addProfileAllocation(AllocationProfile profile, Allocation allocation) {
		AccountAlias alias = getContext().advisorData().aliases().findAlias(allocation.getAccount());
		ProfileAllocationRow row = new ProfileAllocationRow(alias, "User-Specified", ProfileType.type(profile.getType()), allocation.getAmount(), -1.0D);
		this.profilesModel.addRow(row);
		this.allocationsModel.removeRow(row);
	}

	/**
	 * NA and -1 amounts mark an account that is in the group without a per-account allocation.
	 */
	private void addAccountRow(String profileName, AccountAlias account) {
		ProfileAllocationRow row = new ProfileAllocationRow(account, profileName, ProfileType.NA, -1.0D, -1.0D);
		this.profilesModel.addRow(row);
		this.allocationsModel.removeRow(row);
	}

	/**
	 * All struts follow the upper table's scrollbar, including those in the header, summary and
	 * total rows.
	 */
	private void updateScrollVisibility() {
		boolean status = this.profilesScroll.getVerticalScrollBar().isVisible();
		this.strutComponents.forEach(c -> setComponentVisible(status, c));
		revalidate();
		repaint();
	}

	private static void setComponentVisible(boolean status, Component c) {
		c.setVisible(status);
	}

	/**
	 * Adds 3 pixels to each table's current height, so every further call grows the rows again.
	 */
	private void increaseRowHeight() {
		this.allocationsTable.setRowHeight(this.allocationsTable.getRowHeight() + 3);
		this.profilesTable.setRowHeight(this.profilesTable.getRowHeight() + 3);
	}

	private void onScrollPropertyChanged(PropertyChangeEvent e) {
		requestScrollUpdate();
	}

	private void onScrollChanged(ChangeEvent e) {
		requestScrollUpdate();
	}

	/**
	 * The event source is the type selector, cast to JComboBox to read its selection.
	 */
	private void onProfileChanged(ActionEvent e) {
		this.profileType = (ProfileType) ((JComboBox) e.getSource()).getSelectedItem();
	}

	/**
	 * Read by validateAllocations and isGroupSizeLimited.
	 */
	private boolean validationEnabled = true;

	/** Shows the group's accounts and allocation method. */
	public void showGroup(Group group) { loadGroup(group); }

	public void showProfile(AllocationProfile profile) { loadProfile(profile); }

	/** Width of the accounts tables. */
	public int getLeftWidth() { return getTableWidth(); }

	/** Width of the labels, selector and amount beside the tables. */
	public int getRightWidth() { return getPreferredWidth() - getTableWidth(); }

	/** Switches every input of the view on or off. */
	public void setEditable(boolean editable) {
		// In profile mode the group selector stays disabled even when editing is switched on.
		setActive(editable);
		this.profilesTable.setEnabled(editable);
		this.allocationsTable.setEnabled(editable);
		this.groupSelector.setEnabled(editable && !"User-Specified".equals(this.groupName));
		this.profileTypeSelector.setEnabled(editable);
		this.totalField.setEditable(editable);
		repaint();
	}

	/** A user-specified profile is edited rather than a group. */
	public boolean isProfileMode() { return isUserSpecified(); }

	/** Drops a value still in a cell editor. */
	public void cancelEdits() {
		if (this.profilesTable.isEditing()) {
			this.profilesTable.getCellEditor().cancelCellEditing();
		}
	}

	/**
	 * Keeps the edited cell value, unlike cancelEdits.
	 */
	public void commitEdits() { stopEditing(); }

	/** The allocation method chosen for the group. */
	public String getDescription() { return getGroupName(); }

	public String getAllocationMethod() { return getGroupName(); }

	public boolean hasNoAccounts() { return hasNoAllocations(); }

	/** Error message about the group's accounts and size, or null. */
	public String validateAccounts() { return validateGroupSize(); }

	public ListOfAccts getSelectedAccounts() { return getAccounts(); }

	/** While off, editing a cell reports no limit errors. */
	public void setValidationEnabled(boolean enabled) { this.validationEnabled = enabled; }

	public int getAllocationType() { return getProfileTypeCode(); }

	public int getAllocationMethodId() { return getProfileTypeCode(); }

	/** Sum of the user-specified allocations. */
	public double getPercentageTotal() { return this.tableModels.getTotal(); }

	/** Warning about the allocated total, or null. */
	public String validateAllocations() { return this.validationEnabled ? getSizeWarning() : null; }

	public AccountsViewTable getTable() { return this.profilesTable; }

	/** Widths of the table columns that line up with the header labels. */
	public int getNlvValue() { return getLabelWidth(); }

	public int getDummyValue() { return getSelectorWidth(); }

	public int getAliasDummyValue() { return getAmountWidth(); }

	/** Shows the new total of the allocations. */
	public void updateTotal(double total) {
		setTotal(total);
		updateTotalLabel();
	}

	/** The dialog messages of the view are shown over. */
	public Component getParentComponent() { return this.model; }

	/** Group sizes are checked against their limit while validation is on. */
	public boolean isGroupSizeLimited() { return this.validationEnabled; }

	/** Drops edits in progress and shows the view from its top. */
	public void reset() {
		// Visibility is reapplied later on the event thread, after the cleared selections.
		cancelEdits();
		this.profilesTable.clearSelection();
		this.allocationsTable.clearSelection();
		scheduleRefresh();
	}

	// Accessors for the helper classes of this view
	static KeyHandler getGroupSelector(AccountsView view) { return view.groupSelector; }

	/**
	 * Returns the stored name, which can differ from what the selector shows.
	 */
	static String getSelectedGroupName(AccountsView view) { return view.groupName; }

	/**
	 * Changes only the field, not the selector or the panels; refreshLater reapplies visibility
	 * afterwards.
	 */
	static String setSelectedGroupName(AccountsView view, String name) {
		view.groupName = name;
		return name;
	}

	static void refreshLater(AccountsView view) { view.scheduleRefresh(); }
}
