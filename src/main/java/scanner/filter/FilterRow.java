/*
 * Builds one row of a filter editor inside a FilterContainer's grid-bag grid, placing a value
 * label, an optional connector or direction label, the supplied editing component, optional
 * permission decorations, a title label and a delete or clear button. The constructor looks at the
 * filter's field type (combo, boolean, separator, pattern list) and at the component's type
 * (composite, wide, text panel) to choose which pieces appear and which columns they take on the
 * container's current row, then advances the row. Each placed component is recorded so removeAll
 * can detach the row, and setPermission later refreshes whichever decoration widgets were created.
 */
package scanner.filter;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jclient.ClientContext;

import veldaren.IconLabel;
import veldaren.WidthLimitedComponent;
import veldaren.plaf.modern.ModernIconSupport;
import veldaren.plaf.modern.ModernSpacingSystem;

import jtoolbar.ToolbarItemComponent;

import jutils.StringUtils;

import scanner.ScanTextPanel;
import scanner.filter.ui.CompositeField;
import scanner.filter.ui.DecoratedLabel;
import scanner.filter.ui.DecorationIcon;
import scanner.filter.ui.FilterTitles;
import scanner.filter.ui.WideField;
import scanner.permission.ScanRequest;
import scanner.permission.ScannerAccessPermissions;

import trader.common.ComponentUtils;
import trader.common.Icons;
import trader.common.tag.Tags;

public class FilterRow {

	/**
	 * Suffixes cut from the formatted value so the direction can be shown as its own lowercase
	 * label.
	 */
	private static final String	ABOVE_SUFFIX	= " Above";
	private static final String	BELOW_SUFFIX	= " Below";
	/**
	 * getTooltip returns MILLION_SUFFIX only when a field's suffix equals this pattern exactly.
	 */
	private static final String	MILLION_PATTERN	= "*1,000,000";
	private static final String	MILLION_SUFFIX	= "M";
	/**
	 * Pixel cap on the preferred width of WidthLimitedComponent fields.
	 */
	private static final int	MAX_LABEL_WIDTH	= 200;

	private final FilterContainer container;
	private final AbstractFilter filter;
	/**
	 * Every component placed through addToGrid, so removeAll can take exactly this row's pieces
	 * out of the shared container.
	 */
	private final List<Component> components = new ArrayList<>();
	/**
	 * Title label or title panel from buildField; stays null when the filter has no title, and
	 * then addButtons puts nothing in column 7.
	 */
	private Component fieldComponent;

	/**
	 * Replaced by updateSpacing from the container's layout options before any constraints are
	 * built.
	 */
	private Insets insets = ComponentUtils.DEFAULT_INSETS;
	/**
	 * Set only when the permission level asks for decoration; setPermission updates it if present.
	 */
	private DecoratedLabel decoratedLabel;
	private DecorationIcon permissionEditor;
	/**
	 * Vertical internal padding (ipady) passed to every constraint; zero unless modern spacing is
	 * on.
	 */
	private int spacing;

	protected FilterContainer getContainer() {
		return this.container;
	}

	protected AbstractFilter getFilter() {
		return this.filter;
	}

	protected int getSpacing() {
		return this.spacing;
	}

	/**
	 * Sets spacing and the title component only; this constructor adds nothing to the grid itself.
	 */
	protected FilterRow(FilterContainer container, AbstractFilter filter) {
		super();
		this.container = container;
		this.filter = filter;
		updateSpacing();
		buildField(filter);
	}

