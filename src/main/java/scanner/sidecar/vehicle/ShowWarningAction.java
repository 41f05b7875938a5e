/*
 * Action that opens a ScannerDialog on the owner's scanner model through the main window's dialog
 * manager when ScannerBasePanel.canOpenDialog allows it. Otherwise it shows the
 * action-not-available message over the owner's parent component. The check runs on every action,
 * not once at construction.
 */
package scanner.sidecar.vehicle;

import java.awt.event.ActionEvent;

import jutils.StringUtils;

import trader.action.ActionBase;
import trader.common.ContextKey;
import trader.common.tag.Tag;
import trader.common.tag.Tags;

class ShowWarningAction extends ActionBase {
	final ScannerBasePanel owner;
	
	ShowWarningAction(ScannerBasePanel owner, Tag name, ContextKey context) {
		super(name, context);
		this.owner = owner;
	}
	
	@Override
	public void onAction(ActionEvent e) {
		if (ScannerBasePanel.canOpenDialog(owner)) {
			owner.getMainWindow().getDialogManager().open(owner.getMainWindow().getFrame(), new ScannerDialog(owner.getScannerModel())); 
		} else StringUtils.showMessage(ScannerBasePanel.getParentComponent(owner), Tags.ACTION_NOT_AVAILABLE.getText());
	}
}
