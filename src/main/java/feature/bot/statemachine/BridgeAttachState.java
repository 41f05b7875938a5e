package feature.bot.statemachine;

/**
 * The first state of a run of the bot's web page: once the bridge to the page is attached, the
 * page is told the name of the user it talks to.
 */
class BridgeAttachState extends CellValueCalculator {
    private final BotStateMachine machine;

    BridgeAttachState(BotStateMachine machine) {
        this.machine = machine;
    }

    @Override
    protected void onEnter(SummaryModel manager, SetTargetFromMaxPctButton settings) {
        PatternMatch user = UserHandler.current();
        if (user != null) {
            machine.setUser(user.getDisplayName());
        }
    }
}
