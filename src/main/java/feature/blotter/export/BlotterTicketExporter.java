/*
 * Exports selected blotter order rows as tickets, either directly through TicketExporter or
 * through an export dialog. exportTickets drops rows without account info and counts unknown or
 * differing accounts. It asks for confirmation when the selection spans several accounts, then
 * picks direct export or BlotterExportDialog from the email config and duplicate recipients. The
 * instance owns a BlotterExportLayout seeded with default columns and listens to it until destroy.
 * resolveColumns rewrites that layout from the email config before each direct export. Static
 * package accessors share the layout, panel creation, logger, dialog size, export flag and account
 * helpers.
 */
package feature.blotter.export;

import feature.blotter.BlotterEmailConfig;
import feature.configure.plugins.custom.PDFTemplate;
import feature.configure.plugins.custom.panel.CustomLayoutPanel;
import feature.configure.plugins.generic.ConfigTreeNode;

import jalrotor.def.AccountSpec;

import java.awt.Dimension;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.swing.JFrame;

import jclient.ApplicationMode;
import jclient.ClientContext;
import jclient.OrderRow;

import jfix.AccountAdditionInfo;
import jfix.ContractInfo2;

import belvalio.ExportType;
import belvalio.IExportSettings;

import jtable.basic.IColumn;
import jtable.row.JtsTableLayout;

import jutils.BaseDialog;
import jutils.Listener;
import jutils.ListSearchUtils;
import jutils.StringJoiner2;
import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.tag.Tags;

import twslaunch.jutils.CollectionUtils;
import twslaunch.trader.common.Disposable;

public class BlotterTicketExporter implements Listener<JtsTableLayout>, Disposable {
	
	private static final Logger logger = LogManager.getLogger(BlotterTicketExporter.class);
	private static final Dimension dialogSize = new Dimension(450, 400);
	public static final String notAvailable = "n/a";
	/**
	 * Static, so one flag is shared by every instance and reached through getExportRunning. This
	 * class never changes it itself.
	 */
	private static final AtomicBoolean exportRunning = new AtomicBoolean(false);

	private BlotterExportLayout layout;
	/**
	 * Always false, so the "& !excludeDefault" in exportTickets never clears sendEmails.
	 */
	private final boolean excludeDefault = false;

	public BlotterTicketExporter() {
		layout = new BlotterExportLayout();
		layout.addAll(layout.getDefaultColumns());
		layout.addLayoutListener(this);
	}

	private CustomLayoutPanel<BlotterExportLayout> createPanel(final ConfigTreeNode node) {
		return new CustomLayoutPanel<>(node, layout, layout::getAllColumns, Tags.EXPORT_PANEL_TAG.getTitle(), ApplicationMode.TRADING);
	}

