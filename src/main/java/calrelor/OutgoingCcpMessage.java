/*
 * Decides once per outgoing message how its 8098 token is to be changed and whether the message
 * must be encrypted. The constructor looks up an encryption token with
 * MessageTokens.findEncryptionToken and, where the checks call for it, a sensitive-data entry, and
 * logs what it found. When flags are set it then fixes the modification and needToEncrypt through
 * computeModification and computeNeedToEncrypt. Both compute methods read fields assigned earlier
 * in the constructor, so those assignments must come first. buildModifiedMessage later applies the
 * chosen modification to the message text.
 */
package calrelor;

import java.util.List;

import jutils.StringUtils;

import twslaunch.jfix.FixFormatter;

public final class OutgoingCcpMessage {

	private final String message;

	private final List<String> tokens;

	private final boolean zeroTokenMode;

	private final boolean dataOnlyMode;

	private final boolean sensitiveMode;

	private final String tokenMatch;

	private final SensitiveDataMessageEntry sensitiveEntry;

	private final CircuitDispatcher$SenderToCCP$MessageDecisionMaker$MessageModification modification;

	private final boolean needToEncrypt;

	public CircuitDispatcher$SenderToCCP$MessageDecisionMaker$MessageModification getModification() {
		return modification;
	}

	public boolean getNeedToEncrypt() {
		return needToEncrypt;
	}

	public OutgoingCcpMessage(String aMessage, List<String> someTokens, boolean zeroTokenMode,
			boolean dataOnlyMode, boolean sensitiveMode) {
		message = aMessage;
		tokens = someTokens;
		final StringUtils[] flags = GatewayFrame.getFlags();
		this.zeroTokenMode = zeroTokenMode;
		this.dataOnlyMode = dataOnlyMode;
		this.sensitiveMode = sensitiveMode;
		tokenMatch = MessageTokens.findEncryptionToken(tokens);
		// The entry is looked up when the flags are null, or when no token was found and sensitive
		// mode is on. Because && binds tighter than ||, flags present with a token found and
		// sensitive mode on gives a null entry.
		sensitiveEntry = flags == null || tokenMatch == null && sensitiveMode
				? AppLogger.findSensitiveEntry(tokens)
				: null;
		if (flags != null && tokenMatch != null) {
			AppLogger.logger().info("SenderToCCP: message with 8098=1 received");
			AppLogger.logDetail(String.format("SenderToCCP: message with 8098=1 received:%n\t%s",
					FixFormatter.format(message)));
		}
		if (flags != null) {
			if (sensitiveEntry != null) {
				AppLogger.logger()
						.info(String.format("SenderToCCP: message %s with sensitive data received",
								SensitiveDataMessageEntry.descriptionOf(sensitiveEntry)));
				AppLogger.logDetail(String.format(
						"SenderToCCP: message %s with sensitive data received: %n\t%s",
						SensitiveDataMessageEntry.descriptionOf(sensitiveEntry),
						FixFormatter.format(message)));
			}
			// These calls must stay after the assignments of tokenMatch, sensitiveEntry and the
			// three mode fields, because both compute methods read them.
			modification = computeModification();
			needToEncrypt = computeNeedToEncrypt();
		} else {
			// With null flags no modification is chosen and encryption stays off.
			modification = null;
			needToEncrypt = false;
		}
		// Logs when flags are set and a change is needed, or whenever encryption is needed, since
		// && binds before ||.
		if (flags != null
				&& modification != CircuitDispatcher$SenderToCCP$MessageDecisionMaker$MessageModification.DO_NOT_MODIFY
				|| needToEncrypt) {
			AppLogger.logger()
					.info(String.format("SenderToCCP: requiredMessageModification=%s needToEncrypt=%s",
							modification, Boolean.valueOf(needToEncrypt)));
		}
	}

	/**
	 * With null flags the result is just zeroTokenMode. Otherwise encryption is needed only when a
	 * token was found, or a sensitive entry exists in sensitive mode, and then only if
	 * zeroTokenMode is off and dataOnlyMode is on. For example, a found token with zeroTokenMode
	 * false and dataOnlyMode true gives true.
	 */
	private boolean computeNeedToEncrypt() {
		final StringUtils[] flags = GatewayFrame.getFlags();
		if (flags == null) {
			return zeroTokenMode;
		}
		if (tokenMatch == null && (!sensitiveMode || sensitiveEntry == null)) {
			return false;
		} else {
			return !zeroTokenMode && dataOnlyMode;
		}
	}

	/**
	 * With flags set, the checks run in order. An existing token is replaced by 0 in zero-token
	 * mode and is otherwise left alone. Without a token, a message outside sensitive mode is left
	 * alone. A message with a sensitive entry gets 8098=0 inserted in zero-token mode and 8098=1
	 * otherwise. With null flags the last branch always inserts.
	 */
	private CircuitDispatcher$SenderToCCP$MessageDecisionMaker$MessageModification computeModification() {
		final StringUtils[] flags = GatewayFrame.getFlags();
		if (flags != null && tokenMatch != null) {
			return zeroTokenMode ? CircuitDispatcher$SenderToCCP$MessageDecisionMaker$MessageModification.REPLACE_TOKEN_WITH_0
					: CircuitDispatcher$SenderToCCP$MessageDecisionMaker$MessageModification.DO_NOT_MODIFY;
		}
		if (flags != null && !sensitiveMode) {
			return CircuitDispatcher$SenderToCCP$MessageDecisionMaker$MessageModification.DO_NOT_MODIFY;
		}
		return flags == null || sensitiveEntry != null
				? zeroTokenMode ? CircuitDispatcher$SenderToCCP$MessageDecisionMaker$MessageModification.INSERT_TOKEN_0
						: CircuitDispatcher$SenderToCCP$MessageDecisionMaker$MessageModification.INSERT_TOKEN_1
				: CircuitDispatcher$SenderToCCP$MessageDecisionMaker$MessageModification.DO_NOT_MODIFY;
	}

	/**
	 * Applies the chosen change to the message text through MessageTokens. DO_NOT_MODIFY and any
	 * unlisted value return the original text.
	 */
	public String buildModifiedMessage() {
		switch (modification) {
			case DO_NOT_MODIFY :
				return message;
			case REPLACE_TOKEN_WITH_0 :
				return MessageTokens.replaceToken(message, tokens, "8098=1", "8098=0");
			case INSERT_TOKEN_0 :
				return MessageTokens.insertToken(message, tokens, "8098=0");
			case INSERT_TOKEN_1 :
				return MessageTokens.insertToken(message, tokens, "8098=1");
			default :
				return message;
		}
	}

	/**
	 * Static accessor that reads the private modification field of the given message.
	 */
	static CircuitDispatcher$SenderToCCP$MessageDecisionMaker$MessageModification modificationOf(OutgoingCcpMessage msg) {
		return msg.modification;
	}

}
