/*
 * Bridges an order-processing prompt into the bot conversation. submit wraps the prompt in an
 * OrderPromptCommand, runs it on the parent activity and returns a future. onOrderCompleted later
 * completes that future with the chosen option and makes the supplied activity the new parent.
 * With modal session settings, each parent is marked modal. Only one pending result is held at a
 * time, so a second submit replaces the first future.
 */
package feature.bot.statemachine.activities;

import feature.bot.statemachine.BotActivity;
import feature.bot.statemachine.BotContext;
import feature.bot.statemachine.commands.OrderCommandHandler;
import feature.bot.statemachine.commands.OrderPromptCommand;

import java.util.concurrent.CompletableFuture;

import trader.order.proc.OrderContext;
import trader.order.proc.PromptMessage;
import trader.order.proc.PromptOption;
import trader.order.proc.holidaysKey;

public class OrderActivity implements holidaysKey {
    private final BotContext context;
    private BotActivity parent;
    private CompletableFuture<PromptOption> result;

    protected BotContext getContext() {
        return this.context;
    }

    public BotActivity getParent() {
        return this.parent;
    }

    public OrderActivity(BotContext context, BotActivity parent) {
        this.context = context;
        // The parent is marked modal before it is stored, so the first command already runs in
        // modal mode.
        if (this.context.getSession().getSettings().isModal()) {
            parent.setModal(true);
        }
        this.parent = parent;
    }

    @Override
    public CompletableFuture<PromptOption> submit(OrderContext ctx, PromptMessage prompt, String... arguments) {
        OrderCommandHandler orderMgr = this.getContext().getSession().getOrderHandler();
        // Returns null rather than a future when the session has no order handler, so callers must
        // check for null.
        if (orderMgr == null) {
            return null;
        } else {
            // onOrderCompleted completes whichever future was created last, so it must follow a
            // submit.
            this.result = new CompletableFuture<>();
            OrderPromptCommand command = new OrderPromptCommand(orderMgr, this, prompt);
            this.parent.execute(command);
            return this.result;
        }
    }

    public void onOrderCompleted(PromptOption promptOption, BotActivity activity) {
        if (this.context.getSession().getSettings().isModal()) {
            activity.setModal(true);
        }

        // Later prompts from this activity run on the activity that handled the order.
        this.parent = activity;
        this.result.complete(promptOption);
    }
}
