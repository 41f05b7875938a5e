/*
 * Builds the header toolbar of an option series view: expiry tabs, a swapping expand/collapse
 * button pair, an expiry selector, an optional put/call selector, four filter selectors from the
 * model, a title label and optional order/position limit buttons. The constructor lays everything
 * out once. After that, updateVisibility and refresh only show or hide parts according to the
 * model's view style. Expand and collapse run applySelectionState over the table's viewport rows
 * and then swap the visible button. Selector picks and both limit buttons end in
 * model.loadPricing(), and font changes reach refreshFonts through fontAdapter.
 */
package feature.optionseries;

import feature.font.FontSupport;
import feature.font.FontType;
import feature.group.GroupFrame;
import feature.messages.Messages;
import feature.optionseries.hybridselection.HybridSelector;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.MouseInfo;
import java.awt.PointerInfo;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

import jclient.ComponentFinder;
import jclient.FrameDecorator;
import jclient.OrderRow;
import jclient.RowCollector;

import veldaren.ComboSizeUpdater;
import veldaren.GapLayout;
import veldaren.WindowConfigurer;
import veldaren.plaf.mosaicv2.ModernLookAndFeel;
import veldaren.plaf.modern.ModernSpacingSystem;

import jutils.ColorPalette;

import trader.action.ActionBase;
import trader.common.ComponentUtils;
import trader.common.tag.Tags;
import trader.option.OptionContext;
import trader.option.data.OptionDataRow;
import trader.option.gui.ExpandableRow;

public class OptionSeriesPanel2 extends JPanel 
{
	private final OptionContext option;
	private final OptionSeriesModel model;

	private final JPanel expandCollapsePanel;
	private final JPanel contentPanel;

	private final JButton expandButton, collapseButton;

	private final ComboSizeUpdater     expiryWrapper;
	private final HybridSelector firstSelector;
	private final HybridSelector secondSelector;
	private final HybridSelector thirdSelector;
	private final HybridSelector fourthSelector;
	private final JLabel titleLabel;
	private final ExpiryTabBar         expiryTabs;

	/**
	 * Stays null unless the mode allows put/call selection, which is why setPutCallVisible and
	 * refreshFonts check it first.
	 */
	private ComboSizeUpdater     putCallWrapper;

	/**
	 * Both buttons are created only when mode.canShowMyChains() is true and stay null otherwise.
	 */
	private JButton myChainsButton;
	private JButton myPutsButton;

