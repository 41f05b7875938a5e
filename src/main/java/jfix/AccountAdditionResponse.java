/*
 * Turns one proxy message into the result of an account addition. The response id is the message's
 * session id, and the text comes from field 58. When field 6095 holds a config key, about thirty
 * string fields, the account codes and the session's logon settings are passed through
 * ConfigBuilder into an IConfig, which is wrapped in an AccountAdditionInfo together with a note.
 * An empty key, or any exception while building, sets the error flag and leaves the response and
 * account name null. Each result is first held in a local and copied into its final field after
 * the try, so every final field gets exactly one value on every path.
 */
package jfix;

import java.util.Optional;
import java.util.Set;

import jclient.ClientContext;
import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class AccountAdditionResponse extends FixMessageBase {
	private static final Logger log = LogManager.getLogger(AccountAdditionResponse.class);

	private final int responseId;
	private final AccountAdditionInfo response;
	private final String text;
	private final String accountName;
	private final Set<String> accountCodes;
	/**
	 * Not final, because it is set once from the key check and set again in the catch block.
	 */
	private boolean error;
	private final ClientContext session;

	public AccountAdditionInfo getResponse(){
		return this.response;
	}

	public int getResponseId(){
		return this.responseId;
	}

	public String getAccountName(){
		return this.accountName;
	}

	public String getText(){
		return this.text;
	}

	public Set<String> getAccountCodes(){
		return this.accountCodes;
	}

	public boolean isError(){
		return this.error;
	}

	private ClientContext getSession(){
		return this.session;
	}

	public AccountAdditionResponse(final ClientContext session, final ProxyMessage proxyMessage){
		final FixFieldReader fields = proxyMessage.getFieldMap();

		// These locals stay null unless the matching step finishes, so after a failure the final
		// fields below get null rather than half-built values.
		AccountAdditionInfo response = null;
		String accountName = null;
		Set<String> accountCodes = null;

		// The id comes from the proxy message itself and not from its field map.
		this.responseId = proxyMessage.getSessionId();
		// The text is read outside the try, so toString can still show it when parsing fails.
		this.text = fields.getString(58);

		this.session = session;

		try {
			final String accountConfigKey = fields.getString(6095);
			// When the key is reported empty, no other field is read and the constructor ends with
			// every optional result null.
			this.error = StringUtils.isEmpty(accountConfigKey);
			if (!this.error){
				String accountConfigValue = fields.getString(6096);
				final String accountConfigValueType = fields.getString(6582);
				final String accountConfigTags = fields.getString(8088);
				final String category = fields.getString(8364);
				final String group = fields.getString(6615);
				final String description = fields.getString(6613);
				final String hint = fields.getString(6662);
				final String extra = fields.getString(6709);
				final String alias = fields.getString(6770);
				final String tag = fields.getString(6845);
				final String accountCodesAsString = fields.getString(8092);
				// This local is set before the later calls that can throw, so a failure after this
				// point leaves error true while getAccountCodes still returns the parsed set.
				accountCodes = AccountAdditionInfo.toSet(accountCodesAsString);
				final String header = fields.getString(6378);
				final String footer = fields.getString(6558);
				final String path = fields.getString(8025);

				final String firstLabel = fields.getString(6815);
				final String secondLabel = fields.getString(8306);
				final String thirdLabel = fields.getString(8305);
				final String fourthLabel = fields.getString(8310);
				final String fifthLabel = fields.getString(8311);
				final String seventhLabel = fields.getString(8335);
				final String sixthLabel = fields.getString(8301);

				final String accountUserType = fields.getString(6961);
				final String iBAccountUserType = fields.getString(6963);

				final String html = fields.getString(8186);
				final String css = fields.getString(8200);

				final String note = fields.getString(8087);

				// The option flag of the session's logon settings; without a logon the catch below
				// turns the failure into error.
				final Optional<Boolean> accountCallOptional = Optional.of(this.getSession().getFixSession().getLogon().getSettings().isOptionEnabled());
				// Enabled and hidden are always set to true here, and the kind comes from the
				// logon's session config, which is reached through the same chain as the option
				// flag above.
				final IConfig ibConfig = new ConfigBuilder()
						.setName(accountConfigKey)
						.setLabel(accountConfigValue)
						.setCode(header)
						.setDescription(footer)
						.setCategory(category)
						.setGroup(group)
						.setValue(description)
						.setHint(hint)
						.setExtra(extra)
						.setAlias(alias)
						.setTag(tag)
						.setPattern(accountConfigValueType)
						.setFormat(accountConfigTags)
						.setSource(accountUserType)
						.setTarget(iBAccountUserType)
						.setPath(path)
						.setFlags(accountCodes)
						.setEnabled(true)
						.setHidden(true)
						.setHeader(html)
						.setFooter(css)
						.setKind(this.getSession().getFixSession().getLogon().getSessionConfig())
						.setOptional(accountCallOptional)
						.setFirst(firstLabel)
						.setSecond(secondLabel)
						.setThird(thirdLabel)
						.setFourth(fourthLabel)
						.setFifth(fifthLabel)
						.setSixth(sixthLabel)
						.setSeventh(seventhLabel);

				// The note is set on the info after construction and is not part of the IConfig.
				response = new AccountAdditionInfo(session, ibConfig);
				response.setNote(note);

				// The account name is read last, so it is non-null only when every step before it
				// succeeded.
				accountName = fields.getString(8056);
			}
		} catch (final Exception e){
			// The whole message body is logged with the exception, and the error flag replaces any
			// result that was built.
			log.info("Error on parsing FixAccountAdditionResponse " + proxyMessage.getBody(), e);
			this.error = true;
		}

		this.response = response;
		this.accountName = accountName;
		this.accountCodes = accountCodes;
	}

	@Override
	public String toString(){
		// For example, a failed parse with text "x" gives "FixAccountAdditionResponse  error x",
		// with an empty name part because response is null.
		return "FixAccountAdditionResponse "
				+ (response == null ? "" : response.getName())
				+ (error ? " error " + this.text : "");
	}
}