	public FilterRow(FilterContainer container, AbstractFilter filter, Component field) {
		super();
		this.container = container;
		this.filter = filter;
		buildField(filter);

		// formatValue(true) gives the visible text; notNull keeps the suffix checks below from
		// failing on null.
		String valueText = StringUtils.notNull(filter.formatValue(true));
		String tooltip = getComboField(filter) == null ? StringUtils.EMPTY : getComboField(filter).getTooltip();
		JLabel itComponent = null;

		// separator filters have no value to edit
		boolean hasNoFields = isSeparator(filter);
		// A text panel lays itself out in fixed columns and skips both the connector and the value
		// label.
		boolean isTextPanel = field instanceof ScanTextPanel;

		if (field != null && !isTextPanel) {
			// range filters show their direction as a separate label
			if (valueText.endsWith(ABOVE_SUFFIX)) {
				// Cuts at the first occurrence of the suffix, so "5 Above" becomes "5" plus a
				// separate "above" label.
				valueText = valueText.substring(0, valueText.indexOf(ABOVE_SUFFIX));
				itComponent = new JLabel(Tags.ABOVE.text().toLowerCase());
			}
			else if (valueText.endsWith(BELOW_SUFFIX)) {
				valueText = valueText.substring(0, valueText.indexOf(BELOW_SUFFIX));
				itComponent = new JLabel(Tags.BELOW.text().toLowerCase());
			}
			else {
				// Standalone combos, combos offering an "Only" key, pattern lists, separators and
				// inverse checkboxes get no value-prefix connector; otherwise it is appended
				// inline or given its own label.
				boolean hideConnector = false;
				ComboField combo = getComboField(filter);
				if (combo != null) {
					if (combo.isStandalone()) {
						hideConnector = true;
					}
					else {
						ComboValues values = combo.getValues();
						if (values != null) {
							for (int i = 0; i < values.size(); i++) {
								if ("Only".equals(values.get(i).getKey())) {
									hideConnector = true;
									break;
								}
							}
						}
					}
				}
				else if (getPatternListField(filter) != null) {
					hideConnector = true;
				}
				else {
					hideConnector = hasNoFields;
				}

				if (isFlagOn()) {
					hideConnector = true;
				}

				if (!hideConnector) {
					if (container.isInlineLabels()) {
						valueText = valueText + " " + Tags.VALUE_PREFIX.text();
					}
					else {
						itComponent = new JLabel(Tags.VALUE_PREFIX.text());
					}
				}
			}

			// Only a ComboSelector editing a combo field is bound to the container by filter id.
			ComboField comboField = getComboField(filter);
			if (comboField != null && field instanceof ComboSelector) {
				container.bindCombo(filter.getId(), comboField, (ComboSelector) field);
			}
		}

		// Registered even when field is null.
		container.registerField(field);
		updateSpacing();
		final boolean modernLayout = container.getLayoutOptions().useModernSpacing();

		// columnsUsed is the next free grid column; buttonExtra widens the field's span when a
		// composite's secondary component takes column 6.
		int columnsUsed = 0;
		int buttonExtra = 0;
		boolean valueFilter = false;
		// In modern layout the label and secondary component fill the current row, then the row
		// advances, so the field itself starts at column 0 of the next row.
		if (field instanceof CompositeField) {
			valueFilter = true;
			JLabel l = new JLabel(valueText);
			l.setToolTipText(StringUtils.notNull(filter.formatValue(false)));
			addToGrid(l, new GridBagConstraints(columnsUsed, container.getRow(), 1, 1, .1d, 0.0d, modernLayout
				? GridBagConstraints.WEST : GridBagConstraints.NORTHEAST,
					GridBagConstraints.NONE, this.insets, 0, this.spacing));
			if (!modernLayout) {
				columnsUsed++;
			}
			else {
				addToGrid(((CompositeField) field).getSecondaryComponent(), new GridBagConstraints(6, container.getRow(),
					1, 1, .1d, 0.0d, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, this.insets, 0,
					this.spacing));
				buttonExtra++;
				container.nextRow();
			}
		}
		else if (!hasNoFields && !isTextPanel) {
			if (!(field instanceof WideField)) {
				if (isFlagOn()) {
					// the value text goes right next to the checkbox
					JPanel panel = ComponentUtils.createPanel(2);
					panel.setBackground(this.container.getBackground());

					panel.add(field);
					panel.add(new JLabel(valueText));
					field = panel;
				}
				else {
					ScannerAccessPermissions permission1 = filter.getPermission();
					JComponent label;
					// Without any decoration a plain label is used, with an info icon added when
					// the combo has a tooltip; otherwise a DecoratedLabel that setPermission can
					// update.
					if (!permission1.getLevel().decoration() && !permission1.getLevel().dynamicDecoration(null)) {
						JLabel textLabel = new JLabel(valueText);
						textLabel.setToolTipText(filter.formatValue(false));
						label = textLabel;
						if (!StringUtils.isEmpty(tooltip)) {
							JPanel tooltipLabel = ComponentUtils.createPanel(0);
							tooltipLabel.setOpaque(false);
							tooltipLabel.add(textLabel);
							tooltipLabel.add(IconLabel.create(tooltip, Icons.INFO));
							label = tooltipLabel;
						}
					}
					else {
						this.decoratedLabel = new DecoratedLabel(valueText, filter.formatValue(false),
							filter.getPermission());
						label = this.decoratedLabel;
					}

					addToGrid(label, new GridBagConstraints(columnsUsed, container.getRow(), 1, 1, .1d, 0.0d,
						GridBagConstraints.EAST,
							GridBagConstraints.NONE, this.insets, 0, this.spacing));
				}
			}
			// Counted even for WideField, which later starts one column back to cover this empty
			// slot.
			columnsUsed++;
		}

		if (field != null) {
			if (itComponent != null) {
				addToGrid(itComponent, new GridBagConstraints(columnsUsed, container.getRow(), 1, 1, .1d, 0.0d,
					GridBagConstraints.WEST, GridBagConstraints.NONE, this.insets, 0, this.spacing));
				columnsUsed++;
			}

			// Separators span 10 columns; otherwise 4 without a connector label, 2 with one, plus
			// 2 for composites. Example: a plain field without connector sits at column 1 and
			// spans columns 1 to 4.
			int range;
			if (hasNoFields) {
				range = 10;
			}
			else {
				int left = 2 + (itComponent != null ? 0 : 2);
				range = left + (valueFilter ? 2 : 0);
			}

			// number of grid columns the field spans
			int extraSpacingRequired = buttonExtra + range;
			// The text panel covers columns 0 to 4 and its accessory goes in column 6, whatever
			// columnsUsed holds.
			if (isTextPanel) {
				ScanTextPanel scanText = (ScanTextPanel) field;
				scanText.setup(this.insets.bottom + this.insets.top, this.container.getBackground());
				addToGrid(field, new GridBagConstraints(0, container.getRow(), 5, 1, .0d, .0d,
					GridBagConstraints.LINE_END, GridBagConstraints.NONE, this.insets, 0, this.spacing));
				addToGrid(
					scanText.getAccessory(), new GridBagConstraints(6, container.getRow(), 1,
							1, 1d,
							0.0d,
							GridBagConstraints.WEST, GridBagConstraints.NONE, this.insets, 0, this.spacing));
			}
			else if (field instanceof WideField) {
				// Starts at columnsUsed - 1 with one extra column, so a wide field covers the
				// unused label slot too.
				addToGrid(field,
					new GridBagConstraints(columnsUsed - 1, container.getRow(), extraSpacingRequired + 1, 1, 1d, 0.0d,
						GridBagConstraints.EAST,
						GridBagConstraints.NONE, this.insets, 0, this.spacing));
			}
			else {
				ScannerAccessPermissions permission = filter.getPermission();
				boolean hasDecoration = permission.getLevel().decoration()
					|| permission.getLevel().dynamicDecoration(null);
				// The checkbox panel spans columns 0 to 4 and its hint goes after the value
				// columns. Example: columnsUsed 1 and span 4 put the hint at column 6.
				if (isFlagOn() && (isOtherFlagOn() || hasDecoration)) {
					// checkbox spans the leading columns, its hint goes after the value columns
					int columnIndex = columnsUsed + extraSpacingRequired + 1;
					JComponent flagComponent;
					if (hasDecoration) {
						// With decoration the hint is a DecorationIcon that setPermission can
						// update; otherwise a static info icon.
						this.permissionEditor = new DecorationIcon(getBooleanField().getTooltip(), permission);
						flagComponent = this.permissionEditor;
					}
					else {
						flagComponent = IconLabel.create(getBooleanField().getTooltip(),
							Icons.INFO);
					}
					final JComponent flag = flagComponent;
					addToGrid(field, new GridBagConstraints(0, container.getRow(), 5, 1,
							1d, 0.0d, GridBagConstraints.EAST, GridBagConstraints.NONE, this.insets, 0, this.spacing));
					addToGrid(flag, new GridBagConstraints(columnIndex, container.getRow(), 1, 1, 1d, 0.0d,
						GridBagConstraints.WEST, GridBagConstraints.NONE, this.insets, 0, this.spacing));
				}
				else {
					// Only the preferred width is capped; the height is kept.
					if (field instanceof WidthLimitedComponent) {
						int labelWidth = field.getPreferredSize().width;
						if (labelWidth > MAX_LABEL_WIDTH) {
							field.setPreferredSize(new Dimension(MAX_LABEL_WIDTH, field.getPreferredSize().height));
						}
					}
					addToGrid(field, new GridBagConstraints(columnsUsed, container.getRow(), extraSpacingRequired, 1,
						1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, this.insets, 0,
						this.spacing));
					// Separators get no decoration icon even when the permission asks for one.
					if (hasDecoration && !hasNoFields) {
						this.permissionEditor = new DecorationIcon(null, permission);
						addToGrid(this.permissionEditor, new GridBagConstraints(6, container.getRow(), 1, 1, 0.1,
							0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, this.insets, 0, this.spacing));
					}
				}
			}

			// Must run before nextRow so the title and button share this row.
			addButtons();
			container.nextRow();
		}
	}

