package feature.rss.reuters;

/**
 * Holds the switch the news event code tests: null in normal running, where events take their
 * plain path.
 */
final class NewsEventMarks {
	private static volatile String[] marks;

	private NewsEventMarks() {
	}

	static String[] marks() {
		return marks;
	}
}
