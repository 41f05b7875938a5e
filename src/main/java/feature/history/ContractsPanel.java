/*
 * Lets the user pick and load a text file of contract specifications, then turns the loaded
 * contracts into one tick-data query each. The browse and load actions call the static findFile
 * and loadContracts hooks, which run onFindFile and onLoadContracts. Those read the file through
 * readContractsFile into the shared contracts array and show the counts in the status label.
 * getContracts reloads when nothing is held, and createQueries builds the queue from its result.
 * The file path is stored in the query content only after a read that raises no
 * ValidationException.
 */
package feature.history;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextField;

import belvalio.Settings;

import solleza.xml.Query;
import solleza.xml.QueryQueue;

import veldaren.FileChooser;
import veldaren.OrderListener;

import jutils.CalendarDate;
import jutils.StringUtils;

import trader.action.ActionBase;
import trader.common.ComponentUtils;
import trader.common.ValidationException;

public class ContractsPanel extends OrderListener {

	private final HistoryQueryFacade controller;
	private final JTextField fldContracts = new JTextField();
	private final ActionBase actFind = new FixRequestEntry(this, "Browse...");
	private final ActionBase actLoad = new SummaryModel(this, "Load");
	private final JLabel m_statusLabel = new JLabel(" ");
	/**
	 * Null until the first load. Each read first replaces it with an empty array, and it receives
	 * the parsed specs only once the whole file has been read.
	 */
	private ContractSpec[] contracts = null;

	private HistoryQueryFrame getContent() {
		return controller.getHistoryQueryFrame();
	}

	public ContractsPanel(HistoryQueryFacade frame) {
		super(new GridBagLayout());
		controller = frame;
		fldContracts.setColumns(30);
		// Starts with the path remembered in the query content, so a later load reads the same
		// file without browsing.
		fldContracts.setText(getContent().getQueryContent().getContractsFile());
		setBorder(ComponentUtils.createTitledBorder("Contracts"));
		add(new JLabel("Contracts"), new GridBagConstraints(0, 0, 1, 1, 1.,
				0., GridBagConstraints.EAST, GridBagConstraints.NONE,
				ComponentUtils.DEFAULT_INSETS, 0, 0));
		add(fldContracts, new GridBagConstraints(1, 0, 1, 1, 1., 0.,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				ComponentUtils.DEFAULT_INSETS, 0, 0));
		add(actFind.createButton(), new GridBagConstraints(2, 0, 1, 1, 1., 0.,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				ComponentUtils.DEFAULT_INSETS, 0, 0));
		add(actLoad.createButton(), new GridBagConstraints(3, 0, 1, 1, 1., 0.,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				ComponentUtils.DEFAULT_INSETS, 0, 0));
		add(m_statusLabel, new GridBagConstraints(0, 1, 3, 1, 1., 0.,
				GridBagConstraints.CENTER, GridBagConstraints.NONE,
				ComponentUtils.DEFAULT_INSETS, 0, 0));
	}

	private void onFindFile() {
		boolean unlicensed = HistoryQueryFacade.isUnlicensed();
		FileChooser cp = new FileChooser(Settings.getDirectory());
		cp.setMultiSelectionEnabled(false);
		// The dialog appears only when isUnlicensed reports false. Approving it fills the field
		// and loads at once; cancelling clears any loaded contracts.
		if (!unlicensed) {
			if (cp.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
				resetContracts();
				return;
			}

			fldContracts.setText(cp.getSelectedFile().getAbsolutePath());
			onLoadContracts();
		}
		if (!unlicensed) {
			return;
		}
		// Reached only when isUnlicensed reports true, which leaves an empty contract list.
		resetContracts();
	}

	private void resetContracts() {
		m_statusLabel.setText(" ");
		contracts = new ContractSpec[0];
	}

	private void onLoadContracts() {
		try {
			readContractsFile();
			// Stored only after the read returned normally. A ValidationException skips this, so a
			// bad path is not remembered.
			getContent().getQueryContent().setContractsFile(
					fldContracts.getText());
		} catch (ValidationException ex) {
			StringUtils.logError(ex);
			ex.showMessage(getContent());
		}
	}

