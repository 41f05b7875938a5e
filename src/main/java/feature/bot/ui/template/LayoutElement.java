package feature.bot.ui.template;

import feature.bot.statemachine.Choice;
import feature.bot.ui.OptionList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Contracts laid out for the user to pick one: one template per contract, numbered in order. The
 * dialog carries the anchor the contracts came from; the answer is the picked topic number.
 */
public class LayoutElement extends AbstractBotTemplate {
    private final List<AbstractBotTemplate> items = new ArrayList<>();

    public List<AbstractBotTemplate> getItems() {
        return Collections.unmodifiableList(items);
    }

    /** Adds the template of the next contract; its dialog is numbered by its place in the list. */
    public void addItem(AbstractBotTemplate item) {
        items.add(item);
        if (item.getDialog() != null) {
            item.getDialog().setTopicNumber(items.size());
        }
    }

    /** One choice per item, sending back the item's topic number. */
    @Override
    public OptionList buildResponse() {
        List<Choice> choices = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            String topic = String.valueOf(i + 1);
            choices.add(new Choice(topic, new feature.bot.statemachine.ChoiceValue(topic)));
        }
        return new OptionList(choices, null);
    }

    /** The layout stays shown until the user picks. */
    @Override
    public AbstractBotTemplate nextTemplate() {
        return this;
    }

    @Override
    public boolean hasContent() {
        return !items.isEmpty();
    }
}
