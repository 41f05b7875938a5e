package feature.blotter.export;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.concurrent.atomic.AtomicReference;

import jutils.BaseDialog;

import trader.action.ActionBase;
import trader.common.tag.Tag;

/**
 * The custom-export button of the blotter export popup: opens the column choice of the export
 * layout over the export dialog.
 */
final class ExportCallback extends ActionBase {

	private final BlotterExportDialog dialog;
	/** Holds the export dialog once it is made; empty while the dialog is still being built. */
	private final AtomicReference<BaseDialog> dialogReference;

	ExportCallback(final BlotterExportDialog dialog, final Tag tag, final AtomicReference<BaseDialog> dialogReference) {
		super(tag);
		this.dialog = dialog;
		this.dialogReference = dialogReference;
	}

	@Override
	public void execute(final ActionEvent e) {
		final Window owner = dialogReference.get() != null ? dialogReference.get() : dialog;
		final BlotterTicketExporter exporter = BlotterExportDialog.exporterOf(dialog);
		new BlotterEmailLayoutDialog(owner, BlotterTicketExporter.createLayoutPanel(exporter, null)).setVisible(true);
	}
}
