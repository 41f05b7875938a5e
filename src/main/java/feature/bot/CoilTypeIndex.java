/*
 * Maps each BotCoilType ordinal to a case number from 1 to 8 for switch dispatch; ordinals not
 * listed stay 0. Each assignment sits in its own try block, so a constant missing from BotCoilType
 * at run time leaves only its own slot at 0 instead of failing class initialisation.
 */
package feature.bot;

import feature.bot.statemachine.commands.BotCoilType;

// switch case indexes by BotCoilType ordinal
class CoilTypeIndex {
    /**
     * Sized from values() so that every ordinal has a slot; for example, OPEN_TICKET's slot holds
     * 8.
     */
    static final int[] TYPE_INDEX = new int[BotCoilType.values().length];

    static {
        try {
            TYPE_INDEX[BotCoilType.PDT_RESTRICTION.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            TYPE_INDEX[BotCoilType.REJECTED_WITHDRAWAL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            TYPE_INDEX[BotCoilType.PENDING_WITHDRAWAL.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            TYPE_INDEX[BotCoilType.PENDING_FA_WITHDRAWAL.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            TYPE_INDEX[BotCoilType.REJECTED_ACATS_ATONS.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            TYPE_INDEX[BotCoilType.PENDING_FUNDING.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            TYPE_INDEX[BotCoilType.EMAIL_UPDATE.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            TYPE_INDEX[BotCoilType.OPEN_TICKET.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
    }
}
