package feature.bot.statemachine.commands;

import feature.bot.BotException;
import feature.bot.BotMessage;
import feature.bot.statemachine.BotActivity;
import feature.bot.statemachine.Button;
import feature.bot.statemachine.ExecutionRequest;
import feature.bot.ui.BotMessageContext;
import feature.bot.ui.Screen;

import java.util.List;

import jclient.ClientContext;
import jclient.Contract2;

/**
 * A bot command that keeps what the user asked for in a state of its own (its context) across the
 * turns of the conversation. Running it executes it on the activity; a "No" or "Cancel" answers
 * with one of its replies and ends it. It is done once it has given its final answer.
 */
public abstract class StatefulBotCommand extends BaseCommand {
    /** Route switch the commands read: on runs their checked path (the fallbacks and the checks). */
    private static volatile int routeFlag = 1;
    /** Branch switch the commands read: off runs their normal branch. */
    private static volatile int branchFlag = 0;

    private boolean done;
    private boolean emptyResult;
    private boolean confirmed;

    protected StatefulBotCommand(RendererTooltipGenerator state) {
        super(state);
    }

    /** What the user asked for: the command's state. */
    @Override
    public RendererTooltipGenerator getState() {
        return (RendererTooltipGenerator) super.getState();
    }

    static int routeFlag() {
        return routeFlag;
    }

    static void setRouteFlag(int flag) {
        routeFlag = flag;
    }

    static int branchFlag() {
        return branchFlag;
    }

    static void setBranchFlag(int flag) {
        branchFlag = flag;
    }

    /** Whether the command places orders. */
    public boolean isOrderCommand() {
        return false;
    }

    /** Whether the command names an instrument of its own to work on. */
    public abstract boolean isAvailable();

    /** Does what the user asked for in the activity. */
    protected abstract void execute(BotActivity activity);

    /** The screen the command's answer is shown under. */
    public abstract Screen createPreview(BotMessageContext context, List<Contract2> contracts);

    @Override
    public Screen createScreen(BotMessageContext messageContext, List<Contract2> contracts) {
        return createPreview(messageContext, contracts);
    }

    @Override
    protected void handleRequest(BotActivity activity) {
        done = false;
        execute(activity);
    }

    /** Runs the command for the activity; confirmed when the user already accepted what it does. */
    public void activate(BotActivity activity, boolean confirmed) {
        this.confirmed = confirmed;
        run(activity);
    }

    /** Whether the user accepted what the command does when it was last activated. */
    public boolean isConfirmed() {
        return confirmed;
    }

    @Override
    public void execute(BotActivity activity, ExecutionRequest request) throws BotException {
        onStateChange(activity, request);
    }

    /**
     * Handles a choice the user picked while the command runs: a "Yes" to the confirmation it asked
     * goes ahead; a "No" or "Cancel" ends it with one of its replies; any other choice runs it again.
     */
    public void onStateChange(BotActivity activity, ExecutionRequest request) throws BotException {
        SubmitConfirmation confirmation = pendingConfirmation();
        if (confirmation != null && request == Button.YES) {
            confirmation.confirm();
            return;
        }
        if (request == Button.NO || request == Button.CANCEL) {
            if (confirmation != null) {
                confirmation.decline();
            }
            markDone();
            String[] replies = getReplies();
            if (replies != null && replies.length > 0) {
                activity.show(BotMessage.info(replies[0]));
            }
            return;
        }
        super.execute(activity, request);
    }

    /** The confirmation the command waits the user's answer to, the last one asked; null when none. */
    private SubmitConfirmation pendingConfirmation() {
        List<Object> registered = getRegistered();
        for (int i = registered.size() - 1; i >= 0; i--) {
            Object item = registered.get(i);
            if (item instanceof SubmitConfirmation && ((SubmitConfirmation) item).isPending()) {
                return (SubmitConfirmation) item;
            }
        }
        return null;
    }

    /** What the command says when the user turns it down; the first is used. */
    protected String[] getReplies() {
        return new String[] {"Ok, let's move on"};
    }

    /** Marks the command as having given its final answer. */
    protected void markDone() {
        done = true;
    }

    public boolean isDone() {
        return done;
    }

    /** Records whether the command's last answer had no data to show. */
    protected void setEmptyResult(boolean emptyResult) {
        this.emptyResult = emptyResult;
    }

    public boolean isEmptyResult() {
        return emptyResult;
    }

    /** The session the command works in. */
    protected ClientContext client() {
        return ClientContext.getInstance();
    }

    /** The accounts the user named for the command ("account_filter"); null when none were named. */
    protected String getAccountFilter() {
        return getState().getParams().optString("account_filter", null);
    }
}
