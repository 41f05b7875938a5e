package feature.bot.statemachine;

import feature.bot.statemachine.commands.BotCommand;
import feature.bot.ui.IBotViewEngine;

import org.json.JSONObject;

/**
 * One state of a bot conversation: the command it runs, the view engine its replies go to, the
 * context sent with every NLP request made in it, and the dialog that waits for the user's
 * answer, if any.
 */
public class BotState {
    private final IBotViewEngine viewEngine;
    private final BotCommand command;
    private JSONObject context = new JSONObject();
    private BotState pendingDialog;
    private boolean waiting;

    public BotState(IBotViewEngine viewEngine, BotCommand command) {
        this.viewEngine = viewEngine;
        this.command = command;
    }

    /** The engine the state's replies are shown by. */
    public IBotViewEngine getViewEngine() {
        return viewEngine;
    }

    /** The command the state runs; null for the idle state. */
    public BotCommand getCommand() {
        return command;
    }

    /** The conversation context the NLP service gets with each request. */
    public JSONObject getContext() {
        return context;
    }

    public void setContext(JSONObject context) {
        this.context = context != null ? context : new JSONObject();
    }

    /** The dialog state that asked the user a question; null when none is open. */
    public BotState getPendingDialog() {
        return pendingDialog;
    }

    public void setPendingDialog(BotState pendingDialog) {
        this.pendingDialog = pendingDialog;
    }

    /** True while the state waits for the user's answer. */
    public boolean isWaiting() {
        return waiting;
    }

    public void setWaiting(boolean waiting) {
        this.waiting = waiting;
    }

    @Override
    public String toString() {
        return "BotState(" + command + (waiting ? ", waiting" : "") + ")";
    }
}
