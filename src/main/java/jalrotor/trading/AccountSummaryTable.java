/*
 * Supplies column tool tips for the funds table header. Hover events that
 * AccountPageBase.isDialogEvent rejects get no tip. Other columns take the account model's tooltip
 * for their model index, and the column reported as the excess column gets a fixed tagged text
 * instead.
 */
package jalrotor.trading;

import java.awt.event.MouseEvent;

import javax.swing.table.TableColumnModel;

import jalrotor.base.AccountPageBase;

import jtable.basic.CustomTableHeader;

import trader.common.tag.Tags;

/**
 * Table header showing column tool tips.
 */
class AccountSummaryTable extends CustomTableHeader {

	AccountSummaryTable(AvailableFundsTable unravelGui, TableColumnModel cm) {
		super(cm);
		this.owner = unravelGui;
	}

	final AvailableFundsTable owner;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void updateUI() {
		setUI(new CustomHeaderRendererUI() {

			protected HeaderDrawer createHeaderDrawer() {
				return new CustomHeaderDrawer() {
					/**
					 * {@inheritDoc}
					 */
					protected HeaderSizer createColumnSizer() {
						HeaderSizer result = super.createColumnSizer();

						return result;
					}
				};
			}

		});
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getToolTipText(MouseEvent event) {
		String tip = null;
		if (!AccountPageBase.isDialogEvent(event)){
			return null;
		}
		// columnAtPoint returns -1 outside every column, so no model lookup happens there; a null
		// tip falls back to the header's default tip.
		int column = columnAtPoint(event.getPoint());
		if (column >= 0) {
			tip = owner.getAccountModel().getColumnTooltip(owner.convertColumnIndexToModel(column));
		}
		
		if (column == AvailableFundsTable.getExcessColumn(owner)) {
			// special tip
			tip = Tags.EXCESS_COLUMN_TOOLTIP.getText();
		}
		return tip != null ? tip : super.getToolTipText(event);
	}

}
