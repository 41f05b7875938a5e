/*
 * Asynchronous check that decides whether to show an audit message before an action. The decision
 * depends on the manual-time settings, the OATS state and the account's loaded data. When settings
 * require manual time, the answer is true at once. For a default account whose OATS state is
 * DOES_HAVE, the selected message is shown immediately. Otherwise the account is loaded and its
 * data reduced to a flag, and only if the flag is set is the message shown on a thread chosen by
 * ThreadUtils::execute. Two sub-messages are created lazily, cached, and exposed through static
 * accessors.
 */
package feature.ticketownership.ui;

import feature.messages.Message2;
import feature.ticketownership.TicketOwnershipMgr;
import feature.ticketownership.TicketOwnershipMgr.OatsState;
import feature.ticketownership.ui.ManualOrderTimeIntroMessage.AuditMessage;
import feature.ticketownership.ui.ManualOrderTimeIntroMessage.Instruction;

import jalrotor.def.AccountSpec;

import java.util.concurrent.CompletableFuture;

import trader.cm.AccountInfo;
import trader.common.Icons;

import twslaunch.jutils.ThreadUtils;

public class TicketOwnershipOatsMessage extends TicketOwnershipBaseMessage {

    private Message2 oatsMessage;

    private Message2 manualMessage;

    private TicketOwnershipOatsMessage(int messageId) {
        super(messageId, Instruction.USE_ADVANCED_TOOLS, 2);
        setDefaultButton(0);
        setIcon(Icons.WARNING.getIcon());
        setResizable(true);
    }

    /**
     * The future holds the shown message's result, or true whenever no message is shown.
     */
    public CompletableFuture<Boolean> checkOatsAccess(AccountSpec accountType, String status,
                                                      AuditMessage.Type selectedType) {
        if (hasActiveOrder())
            return CompletableFuture.completedFuture(true);

        if (accountType == AccountSpec.DEFAULT
                && TicketOwnershipMgr.getInstance(getClientContext()).getOatsState() == OatsState.DOES_HAVE)
            return CompletableFuture.completedFuture(
                    selectedType.message(this).showMessage());

        String accountId;
        // A spec that is not an account falls back to the session's current account id.
        if (!accountType.isAccount())
            accountId = getClientContext().getAccount().getId();
        else
            accountId = accountType.getAccountId();

        CompletableFuture<AccountInfo> loadTask = TicketOwnershipMgr.getInstance(getClientContext())
                .loadAccount(accountId, status);

        CompletableFuture<Boolean> isAllowed =
                loadTask.thenApply(TicketOwnershipOatsMessage::toOatsFlag);

        // thenApplyAsync hands the message step to ThreadUtils.execute instead of running it on
        // the thread that completed the account load.
        return isAllowed.thenApplyAsync((hasFlag) ->
                resolveMessageResult(selectedType, hasFlag), ThreadUtils::execute);
    }

    /**
     * Unloaded data gives false and an exempt account gives false; only loaded, non-exempt data
     * gives true.
     */
    private static Boolean toOatsFlag(AccountInfo oatsData) {
        boolean allowed = oatsData.isLoaded();
        if (!allowed)
            return allowed;

        allowed = oatsData.isExempt();
        if (true == allowed)
            return false;

        return true;
    }

    private Message2 getOatsMessage() {
        // Built and configured on first use; later calls return the same instance with its
        // settings.
        if (oatsMessage == null) {
            oatsMessage = new OrderTimesMessage(this,
                    getId(),
                    Instruction.USE_ADVANCED_TOOLS,
                    3);
            oatsMessage.setDefaultButton(2);
            oatsMessage.setIcon(Icons.WARNING.getIcon());
            oatsMessage.setResizable(true);
        }

        return oatsMessage;
    }

    private Message2 getManualMessage() {
        if (manualMessage == null) {
            manualMessage = new ManualTimesMessage(this,
                    getId(),
                    Instruction.USE_ADVANCED_TOOLS,
                    2);
            // Unlike the OATS message, the manual message is always mandatory, regardless of the
            // ticket settings.
            manualMessage.setMandatory(true);
            manualMessage.setDefaultButton(0);
            manualMessage.setIcon(Icons.WARNING.getIcon());
            manualMessage.setResizable(true);
        }

        return manualMessage;
    }

    private Boolean resolveMessageResult(AuditMessage.Type selectedType,
                                         Boolean hasTimeConstraint) {
        // A false flag skips the message entirely and answers true.
        return (hasTimeConstraint ? selectedType.message(this).showMessage() : true);
    }

    // Reached through the factory methods of TicketOwnershipBaseMessage.
    TicketOwnershipOatsMessage(int messageId, AccessMarker marker) {
        this(messageId);
    }

    static Message2 manualMessageOf(TicketOwnershipOatsMessage message) {
        return message.getManualMessage();
    }

    static Message2 oatsMessageOf(TicketOwnershipOatsMessage message) {
        return message.getOatsMessage();
    }
}
