/*
 * Lists the currencies of the VolCurveController hierarchy. The right side shows a YieldSeriesView
 * for the selected currency's rate curve. A hierarchy listener calls loadCurrencies through
 * Messages.invokeLater; loadCurrencies rebuilds the list while the reloading flag blocks selection
 * events, so a currency that stays in the list keeps its current view. Only a real selection
 * change calls showCurrency. showCurrency copies the controller's curve point by point and puts a
 * new view, with the currency's channel, into the split pane.
 */
package com.ib.nia.omed.view.seriesnav;

import com.ib.jolt.gui.fonts.ConfigurableFontsIf;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.ref.interest.InterestRateValue;
import com.ib.jolt.ref.time.Expiry;
import com.ib.jolt.ref.time.Pair2;
import com.ib.jolt.util.Destroyable;
import com.ib.nia.omed.Messages;
import com.ib.nia.omed.model.control.HierarchyTree;
import com.ib.nia.omed.model.control.VolCurveController;
import com.ib.nia.omed.model.hierarchy.UnderlyingNode;
import com.ib.nia.omed.view.ViewFonts;

import java.awt.BorderLayout;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;

/**
 * Navigator of the interest rate curves: the currencies of the loaded hierarchy on the left, the
 * yield view of the chosen currency's curve on the right. The list follows the hierarchy.
 */
public class InterestRateNavigatorPanel extends JPanel implements Destroyable, ConfigurableFontsIf {

	private final JFrame frame;
	private final DefaultListModel<Currency> currencies = new DefaultListModel<>();
	private final JList<Currency> currencyList = new JList<>(currencies);
	/**
	 * The split pane is kept so showCurrency can swap its right side.
	 */
	private final JSplitPane split;
	/** The list follows the hierarchy, on the event thread. */
	private final HierarchyTree.HierarchyListener hierarchyListener = tree -> Messages.invokeLater(this::loadCurrencies);
	/**
	 * This is null while no currency is shown, and it is set to null again in destroy.
	 */
	private YieldSeriesView view = null;
	/** True while the list is rebuilt, so the selection of the kept currency is not shown anew. */
	private boolean reloading = false;

	public InterestRateNavigatorPanel(JFrame frame) {
		super(new BorderLayout());
		this.frame = frame;
		currencyList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		currencyList.addListSelectionListener(e -> {
			// Selection events fired during a rebuild are ignored here. loadCurrencies handles
			// those itself afterwards.
			if (!e.getValueIsAdjusting() && !reloading) {
				showCurrency(currencyList.getSelectedValue());
			}
		});
		// An empty panel holds the right side until a currency is chosen.
		split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(currencyList), new JPanel());
		split.setDividerLocation(120);
		add(split, BorderLayout.CENTER);
		HierarchyTree tree = hierarchy();
		if (tree != null) {
			tree.addListener(hierarchyListener);
		}
		// The first fill happens right away. If no hierarchy exists yet, the list stays empty.
		loadCurrencies();
	}

	/** Selects the currency of the underlying with the contract id. */
	public void selectContract(ContractID contractId) {
		VolCurveController controller = VolCurveController.getInstance();
		// The contract is looked up as a hierarchy node. When there is no node or the node has no
		// currency, the selection stays as it is.
		UnderlyingNode node = controller == null ? null : controller.getHierarchyNode(contractId);
		if (node != null && node.getCurrency() != null) {
			// Selecting the currency also scrolls to it, and the selection event then shows its
			// curve.
			currencyList.setSelectedValue(node.getCurrency(), true);
		}
	}

	@Override
	public void updateFonts() {
		ViewFonts.applyDefaultFont(currencyList);
		if (view != null) {
			view.updateFonts();
		}
	}

	@Override
	public void destroy() {
		HierarchyTree tree = hierarchy();
		if (tree != null) {
			tree.removeListener(hierarchyListener);
		}
		// The view reference is dropped, so a later updateFonts does not reach it.
		view = null;
	}

	private static HierarchyTree hierarchy() {
		VolCurveController controller = VolCurveController.getInstance();
		return controller == null ? null : controller.getHierarchy();
	}

	private void loadCurrencies() {
		HierarchyTree tree = hierarchy();
		// The selection is read before clear(), which removes it.
		Currency selected = currencyList.getSelectedValue();
		reloading = true;
		try {
			currencies.clear();
			if (tree != null) {
				for (Currency c : tree.getCurrencies()) {
					currencies.addElement(c);
				}
			}
			// A currency that is still listed is selected again without scrolling.
			if (selected != null && currencies.contains(selected)) {
				currencyList.setSelectedValue(selected, false);
			}
		} finally {
			reloading = false;
		}
		// Because events were blocked, losing the selected currency has to clear the right side
		// here. For example, if EUR was shown and is no longer in the list, the selection is null
		// and showCurrency(null) removes its view.
		if (selected != null && currencyList.getSelectedValue() == null) {
			showCurrency(null);
		}
	}

	/** Shows a copy of the currency's curve, so edits reach the service only when applied. */
	private void showCurrency(Currency currency) {
		// The divider position is saved first and restored below, so swapping the right side does
		// not move it.
		int divider = split.getDividerLocation();
		VolCurveController controller = VolCurveController.getInstance();
		if (currency == null || controller == null) {
			view = null;
			split.setRightComponent(new JPanel());
		} else {
			InterestRateValue current = controller.getInterestRate(currency);
			// The copy is filled point by point from the current curve. When the controller has no
			// curve for the currency, the copy starts empty.
			InterestRateValue copy = new InterestRateValue(currency);
			if (current != null) {
				for (Pair2<Expiry, Double> point : current.getPoints()) {
					copy.addRate(point.getExpiry(), point.getValue().doubleValue());
				}
			}
			// The view gets the copy and the currency's channel from the controller.
			view = new YieldSeriesView(copy, controller.getInterestRateChannel(currency));
			split.setRightComponent(view);
		}
		split.setDividerLocation(divider);
		if (frame != null) {
			frame.validate();
		}
	}
}
