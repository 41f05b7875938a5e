package ji18n.messages;

import java.util.Collections;
import java.util.List;

/**
 * A message text with the actions offered beside it, such as links in an order warning.
 */
public class MessageText {

	private final String text;
	private final List<?> actions;

	public MessageText(String text, List<?> actions) {
		this.text = text;
		this.actions = actions == null ? Collections.emptyList() : actions;
	}

	public String getText() {
		return text;
	}

	public List<?> getActions() {
		return actions;
	}

	@Override
	public String toString() {
		return text;
	}
}