	public OptionSeriesPanel2(OptionContext option, final OptionSeriesFacade.OptionSeriesMode mode) 
	{
		this.option = option;
		// The option must also be a SeriesTrader. Any other OptionContext fails here with a
		// ClassCastException before any component is built.
		this.model = ((feature.optionseries.trader.SeriesTrader) this.option).getModel();

		this.expiryTabs = new ExpiryTabBar(model);
		
		if(ModernLookAndFeel.isEnabled()) {
			this.expiryTabs.setBorder(ModernSpacingSystem.InsetType.INLINE_LEFT_AND_RIGHT.getInset(this.expiryTabs.getFont(), ModernSpacingSystem.InsetSize.M));
		}

		// Each filter model creates its own selector. All four take their font type from the
		// option's config at this point.
		this.firstSelector = model.getFirstFilter().createSelector();
		this.firstSelector.setFontType(getFontType());
		this.secondSelector = model.getSecondFilter().createSelector();
		this.secondSelector.setFontType(getFontType());
		this.fourthSelector = model.getTimePeriodFilter().createSelector();
		this.fourthSelector.setFontType(getFontType());
		this.thirdSelector = model.getThirdFilter().createSelector();
		this.thirdSelector.setFontType(getFontType());

		if( model.isAlternateStyle() ) {
			this.secondSelector.applyAlternateStyle();
			this.fourthSelector.applyAlternateStyle();
			this.thirdSelector.applyAlternateStyle();
			this.firstSelector.applyAlternateStyle();
		}

		SeriesSelector dateSelector = new SeriesSelector(this, model.getExpiryModel());
		// Picking an expiry reloads pricing through PricingLoader. The put/call selector below
		// reaches the same call through onPutCallClick.
		dateSelector.addActionListener(new PricingLoader());
		
		// fontAdapter, callAction, putAction and the other action fields are declared after the
		// constructor. As instance initializers they run before this body, so they are already set
		// here.
		expiryWrapper = new ComboSizeUpdater(dateSelector, getFontType());
		expiryWrapper.setFontSupport(fontAdapter);

		JPanel expiryPanel = new JPanel(new GapLayout(0));
		expiryPanel.add(dateSelector);
		expiryPanel.setBorder(ComponentUtils.selectorBorder());

		titleLabel = new JLabel();
		titleLabel.setToolTipText(Tags.TITLE_TOOLTIP.text());
		titleLabel.setBorder(new EmptyBorder(2, 4, 2, 2));
		
		expandButton = new JButton(callAction);
		expandButton.setText(callAction.getTag().text());
		expandButton.setIcon(new ActionIcon("c", model.isAlternateStyle(), getFontType()));
		ComponentUtils.styleButton(expandButton);
		
		collapseButton = new JButton(putAction);
		collapseButton.setText(putAction.getTag().text());
		collapseButton.setIcon(new ActionIcon("f", model.isAlternateStyle(), getFontType()));
		ComponentUtils.styleButton(collapseButton);
		// The pair starts with only the expand button visible. setExpandedState swaps them after
		// each expand or collapse.
		collapseButton.setVisible(false);
		
		expandCollapsePanel = new JPanel();
		expandCollapsePanel.setLayout(new BoxLayout(expandCollapsePanel, BoxLayout.X_AXIS));
		expandCollapsePanel.add(ComponentUtils.createGap());
		expandCollapsePanel.add(expandButton);
		expandCollapsePanel.add(collapseButton);
		expandCollapsePanel.add(ComponentUtils.createGap());

		// Only under the classic look is the third filter selector attached to the expiry
		// selector, and below to the put/call selector.
		if( !ModernLookAndFeel.isEnabled() ) {
			dateSelector.attachSelector(thirdSelector);
		}

		JPanel putCallPanel = null;
		if( mode.allowPutCallMode() ) {
			SeriesSelector putCallSelector = new SeriesSelector(this, model.getPutCallModel());
			putCallSelector.addActionListener(this::onPutCallClick);
			
			putCallWrapper = new ComboSizeUpdater(putCallSelector, getFontType());
			putCallWrapper.setFontSupport(fontAdapter);

			putCallPanel = new JPanel(new GapLayout(0));
			putCallPanel.add(putCallSelector);
			putCallPanel.setBorder(ComponentUtils.selectorBorder());
			
			boolean isModern = ModernLookAndFeel.isEnabled();
			if(!isModern) {
				putCallSelector.attachSelector(thirdSelector);
			}
		}

		contentPanel = new JPanel();
		contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.X_AXIS));

		contentPanel.add(ComponentUtils.createGap());
		
		// In selector mode the expiry and put/call panels are combined into one component.
		// Otherwise they are added separately after a gap, and a mode without put/call adds only
		// the expiry panel.
		if( mode.isSelector() && putCallPanel != null ) {
			contentPanel.add(ComponentUtils.combine(expiryPanel, putCallPanel));
		} else {
			contentPanel.add(expiryPanel);
			contentPanel.add(ComponentUtils.createGap());
			
			if(putCallPanel != null) {
				contentPanel.add(putCallPanel);
			}
		}
		
		// Glue on both sides of the filter group lets spare width fall around the selectors.
		contentPanel.add(ComponentUtils.createGlue());
		contentPanel.add(thirdSelector);
		contentPanel.add(ComponentUtils.createGap());
		contentPanel.add(fourthSelector);
		contentPanel.add(ComponentUtils.createGap());
		contentPanel.add(firstSelector);
		contentPanel.add(ComponentUtils.createGap());
		contentPanel.add(secondSelector);
		contentPanel.add(ComponentUtils.createGap());
		contentPanel.add(titleLabel);
		contentPanel.add(ComponentUtils.createGlue());

		JPanel rightPanel = new JPanel();
		rightPanel.setLayout(new BoxLayout(rightPanel, BoxLayout.X_AXIS));
		rightPanel.add(contentPanel);

		if( mode.canShowMyChains() ) {
			myChainsButton = new JButton(myChainsAction);
			myChainsButton.setText(myChainsAction.getTag().text());

			myPutsButton = new JButton(myPutsAction);
			myPutsButton.setText(myPutsAction.getTag().text());

			myChainsButton.setVisible(true);
			myPutsButton.setVisible(true);
			rightPanel.add(myChainsButton);
			rightPanel.add(ComponentUtils.createSpacer());

			rightPanel.add(myPutsButton);
		}

        // ThemedPanel replaces any color given to setBackground with the one chosen by
        // model.isAlternateStyle(), so the color choice on the next line gives the same result.
        JPanel optionsPanel = new ThemedPanel(new BorderLayout());
        optionsPanel.add(ComponentUtils.createGap(), BorderLayout.NORTH);
		optionsPanel.setBackground(model.isAlternateStyle() ? ColorPalette.ALTERNATE_COLOR : ColorPalette.DEFAULT_COLOR);
		optionsPanel.setOpaque(true);

        JPanel outerPanel = new JPanel(new BorderLayout());
        outerPanel.add(expandCollapsePanel, BorderLayout.WEST);
        outerPanel.add(expiryTabs, BorderLayout.CENTER);
        outerPanel.add(OptionSeriesUtils.wrapWithSouthPanel(rightPanel), BorderLayout.EAST);

		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        add(ComponentUtils.createGap());
        add(outerPanel);
		// The options strip joins the hierarchy only under the classic look. Under the modern look
		// the panel is built but never added.
		if(!ModernLookAndFeel.isEnabled()) {
			add(optionsPanel);
		}

		// Applies the model's view style once every component exists; refresh() repeats this
		// later.
		updateVisibility();
		
		 if (ModernLookAndFeel.isEnabled()) {
			putClientProperty("IgnoreDeepBg", Boolean.TRUE);
			Color bg = UIManager.getColor("ModernOptionChainHeader.background");
			setBackground(bg);
			ComponentFinder.applyBackground(outerPanel, bg);
		}
	}

	public void setTitleText(String text) {
		this.titleLabel.setText(text);
	}

	public void updateVisibility() {
		OptionSeriesViewStyle style = model.getViewStyle();
		expiryTabs.setVisible(style.hasExpiryTabs());
		expandCollapsePanel.setVisible(style.hasExpandCollapseButton());
		fourthSelector.setVisible(style.hasTimePeriodFilter());
		// myPutsButton exists only when the mode can show my chains. myChainsButton's visibility
		// does not follow the view style.
		if (myPutsButton != null) {
			myPutsButton.setVisible(style.supportShowMyChains());
		}
	}

	private final ActionBase callAction = new ExpandAllCalls(Tags.EXPAND_ALL);
	private final ActionBase putAction  = new CollapseAllCalls(Tags.COLLAPSE_ALL);

	private class CollapseAllCalls extends ActionBase 
	{
		public CollapseAllCalls(Tags description) {
			super(description);
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			applySelectionState(false, OptionSeriesPanel2.this.model.getTable());
		}
	}

	private class ExpandAllCalls extends ActionBase 
	{
		public ExpandAllCalls(Tags description) {
			super(description);
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			applySelectionState(true, OptionSeriesPanel2.this.model.getTable());
		}
	}

	/**
	 * A null table returns at once, so no message is shown, no state changes and the buttons are
	 * not swapped.
	 */
	private void applySelectionState(boolean newState, OptionSeriesTable table) {
		if (table == null) {
			return;
		}

		// warn when the requested state would change nothing
		boolean foundOpenSelection = false;  // some rows expanded?
		boolean foundClosedSelection = false;  // some rows collapsed?

		// Scans the viewport rows for at least one expanded and at least one collapsed row, and an
		// OptionDataRow that is not an ExpandableRow counts as expanded. The scan stops once both
		// flags are true, for example right after an expanded row followed by a collapsed one.
		RowCollector<OrderRow> rows = table.getViewportRows();
		for (OrderRow row : rows) {
			if (row instanceof ExpandableRow) {
				ExpandableRow odr = (ExpandableRow) row;
				foundOpenSelection = foundOpenSelection || odr.isExpanded();
				foundClosedSelection = foundClosedSelection || !odr.isExpanded();
			} else if (row instanceof OptionDataRow) {
				foundOpenSelection = true;
			}
			if (!foundOpenSelection || !foundClosedSelection) continue;
			break;
		}

		// Messages go to the table's frame, or to the default group frame when the table has none.
		java.awt.Window x = model.getTable().getFrame();
		if (x == null) {
			x = GroupFrame.defaultFrame();
		}
		// The notice appears only when rows exist and none would change state. Execution continues
		// after it either way, and the value 1000 is passed to showMessage as given.
		if (newState && !foundClosedSelection && !rows.isEmpty()) {
			WindowConfigurer.showMessage(x, Messages.NOTHING_TO_EXPAND, 1000);
		}
		else if (!newState && !foundOpenSelection && !rows.isEmpty()) {
			WindowConfigurer.showMessage(x, Messages.NOTHING_TO_COLLAPSE, 1000);
		}

		// Every row takes the new state in the table model, and then the series model is told its
		// rows changed.
		table.getModel().setAllExpanded(newState);
		model.onRowsChanged();

		// The argument is inverted: after expanding (true), callMode is false, so the collapse
		// button shows, and after collapsing the expand button shows.
		setExpandedState(!newState);
	}

	public void setExpandedState(boolean callMode) {
		expandButton.setVisible(callMode);
		collapseButton.setVisible(!callMode);
		
		// Both buttons get the larger width and the larger height of the two, for example 80x22
		// and 95x24 both become 95x24, so swapping them does not shift the layout.
		Dimension d1 = expandButton.getPreferredSize();
		Dimension d2 = collapseButton.getPreferredSize();
		Dimension dimension = new Dimension();
		dimension.height = Math.max(d1.height, d2.height);
		dimension.width = Math.max(d1.width, d2.width);
		expandButton.setPreferredSize(dimension);
		collapseButton.setPreferredSize(dimension);
	}

	public void setPutCallVisible(boolean visible) {
		if (putCallWrapper != null) {
			putCallWrapper.getComponent().setVisible(visible);
		}
	}

	// ================================================================================================================================
	// Fonts

	void refreshFonts() {
		// Runs when fontAdapter reports a font change, and hands the same adapter back to each
		// combo wrapper.
		expiryWrapper.setFontSupport(fontAdapter);
		if (putCallWrapper != null) {
			putCallWrapper.setFontSupport(fontAdapter);
		}

		ComponentUtils.applyFont(getFontType().font(), this);
		expiryTabs.setFontAdapter(getFontType().bladeFontAdapter());

		if (myChainsButton != null && myPutsButton != null) {
			myChainsButton.setFont(getFontType().font());
			myPutsButton.setFont(getFontType().font());
		}

		expandButton.setFont(getFontType().font());
		// Clearing the preferred size lets each button measure itself with the new font. Until
		// setExpandedState runs again, the two buttons may differ in size.
		expandButton.setPreferredSize(null);

		collapseButton.setFont(getFontType().font());
		collapseButton.setPreferredSize(null);
	}

	/**
	 * getFontType reads the current config on every call, and onFontChanged sends font changes
	 * back into refreshFonts.
	 */
	private final FontSupport fontAdapter = new FontSupport(OptionSeriesUtils.fontContext()) {
		@Override public FontType getFontType() { return OptionSeriesPanel2.this.getFontType(); }
		public void onFontChanged() { refreshFonts(); }
	};
	/**
	 * Nothing is cached in this panel, so each call reflects the option's current config.
	 */
	private FontType getFontType() {
		return option.getConfig().getFontType();
	}

	// ================================================================================================================================

	public void destroy() {
		// Destroys the expiry tabs first, then empties this panel and drops its layout; release()
		// does exactly this.
		expiryTabs.destroy();
		removeAll();
		setLayout(null);
	}

	/** Releases the toolbar, as destroy(). */
	public void release() {
		destroy();
	}

	public void refresh() {
		updateVisibility();
	}

	/** Opens the strike filter popup at the pointer, as moveSelectorToPointer(). */
	public void showStrikeFilterPopup() {
		moveSelectorToPointer();
	}

	public void moveSelectorToPointer() {
		PointerInfo pi = MouseInfo.getPointerInfo();
		// Opens the third filter selector's popup at the pointer's current screen location.
		thirdSelector.showPopupAt(pi.getLocation());
	}

	private class PricingLoader implements ActionListener
	{
		public void actionPerformed(ActionEvent e) {
			model.loadPricing();
		}
	}
	
	private void onPutCallClick(ActionEvent event) {
		model.loadPricing();
	}

	private final ActionBase myChainsAction = new MyChainsAction(Tags.MY_CHAINS);

	private class MyChainsAction extends ActionBase
	{
		public MyChainsAction(Tags name) {
			super(name);
		}

		public void actionPerformed(ActionEvent actionEvent) {
			// Narrows the available series by order before reloading pricing. MyPutsAction below
			// does the same by position.
			model.avail.limitByOrder();
			model.loadPricing();
		}
	}

	private final ActionBase myPutsAction = new MyPutsAction(Tags.MY_PUTS);

	private class MyPutsAction extends ActionBase
	{
		public MyPutsAction(Tags name) {
			super(name);
		}

		public void actionPerformed(ActionEvent actionEvent) {
			model.avail.limitByPosition();
			model.loadPricing();
		}
	}

	private class ThemedPanel extends JPanel {
		ThemedPanel(LayoutManager lm) {
			super(lm);
		}

		// the requested color is ignored; the panel always follows the model's style
		@Override
		public void setBackground(Color c) {
			if (model.isAlternateStyle()) {
				super.setBackground(ColorPalette.ALTERNATE_COLOR);
			} else {
				super.setBackground(ColorPalette.DEFAULT_COLOR);
			}
		}
	}
}