	/**
	 * True only for a boolean field drawn as an inverse checkbox.
	 */
	private boolean isFlagOn() {
		BooleanField flag = getBooleanField();
		return flag == null ? false : flag.isInverseCheckbox();
	}

	/**
	 * True only for a boolean field that has tooltip text.
	 */
	private boolean isOtherFlagOn() {
		BooleanField flag = getBooleanField();
		return flag == null ? false : !flag.isTooltipEmpty();
	}

	/**
	 * Null unless the filter is a SimpleFilter whose field is a BooleanField; the two helpers
	 * below follow the same pattern for their field types.
	 */
	private BooleanField getBooleanField() {
		return !(this.filter instanceof SimpleFilter) ? null
			: !(((SimpleFilter) this.filter).getField() instanceof BooleanField)
				? null
				: (BooleanField) ((SimpleFilter) this.filter).getField();
	}

	private boolean isSeparator(AbstractFilter filter) {
		return !(filter instanceof SimpleFilter)
			? false
			: ((SimpleFilter) filter).getField() instanceof SeparatorField;
	}

	private ComboField getComboField(AbstractFilter filter) {
		return !(filter instanceof SimpleFilter) ? null
			: !(((SimpleFilter) filter).getField() instanceof ComboField)
				? null : (ComboField) ((SimpleFilter) filter).getField();
	}

