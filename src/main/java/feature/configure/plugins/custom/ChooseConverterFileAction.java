package feature.configure.plugins.custom;

import feature.blotter.BlotterEmailConfig;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;

/**
 * Chooses the converter file that turns the blotter export into a PDF. Until the user picks one,
 * {@link #prepare} takes the default converter file.
 */
class ChooseConverterFileAction extends AbstractAction {
	private final Component parent;
	private File file;

	/**
	 * @param parent the component the file chooser is shown over; null for none
	 */
	ChooseConverterFileAction(Component parent) {
		super("Choose Converter...");
		this.parent = parent;
	}

	/** Takes the default converter file when none was chosen yet. */
	void prepare() {
		if (file == null) {
			file = BlotterEmailConfig.getDefaultConverterFile();
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		prepare();
		JFileChooser chooser = new JFileChooser(file.getParentFile());
		chooser.setSelectedFile(file);
		if (chooser.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION) {
			file = chooser.getSelectedFile();
		}
	}

	/** The chosen converter file of the action; null when there is no action or nothing is chosen. */
	static File getFile(ChooseConverterFileAction action) {
		return action == null ? null : action.file;
	}
}
