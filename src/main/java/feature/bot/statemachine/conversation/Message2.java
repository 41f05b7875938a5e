package feature.bot.statemachine.conversation;

import feature.bot.nlp.Guard;
import feature.bot.statemachine.BotActivity;
import feature.bot.statemachine.Choice;
import feature.bot.statemachine.states.handlers.ReplyHandler;
import feature.bot.ui.ResponseOption;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BiConsumer;

/**
 * A message the bot asks with: its text, the choices offered with what each does when picked, the
 * handler of a typed reply, the rule the reply must pass and the handlers of commands given while
 * the message waits.
 */
public class Message2 {

    /** A choice of the message and what picking it does. */
    public static final class Option {
        private final Choice choice;
        private final BiConsumer<BotActivity, ReplyHandler> action;

        Option(Choice choice, BiConsumer<BotActivity, ReplyHandler> action) {
            this.choice = choice;
            this.action = action;
        }

        public Choice getChoice() {
            return choice;
        }

        public BiConsumer<BotActivity, ReplyHandler> getAction() {
            return action;
        }
    }

    private final String name;
    private String text;
    private String contextKey;
    private ResponseOption responseOption;
    private ReplyHandler handler;
    private ValidatorRule validator = ValidatorRule.NONE;
    private final List<Option> options = new ArrayList<>();
    private final List<CommandHandler> commandHandlers = new ArrayList<>();

    public Message2(String name) {
        this.name = name;
    }

    /** The name of the conversation step the message belongs to. */
    public String getName() {
        return name;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /** The key the typed answer is stored under in the conversation context. */
    public String getContextKey() {
        return contextKey != null ? contextKey : name;
    }

    public void setContextKey(String contextKey) {
        this.contextKey = contextKey;
    }

    public ResponseOption getResponseOption() {
        return responseOption;
    }

    public void setResponseOption(ResponseOption responseOption) {
        this.responseOption = responseOption;
    }

    public ReplyHandler getHandler() {
        return handler;
    }

    /** Sets the handler of a typed reply, replacing any set before. */
    public void setHandler(ReplyHandler handler) {
        this.handler = handler;
    }

    public ValidatorRule getValidator() {
        return validator;
    }

    public void setValidator(ValidatorRule validator) {
        this.validator = validator != null ? validator : ValidatorRule.NONE;
    }

    /** Offers the choice; picking it runs the action with the activity and this reply handler. */
    public void addOption(Choice choice, BiConsumer<BotActivity, ReplyHandler> action) {
        options.add(new Option(choice, action));
    }

    public List<Option> getOptions() {
        return Collections.unmodifiableList(options);
    }

    public List<Choice> getChoices() {
        List<Choice> choices = new ArrayList<>();
        for (Option option : options) {
            choices.add(option.getChoice());
        }
        return choices;
    }

    public void addCommandHandler(CommandHandler commandHandler) {
        commandHandlers.add(commandHandler);
    }

    /**
     * Runs the action of the choice the user picked, matched by identity or by its value. False
     * when the message offers no such choice.
     */
    public boolean select(Choice picked, BotActivity activity) {
        for (Option option : options) {
            Choice choice = option.getChoice();
            if (choice == picked || choice.getValue().equals(picked.getValue())) {
                option.getAction().accept(activity, handler);
                return true;
            }
        }
        return false;
    }

    /** Hands the command to the first handler that takes it; false when none does. */
    public boolean dispatch(Guard command) {
        for (CommandHandler commandHandler : commandHandlers) {
            if (commandHandler.accepts(command)) {
                commandHandler.handle(command);
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return name + ": " + text;
    }
}
