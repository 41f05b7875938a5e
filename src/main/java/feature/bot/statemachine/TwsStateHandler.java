/*
 * Turns each shown reply, plain text and dispatched action into a JSON message after the base
 * handler has handled it, then hands it to the machine's dispatchMessage. All three paths end in
 * post, which queues the message until onClientStarted sets the started flag and drains the queue.
 * The pending list's monitor guards both the list and the flag. destroy empties the queue and
 * clears the flag, so later messages are held again until the next start.
 */
package feature.bot.statemachine;

import feature.bot.BotActionBuilder;
import feature.bot.ui.BotViewInput;
import feature.bot.ui.template.FyiOptions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The view of the bot's web page in the desktop: every reply is kept like in any view and posted
 * to the page as a message. Messages made before the page reports it has started are held and
 * posted then, in order.
 */
class TwsStateHandler extends feature.bot.StateHandler {
    private final BotStateMachine machine;
    private final List<JSONObject> pending = new ArrayList<>();
    private boolean started;

    TwsStateHandler(BotStateMachine machine) {
        super(machine);
        this.machine = machine;
    }

    @Override
    public void show(BotViewInput input, SetTargetFromMaxPctButton settings, FyiOptions options) {
        // The base handler sees the reply first, so it keeps the reply even when the reply is
        // skipped here or its JSON cannot be written.
        super.show(input, settings, options);
        if (input.isSkipped()) {
            return;
        }
        JSONObject message = new JSONObject();
        try {
            message.put("text", input.toString());
            if (input.getCid() != null) {
                message.put("cid", input.getCid());
            }
            if (options != null && options.isWipe()) {
                message.put("wipe", true);
            }
            // The shape follows the image width at the moment the reply is written, not at the
            // moment it is posted.
            message.put("shape", RendererShapeSelector.shapeFor(getImage().getWidth()));
        } catch (JSONException e) {
            BotStateMachine.getLogger().error("Could not write the reply " + input, e);
            // A reply whose JSON fails is dropped whole, so no half-built message is ever queued
            // or sent.
            return;
        }
        post(message);
    }

    @Override
    public void showText(String text, SetTargetFromMaxPctButton settings) {
        super.showText(text, settings);
        JSONObject message = new JSONObject();
        try {
            message.put("text", text);
            message.put("shape", RendererShapeSelector.shapeFor(getImage().getWidth()));
        } catch (JSONException e) {
            BotStateMachine.getLogger().error("Could not write the reply " + text, e);
            return;
        }
        post(message);
    }

    @Override
    public void dispatch(BotActionBuilder actionBuilder) {
        super.dispatch(actionBuilder);
        JSONObject message = new JSONObject();
        try {
            message.put("actionId", actionBuilder.getActionId().name());
            if (actionBuilder.getState() != null) {
                message.put("state", actionBuilder.getState().getId());
            }
        } catch (JSONException e) {
            BotStateMachine.getLogger().error("Could not write the action " + actionBuilder.getActionId(), e);
            return;
        }
        post(message);
    }

    /** Posts the messages held until now. */
    @Override
    public void onClientStarted() {
        List<JSONObject> held;
        synchronized (pending) {
            started = true;
            // The held messages are copied and cleared under the lock, so the dispatch loop below
            // runs without holding it.
            held = new ArrayList<>(pending);
            pending.clear();
        }
        for (JSONObject message : held) {
            BotStateMachine.dispatchMessage(machine, message);
        }
    }

    @Override
    public void destroy() {
        synchronized (pending) {
            pending.clear();
            // Clearing the flag makes any later post queue again instead of dispatching.
            started = false;
        }
        super.destroy();
    }

    private void post(JSONObject message) {
        synchronized (pending) {
            if (!started) {
                pending.add(message);
                return;
            }
        }
        // Reached only once started is true; the dispatch runs outside the lock.
        BotStateMachine.dispatchMessage(machine, message);
    }
}
