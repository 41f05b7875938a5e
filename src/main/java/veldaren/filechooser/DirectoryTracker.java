/*
 * Records the folder of the chooser's current selection in the chooser's settings each time a
 * property change fires.
 */
package veldaren.filechooser;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

class DirectoryTracker  implements PropertyChangeListener{
	final SettingsAwareFileChooser chooser;

    DirectoryTracker(SettingsAwareFileChooser chooser) {
		this.chooser = chooser;
	}

	@Override
    public void propertyChange(PropertyChangeEvent e) {

        final File selectedFile = chooser.getSelectedFile();
        // With no selection there is nothing to record, so the stored directory keeps its earlier
        // value.
        if (selectedFile == null) return;
        // A selected directory is remembered as itself; a selected file is remembered as its
        // parent folder.
        final String directory =
	        selectedFile.isDirectory()?selectedFile.getPath():selectedFile.getParent();
        SettingsAwareFileChooser.settingsOf(chooser).setDirectory(directory);
    }
}
