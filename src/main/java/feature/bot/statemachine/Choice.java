package feature.bot.statemachine;

import feature.bot.BotViewActionId;
import feature.bot.statemachine.commands.CommandInfo;

import trader.common.tag.Tag;

/**
 * A button offered with a bot reply: the label shown, the value sent back when it is picked, how
 * it is presented, and optionally the desktop view it opens or the action it leads to.
 */
public class Choice implements ExecutionRequest {
    private final String label;
    private final ChoiceValue value;
    private final BotInput$ActionClass actionClass;
    private final BotViewActionId actionId;
    private BotInput$ActionInput$Type type;
    private String nextAction;
    private CommandInfo command;

    public Choice(String label, ChoiceValue value) {
        this(label, value, BotInput$ActionClass.PRIMARY, null);
    }

    public Choice(String label, ChoiceValue value, BotInput$ActionClass actionClass) {
        this(label, value, actionClass, null);
    }

    /** A choice whose value is its own label. */
    public Choice(String label, BotInput$ActionClass actionClass) {
        this(label, new ChoiceValue(label), actionClass, null);
    }

    /** A choice labelled with a localized text; its value is that text unless given. */
    public Choice(Tag label, ChoiceValue value, BotInput$ActionClass actionClass) {
        this(label.text(), value != null ? value : new ChoiceValue(label.text()), actionClass, null);
    }

    /** A choice that opens a desktop view when picked. */
    public Choice(String label, ChoiceValue value, BotInput$ActionClass actionClass, BotViewActionId actionId) {
        this.label = label;
        this.value = value;
        this.actionClass = actionClass != null ? actionClass : BotInput$ActionClass.PRIMARY;
        this.actionId = actionId;
    }

    public String getLabel() {
        return label;
    }

    /** The text the choice is offered with: its label. */
    public String getText() {
        return label;
    }

    /** The text sent back when picked; the label when no value was given. */
    public String getValue() {
        return value != null ? value.getValue() : label;
    }

    public ChoiceValue getChoiceValue() {
        return value;
    }

    public BotInput$ActionClass getActionClass() {
        return actionClass;
    }

    public BotViewActionId getActionId() {
        return actionId;
    }

    /** NEXT_ACTION when picking moves the activity on, UPDATE when it updates it, else null. */
    public BotInput$ActionInput$Type getType() {
        return type;
    }

    public String getNextAction() {
        return nextAction;
    }

    /** Makes picking this choice move the activity to the named action. */
    public Choice setNextAction(String nextAction) {
        this.nextAction = nextAction;
        this.type = BotInput$ActionInput$Type.NEXT_ACTION;
        return this;
    }

    /** Makes picking this choice update the current activity. */
    public Choice setUpdate() {
        this.type = BotInput$ActionInput$Type.UPDATE;
        return this;
    }

    public CommandInfo getCommand() {
        return command;
    }

    public Choice setCommand(CommandInfo command) {
        this.command = command;
        return this;
    }

    @Override
    public String toString() {
        return label;
    }
}
