package feature.bot.ui;

import feature.bot.statemachine.commands.BotPositionBasedCommand;

import jalrotor.def.AccountSpec;

import jclient.Contract2;

/**
 * Makes the screens the replies of position commands are shown under: titled by what the command
 * does with the position, for one contract or for the positions of an account.
 */
public class PositionScreens {

    /** The screen of the position in the contract, written as the display text. */
    public Screen create(BotPositionBasedCommand.Action action, String display, String symbol, Contract2 contract) {
        return Screen.create(title(action, false), display, symbol, symbol, contract);
    }

    /** The screen of the positions of the account; all accounts for a null account. */
    public Screen create(BotPositionBasedCommand.Action action, AccountSpec account, String symbol) {
        String display = account != null ? account.getDisplayName() : AccountSpec.ALL.getDisplayName();
        return Screen.of(title(action, true), display, symbol, null);
    }

    private static String title(BotPositionBasedCommand.Action action, boolean several) {
        if (action == BotPositionBasedCommand.Action.ADD) {
            return several ? "Add to Positions" : "Add to Position";
        }
        if (action == BotPositionBasedCommand.Action.CLOSE) {
            return several ? "Close Positions" : "Close Position";
        }
        return "Positions";
    }
}
