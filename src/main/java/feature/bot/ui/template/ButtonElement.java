package feature.bot.ui.template;

import feature.bot.ui.OptionList;

/**
 * A bot reply that is a title with buttons under it, e.g. links to open.
 */
public class ButtonElement extends AbstractBotTemplate {
    private final String title;
    private final OptionList buttons;

    public ButtonElement(String title, OptionList buttons) {
        this.title = title;
        this.buttons = buttons;
    }

    public String getTitle() {
        return title;
    }

    /** The buttons; null for none. */
    public OptionList getButtons() {
        return buttons;
    }

    /** The user answers with one of the buttons. */
    @Override
    public OptionList buildResponse() {
        return buttons;
    }

    /** The buttons stay shown until one is picked. */
    @Override
    public AbstractBotTemplate nextTemplate() {
        return this;
    }

    @Override
    public boolean hasContent() {
        return (title != null && !title.isEmpty()) || (buttons != null && buttons.getChoices().length > 0);
    }
}
