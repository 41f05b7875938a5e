/*
 * Builds the title-bar row of the future selector: a bold title, the selected future's exchange
 * and title, its point value, its initial margin, an action button and a selector button. The
 * selector panel drives it through setFuture or selectionChanged. setFuture fills the labels at
 * once and submits an order query with an OrderCallback for the margin, which showMargin writes.
 * The future field is the shared state: showMargin writes only while it still holds the future the
 * query was sent for.
 */
package feature.futureselector;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import jclient.Contract2;
import jclient.record.MarginInfo;

import jfix.ExchangeInfo;

import veldaren.sidecar.TitleBarButton;

import jutils.StringUtils;

import optionmodel.order.OrderQuery;

import trader.common.ComponentUtils;
import trader.common.Icons;
import trader.common.tag.Tags;
import trader.extendedentry.attached.FontRegistry;

final class FutureRowPanel extends JPanel {
	
	private final JLabel titleLabel;
	private final JLabel valueLabel;
	private final JLabel lastLabel;
	private final JLabel detailLabel;
	private final JButton infoButton;
	private final TitleBarButton selectorCombo;
	/**
	 * The future currently shown; null until the first setFuture call, and read by getFuture and
	 * showMargin.
	 */
	private Contract2 future;
	final FutureSelectorPanel selector;

	FutureRowPanel(FutureSelectorPanel selector, String title) {
		super(new GridBagLayout());
		// the label factories need the selector
		this.selector = selector;
		valueLabel = createValueLabel();
		lastLabel = createDetailLabel();
		detailLabel = createDetailLabel();
		infoButton = createActionButton();
		selectorCombo = createSelector();
		titleLabel = createTitleLabel(title);
		
		layoutComponents();
		makeTransparent();
	}
	
	private void makeTransparent() {
		// Runs after every component is built, so each label, the button and the row itself paint
		// without a background and the parent's background shows through.
		for(JComponent c: new JComponent[] {titleLabel, valueLabel, lastLabel, detailLabel, infoButton, this}) {
			if (c!=null) {
				c.setOpaque(false);
			}
		}
	}
	
	void layoutComponents() {
		final int PAD = 4;
		final JPanel detailPanel = ComponentUtils.createPanel(1);
		detailPanel.setOpaque(false);
		detailPanel.add(lastLabel);
		detailPanel.add(detailLabel);
		// One constraints object is reused for every add, since GridBagLayout copies it on add;
		// each block resets only the fields it changes. With gridx left relative, the components
		// line up left to right on row 0 in add order.
		final GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.SOUTHEAST;
		gbc.gridy = 0;
		gbc.insets = new Insets(PAD, PAD, PAD - 1, 0);
		gbc.weighty = 1.0;
		add(titleLabel, gbc);
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		gbc.gridy = 0;
		gbc.insets = new Insets(PAD, 0, PAD, PAD);
		// Only the value label gets horizontal weight, so any extra width goes to its cell and the
		// detail panel, button and selector are pushed to the right edge.
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		add(valueLabel, gbc);
		
		gbc.anchor = GridBagConstraints.SOUTH;
		gbc.gridy = 0;
		gbc.insets = new Insets(PAD, PAD, PAD, PAD);
		// Weight is reset here so the remaining cells keep their preferred widths.
		gbc.weightx = 0.0;
		gbc.weighty = 1.0;
		add(detailPanel, gbc);	
		// Same cell settings as the detail panel, but with three more pixels of bottom inset (7
		// instead of 4), which lifts the button's bottom edge.
		gbc.insets = new Insets(PAD, PAD, PAD+3, PAD);
		add(infoButton, gbc);
		// REMAINDER makes the selector the last cell of the row.
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets(PAD, PAD, PAD-2, 0);
		add(selectorCombo, gbc);
	}

