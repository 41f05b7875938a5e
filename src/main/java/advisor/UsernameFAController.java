package advisor;

import java.util.Objects;

import jclient.Order;
import jclient.TableRow;

import jconnection.MessageHandler2;

import feature.bonddesk.BondRow;

import fa.allocations.AllocationParams;

import jfix.FixMessageBase;
import jfix.ProxyMessage;

import trader.common.tag.Tags;

/**
 * The session's advisor allocation lookups, made for the user it is logged in as: the groups,
 * methods, account lists and positions AbstractFaRequests asks of the server and caches. Its
 * reply handler hands the server's answers to the requests waiting for them.
 */
public class UsernameFAController extends AbstractFaRequests<UsernameFAController.Record> {

    /** The reply code every answer of the lookups carries (see FaRequest). */
    private static final int REPLY_CODE = 6556;

    private final MessageHandler2 replyHandler = new MessageHandler2() {
        // The lookups go out without an application type (6040), so their answers arrive as type 0.
        @Override
        public boolean isMessageType(int type) {
            return type == 0;
        }

        @Override
        public void onMessage(int type, ProxyMessage msg) {
            if (msg.getString(REPLY_CODE) != null) {
                dispatch(msg);
            }
        }
    };

    /** The handler the session's connection gives the answers of the lookups to. */
    public MessageHandler2 getReplyHandler() {
        return replyHandler;
    }

    @Override
    protected Record newRecord(String accountId, String comma) {
        return new Record(accountId, comma, accountId, accountId);
    }

    @Override
    protected Record newRecordWith(String accountId, String comma, String display, String internal) {
        return new Record(accountId, comma, display, internal);
    }

    @Override
    protected boolean applyRecord(Record record, AllocationData profile) {
        return record != null && record.apply(profile);
    }

    /** The order's own allocation params; an order without them gets new ones, so edits reach it. */
    @Override
    public AllocationParams paramsFor(Order order) {
        AllocationParams params = order.getAllocationParams();
        if (params == null) {
            params = new AllocationParams(order);
            order.setAllocationParams(params);
        }
        return params;
    }

    /** A bond row's params are those of its bond details; other rows use their order's. */
    @Override
    public AllocationParams paramsForPosition(TableRow row) {
        if (row instanceof BondRow) {
            return ((BondRow) row).getBondDetails().getAllocationParams();
        }
        return paramsFor(row.getOrder());
    }

    @Override
    protected String getTitle() {
        return Tags.ALLOCATION.getText();
    }

    /** Advisor sessions list groups and methods together. */
    @Override
    protected boolean supportsAllocations() {
        return getSettings().isFaUser();
    }

    /**
     * An account's allocation record: the account, its comma-separated items (accounts or
     * "account:amount" entries), the names it is shown and kept under, and the group and method
     * of the allocation applied to it.
     */
    public static final class Record extends FixMessageBase {
        private final String accountId;
        private final String displayName;
        private final String internalName;
        private volatile CommaSeparatedParams items;
        private volatile String group;
        private volatile String method;

        Record(String accountId, String comma, String displayName, String internalName) {
            this.accountId = accountId;
            this.items = new CommaSeparatedParams(comma);
            this.displayName = displayName;
            this.internalName = internalName;
        }

        public String getAccountId() {
            return accountId;
        }

        public CommaSeparatedParams getItems() {
            return items;
        }

        public String getDisplayName() {
            return displayName;
        }

        public String getInternalName() {
            return internalName;
        }

        public String getGroup() {
            return group;
        }

        public String getMethod() {
            return method;
        }

        /** Takes the allocation's group, method and accounts; true when any of them changed. */
        boolean apply(AllocationData data) {
            if (data == null) {
                return false;
            }
            boolean changed = !Objects.equals(group, data.getGroup()) || !Objects.equals(method, data.getMethod())
                    || !items.getText().equals(data.getAccounts().getText());
            group = data.getGroup();
            method = data.getMethod();
            items = data.getAccounts();
            return changed;
        }
    }
}
