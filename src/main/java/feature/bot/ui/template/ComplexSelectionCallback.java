package feature.bot.ui.template;

import feature.bot.statemachine.commands.ClickTraderTableModel;
import feature.bot.ui.OptionList;

import java.util.ArrayList;
import java.util.List;

/**
 * What a bot template answers to: the user's response, what is spoken and reprompted, the cards
 * shown, and the content added to it. Templates that hold no such content ignore the adds.
 */
public interface ComplexSelectionCallback extends BotResponse {

    void onResponse(OptionList input);

    void onSpeak(String fullUtterance);

    void onReprompt(String speechOutput);

    void onCards(List<ClickTraderTableModel> cards);

    default void addActions(OptionList actionsBlock) {
        // a template without an actions section keeps none
    }

    /**
     * Offers the prompt under the template as its action: a choice that sends the prompt's text.
     * A template without an actions section keeps none.
     */
    default void addActions(feature.bot.ui.Prompt prompt) {
        if (prompt != null && prompt.getText() != null) {
            feature.bot.statemachine.Choice choice = new feature.bot.statemachine.Choice(prompt.getText(),
                    new feature.bot.statemachine.ChoiceValue(prompt.getText()));
            addActions(new OptionList(java.util.Collections.singletonList(choice), null));
        }
    }

    default void addBodyText(String text) {
        // a template without a body keeps no text
    }

    default void addFooterDebug(String debugResult) {
        // a template without a footer keeps no debug output
    }

    default void addWarning(List<ClickTraderTableModel> models) {
        // a template without warnings keeps none
    }

    /** The actions offered with the template; an empty block when it has none. */
    default OptionList getActionsBlock() {
        return new OptionList(new ArrayList<>(), null);
    }

    /** Whether the template holds anything to show. */
    default boolean hasContent() {
        return false;
    }

    /** The parts of the template that are drawn as images, in order. */
    default List<ImageSource> toList() {
        return new ArrayList<>();
    }

    /** The images requested to draw the template; those of its parts unless overridden. */
    default List<ImageSource> toRequests() {
        return toList();
    }
}
