/*
 * Builds the closing-positions part of the order entry form: a closing-options selector and a
 * selector control, laid out in a three-column grid. The constructor uses NewFaFlags.standardFlag
 * to decide whether the options selector exists and which selector control is active. buildPanel
 * and applyDisplayState read NewFaFlags.overrideFlag on each call to choose what is shown.
 * Allocation parameters reach the options selector through setAllocationParams and
 * applyComboAllocation, which both hand off to ClosingOptionsBinder. The entry lifecycle overrides
 * do nothing here.
 */
package trader.order.newfa;

import feature.font.FontType;
import feature.selector.SelectorCategory;
import feature.selector.SelectorKind;

import java.awt.event.MouseEvent;

import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import jclient.ClientContext;

import jcolumn.HyperLinkTooltip;

import fa.allocations.AllocationParams;
import fa.allocations.FaAllocClosingOptions$FaClosingOptions;
import fa.allocations.ClosingOptionsBinder;
import advisor.ui.TagFieldPanel;

import veldaren.ClickCallback;
import veldaren.OptionSelector;
import veldaren.SelectorControl;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.ValidationException;
import trader.common.composite.ComponentElement;
import trader.common.tag.Tags;
import trader.order.entry.FormGridBuilder;
import trader.order.entry.OrderEntryBase;
import trader.order.entry.OrderEntryContext;
import trader.order.entry.OrderEntryException;
import trader.order.entry.OrderEntryLabel;

import twslaunch.jutils.CollectionUtils;

public class ClosingPositionsAllocationPanel extends OrderEntryBase {

	private static final Logger LOGGER = LogManager.getLogger(ClosingPositionsAllocationPanel.class);
	
	public static final ComponentElement CLOSING_ELEMENT = new ComponentElement(Tags.CLOSING_PANEL.getKey(),
			Tags.CLOSING_PANEL.getLabel(), Tags.CLOSING_PANEL.getLabel());

	/**
	 * Created and bound in the constructor only when the standard flag is nonzero, and stays null
	 * otherwise.
	 */
	private OptionSelector<FaAllocClosingOptions$FaClosingOptions> closingOptions;
	
	// Used when an account name is present; clicking it shows the account's closing options tooltip
	private final SelectorControl linkedSelector = SelectorControl.create(Tags.CLOSING_OPTIONS.getLabel(),
			(ClickCallback) this::showContextMenu);
	/**
	 * Holds the selector labelled with the allocation tag; it is set only on the standard-flag
	 * path.
	 */
	private SelectorControl unlinkedSelector;
	
	/**
	 * Chosen once in the constructor and never changed; buildPanel adds this control and
	 * applyDisplayState shows or hides it.
	 */
	private final SelectorControl activeSelector;

	@Override
	public SelectorKind getSelectorKind() {
		return SelectorCategory.CLOSING;
	}

	@Override
	public void reset() {
	}
	
	@Override
	public void setRowIndex(int rowIndex) {
	}

	@Override
	public void validateEntry() throws ValidationException {
	}

	@Override
	public void submit() throws ValidationException, OrderEntryException {
	}
	
	public ClosingPositionsAllocationPanel(OrderEntryContext context, FontType fontType) {
		super(context, CLOSING_ELEMENT);

		final int standardFlag = NewFaFlags.standardFlag(); 
		SelectorControl selector = SelectorControl.create(Tags.FA_ALLOCATION_TAG.getLabel());
		// With the flag at zero, no closing options are created and the allocation-tag selector
		// becomes the active one.
		if (standardFlag != 0) {
			unlinkedSelector = selector;
			closingOptions = new OptionSelector<>(ClosingOptionsBinder.getClosingOptions(), fontType);
			ClosingOptionsBinder.bind(closingOptions);
			// A non-empty account name picks linkedSelector, whose click shows the account's
			// tooltip. That field is already built here because field initializers run right after
			// super returns.
			selector = CollectionUtils.isPresent(getOrder().getAccountInfo().getAccountName())
					? linkedSelector : unlinkedSelector;
		} 
		activeSelector = selector;
		// buildPanel reads activeSelector and closingOptions, so it must run after both are set.
		add(this.buildPanel());
	}

	private final JPanel buildPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
		final int overrideFlag = NewFaFlags.overrideFlag();
		FormGridBuilder builder = new FormGridBuilder(3);
		// With override off, the options row appears only for allocation orders or when profile
		// closing is enabled in the client config; otherwise the grid stays empty.
		if (overrideFlag == 0) {
			if (getOrder().isAllocation() || ClientContext.getInstance().getConfig().isProfileClosingEnabled()) {
				builder.add(new OrderEntryLabel("FA_alloc_closing_options_header", closingOptions));
				builder.add(closingOptions);
				builder.add(activeSelector);
			}
		} else {
			// With override on, only the active selector is added, without the header label or the
			// options selector.
			builder.add(activeSelector);
		}
		panel.add(builder);
		return panel;
	}
	
	void setAllocationParams(AllocationParams params) {
		ClosingOptionsBinder.applyParams(closingOptions, params);
	}

	/**
	 * With override off and disableGrouped set, this hides both controls and returns early, so the
	 * enabled state is left untouched. With override off and no grouping, both controls are shown.
	 * The enabled state is then applied to the options selector when it exists; with override on,
	 * only that step runs.
	 */
	void applyDisplayState(boolean disableGrouped, boolean isEnabled) {
		final int overrideFlag = NewFaFlags.overrideFlag(); 
		if (overrideFlag == 0) {
			if (disableGrouped) {
				LOGGER.trace("ClosingPositionsAllocationPanel: disabling for HFLinkedGrp");
				closingOptions.setVisible(false); 
				if (overrideFlag == 0) {
					if (activeSelector == null)
						return;
				}
				activeSelector.setVisible(false);
				if (overrideFlag == 0)
					return;
			}
			closingOptions.setVisible(true);
		}
		if (overrideFlag == 0) {
			if (activeSelector != null) {
				activeSelector.setVisible(true);
			}
		}
		if (closingOptions != null) {
			closingOptions.setEnabled(isEnabled);
		}
	}
	
	void applyComboAllocation(AllocationParams params) {
		ClosingOptionsBinder.applyComboParams((JComboBox<FaAllocClosingOptions$FaClosingOptions>) closingOptions, params);
	}

	/**
	 * Formats the closing-options label with the account name as its argument and shows it as a
	 * hyperlink tooltip at the click, using the tag field panel's shared click listener.
	 */
	private void showContextMenu(MouseEvent evt) {
		String title = StringUtils.format(
				Tags.CLOSING_OPTIONS.getLabel(),
				new String[] { getOrder().getAccountInfo().getAccountName() });
		HyperLinkTooltip.show(evt, title, TagFieldPanel.clickListener);
	}
}
