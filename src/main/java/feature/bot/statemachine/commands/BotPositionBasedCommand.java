package feature.bot.statemachine.commands;

/**
 * The kinds of change a bot command can make to an existing position.
 */
public final class BotPositionBasedCommand {

	/** What the command does with the position. */
	public enum Action {
		/** Adds to the position. */
		ADD,
		/** Closes the position, all of it or the part asked for. */
		CLOSE;

		/** Whether the action makes the position smaller. */
		public static boolean isReducing(Action action) {
			return action == CLOSE;
		}

		/**
		 * Whether the action may be applied to several positions at once: only actions that
		 * reduce positions are.
		 */
		public static boolean isAllowed(Action action) {
			return isReducing(action);
		}
	}

	private BotPositionBasedCommand() {
	}
}
