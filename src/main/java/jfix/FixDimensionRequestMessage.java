/*
 * Parses a raw string of tag=value fields into a dimension request holding an id, a type, a user,
 * flags, filters and a list of account entries. A field loop fills locals, which are copied into
 * final fields at the end. The copy runs even after a parse failure, so the request keeps whatever
 * was read before the error. Each account entry is a run of fields opened by tag 6700 and closed
 * by the next 6700 or by the end of input.
 */
package jfix;

import java.util.ArrayList;
import java.util.List;

import jalrotor.models.AccountEntry;
import jutils.ArString;
import jutils.StringUtils;

/**
 * For details see FixDimensionRequest
 * @see FixDimensionRequest
 */
public class FixDimensionRequestMessage extends FixMessageBase {

    private final String requestId;
    private final FixDimensionRequest.RequestType requestType;
    private final String userId;
    private final boolean allResults;
    private final int responseTag;
    private final List<AccountEntry> accounts;
    private final String defProgCode;
    private final int accountUpdateGroupId;
    private final ArString accountUpdateGroupFilter;
    private final String accountFilter;
    private final String detailsInfo;
    
    public String getRequestId() { return requestId; }
    public FixDimensionRequest.RequestType getRequestType() { return requestType; }
    public List<AccountEntry> getAccounts() { return accounts; }
    public boolean isAllResults() { return allResults; }
    public String getDetailsInfo() { return detailsInfo; }
    public String getAccountFilter() { return accountFilter; }
    public ArString getAccountUpdateGroupFilter() { return accountUpdateGroupFilter; }
    public String getUserId() { return userId; }

    /**
     * Values are gathered in locals and assigned once at the end, so every final field is set
     * exactly once even when parsing stops early.
     */
    public FixDimensionRequestMessage(String s) {
        String acctName = null;
        String acctId = null;
        String acctLongName = null;

        //use a list, as there will be many accounts passed
        List<AccountEntry> accounts = new ArrayList<>();

        int accountUpdateGroupId = 0;

        String defProgCode = null;
        FixDimensionRequest.RequestType reqType = null;
        String reqId = null;
        String aUserId = null;
        boolean allResults = false;
        int responseTag = 0;
        String detailsInfo = null;
        ArString accountUpdateGroupFilter = new ArString();
        String accountFilter = null;
        try {
            FieldIterator i = new FieldIterator(s);
            while (i.hasNext()) {
                FixField f = i.next();
                String v = f.getValue();
                switch (f.getTag()) {
                    case 1: reqId = v; break;
                    case 6556: aUserId = v; break;
                    // Each occurrence appends to the filter, so the field may repeat; the filter
                    // survives only for GET_ACCOUNTS requests.
                    case 6095: accountUpdateGroupFilter.add(v); break;
                    case 8080: allResults = f.getBooleanValue(); break;
                    case 58: accountFilter = v; break;
                    case 6700:
                        // a new account name closes the previous account entry
                        if (acctName != null) {
                            accounts.add(new AccountEntry(acctName, acctId, acctLongName));
                            acctName = acctId = acctLongName = null;
                        }
                        acctName = v;
                        break;
                    case 6712: reqType = requestTypeFromFixTag(f.getIntValue()); break;
                    case 6713: responseTag = f.getIntValue(); break;
                    case 6361: detailsInfo = v; break;
                    // Account id and long name go to the entry currently open. For example,
                    // 6700=A, 6747=1, 6700=B yields the entries (A, 1, null) and (B, null, null).
                    case 6747: acctId = v; break;
                    case 8194: acctLongName = v; break;
                    case 6096: defProgCode = v; break;
                    case 6412: accountUpdateGroupId = f.getIntValue(); break;
                    // Unknown tags are ignored without error.
                    default: continue;
                }
            }
        }
        catch (Throwable t) {
            StringUtils.logException(t);
        }
        // Closes the last open account, which no following 6700 field will close; this also runs
        // after a caught exception.
        if (acctName != null) {
            accounts.add(new AccountEntry(acctName, acctId, acctLongName));
            acctName = acctId = acctLongName = null;
        }
        this.requestId = reqId;
        this.requestType = reqType;
        this.userId = aUserId;
        this.allResults = allResults;
        this.responseTag = responseTag;
        this.accounts = accounts;
        this.defProgCode = defProgCode;
        this.accountUpdateGroupId = accountUpdateGroupId;
        // For any other request type the filter is null rather than empty, so callers must check
        // for null.
        this.accountUpdateGroupFilter = (this.requestType == FixDimensionRequest.RequestType.GET_ACCOUNTS) ? accountUpdateGroupFilter : null;
        this.accountFilter = accountFilter;
        this.detailsInfo = detailsInfo;
    }

    /**
     * Searches the enum for a constant whose fixTag matches the value of field 6712. An unmatched
     * value is logged and mapped to UPDATE_MODEL instead of failing.
     */
    private FixDimensionRequest.RequestType requestTypeFromFixTag(int responseTag) {
        for (FixDimensionRequest.RequestType rt : FixDimensionRequest.RequestType.values()) {
            if (rt.fixTag() == responseTag) {
                return rt;
            }
        }
        StringUtils.logError("Error: invalid req type fix tag " + responseTag);
        return FixDimensionRequest.RequestType.UPDATE_MODEL;
    }

    @Override public String toString() {
        return requestId +" ["+accounts+"] "+requestType+" "+userId+" "+detailsInfo;
    }

}
