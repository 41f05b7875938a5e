package feature.bot.statemachine.commands;

/**
 * A command that shows a chart in the conversation, which later quote requests can add to.
 */
public interface JournalPanelListener {

    JournalPanel getJournalPanel();
}
