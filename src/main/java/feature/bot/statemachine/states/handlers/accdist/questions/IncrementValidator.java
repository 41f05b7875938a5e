package feature.bot.statemachine.states.handlers.accdist.questions;

import feature.algotrader.AlgoTradeHelper;
import feature.bot.statemachine.commands.CommandInfo;
import feature.bot.statemachine.conversation.ValidatorRule;

import jclient.Order;

import jutils.StringUtils;

/**
 * Reports whether the Accumulate/Distribute order still lacks its increment (slice size); null
 * means the increment is set to a positive size.
 */
class IncrementValidator implements ValidatorRule {

    /** The question that asks for the increment */
    final IncrementSizeQuestion question;

    IncrementValidator(IncrementSizeQuestion question) {
        this.question = question;
    }

    @Override
    public String validate(Order order, CommandInfo command) {
        int increment = AlgoTradeHelper.getIncrement(order.getAlgoAttributes());
        return StringUtils.isValid(increment) && increment > 0
                ? null
                : "The increment size is not specified.";
    }
}
