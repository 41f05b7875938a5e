package feature.bot.statemachine.states.handlers.accdist.questions;

import feature.bot.statemachine.commands.CommandInfo;
import feature.bot.statemachine.conversation.ValidatorRule;

import jclient.Order;

import jfix.FieldFormatter;

/**
 * Reports whether the Accumulate/Distribute order's time-in-force is one the question offers;
 * null means it is.
 */
class TifValidator implements ValidatorRule {

    /** The question that asks for the time-in-force */
    final TimeInForceQuestion question;

    TifValidator(TimeInForceQuestion question) {
        this.question = question;
    }

    @Override
    public String validate(Order order, CommandInfo command) {
        char tif = FieldFormatter.nameToCode(order.getTimeInForce());
        return TimeInForceQuestion.isAllowed(order, tif)
                ? null
                : "The Time-in-Force must be " + TimeInForceQuestion.choicesDescription(question, order) + ".";
    }
}
