/*
 * Describes a kind of message that carries sensitive data: a description, whether it is a user
 * message, and the tokens such a message must contain. matchesEntry tests a message's token list
 * against an entry through matchesTokens. When flags are set, matchesTokens requires the same
 * user-message kind and every listed token before deferring to matchesMessage. Subclasses override
 * matchesMessage, and here it accepts every message.
 */
package calrelor;

import java.util.Arrays;
import java.util.List;

import jutils.StringUtils;

class SensitiveDataMessageEntry {

	private final String description;

	private final boolean userMessage;

	private final String[] tokens;

	private String getDescription() {
		return description;
	}

	private SensitiveDataMessageEntry(String description, boolean userMessage, String[] tokens) {
		this.description = description;
		this.userMessage = userMessage;
		this.tokens = tokens;
	}

	/**
	 * Hook for checks beyond the token test; the base class accepts any message.
	 */
	protected boolean matchesMessage(List<String> otherTokens) {
		return true;
	}

	private boolean matchesTokens(List<String> otherTokens, boolean isUserMessage) {
		final StringUtils[] flags = GatewayFrame.getFlags();
		// With null flags the user-message kind is not compared, and the loop stops at the first
		// token without testing it, so matchesMessage alone decides.
		if (flags == null || userMessage == isUserMessage) {
			for (String aToken : tokens) {
				if (flags != null && !containsToken(aToken, otherTokens)) {
					return false;
				}
				if (flags == null) {
					break;
				}
			}
			return matchesMessage(otherTokens);
		} else {
			return false;
		}

	}

	private static final boolean containsToken(String aToken, List<String> otherTokens) {
		return otherTokens.contains(aToken);
	}

	@Override
	public String toString() {
		return String.format(
				"SensitiveDataMessageEntry: desc=%s isUserMessage=%s tokens=%s",
				description, Boolean.valueOf(userMessage), Arrays.toString(tokens));
	}

	static String descriptionOf(SensitiveDataMessageEntry entry) {
		return entry.getDescription();
	}

	static boolean hasToken(String aTag, List<String> tokens) {
		return containsToken(aTag, tokens);
	}

	static boolean matchesEntry(SensitiveDataMessageEntry entry,
			List<String> theMessage, boolean isUserMessage) {
		return entry.matchesTokens(theMessage, isUserMessage);
	}

	/**
	 * The marker is not stored; it only exposes the private constructor to subclasses.
	 */
	SensitiveDataMessageEntry(String description, boolean userMessage, String[] tokens,
			Tag6118SensitiveDataEntry marker) {
		this(description, userMessage, tokens);
	}
}
