package feature.bot.ui.content;

import feature.bot.ui.BotViewInput;

/**
 * Bot output that plays a video: the reply carries the id of the video next to its text.
 */
public class VideoBotViewInput extends BotViewInput {
    private final String youtubeId;

    public VideoBotViewInput(String youtubeId) {
        this.youtubeId = youtubeId;
    }

    /** The id of the video; null or empty when the output has none. */
    public String getYoutubeId() {
        return youtubeId;
    }
}
