package norrivio.attribs.orderdef;

import feature.selector.SelectorCategory;

import norrivio.BooleanAttribute;

import syvivio.SessionKind;

import trader.common.tag.Tags;

/**
 * Put on an order whose preset conflicts with it, so the conflict list shows the preset
 * conflict; it stays on the order while conflicting attributes are discarded, and is only
 * shown, never sent.
 */
public class PresetsConflictIndicator extends BooleanAttribute implements IPresetsConflictAwareAttribute
{
	public static final PresetsConflictIndicator INSTANCE = new PresetsConflictIndicator();

	public PresetsConflictIndicator()
	{
		super(-1, SessionKind.STANDARD, SelectorCategory.ORDER, -1, "", Tags.PRESET_CONFLICT);
		setValue(true);
	}

	/** The title the conflict list shows for the indicator. */
	public String getMessage()
	{
		return Tags.PRESET_CONFLICT.getText();
	}

	@Override
	public ConflictSeverity conflictSeverity()
	{
		return ConflictSeverity.INFORMATION_ONLY;
	}

	@Override
	public String conflictDescription()
	{
		return getMessage();
	}
}