	public void exportTickets(final JFrame frame, final List<OrderRow> selectedRows) {
		// Rows whose getAccountInfo is null are dropped here, so the account checks and the
		// emptiness check see only rows that have an account.
		final List<OrderRow> filteredRows = selectedRows.stream().filter(BlotterTicketExporter::hasAccount).collect(Collectors.toList());	
		boolean selectionToSendEmailConfirmed = false;
		
		final Set<AccountSpec> accountsToSend = extractAccounts(filteredRows);
			
		int missingAccount = 0;
		// An account counts as missing if AccountAdditionInfo does not know its id, or if its id
		// is known but matches no entry of the set by sameKey.
		for (final AccountSpec account : accountsToSend) {
			if (!AccountAdditionInfo.isKnownKey(account.getAccountId())) {
				missingAccount++;
			} else if (AccountAdditionInfo.isKnownKey(account.getAccountId())
					&& !accountsToSend.stream().anyMatch(num -> isSameAccount(account, num))) {
				missingAccount++;
			}
		}

		// Each account maps to its normalized contract key; outside beta a blank id falls back to
		// the default account. Accounts sharing a key collapse into one entry.
		final Set<String> accountIds = accountsToSend.stream().map(this::resolveAccountKey).collect(Collectors.toSet());
		
		final List<String> nonBlankAccountIds = accountIds.stream()
				.map(CollectionUtils::normalize)
                .filter(((Predicate<String>) CollectionUtils::isBlank).negate())
                .collect(Collectors.toList());
		int idsCount = nonBlankAccountIds.size();
		
		// a selection spanning several accounts needs the user's confirmation
		if (missingAccount > 1 || (idsCount > 1 && accountIds.size() > 1)) {
			// Declining returns before anything is exported. For example, two rows whose accounts
			// resolve to keys K1 and K2 give idsCount 2 and a set size of 2, so the user is asked.
			if (!StringUtils.showConfirm(frame, Tags.BLOTTER_SEND_CONFIRM_MESSAGE.getText())) {
				return;
			}
			selectionToSendEmailConfirmed = true;
		}

		// An all-filtered selection yields no accounts, so it skips the confirmation and ends
		// here.
		if (filteredRows == null || filteredRows.size() <= 0) {
			StringUtils.showMessage(frame, Tags.BLOTTER_EMPTY_SELECTION_MESSAGE.getText());
			return;
		}

		// Takes the first non-blank key, or null if there is none. With several keys, which one
		// comes first follows the set's iteration order.
		final String accountId = ListSearchUtils.firstOr(nonBlankAccountIds, null);
		
		final String aid = CollectionUtils.normalize(accountId);
		// Uses non-short-circuit boolean operators: emails are sent if the user confirmed or if
		// aid passes StringJoiner2.isValid.
		final boolean sendEmails = (selectionToSendEmailConfirmed | StringJoiner2.isValid(aid)) & !excludeDefault;
		BlotterEmailConfig emailConfig = getClientInstance().getSettings().getBlotterSettings().getBlotterConfig().getBlotterEmailConfig();
		
		// Exports directly only when email is disabled and no recipients repeat; otherwise the
		// dialog gets sendEmails and aid.
		if (!emailConfig.isEmailEnabled() && !BlotterExportPanel.hasDuplicateRecipients(filteredRows)) {
			sendEmail(frame, filteredRows, aid, emailConfig);
		} else {
			createDialog(frame, filteredRows, sendEmails, aid).show();
		}
	}

	/**
	 * Any Throwable from template lookup or export is logged and a generic message shown; nothing
	 * is rethrown.
	 */
	private void sendEmail(final JFrame frame,
			final List<OrderRow> selectedRows, final String accountId, final BlotterEmailConfig emailConfig) {

		String aid = accountId;
		aid = StringUtils.sanitize(aid);
		aid = CollectionUtils.normalize(aid);
		final int[] columns = resolveColumns(emailConfig);
		 final IExportSettings.ExportedSymbol symbol = emailConfig.getSymbol();
		 final String fileName = emailConfig.getFileName();

		try {
			// Picks the first template marked default, or null if none is. Null is then stored as
			// the export template.
			final PDFTemplate defaultTemplate = ClientContext.getInstance().getSettings().getBlotterSettings().getBlotterConfig().getBlotterEmailConfig().getTemplates().stream()
					.filter(BlotterTicketExporter::isDefaultTemplate)
					.findFirst()
					.orElse(null);

			// The template is set on the export settings, not on the email config it came from.
			getClientInstance().getSettings().getBlotterSettings().getBlotterConfig().getBlotterExportSettings().setTemplate(defaultTemplate);

			new TicketExporter(false, null)
					.export(aid, columns, this, 0, symbol, false, fileName, selectedRows);
		} catch (final Throwable tex) {
			logger.error("Error during ticket export", tex);
			StringUtils.showMessage(frame, Tags.EXPORT_ERROR_MESSAGE.getText());
		}
	}

	/**
	 * Outside beta, a non-CUSTOM type or a CUSTOM type with null or empty columns resets the
	 * layout to its defaults. A CUSTOM type with, say, {3,5} sets exactly those columns. In beta
	 * the configured array is applied as is, even null. The result is always read back from the
	 * layout.
	 */
	private int[] resolveColumns(final BlotterEmailConfig emailConfig) {
		final boolean betaVersion = (SupportedColumns.isActive());
		final int[] columns = emailConfig.getColumns();

		if (!betaVersion) {
			if (emailConfig.getExportType() != ExportType.CUSTOM) {
				layout.clear();
				layout.addAll(layout.getDefaultColumns());
			} else {
				if (!betaVersion) {
					if (!betaVersion) {
						if (columns == null) {
							layout.clear();
							layout.addAll(layout.getDefaultColumns());
						} else {
							if (columns.length != 0) {
								layout.setColumns(columns);
							} else {
								layout.clear();
								layout.addAll(layout.getDefaultColumns());
							}
						}
					}
				}
			}
		}

		if (betaVersion) {
			layout.setColumns(columns);
		}
		return layout.getColumnIds();
	}

