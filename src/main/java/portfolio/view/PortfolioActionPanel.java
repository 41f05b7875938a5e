/*
 * Builds a popup menu of investment buttons for one portfolio row, adding a button only when its
 * bit is set in the status mask. The kind of row picks the variant: the all-model row and
 * combined-account rows get multi-account invest and divest, and only all-model or combi-model
 * rows can get reallocate and the alternate action. Buttons are placed through a PopupMenuOverlay
 * with paired colors, and the page panel that creates them is kept for pageOf.
 */
package portfolio.view;

import jalrotor.def.AccountSpec;

import java.awt.Dimension;

import javax.swing.JButton;

import jclient.OrderRow;
import jclient.popup.PopupMenuOverlay;

import ji18n.Language;

import jutils.ColorPalette;

import portfolio.PortfolioPageModelsSupport;
import portfolio.PortfolioMainPanel;

import trader.action.ActionBase;

import veldaren.JtsPopupMenu;

/**
 * Menu with the investment action buttons for a portfolio row.
 */
public class PortfolioActionPanel extends JtsPopupMenu {

	/**
	 * Distinct bits let one status combine actions; for example, 5 (INVEST | REALLOCATE) adds
	 * invest and, on all-model or combi-model rows, reallocate.
	 */
	public static final int INVEST = 1;
	public static final int DIVEST = 2;
	public static final int REALLOCATE = 4;
	public static final int WITHDRAW = 8;

	private final PortfolioMainPanel portfolioPage;
	private final PopupMenuOverlay buttonLayout = new PopupMenuOverlay(this);

	public PortfolioActionPanel(
	   PortfolioMainPanel portfolioPage,
	   OrderRow row,
	   int status
	) {
		this.portfolioPage = portfolioPage;
		removeAll();

		boolean allAccountRow = AbstractPortfolioGroupedByModelsTable.isAllModel(row);
		boolean combiModelRow = AbstractPortfolioGroupedByModelsTable.isCombiModelRow(row);
		// True for the all-model row or any row whose account spec is combined, and selects the
		// multi rather than the single investment types.
		boolean allModelRow = allAccountRow || row.getAccountSpec().isCombined();

		if (0 != (status & INVEST)) {
			JButton button = portfolioPage.createInvestmentButton(allModelRow ? PortfolioPageModelsSupport.InvestmentType.MultiInvest : PortfolioPageModelsSupport.InvestmentType.SingleInvest, row);
			buttonLayout.addButton(button, ColorPalette.INVEST_COLOR, ColorPalette.INVEST_HIGHLIGHT );
		}
		
		if (0 != (status & DIVEST)) {
			JButton button = portfolioPage.createInvestmentButton(allModelRow ? PortfolioPageModelsSupport.InvestmentType.MultiDivest : PortfolioPageModelsSupport.InvestmentType.SingleDivest, row);
			buttonLayout.addButton(button, ColorPalette.DIVEST_COLOR, ColorPalette.DIVEST_HIGHLIGHT );
		}
		if (allAccountRow || combiModelRow) {
			 if (0 != (status & REALLOCATE)) {
				 JButton button = portfolioPage.createInvestmentButton( PortfolioPageModelsSupport.InvestmentType.Reallocate, row);
				 buttonLayout.addButton(button, ColorPalette.REALLOCATE_COLOR, ColorPalette.REALLOCATE_HIGHLIGHT );
			 }
		}
		
		if( 0 != (status & WITHDRAW )) {
			String group = PortfolioMainPanel.getSymbol( row );
			String groupValue = AccountSpec.toDisplayName(group );
			ActionBase mba = new OptionContract2(this, Language.format("Withdraw_Cash_from_Model", new String[] { groupValue } ), group );
			JButton button = mba.createButton();
			buttonLayout.addButton(button, ColorPalette.DIVEST_COLOR, ColorPalette.DIVEST_HIGHLIGHT );
		}

		// The alternate action is left out for combined-account rows even when they are
		// combi-model rows.
		if ((allAccountRow || combiModelRow) && !row.getAccountSpec().isCombined() ) {
			ActionBase alt = portfolioPage.getAltAction();
			JButton b = alt.createButton();
			buttonLayout.addButton( b, ColorPalette.ALT_ACTION_COLOR, ColorPalette.ALT_ACTION_HIGHLIGHT );
		}
	}

	@Override
	public Dimension getPreferredSize() {
		// Fixed at one pixel by one pixel whatever buttons were added.
		return new Dimension( 1, 1 );
	}
	
	@Override
	public void updateUI() {
		setUI(new AwayConnectionListener(this));
	}

	static PortfolioMainPanel pageOf(PortfolioActionPanel panel) {
		return panel.portfolioPage;
	}

}
