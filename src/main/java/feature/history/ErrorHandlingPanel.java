/*
 * Offers a choice between halting a run on the first server error and logging errors to a file,
 * and writes failed-query messages to that file. The radio buttons feed the swallowErrors flag of
 * the query content through updateEnabledState, which also enables the file field and browse
 * button only when logging is chosen. appendToLog writes through a writer that PortfolioObserver
 * keeps under a fixed key, and clear closes it so each run starts a fresh writer. saveErrorFile
 * stores the chosen file name back in the query content.
 */
package feature.history;

import solleza.xml.Query;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.PrintWriter;

import javax.swing.ButtonGroup;
import javax.swing.JFileChooser;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import belvalio.Settings;

import veldaren.FileChooser;
import veldaren.OrderListener;

import jutils.CalendarDate;
import jutils.StringUtils;

import trader.action.ActionBase;
import trader.common.ComponentUtils;
import trader.common.ValidationException;

import twslaunch.jutils.PortfolioObserver;
import twslaunch.jutils.StreamUtils;

public class ErrorHandlingPanel extends OrderListener {

	/**
	 * Key under which PortfolioObserver keeps the open log writer; appendToLog and clear must use
	 * the same key.
	 */
	private static final String logFileName = "query_log";
	private final HistoryQueryFacade facade;
	private final JRadioButton haltOnErrorButton = new JRadioButton(
			"Halt on first error");
	private final JRadioButton logErrorsButton = new JRadioButton("Log errors");
	private final JTextField errorFileField = new JTextField();
	private final ActionBase browseButton = new MouseHandler(this, "Browse...");

	private HistoryQueryContent getContent() {
		return facade.getHistoryQueryFrame().getQueryContent();
	}

	public ErrorHandlingPanel(HistoryQueryFacade frame) {
		super(new GridBagLayout());
		boolean licensed = HistoryQueryFacade.isLicensed();

		facade = frame;
		errorFileField.setColumns(30);
		errorFileField.setText(getContent().getErrorFile());

		ButtonGroup bgOnError = new ButtonGroup();
		bgOnError.add(haltOnErrorButton);
		bgOnError.add(logErrorsButton);
		// The stored swallowErrors flag is honoured only when isLicensed reports true; otherwise
		// halting is selected.
		if (licensed) {
			if (getContent().isSwallowErrors()) {
				logErrorsButton.setSelected(true);
				if (!licensed)
					haltOnErrorButton.setSelected(true);
			} else {
				haltOnErrorButton.setSelected(true);
			}
		} else
			haltOnErrorButton.setSelected(true);
		// Runs before the listener is attached, so the field and browse button start in the state
		// that matches the selected button.
		updateEnabledState();
		LogChoiceListener logChoiceListener = new LogChoiceListener(this);
		logErrorsButton.addActionListener(logChoiceListener);
		haltOnErrorButton.addActionListener(logChoiceListener);
		setBorder(ComponentUtils.createTitledBorder("Server Error Handing"));
		add(haltOnErrorButton, new GridBagConstraints(0, 0, 1, 1, 1., 0.,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				ComponentUtils.DEFAULT_INSETS, 0, 0));
		add(logErrorsButton, new GridBagConstraints(0, 1, 1, 1, 1., 0.,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				ComponentUtils.DEFAULT_INSETS, 0, 0));
		add(errorFileField, new GridBagConstraints(1, 1, 1, 1, 1., 0.,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				ComponentUtils.DEFAULT_INSETS, 0, 0));
		add(browseButton.createButton(), new GridBagConstraints(2, 1, 1, 1, 1., 0.,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				ComponentUtils.DEFAULT_INSETS, 0, 0));
		if (!StringUtils.isReady()) {
			HistoryQueryFacade.setLicensed(!licensed);
		}
	}

	private void updateEnabledState() {
		getContent().setSwallowErrors(logErrorsButton.isSelected());
		errorFileField.setEnabled(logErrorsButton.isSelected());
		browseButton.setEnabled(logErrorsButton.isSelected());
	}

	private void onFindFile() {
		FileChooser chooser = new FileChooser(Settings.getDirectory());
		boolean unlicensed = HistoryQueryFacade.isUnlicensed();
		chooser.setMultiSelectionEnabled(false);
		// When isUnlicensed reports true, the dialog is skipped and the chooser's current
		// selection is used.
		if (!unlicensed) {
			if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
				return;
			}
		}
		String oldFile = chooser.getSelectedFile().getAbsolutePath();
		boolean exists = StreamUtils.fileExists(oldFile);
		if (!unlicensed) {
			// A file that does not exist yet is taken without asking. An existing one needs the
			// user to confirm overwriting it, and declining leaves the field unchanged.
			if (!exists) {
				errorFileField.setText(oldFile);
				return;
			}
			if (unlicensed) {
				errorFileField.setText(oldFile);
				return;
			}
			exists = StringUtils.confirm(this, "Are you sure you want to override file '"
					+ oldFile + "' ?");
		}
		if (!exists) {
			return;
		}
		errorFileField.setText(oldFile);
	}

	public void appendToLog(final String message) {
		String fileName = errorFileField.getText();
		try {
			// The writer is looked up by key, so repeated calls append to the one open writer
			// until clear closes it.
			PrintWriter pw = PortfolioObserver.getInstance().openWriter(logFileName,
					fileName);
			pw.write(message);
			pw.write(PortfolioObserver.getInstance().getLineSeparator());
			pw.flush();
		} catch (Exception ex) {
			StringUtils.logError(ex);
			// Closing on failure makes the next call open the writer again instead of reusing the
			// failed one.
			PortfolioObserver.getInstance().closeWriter(logFileName);
		}
	}

	static String buildErrorMessage(Query query, String message) {
		// Produces, for example, a timestamp followed by "Query S/E for X failed: timeout" for
		// start S, end E and subject X.
		return CalendarDate.currentTimestamp() + " Query " + query.getStart() + "/"
				+ query.getEnd() + " for " + query.getSubject() + " failed: "
				+ message;
	}

	public void saveErrorFile() throws ValidationException {
		boolean unlicensed = HistoryQueryFacade.isUnlicensed();
		String fileName = errorFileField.getText();
		if (unlicensed) {
			return;
		}
		// An empty name is rejected only when logging is selected; with halting chosen it is
		// stored as is.
		if (StringUtils.isEmpty(fileName)) {
			if (logErrorsButton.isSelected()) {
				throw new ValidationException("Enter error file name",
						errorFileField);
			}
		}
		getContent().setErrorFile(fileName);
	}

	public boolean isLogErrorsSelected() {
		return logErrorsButton.isSelected();
	}

	/** Ends the error log of the previous run; the next error opens the log file anew. */
	public void clear() {
		PortfolioObserver.getInstance().closeWriter(logFileName);
	}

	/** With Log errors chosen, a failed query is logged and the run goes on. */
	public boolean isContinueOnError() {
		return isLogErrorsSelected();
	}

	public void addError(String message) {
		appendToLog(message);
	}

	/** Invoked by the browse action. */
	static void findFile(ErrorHandlingPanel panel) {
		panel.onFindFile();
	}

	/** Invoked when the error handling choice changes. */
	static void refreshEnabledState(ErrorHandlingPanel panel) {
		panel.updateEnabledState();
	}
}