	private static final Set<ContractInfo2> toKeySet(final Set<AccountSpec> accountsToSend) {
		return accountsToSend.stream().map(BlotterTicketExporter::resolveKey).collect(Collectors.toSet());
	}

	private static final Set<AccountSpec> extractAccounts(final Collection<OrderRow> rows) {
		return rows.stream().map(BlotterTicketExporter::getAccount).collect(Collectors.toSet());
	}

	/**
	 * Outside beta a blank id resolves through the client's default account key; in beta the id is
	 * used as given. The contract key is normalized.
	 */
	private String resolveAccountKey(final AccountSpec account) {
		boolean betaVersion = (SupportedColumns.isActive());
		if (!betaVersion) {
			if (CollectionUtils.isBlank(account.getAccountId())) {
				return CollectionUtils.normalize(getClientInstance().getContract(getClientInstance().getAccounts().getDefaultKey()).getKey());
			} 
		}
		return CollectionUtils.normalize(getClientInstance().getContract(account.getAccountId()).getKey());
	}

	/**
	 * Same fallback as resolveAccountKey, but it returns the contract itself, not its normalized
	 * key.
	 */
	private static ContractInfo2 resolveKey(final AccountSpec s) {
		boolean betaVersion = (SupportedColumns.isActive());
		if (!betaVersion) {
			if (CollectionUtils.isBlank(s.getAccountId())) {
				return getClientInstance().getContract(getClientInstance().getAccounts().getDefaultKey());
			}
		}
		return getClientInstance().getContract(s.getAccountId());
	}

	private BaseDialog createDialog(final JFrame frame, final List<OrderRow> selectedRows, final boolean sendEmails, final String accountId) {
		// The reference is passed to the dialog's constructor and filled only afterwards, so it is
		// empty while that constructor runs.
		final AtomicReference<BaseDialog> reference = new AtomicReference<>();		
		final BlotterExportPanel blotterExportPanel = new BlotterExportPanel(this, sendEmails,  selectedRows);
		final BlotterExportDialog dialog = new BlotterExportDialog(frame, this, selectedRows, sendEmails, accountId, blotterExportPanel, reference);
		reference.set(dialog);
		return dialog;
	}
	
	@Override
	public void onLayoutChanged(final JtsTableLayout table) {
		final boolean betaVersion = SupportedColumns.isActive();
		int cnt = 0;

			for (final IColumn column : table) {
				logger.debug("Blotter Ticket Email layout is updated shown column [{}]={}", cnt++, column);

				if (betaVersion) {
					break;
				}
			}
	}

	@Override
	public void destroy() {
		// Only detaches this listener; the layout and its columns stay as they are.
		layout.removeLayoutListener(this);
	}

	public static ClientContext getClientInstance() {
		return ClientContext.getInstance();
	}

	private static AccountSpec getAccount(final OrderRow orderrow) {
		return orderrow.getAccountInfo();
	}
	
	private static boolean isDefaultTemplate(final PDFTemplate template) {
		return template.isDefault();
	}
	

	private static boolean isSameAccount(final AccountSpec a, final AccountSpec b) {
		return AccountAdditionInfo.sameKey(a.getAccountId(), b.getAccountId());
	}

	private static boolean hasAccount(final OrderRow row) {
		return row.getAccountInfo() != null;
	}

	/**
	 * Static package accessors let other classes in the package reach this instance's private
	 * layout and helpers.
	 */
	static BlotterExportLayout getLayout(final BlotterTicketExporter exporter) {
		return exporter.layout;
	}

	static CustomLayoutPanel<BlotterExportLayout> createLayoutPanel(final BlotterTicketExporter exporter, final ConfigTreeNode node) {
		return exporter.createPanel(node);
	}

	static Logger getLogger() {
		return logger;
	}

	static Dimension getDialogSize() {
		return dialogSize;
	}

	/**
	 * Returns the shared instance itself, so a change made through it is seen by every caller.
	 */
	static AtomicBoolean getExportRunning() {
		return exportRunning;
	}

	static Set<AccountSpec> extractAccountSet(final Collection<OrderRow> rows) {
		return extractAccounts(rows);
	}

	static Set<ContractInfo2> toContractSet(final Set<AccountSpec> accounts) {
		return toKeySet(accounts);
	}
}
