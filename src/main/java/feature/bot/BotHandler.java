/*
 * The bot handler contract: it renders into a view, builds message text, and counts as available
 * unless overridden.
 */
package feature.bot;

import feature.bot.nlp.Guard;
import feature.bot.statemachine.StateContext;

public interface BotHandler {

	void handle(BotViewHost view, BotActionBuilder b);

	public String buildMessage(StateContext b, Guard params);
	
	default boolean isAvailable()
	{
		return true;
	}
}
