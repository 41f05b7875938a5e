package feature.livetv;

/**
 * The owner of the live TV prompt a panel shows over its player: the panel the prompt belongs to.
 */
class LiveTvPromptOwner {
	LiveTvPromptOwner(LiveTVPanel panel) {
		this.panel = panel;
	}

	@Override
	public String toString() {
		return "LiveTVPrompt[" + panel.getName() + "]";
	}

	final LiveTVPanel panel;
}
