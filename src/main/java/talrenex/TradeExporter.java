/*
 * Turns the exported records into mailto message texts and sends them once the sender's limit
 * check passes. With grouping enabled, each key from groupFeaturesByKey yields one message per
 * group, or one per contract when the key is empty; without grouping, only the default contract is
 * used. A record joins a message when its account code matches a contract's account. Any message
 * refused by the URL limit aborts the export with 0.
 */
package talrenex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import email.MailUrlSender;
import jfix.ContractInfo2;
import belvalio.IExportSettings.ExportedSymbol;
import jutils.ListSearchUtils;
import jutils.StringUtils;

/** Exports executions as messages, one message per group of contracts. */
public class TradeExporter extends AbstractColumnRenderer {

	private final MailUrlSender groups = new MailUrlSender();
	
	private static jclient.ClientContext client() {
		return jclient.ClientContext.getInstance();
	}

	@Override
	public int export(String outputFileName, int[] outputFieldPositions, ExecTableColumnCollection columns,
			int maxSerializedColumns, ExportedSymbol exportedSymbol, boolean includeHeaders, String title, List<ExecutionRecord> pstsToExport) throws Exception {
		// Below the threshold, or with no field positions, nothing is built or sent, yet the list
		// size is still returned.
		if (pstsToExport.size() > maxSerializedColumns && outputFieldPositions.length > 0) {
			ArrayList<String> messages = new ArrayList<>();
			if (client().getSettings().isGroupingEnabled()) {
				Map<String, List<ContractInfo2>> groupMap = groups.groupFeaturesByKey();
				for (String groupName : groupMap.keySet()) { // for each group name:
					List<ContractInfo2> group = groupMap.get(groupName);
					// an unnamed group is exported one contract at a time, a named group all at once
					int start = 0;
					int end = StringUtils.isEmpty(groupName) ? 1 : group.size();
					// For an unnamed group of 3, the ranges are [0,1), [1,2) and [2,3). A named
					// group of 3 takes [0,3) once, then start reaches 3 and the loop ends. An
					// empty group yields nothing.
					while (start < group.size() && end <= group.size()) {
						List<ContractInfo2> symbols = group.subList(start, end);
						if (!addIfUnique(symbols, outputFieldPositions, columns, exportedSymbol, includeHeaders, title, pstsToExport, messages)) {
							// Returning here drops the messages already built, so none of them are
							// sent.
							return 0;
						}
						start = end;
						end++;
					}
				}
			} else {
				if (!addIfUnique(
						Collections.singletonList(client().getSettings().getDefaultContract()),
						outputFieldPositions, columns, exportedSymbol, includeHeaders, title, pstsToExport, messages)) {
					return 0;
				}
			}
		
			// Sending happens only when exceedsMailLimit returns true; it receives a callback that
			// asks the user to confirm the message count.
			if (groups.exceedsMailLimit(messages, () -> showCountMessage(messages))) {
				groups.sendEmails(messages);
			}
		} 
		
		return pstsToExport.size();
	}
	
	private boolean addIfUnique(java.util.Collection<ContractInfo2> symbols,
			int[] outputFieldPositions,  ExecTableColumnCollection columns, ExportedSymbol exportedSymbol,
			boolean includeHeaders, String title, List<ExecutionRecord> pstsToExport, Collection<String> messages) throws Exception {
		String message = buildExportText(symbols, outputFieldPositions, columns, exportedSymbol, includeHeaders, title, 
				pstsToExport);			
		// A null text from buildExportText, which occurs when no record matched, is passed on
		// unchanged.
		return groups.addIfWithinUrlLimit(messages, message);
	}
	

	private String buildExportText(
			java.util.Collection<ContractInfo2> conList, int[] outputFieldPositions, ExecTableColumnCollection columns, 
			ExportedSymbol exportedSymbol, boolean includeHeaders, String title, List<ExecutionRecord> pstsToExport) throws Exception {
		String header = ModeFlags.buildHeader(outputFieldPositions, columns, exportedSymbol, title); 
		StringBuilder message = new StringBuilder();
		MailUrlSender.appendTextLine(message, MailUrlSender.encodeAmpersand(header));
		int count = 0;
		// Collects the contracts that matched at least one row, for use in the subject.
		Set<ContractInfo2> processedContracts = new HashSet<>();
		for (ContractInfo2 con: conList) {
			for (ExecutionRecord pst: pstsToExport) {
				// A record matching several contracts in the list is written once per matching
				// contract.
				boolean include = pst.getAccount() != null && con.getAccount().equals(pst.getAccount().getAccountCode());
				if (include) {
					processedContracts.add(con);
					MailUrlSender.appendTextLine(message, ModeFlags.buildRow(pst, outputFieldPositions, exportedSymbol, includeHeaders, title));
					count++;
				}
			}
		}
		if (count > 0) {
			// The first contract's name, a subject built from both the full and the matched
			// contracts, and the body are combined into the mailto URL.
			ContractInfo2 first = ListSearchUtils.first(conList);
			String saveFileText = MailUrlSender.createMailtoUrl(StringUtils.toDisplay(first.getName()),
					groups.buildSubject(conList, processedContracts, "Trades in account", "Trades", true, null),

					// double quotes in the body are replaced by single quotes
					message.toString().replaceAll("\"", "\'"));
			return saveFileText;
		} else {
			return null;
		}
	}

	/**
	 * Returns the user's answer to a confirmation showing how many messages would be sent.
	 */
	private static Boolean showCountMessage(List messages) {
		return feature.messages.Messages.CONFIRM_SEND.ask(client().getMainFrame(), 
				trader.common.tag.Tags.EXPORT_COUNT.format(new String[] {Integer.toString(messages.size())}));
	}

	
	
}
