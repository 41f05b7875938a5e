/*
 * A sensitive-data entry that, beyond its parent's token check, also requires some token starting
 * with "6118=".
 */
package calrelor;

import java.util.List;

import jutils.StringUtils;

final class Tag6118SensitiveDataEntry extends SensitiveDataMessageEntry {

	Tag6118SensitiveDataEntry(String description, boolean isUserMessage,
			String[] requiredTokens) {
		super(description, isUserMessage, requiredTokens, null);
	}

	@Override
	protected boolean matchesMessage(List<String> otherTokens) {
		final StringUtils[] flags = GatewayFrame.getFlags();
		// With flags set, null tokens are skipped and the first match returns true. With null
		// flags only the first token is tested.
		for (String aToken : otherTokens) {
			if (flags != null && aToken == null) {
				continue;
			}
			if (flags == null) {
				return aToken.startsWith("6118=");
			}
			if (aToken.startsWith("6118=")) {
				return true;
			}
		}

		return false;
	}
}
