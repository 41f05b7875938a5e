/*
 * Validation error that can carry the Item it concerns; the Tag constructors use the tag's d()
 * text as the message, and constructors without an item store null.
 */
package feature.details.common;

import trader.common.ValidationException;
import trader.common.tag.Tag;

public class DetailsException extends ValidationException {
	private final Item details;

	public Item getDetails() {
		return this.details;
	}

	public DetailsException(Tag tag) {
		this(tag.d(), null);
	}

	public DetailsException(Tag tag, Item details) {
		this(tag.d(), details);
	}

	public DetailsException(String message) {
		this(message, null);
	}

	public DetailsException(String message, Item details) {
		super(message);
		this.details = details;
	}
}
