package feature.bot.statemachine.commands.order;

import feature.algotrader.AlgoTradeHelper;
import feature.bot.statemachine.commands.CommandInfo;
import feature.bot.statemachine.conversation.ValidatorRule;

import jclient.Order;

/**
 * AlgoTypeValidator.
 */
class AlgoTypeValidator implements ValidatorRule {

    /** Validator command */
    final AlgoTypeCommand command;

    /**
     * Instantiates a new algo type validator.
     *
     * @param command the command
     */
    AlgoTypeValidator(AlgoTypeCommand command) {
        this.command = command;
    }

    /**
     * Validate.
     * <p>
     * Valid algo types are:
     * <p>
     * Accumulate / Distribute
     * <p>
     * Percent of Volume
     */
    @Override
    public String validate(Order order, CommandInfo ci) {
        String [] s = OrderCommand.getGuard();
        boolean AccumulateDistribute = AlgoTradeHelper.isAccumulateDistribute(order.getAlgoAttributes());
        // PercentVolume is true when either algo is chosen and the guard is set; with a null guard
        // only Accumulate/Distribute counts.
        boolean PercentVolume = (s != null ? (AccumulateDistribute || AlgoTradeHelper.isPercentOfVolume(order.getAlgoAttributes())) : AccumulateDistribute);
        // Returns the empty string, not a message, when no algo is chosen; callers treat any
        // non-null result as invalid.
        return !PercentVolume ? "" : null;
    }
}
