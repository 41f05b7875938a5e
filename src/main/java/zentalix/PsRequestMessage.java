package zentalix;

import com.ib.jolt.util.DontObfuscate;

import java.util.List;

import zentalix.DynPsConstants.PscanEncode;
import zentalix.DynPsConstants.PscanEncodeFormat;
import zentalix.PscanTransporterITF.PscanServerType;

@DontObfuscate
public class PsRequestMessage
{
    private final String user;
    private final String account;
    private final boolean includePriceVol;
    private final List<DynPsSubscriptionITF> subscriptions;

    /**
     * Creates message from specified user, default account and subscriptions
     *
     * @param user user for generated request message
     * @param account default account applied to the request
     * @param subscriptions pricescan request body to pack
     * @param includePriceVol indicates if price based vol is included in the request or not
     */
    public PsRequestMessage(String user, String account, List<DynPsSubscriptionITF> subscriptions, boolean includePriceVol)
    {
        this.user = user;
        this.account = account;
        // The list is kept as passed. Subscriptions are read only when a message is generated.
        this.subscriptions = subscriptions;
        this.includePriceVol = includePriceVol;
    }

    /**
     * Generates http request message to send to pricescan servers along encode type, keys & format of commands.
     *
     * @param serverType server type
     * @param pscanEncode encoding
     * @param encodeFormat encoding format
     * @param seq request seq
     */
    public String getHttpRequestMessage(PscanServerType serverType, PscanEncode pscanEncode, PscanEncodeFormat encodeFormat,
            String seq)
    {
        StringBuilder request = new StringBuilder();

        // generate http prefix command
        request.append(serverType.command());

        // generate request's query and body with specified encoding
        request.append("query=");

        // Even though the prefix and "query=" are already written, the caller gets an empty string
        // when no subscription produced a command.
        if (appendRawRequestMessage(request, pscanEncode, encodeFormat, seq))
            return request.toString();
        else
            // return a blank string if no subscription to send
            return "";
    }

    /**
     * Generates raw request message
     *
     * @param pscanEncode encoding
     * @param encodeFormat encoding format
     * @param seq request seq
     *
     */
    public String getRawRequestMessage(PscanEncode pscanEncode, PscanEncodeFormat encodeFormat, String seq)
    {
        StringBuilder request = new StringBuilder();

        if (appendRawRequestMessage(request, pscanEncode, encodeFormat, seq))
            return request.toString();
        else
            // return a blank string if no subscription to send
            return "";
    }

    /**
     * Generates the request message and appends it to the passed string builder
     */
    private boolean appendRawRequestMessage(StringBuilder request, PscanEncode pscanEncode, PscanEncodeFormat encodeFormat,
            String seq)
    {
        // XDR requests start directly with the user config and have no configure command.
        if (PscanEncode.XDR.equals(pscanEncode) == false)
        {
            // non-XDR encodings start with a configure command
            request.append(pscanEncode.getConfigureCommand(user, seq));
        }

        request.append(DynPsConstants.generateUserConfig(encodeFormat, user, account, seq));

        // Current request length right after adding user configs. This is used below to count non-empty requests
        final int configRequestLen = request.length();

        for (DynPsSubscriptionITF subscription : subscriptions)
        {
            for (String cmd : subscription.getCommands(seq, user, includePriceVol))
                request.append(cmd);
        }

        // If any commands were added, add a END command to indicate the end of request
        if (request.length() > configRequestLen)
        {
            // For example, user "u1" with seq "7" gives "cmd=END^usr=u1^seq=7^;" followed by CRLF.
            request.append("cmd");
            request.append("=");
            request.append("END");
            request.append("^");

            appendField(request, "usr", user);
            appendField(request, "seq", seq);
            request.append(";");
            request.append("\r\n");
        }

        // True only when at least one command was written, and so only when END was appended.
        return request.length() > configRequestLen;
    }

    /**
     * The value is appended unchanged, and a null value is written as "null".
     */
    public static void appendField(StringBuilder sb, String field, String value)
    {
        sb.append(field);
        sb.append("=");
        sb.append(value);
        sb.append("^");
    }
}
