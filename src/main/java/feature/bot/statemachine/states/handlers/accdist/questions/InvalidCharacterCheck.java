package feature.bot.statemachine.states.handlers.accdist.questions;

import feature.bot.statemachine.commands.CommandInfo;
import feature.bot.statemachine.conversation.ValidatorRule;

import jclient.Order;

import jfix.FixCharUtil;

/**
 * Reports whether the accumulate/distribute order still lacks a side: the side question stores a
 * FIX side code ('1' buy, '2' sell), and any other side character counts as not chosen.
 */
class InvalidCharacterCheck implements ValidatorRule {

    /** The question that asks for the side */
    final SideQuestion question;

    InvalidCharacterCheck(SideQuestion question) {
        this.question = question;
    }

    @Override
    public String validate(Order order, CommandInfo command) {
        return FixCharUtil.isSet(order.getSide()) ? null : "The side is not specified.";
    }
}