	private PatternListField getPatternListField(AbstractFilter filter) {
		return !(filter instanceof SimpleFilter) ? null
			: !(((SimpleFilter) filter).getField() instanceof PatternListField)
				? null : (PatternListField) ((SimpleFilter) filter).getField();
	}

	/**
	 * Subclasses should place components through here so removeAll also covers them.
	 */
	protected final void addToGrid(Component component, GridBagConstraints gbc) {
		components.add(component);
		this.container.add(component, gbc);
	}

	/**
	 * Hook for subclasses; does nothing by default.
	 */
	protected void extraSetup() {
	}

	/**
	 * Title goes in column 7, then, if the options allow, one button in column 8: clear for PRICE,
	 * VOLUME and industryLike fields, delete for all others.
	 */
	protected final void addButtons() {
		if (this.fieldComponent != null) {
			addToGrid(this.fieldComponent, new GridBagConstraints(7, this.container.getRow(), 1, 1, .1d, 0.0d,
				GridBagConstraints.WEST, GridBagConstraints.NONE, this.insets, 0, this.spacing));
		}
		if (!getContainer().getOptions().addDeleteOrClear()) {
			return;
		}
		boolean createClear = getFilter().matchesField("PRICE") || getFilter().matchesField("VOLUME")
			|| getFilter().matchesField("industryLike");
		if (createClear) {
			addToGrid(createClearButton(), new GridBagConstraints(8, this.container.getRow(), 1, 1, 0.1, 0,
				GridBagConstraints.NORTH, GridBagConstraints.NONE, this.insets, 0, this.spacing));
		}
		else {
			addToGrid(createDeleteButton(), new GridBagConstraints(8, this.container.getRow(), 1, 1, 0.1, 0,
				GridBagConstraints.NORTH, GridBagConstraints.NONE, this.insets, 0, this.spacing));
		}
	}

	/**
	 * Row insets apply only when the container uses them and modern spacing is off; modern spacing
	 * scales the extra-small inset to the container's font.
	 */
	private void updateSpacing() {
		boolean modernSpacing = this.container.getLayoutOptions().useModernSpacing();
		this.insets = this.container.useRowInsets() && !modernSpacing ? FilterContainer.ROW_INSETS
			: ComponentUtils.DEFAULT_INSETS;
		this.spacing = modernSpacing
			? ModernIconSupport.scale(this.container.getFont(), ModernSpacingSystem.InsetSize.XS.size()) : 0;
	}

