package feature.bot.ui;

import feature.bot.ui.template.AbstractBotTemplate;

/**
 * A conversation the bot holds with the user. The session knows the template it is showing, and
 * whether it is still running or waiting for the user's next answer.
 */
public class BotSession {
    private AbstractBotTemplate template;
    private boolean active = true;
    private boolean waiting;

    public AbstractBotTemplate getTemplate() {
        return template;
    }

    public void setTemplate(AbstractBotTemplate template) {
        this.template = template;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isWaiting() {
        return waiting;
    }

    public void setWaiting(boolean waiting) {
        this.waiting = waiting;
    }
}
