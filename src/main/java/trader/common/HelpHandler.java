package trader.common;

import jhelp.HelpSystem;

/**
 * Shows the help of a window: its own topic when it has one, the main help page otherwise.
 */
public abstract class HelpHandler
{
	/** A handler without a topic of its own; it shows the main help page. */
	public static final HelpHandler DEFAULT = new HelpHandler()
	{
		@Override
		public String helpTopic()
		{
			return null;
		}
	};

	/** The help file of the window, or null when it has none. */
	public abstract String helpTopic();

	/** Shows the window's help topic, or the main page when there is none. */
	public void showHelp()
	{
		String topic = helpTopic();
		if (topic == null || topic.isEmpty())
		{
			HelpSystem.instance().showMain();
		}
		else
		{
			HelpSystem.instance().showFile(topic);
		}
	}
}