	private JLabel createTitleLabel(String title) {
		JLabel label = new JLabel(title);
		label.setFont(ComponentUtils.resizeFont(FontRegistry.getFont(selector.getFontType()), 3).deriveFont(Font.BOLD));
		label.putClientProperty("noDistinctFg", Boolean.TRUE);
		label.setForeground(Color.BLACK);
		label.setHorizontalAlignment(SwingConstants.RIGHT);
		return label;
	}
	
	private JLabel createValueLabel() {
		JLabel label = new JLabel();
		label.setFont(ComponentUtils.resizeFont(FontRegistry.getFont(selector.getFontType()), 1));
		label.putClientProperty("noDistinctFg", Boolean.TRUE);
		label.setForeground(ColorScheme.ACCENT);
		label.setHorizontalAlignment(SwingConstants.LEFT);
		return label;
	}
	
	private JLabel createDetailLabel() {
		JLabel label = new JLabel();
		// Detail labels use the selector's font resized by -2, against +1 for the value label and
		// +3, bold, for the title.
		label.setFont(ComponentUtils.resizeFont(FontRegistry.getFont(selector.getFontType()),-2));
		label.putClientProperty("noDistinctFg", Boolean.TRUE);
		label.setForeground(ColorScheme.ACCENT);
		label.setHorizontalAlignment(SwingConstants.RIGHT);
		return label;
	}
	
	private JButton createInfoButton() {
		JButton b = new JButton(Icons.SELECTOR.getIcon());
		b.setBackground(ColorScheme.BACKGROUND);
		b.setMargin(new Insets(0,0,0,0));
		b.setOpaque(false);
		b.setContentAreaFilled(false);
		b.setBorderPainted(false);
		b.addActionListener(new FutureSelectorOpenListener(this));
		return b;
	}
	
	private JButton createActionButton() {
		JButton b = new RowActionButton();
		b.setBackground(ColorScheme.ACCENT);
		b.setForeground(Color.WHITE);
		b.setToolTipText(Tags.ACTION_TOOLTIP.getText());
		b.addActionListener(new FutureSelectorRefreshListener(this));
		return b;
	}
	
	private TitleBarButton createSelector() {
		TitleBarButton combo = new TitleBarButton(
				new FutureSelectorModel());
		combo.setPreferredSize(new Dimension(10, 25));
		combo.addActionListener(new FutureSelectorCloseListener(this));
		return combo;
	}
	
	static Contract2 getFuture(FutureRowPanel panel) {
		return panel.future;
	}

	/** The future selected in the selector's table, under the selected first level as title. */
	void selectionChanged(String title, Contract2 future) {
		setFuture(title, future);
	}

	/** Shows the margin the query found, unless the row shows another future by now. */
	static void showMargin(FutureRowPanel panel, Contract2 future, MarginInfo margin) {
		// Compares by reference, so a reply for an earlier future that arrives after the row has
		// moved on is dropped.
		if (panel.future == future) {
			panel.detailLabel.setText(FutureSelectorPanel.formatMargin(margin, future));
		}
	}

	void setFuture(String title, Contract2 future) {
		this.future = future;
		// The future must also implement ExchangeInfo, because it is cast unchecked. For example,
		// exchange "CME" and title "ES" give " CME @ES", and an empty exchange gives "@ES".
		String exchange = ((ExchangeInfo) future).getExchangeName();
		if (!StringUtils.isEmpty(exchange)) {
			exchange = " " + exchange + " ";
		}
		else {
			exchange = "";
		}
		valueLabel.setText(exchange + "@" + title);
		if (!Contract2.isInvalid(future)) {
			// The point value is the multiplier divided by the magnifier when that is above 1. A
			// USD contract with multiplier 50 and magnifier 1 shows "1 pt = $50.00".
			lastLabel.setText(FutureSelectorPanel.formatPointValue(future));
			// Cleared before the query goes out, so the previous future's margin never sits beside
			// the new point value.
			detailLabel.setText("");
			OrderQuery.submit(null, future, new OrderCallback(this, future));
			
		}
		else {
			lastLabel.setText("");
			detailLabel.setText("");
		}
	}
}
