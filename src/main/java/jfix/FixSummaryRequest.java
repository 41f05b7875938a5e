/*
 * Builds a summary request (type 55) for a set of symbols and decides at encode time which
 * accounts it targets. Constructors store either an account spec with an optional group and
 * account list, or a ChameleonGroup source, and each passes a tag prefix such as "SR." or "SRC."
 * plus the order kind to FixRequestBase. encode writes the header, the symbols when getSourceTag()
 * is true, one account field picked by a fixed priority, and finally a group name if one is known.
 */
package jfix;

import jalrotor.SubscriptionUtils;
import jalrotor.def.AccountSpec;

import java.util.Arrays;
import java.util.List;

import jclient.ClientContext;

import jfa.groups.ListOfAccts;

import talrenex.ChameleonGroup;

import trader.order.OrderKind;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class FixSummaryRequest extends FixRequestBase {

	private static final Logger LOG = LogManager.getLogger(FixSummaryRequest.class);
	
	public final static String SUMMARY_TAG = "SR";

	private final AccountSpec accountSpec;
	private final String[] symbols;
	private final String group;
	private final boolean faGroup;
	private final ChameleonGroup source;
	private final List<String> accounts;

	public String getGroup() {
		return group;
	}

    private static ClientContext getClient() {
    	return ClientContext.instance();
    }	
	

	public FixSummaryRequest(final AccountSpec accountSpec, final String[] symbols, final String group, 
			OrderKind orderKind) {
		// Defaults readonly to true, so this request takes the FA group path in encode.
		this(accountSpec, symbols, group, true, orderKind, null);
	}

	public FixSummaryRequest(final AccountSpec accountSpec, final String[] symbols, final String group, 
			boolean readonly, OrderKind orderKind) {
		this(accountSpec, symbols, group, readonly, orderKind, null);
	}
	
	public FixSummaryRequest(final AccountSpec accountSpec, final String[] symbols, final String group, 
			boolean readonly, OrderKind orderKind, List<String> accounts) {
		super(SUMMARY_TAG + "." + orderKind, AccountSpec.DEFAULT, orderKind);
		
		validateSource(orderKind, symbols);
		
		this.accountSpec = accountSpec;
		this.symbols = symbols;
		this.group = group;
		// The readonly argument is what sets faGroup.
		this.faGroup = readonly;
		this.source = null;
		this.accounts = accounts;
	}

	public FixSummaryRequest(final ChameleonGroup source, final String[] symbols, OrderKind orderKind) {
		super("SRC." + orderKind, AccountSpec.DEFAULT, orderKind);

		validateSource(orderKind, symbols);
		
		this.accountSpec = null;
		this.symbols = symbols;
		this.group = null;
		this.faGroup = false;
		this.source = source;
		this.accounts = null;	}	

	public FixSummaryRequest(final ChameleonGroup source,  final String[] symbols, final String group, OrderKind orderKind) {
		super("SRC." + group, AccountSpec.DEFAULT, orderKind);
		
		this.accountSpec = null;
		this.symbols = symbols;
		this.group = null;
		this.faGroup = false;
		this.source = source;
		this.accounts = null;
	}
	public FixSummaryRequest(final AccountSpec accountSpec, final String[] symbols, final String group, 
			final String sourceName, OrderKind orderKind) {

		super(SUMMARY_TAG + "." + sourceName, AccountSpec.DEFAULT, orderKind);
		
		this.accountSpec = accountSpec;
		this.symbols = symbols;
		this.group = group;
		this.faGroup = true;
		this.source = null;
		this.accounts = null;
	}

	private static void validateSource(OrderKind orderKind, final String[] symbols) {
		if (orderKind == null) {
			// A null kind draws a warning but is not rejected; since null is neither UNCHECKED nor
			// FULL_SUBSCRIPTION, the full-subscription check below still runs for it.
			StringUtils.warnf("Please set source %s %s", new Object[]{orderKind, Arrays.toString(symbols)});
		}
		if (orderKind == OrderKind.UNCHECKED) {
			return;
		}
		// Symbols that SubscriptionUtils treats as a full subscription draw a warning unless the
		// kind is FULL_SUBSCRIPTION; UNCHECKED skips this check.
		if (orderKind != OrderKind.FULL_SUBSCRIPTION && SubscriptionUtils.isFullSubscription(symbols)) {
			StringUtils.warnf(
			"Summary with full subscription %s %s", new Object[]{orderKind, Arrays.toString(symbols)});
		}
	}

	private void warnAllGroup() {
		LOG.warn("FixSummaryRequest for group 'All' should not be sent for user with NOALL feature");
	}
	
	@Override
	public void encode(StringBuffer buf) {
		FixRequestBase.putField(buf, 6040, 55); // WsHDR.MsgType
		appendField(buf, 6036, getSourceTag()); // WsHDR.SourceTag
		FixRequestBase.putField(buf, 6529, getRequestId()); // WsHDR.RequestID
		if (getSourceTag()) {
			FixRequestBase.putField(buf, 6374, StringUtils.joinArray(symbols)); // WsHDR.Symbol
		}
		// Priority: chameleon source accounts, then the FA group's account ID, then an explicit
		// non-empty account list, then the advisor's selected group accounts looked up by this
		// account spec and kind.
		if (source != null) {
			FixRequestBase.putField(buf, 6095, StringUtils.join(source.getAccountIds()));
		} else if (faGroup) {
			// with the NOALL feature the 'All' group is not sent
			if (getClient().getFeatures().isNoAll() && accountSpec.isAllGroup()) {
				warnAllGroup();
			} else {
				// Tag 6160 carries the single account ID rather than a list.
				FixRequestBase.putField(buf, 6160, accountSpec.getAccountId()); // WsHDR.DestID
			}
		} else if (accounts != null && !accounts.isEmpty()) {
			FixRequestBase.putField(buf, 6095, StringUtils.join(accounts));			
		} else {
			// retrieve filters
			ListOfAccts accounts = getClient().getAdvisorMgr().getSelectedGroupAccounts(accountSpec.getAccountId(), OrderKind.of(getKind()));
	 
			// A null or empty selection falls through; under NoAll with the All group nothing is
			// written, otherwise the account ID goes out under 6160 and an error naming the spec
			// is logged.
			if (accounts != null && !accounts.isEmpty()) {
				FixRequestBase.putField(buf, 6095, StringUtils.join(accounts));
			} else if (getClient().getFeatures().isNoAll() && accountSpec.isAllGroup()) {
				warnAllGroup();
			} else {
				FixRequestBase.putField(buf, 6160, accountSpec.getAccountId()); // WsHDR.DestID	
				StringUtils.error("Provided wrong FA group '" + accountSpec + "'");
			}
		}

		// An explicit group wins over the spec's group name; the null check on accountSpec covers
		// the source-based constructors, which leave it null.
		if (group != null) {
			FixRequestBase.putField(buf, 6700, group); // WsHDR.Group
		} else if (accountSpec != null && accountSpec.getGroupName() != null) {
			FixRequestBase.putField(buf, 6700, accountSpec.getGroupName()); // WsHDR.Group
		}
	}
	
	@Override
    public String toString() {
		// Joins the symbols with ", " after StringUtils.format; null symbols give an empty string.
		if (symbols == null)
			return "";
		
		final StringBuilder sb = new StringBuilder();
		for (int i = 0; i < symbols.length; ++i) {
			sb.append(StringUtils.format(symbols[i]));
			if (i < symbols.length - 1) 
				sb.append(", ");
		}
		return sb.toString();
	}	

}
