package trader.order.confirm;

import norrivio.Attribute;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

import jclient.Order;

import jutils.StringUtils;

import trader.common.ComponentUtils;

import feature.details.order.components.OrderLineFormat;

import trader.order.OrderLineText;

/**
 * The order description section of a confirmation: a content row with the order's one-line text
 * and, below it, the details: one row per attribute the order has set (only the given attributes
 * when a set is given), each a label and the attribute's display value.
 */
public class DescriptionPanelBase extends ConfirmPanelBase {

	private final boolean useMiniLabels;
	private final Set<Class<? extends Attribute>> attributes;
	private final String labelTitle;
	private final boolean vertical;
	private final boolean showSeparators;
	private final DescriptionPanel.Mode mode;

	private final JPanel content = new JPanel(new BorderLayout());
	private final ValueField summaryField = new ValueField();
	private final JPanel details = new JPanel(new GridBagLayout());

	public DescriptionPanelBase(boolean useMiniLabels, DescriptionPanel.Mode mode) {
		this(useMiniLabels, null, null, false, true, mode);
	}

	/**
	 * @param useMiniLabels whether the labels use the small font
	 * @param attributes the attributes described; null for every attribute the order has set
	 * @param labelTitle the title of the section's border; none when empty
	 * @param isVertical whether each label stands above its value rather than beside it
	 * @param showSeparators whether a line separates the content row from the details
	 * @param mode how much room the section takes
	 */
	public DescriptionPanelBase(boolean useMiniLabels, Set<Class<? extends Attribute>> attributes,
			String labelTitle, boolean isVertical, boolean showSeparators, DescriptionPanel.Mode mode) {
		this.useMiniLabels = useMiniLabels;
		this.attributes = attributes;
		this.labelTitle = labelTitle;
		this.vertical = isVertical;
		this.showSeparators = showSeparators;
		this.mode = mode == null ? DescriptionPanel.Mode.DEFAULT : mode;
		content.setOpaque(false);
		details.setOpaque(false);
		setAlignmentY(TOP_ALIGNMENT);
	}

	/** A transparent cell of a description grid. */
	public static JPanel createSlotPanel() {
		JPanel panel = new JPanel(new BorderLayout());
		panel.setOpaque(false);
		return panel;
	}

	/** Whether clicking the order's line folds and unfolds the details. */
	private boolean collapsible;
	private java.awt.event.MouseListener foldListener;

	/** Lets a click on the order's line fold and unfold the details; a section that cannot fold shows them. */
	public void setCollapsible(boolean collapsible) {
		this.collapsible = collapsible;
		if (collapsible && foldListener == null) {
			foldListener = new java.awt.event.MouseAdapter() {
				@Override
				public void mouseClicked(java.awt.event.MouseEvent e) {
					if (DescriptionPanelBase.this.collapsible) {
						details.setVisible(!details.isVisible());
						revalidate();
						repaint();
					}
				}
			};
			content.addMouseListener(foldListener);
		}
		if (!collapsible) {
			details.setVisible(true);
		}
	}

	public DescriptionPanel.Mode getMode() {
		return mode;
	}

	/** The row holding the order's one-line text; a BorderLayout panel others may add to. */
	protected JComponent contentPanel() {
		return content;
	}

	/** The rows of the attributes, shown below the content row. */
	protected JComponent detailsComponent() {
		return details;
	}

	/** Text following the order's one-line text when folded: the section title. */
	protected String titleSuffix() {
		return labelTitle;
	}

	@Override
	protected void buildContent() {
		setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
		if (StringUtils.isNotEmpty(labelTitle)) {
			setBorder(ComponentUtils.createTitledBorder(labelTitle));
		} else if (mode.isCompact()) {
			setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		}
		content.add(summaryField, BorderLayout.CENTER);
		add(content);
		if (showSeparators && !mode.isCompact()) {
			add(new JSeparator());
		}
		add(details);
	}

	@Override
	protected void refreshValues() {
		Order order = order();
		summaryField.setText(order == null ? "" : OrderLineText.format(order, order.snapshot(false), OrderLineFormat.SHORT));
		details.removeAll();
		if (order == null) {
			return;
		}
		int row = 0;
		for (Attribute<?> attribute : order.getAttributes()) {
			if (attributes != null && !attributes.contains(attribute.getClass())) {
				continue;
			}
			if (attribute.isUnset()) {
				continue;
			}
			String value = attribute.getDisplayValue(order.getContract() == null ? null : order.getContract().getMarketRules(), order);
			if (StringUtils.isEmpty(value)) {
				continue;
			}
			addRow(row++, attribute.getDisplayName(), value);
		}
	}

	private void addRow(int row, String name, String value) {
		JLabel label = new JLabel(name);
		if (useMiniLabels) {
			Font font = label.getFont();
			label.setFont(font.deriveFont(font.getSize2D() - 1f));
		}
		ValueField field = new ValueField(value);
		int gap = mode.isCompact() ? 1 : 3;
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.WEST;
		c.insets = new Insets(gap, 0, gap, 6);
		if (vertical) {
			c.gridx = 0;
			c.gridy = row * 2;
			details.add(label, c);
			c.gridy = row * 2 + 1;
			details.add(field, c);
		} else {
			c.gridx = 0;
			c.gridy = row;
			details.add(label, c);
			c.gridx = 1;
			c.weightx = 1;
			details.add(field, c);
		}
	}
}
