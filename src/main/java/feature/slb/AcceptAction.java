/*
 * Swing action that takes the row selected in the owning SlbPanel's table and, when a selection
 * and a model row both exist, passes that row to the panel's accept path.
 */
package feature.slb;

import java.awt.event.ActionEvent;

import talrenex.PortfolioRow;

import trader.action.ActionBase;

class AcceptAction extends ActionBase {

	final SlbPanel owner;

	AcceptAction( SlbPanel _owner, final String title) {
		super( title);
		owner = _owner;
	}
	
	@Override
	public void perform(ActionEvent ev) {
		int rownum = SlbPanel.getTable( owner).getSelectedRow();
		if ( rownum >= 0) {
			PortfolioRow row = SlbPanel.getModel( owner).getRow( rownum);
			if (row != null) {
				SlbPanel.acceptSelected( owner, row);
			}
		}
	}
}