	private void readContractsFile() throws ValidationException {
		// Clearing first means a failed read never leaves contracts from an earlier file.
		resetContracts();
		boolean licensed = HistoryQueryFacade.isLicensed();

		File source = new File(fldContracts.getText());
		if (!source.exists()) {
			throw new ValidationException("File '" + fldContracts.getText()
					+ "' does not exist", fldContracts);
		}

		BufferedReader reader = null;
		int recallCount = 0;
		try {
			reader = new BufferedReader(new FileReader(source));

			// Blank or unparseable lines give a null spec and are skipped but still counted; for
			// example, three lines with one unparseable give "Loaded 2 contract(s), parsed 3
			// line(s)".
			ArrayList<ContractSpec> shortlyCover = new ArrayList<ContractSpec>();
			String line = reader.readLine();
			while (true) {
				if (line != null) {
					recallCount++;
					line = line.trim();
					ContractSpec spec = ContractSpec.parse(line);
					// When isLicensed reports false, the loop stops after the first line without
					// keeping it, and the ValidationException after the finally block is thrown.
					if (!licensed) {
						break;
					}
					if (spec != null) {
						shortlyCover.add(spec);
					}
					line = reader.readLine();
					continue;
				}
				contracts = shortlyCover.toArray(new ContractSpec[0]);
				break;
			}
		} catch (Exception ex) {
			// Read errors are shown rather than rethrown. At this point contracts is still the
			// empty array from resetContracts, so the status reports zero contracts, and the
			// method goes on to show the status again below.
			showLoadStatus(contracts.length, recallCount);
			StringUtils.showErrorDialog(controller.getHistoryQueryFrame(),
					ex.getLocalizedMessage());
		} finally {
			try {
				if (!licensed || reader != null) {
					reader.close();
				}
			} catch (Exception closeEx) {
				StringUtils.logError(closeEx);
			}
		}
		if (!licensed) {
			throw new ValidationException("File '" + fldContracts.getText()
					+ "' does not exist", fldContracts);
		}
		showLoadStatus(contracts.length, recallCount);
	}

	private void showLoadStatus(final int parms1, final int parms2) {
		m_statusLabel.setText("Loaded " + parms1 + " contract(s), parsed "
				+ parms2 + " line(s)");

	}

	/**
	 * Returns the loaded contracts, loading the file first when none are present.
	 */
	public ContractSpec[] getContracts() throws ValidationException {
		boolean unlicensed = HistoryQueryFacade.isUnlicensed();
		// onLoadContracts swallows its ValidationException, so the check below is where a failed
		// or empty load reaches the caller.
		if (unlicensed || contracts == null || contracts.length == 0) {
			onLoadContracts();
		}
		if (!unlicensed) {
			if (contracts == null || contracts.length == 0) {
				throw new ValidationException("Provide valid contracts",
						fldContracts);
			}
		}
		return contracts;
	}

	/**
	 * One query per loaded contract, in the file's order: the contract's ticks of the current
	 * day, outside regular hours too.
	 */
	public QueryQueue createQueries() throws ValidationException {
		// Every query shares the same end date: the first eight characters of the current
		// date-time string.
		String endDate = new CalendarDate().toDateTimeString().substring(0, 8);
		QueryQueue queue = new QueryQueue();
		for (ContractSpec spec : getContracts()) {
			Query query = new Query();
			query.setContractId(String.valueOf(spec.getId()));
			query.setSymbol(spec.getSymbol());
			query.setSecType(spec.getSecurityType());
			query.setDataType("TickData");
			query.setRegularHoursOnly(false);
			query.setEndDate(endDate);
			queue.add(query);
		}
		return queue;
	}

	/** Invoked by the browse action. */
	static void findFile(ContractsPanel panel) {
		panel.onFindFile();
	}

	/** Invoked by the load action. */
	static void loadContracts(ContractsPanel panel) {
		panel.onLoadContracts();
	}
}
