package feature.fyi.lib.communication;

/**
 * The short codes a subscription names the notification channels it wants with.
 */
public enum FYIFields$ShortCode {
	/** The in-a-nutshell summaries. */
	NS
}
