package feature.bot.statemachine.states.handlers.accdist.questions;

import feature.bot.ui.ResponseOption;

import jclient.Order;

/**
 * The header of an accumulate/distribute question: the order the question is about, as the order
 * describes itself when the question is built.
 */
class OrderHeaderOption extends ResponseOption {

    /** The question the header belongs to */
    private final AccDistQuestion question;

    OrderHeaderOption(AccDistQuestion question, Order order) {
        super("Order", order != null ? order.getDescription() : "?");
        this.question = question;
    }

    AccDistQuestion getQuestion() {
        return question;
    }
}
