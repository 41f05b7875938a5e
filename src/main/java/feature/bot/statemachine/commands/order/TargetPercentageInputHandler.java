/*
 * Validates the target percentage held in an order's algo attributes, reading it through
 * AlgoTradeHelper and judging it with TargetPercentageCommand.isValidPercent, the same test the
 * typed-reply handler applies before storing a value.
 */
package feature.bot.statemachine.commands.order;

import feature.algotrader.AlgoTradeHelper;
import feature.bot.statemachine.commands.CommandInfo;
import feature.bot.statemachine.conversation.ValidatorRule;

import jclient.Order;

/**
 * Reports whether the order's target percentage is missing or outside 0.01 to 50; null means
 * valid.
 */
class TargetPercentageInputHandler implements ValidatorRule {

    /** Validator command */
    final TargetPercentageCommand command;

    TargetPercentageInputHandler(TargetPercentageCommand command) {
        this.command = command;
    }

    @Override
    public String validate(Order order, CommandInfo ci) {
        double percent = AlgoTradeHelper.getTargetPercentage(order.getAlgoAttributes());
        // An out-of-range value gets the same "not specified" message as a missing one, so the
        // message cannot tell the two apart.
        return TargetPercentageCommand.isValidPercent(percent)
                ? null
                : "The Target Percentage is not specified.";
    }
}
