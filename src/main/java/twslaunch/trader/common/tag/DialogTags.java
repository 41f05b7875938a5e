package twslaunch.trader.common.tag;

import ji18n.Language;

/**
 * Texts of the dialogs of the launcher, looked up in the user's language by their keys.
 */
public enum DialogTags implements TagValue
{
	/** Title of the dialog showing a QR code. */
	QR_TITLE("QR_Title"),
	/** Prompt asking to scan the code; {0} names the app to scan it with. */
	QR_SCAN_PROMPT("QR_Scan_Prompt"),
	/** The app the QR prompt names. */
	QR_PROMPT_ARGUMENT("QR_Prompt_Argument"),
	/** Note below the QR code. */
	QR_NOTE("QR_Note");

	private final String key;

	DialogTags(String key)
	{
		this.key = key;
	}

	public String getKey()
	{
		return key;
	}

	@Override
	public String getText()
	{
		return Language.get(key);
	}
}