	/**
	 * With no title fieldComponent is left unchanged; with a tooltip text the panel shows that
	 * text, a spacer, then the title.
	 */
	protected void buildField(AbstractFilter filter) {
		String label = getTitle(filter);
		String tooltip = getTooltip(filter);

		if (!StringUtils.isNotEmpty(label)) {
			return;
		}

		IconLabel labelComponent = IconLabel.create(label);

		boolean isTooltipComponent = StringUtils.isNotEmpty(tooltip);

		if (!isTooltipComponent) {
			this.fieldComponent = labelComponent;
		}
		else {
			JLabel tooltipLabel = new JLabel(tooltip);
			JPanel panel = ComponentUtils.createPanel(2);
			panel.add(tooltipLabel);
			panel.add(ComponentUtils.createSpacer());
			panel.add(labelComponent);
			panel.setBackground(this.container.getBackground());
			this.fieldComponent = panel;
		}
	}

	/**
	 * The field's suffix is joined to the title only when units are shown and both parts are
	 * non-empty.
	 */
	protected String getTitle(AbstractFilter filter) {
		String result = FilterTitles.titleFor(filter.getRef());
		String valueText = getValueText(filter);
		if (!ClientContext.get().showFieldUnits()) {
			return result;
		}
		if (StringUtils.isNotEmpty(result)) {
			if (StringUtils.isNotEmpty(valueText)) {
				result = StringUtils.join(new String[] { result, valueText });
			}
		}

		return result;
	}

	/**
	 * Non-null only when units are shown, a title exists and the suffix is exactly
	 * MILLION_PATTERN, so buildField then shows "M" beside the title.
	 */
	protected String getTooltip(AbstractFilter filter) {
		String result = FilterTitles.titleFor(filter.getRef());
		String valueText = getValueText(filter);
		if (!ClientContext.get().showFieldUnits()) {
			return null;
		}
		if (!StringUtils.isNotEmpty(result)) {
			return null;
		}
		if (!StringUtils.isEqual(valueText, MILLION_PATTERN)) {
			return null;
		}
		return MILLION_SUFFIX;
	}

	private ToolbarItemComponent createDeleteButton() {
		RemoveFilterAction action = new RemoveFilterAction(this, Tags.REMOVE_FILTER);
		ToolbarItemComponent deleteFilter = new ToolbarItemComponent(action, Icons.DELETE, Tags.REMOVE_FILTER.text());
		return deleteFilter;
	}

	private ToolbarItemComponent createClearButton() {
		ApplyFilterAction action = new ApplyFilterAction(this, Tags.CLEAR_FILTER);
		ToolbarItemComponent clearField = new ToolbarItemComponent(action, Icons.CLEAR, Tags.CLEAR.text());
		return clearField;
	}

	/**
	 * The components list is not cleared, so a second call removes the same components again
	 * before refreshing.
	 */
	public void removeAll() {
		for (Component component : components) {
			this.container.remove(component);
		}
		this.container.refresh();
	}

	/**
	 * A range filter takes the suffix from its min field; other filter types give an empty string.
	 */
	private static String getValueText(AbstractFilter filter) {
		String result = "";
		if (filter instanceof SimpleFilter) {
			AbstractField field = ((SimpleFilter) filter).getField();
			String suffix = StringUtils.notNull(field.getSuffix());
			result = suffix;
		}
		else if (filter instanceof RangeFilter) {
			AbstractField field = ((RangeFilter) filter).getMin();
			String suffix = StringUtils.notNull(field.getSuffix());
			result = suffix;
		}
		return result;
	}

	/**
	 * Only widgets created for this row are updated; rows without decoration ignore the call.
	 */
	public void setPermission(ScanRequest permission) {
		if (this.decoratedLabel != null) {
			this.decoratedLabel.update(permission);
		}

		if (this.fieldComponent instanceof DecorationIcon) {
			((DecorationIcon) this.fieldComponent).update(permission);
		}

		if (this.permissionEditor != null) {
			this.permissionEditor.update(permission);
		}

	}

	/**
	 * Package-level accessors for code in this package that holds only the row.
	 */
	static AbstractFilter filterOf(FilterRow row) {
		return row.filter;
	}

	static FilterContainer containerOf(FilterRow row) {
		return row.container;
	}

}
