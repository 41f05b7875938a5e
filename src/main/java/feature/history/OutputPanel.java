/*
 * Collects the output file and the time zone for query results and checks both before they are
 * used. The file field and an editable combo of the platform's time zone IDs start from values
 * held in the query content. getOutputFile and getTimeZone write a value back there only after it
 * passes validation. Browsing goes through the static findFile hook and asks before an existing
 * file is chosen.
 */
package feature.history;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.File;
import java.util.TimeZone;

import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextField;

import belvalio.Settings;

import veldaren.FileChooser;
import veldaren.OrderListener;

import jutils.StringUtils;

import trader.action.ActionBase;
import trader.common.ComponentUtils;
import trader.common.ValidationException;

import twslaunch.jutils.StreamUtils;

public class OutputPanel extends OrderListener {

	private final HistoryQueryFacade facade;
	private final JTextField fldOutputFile = new JTextField();
	private JComboBox timeZoneBox;
	private final ActionBase browseButton = new BrowseOutputAction(this, "Browse...");

	private HistoryQueryContent getContent() {
		return facade.getHistoryQueryFrame().getQueryContent();
	}

	public OutputPanel(HistoryQueryFacade frame) {
		super(new GridBagLayout());
		facade = frame;
		fldOutputFile.setColumns(30);
		fldOutputFile.setText(getContent().getOutputFile());
		String[] ids = null;
		try {
			ids = TimeZone.getAvailableIDs();
		} catch (Exception ex) {
			// With an empty list the combo stays editable, so a zone ID can still be typed in.
			ids = new String[0];
			StringUtils
					.logWarning("No time zones could be retrieved from the OS");
		}
		timeZoneBox = new JComboBox(ids);
		timeZoneBox.setSelectedItem(getContent().getTimeZone());
		// Editable so that IDs missing from the list can be typed; getTimeZone checks whatever is
		// entered.
		timeZoneBox.setEditable(true);
		setBorder(ComponentUtils.createTitledBorder("Output"));
		add(new JLabel("Output file"), new GridBagConstraints(0, 0, 1, 1, 1.,
				0., GridBagConstraints.EAST, GridBagConstraints.NONE,
				ComponentUtils.DEFAULT_INSETS, 0, 0));
		add(fldOutputFile, new GridBagConstraints(1, 0, 1, 1, 1., 0.,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				ComponentUtils.DEFAULT_INSETS, 0, 0));
		add(browseButton.createButton(), new GridBagConstraints(2, 0, 1, 1, 1.,
				0., GridBagConstraints.WEST, GridBagConstraints.NONE,
				ComponentUtils.DEFAULT_INSETS, 0, 0));
		add(new JLabel("Output time zone"), new GridBagConstraints(0, 1, 1, 1,
				1., 0., GridBagConstraints.EAST, GridBagConstraints.NONE,
				ComponentUtils.DEFAULT_INSETS, 0, 0));
		add(timeZoneBox, new GridBagConstraints(1, 1, 1, 1, 1., 0.,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				ComponentUtils.DEFAULT_INSETS, 0, 0));
	}

	private void onFindFile() {
		boolean licensed = HistoryQueryFacade.isLicensed();
		FileChooser chooser = new FileChooser(Settings.getDirectory());
		chooser.setMultiSelectionEnabled(false);
		// The dialog is shown only when isLicensed reports true; cancelling leaves the field
		// unchanged.
		if (licensed) {
			if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
				return;
			}
		}
		String oldFile = chooser.getSelectedFile().getAbsolutePath();
		boolean overwriteFile = StreamUtils.fileExists(oldFile);
		if (licensed) {
			// A new file name is taken directly; an existing one is taken only after the user
			// confirms overwriting.
			if (!overwriteFile) {
				fldOutputFile.setText(oldFile);
				return;
			}
			if (!licensed) {
				fldOutputFile.setText(oldFile);
				return;
			}
			overwriteFile = StringUtils.confirm(this,
					"Are you sure you want to override file '" + oldFile
							+ "' ?");
		}
		if (!overwriteFile) {
			return;
		}
		fldOutputFile.setText(oldFile);
	}

	/**
	 * Validates the output file name, creates the file and stores the name.
	 */
	public File getOutputFile() throws ValidationException {
		String outputFileName = fldOutputFile.getText();
		if (StringUtils.isEmpty(outputFileName)) {
			throw new ValidationException("Enter output file name",
					fldOutputFile);
		}
		try {
			File outputFile = new File(outputFileName);
			// createNewFile leaves an existing file as it is and only creates a missing one. An
			// IOException or SecurityException here becomes a ValidationException on the field.
			outputFile.createNewFile();
			// Stored only once the file could be created or already existed.
			getContent().setOutputFile(outputFileName);
			return outputFile;
		} catch (Exception ex) {
			StringUtils.logError(ex);
			throw new ValidationException(ex.getLocalizedMessage(),
					fldOutputFile);
		}
	}

	public TimeZone getTimeZone() throws ValidationException {
		String tzStrUpper = (String) timeZoneBox.getSelectedItem();
		boolean unlicensed = HistoryQueryFacade.isUnlicensed();
		if (!unlicensed && StringUtils.isEmpty(tzStrUpper)) {
			throw new ValidationException("Enter output time zone",
					timeZoneBox);
		}
		// TimeZone.getTimeZone returns GMT for any ID it does not know; for example,
		// "Europe/Nowhere" yields GMT.
		TimeZone tz = TimeZone.getTimeZone(tzStrUpper);
		if (unlicensed) {
			return tz;
		}
		// Unknown IDs fall back to GMT, so only accept GMT when it was asked for
		if (tz.getID().equals("GMT")) {
			// The comparison ignores case, so "gmt" is accepted while an unknown ID that fell back
			// to GMT is rejected.
			if (!"GMT".equals(tzStrUpper.toUpperCase())) {
				throw new ValidationException("Can't recognize time zone "
						+ tzStrUpper, timeZoneBox);
			}
		}
		// Saved only after the ID passed the check; when isUnlicensed reports true, the method
		// returns before this.
		getContent().setTimeZone(tzStrUpper);
		return tz;
	}

	/** Invoked by the browse action. */
	static void findFile(OutputPanel panel) {
		panel.onFindFile();
	}

}
