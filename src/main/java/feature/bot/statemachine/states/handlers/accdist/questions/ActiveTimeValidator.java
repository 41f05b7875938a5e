package feature.bot.statemachine.states.handlers.accdist.questions;

import feature.algotrader.AlgoTradeHelper;
import feature.bot.statemachine.commands.CommandInfo;
import feature.bot.statemachine.conversation.ValidatorRule;

import jclient.Order;

/**
 * Reports whether the Accumulate/Distribute order still lacks the start of its active time; null
 * means a start date and time are set.
 */
class ActiveTimeValidator implements ValidatorRule {

    /** The question that asks for the start time */
    final StartTimeQuestion question;

    ActiveTimeValidator(StartTimeQuestion question) {
        this.question = question;
    }

    @Override
    public String validate(Order order, CommandInfo command) {
        long start = AlgoTradeHelper.getStartTime(order.getAlgoAttributes());
        return start != Long.MAX_VALUE
                ? null
                : "The ActiveTime start is not specified.";
    }
}
