package feature.bot.ui.template;

import java.util.concurrent.CompletableFuture;

import org.json.JSONObject;

/**
 * Turns a bot template into the JSON message of one outside channel.
 */
public interface TemplateTranslator {

    CompletableFuture<? extends JSONObject> translate(AbstractBotTemplate template);
}
