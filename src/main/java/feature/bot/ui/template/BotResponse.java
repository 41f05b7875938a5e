package feature.bot.ui.template;

/**
 * A reply of the bot in the form a view engine takes: a template to draw, or a text to speak.
 */
public interface BotResponse {
}
