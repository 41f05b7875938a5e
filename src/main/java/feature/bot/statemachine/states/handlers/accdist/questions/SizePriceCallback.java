/*
 * Turns a price reply into the size question's choices. Both onPrice and onStatus end in finish,
 * which appends Back and completes the shared future with the builder. Whichever call finishes
 * first wins, because each checks isDone and later calls add nothing. Picking a size writes it
 * into the order and hands the activity on through the question.
 */
package feature.bot.statemachine.states.handlers.accdist.questions;

import feature.bot.statemachine.BotActivity;
import feature.bot.statemachine.Button;
import feature.bot.statemachine.Choice;
import feature.bot.statemachine.ChoiceValue;
import feature.bot.statemachine.conversation.ConversationBuilder;
import feature.bot.statemachine.states.handlers.ReplyHandler;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import jclient.Order;
import jclient.PriceCallback;
import jclient.record.TickSnapshot;

import jutils.Quantity;

import talnozo.Fraction;

import twslaunch.jutils.CollectionUtils;

/**
 * Receives the price asked for by the size question: offers the size presets for that price as
 * choices, then Back, and completes the question's message. Without a price only Back is offered.
 */
class SizePriceCallback implements PriceCallback {

    final SizeQuestion question;
    final Order order;
    final String quantity;
    final ConversationBuilder builder;
    /**
     * Completed with the builder itself once the choices are in.
     */
    final CompletableFuture completion;

    SizePriceCallback(SizeQuestion question, Order order, String quantity, ConversationBuilder builder, CompletableFuture completion) {
        this.question = question;
        this.order = order;
        this.quantity = quantity;
        this.builder = builder;
        this.completion = completion;
    }

    @Override
    public void onPrice(double price, TickSnapshot snapshot) {
        // A price after the message was completed, for example after an unavailable status, is
        // ignored, so choices are never added twice.
        if (completion.isDone()) {
            return;
        }
        List<Quantity> sizes = SizeQuestion.getSizeChoices(question, order, price);
        for (Quantity size : sizes) {
            String message = CollectionUtils.format("%s shares", new String[]{size.getDisplay()});
            // Each choice captures its own size from the loop.
            builder.add(new Choice(message, new ChoiceValue(message), null),
                (activity, handler) -> applySize(size, activity, handler));
        }
        finish();
    }

    @Override
    public void onStatus(boolean available) {
        // Only an unavailable status ends the wait; an available one leaves the future open for
        // the price.
        if (!available && !completion.isDone()) {
            finish();
        }
    }

    private void finish() {
        // Back is added after any size choices, so it is listed last.
        builder.add(Button.BACK, (activity, handler) -> question.deliverDefault(activity));
        completion.complete(builder);
    }

    private void applySize(Quantity size, BotActivity activity, ReplyHandler handler) {
        // The preset's long value becomes the order's quantity.
        order.setQuantity(new Fraction(size.longValue()));
        question.deliver(activity, handler);
    }
}
