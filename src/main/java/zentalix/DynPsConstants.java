package zentalix;

/**
 * Constants of the price scan protocol: the encodings and binary formats a price scan server can
 * answer in, the volatility scenarios a request can ask for, and the user config command that
 * opens every request.
 */
public final class DynPsConstants
{
    private DynPsConstants()
    {
    }

    /** How the server encodes its answers; every encoding except XDR needs a configure command. */
    public enum PscanEncode
    {
        XDR,
        TEXT;

        /** The command that switches the server to this encoding, e.g. "cmd=CONFIGURE^usr=u1^seq=7^encode=TEXT^;". */
        public String getConfigureCommand(String user, String seq)
        {
            StringBuilder sb = new StringBuilder();
            PsRequestMessage.appendField(sb, "cmd", "CONFIGURE");
            PsRequestMessage.appendField(sb, "usr", user);
            PsRequestMessage.appendField(sb, "seq", seq);
            PsRequestMessage.appendField(sb, "encode", name());
            sb.append(";").append("\r\n");
            return sb.toString();
        }
    }

    /** Layout of a binary theoretical price set; the code is the first int of each set. */
    public enum PscanEncodeFormat
    {
        /** Every scan carries its own underlying values. */
        ENCODE_FMT_GENERAL(1),
        /** The scans share one underlying; values are sent as floats. */
        ENCODE_FMT_SHAREUNDER(2);

        private final int code;

        PscanEncodeFormat(int code)
        {
            this.code = code;
        }

        public int getCode()
        {
            return code;
        }

        /** The format with the code; an unknown code is refused. */
        public static PscanEncodeFormat getEncodeFormat(int code)
        {
            for (PscanEncodeFormat format : values())
            {
                if (format.code == code)
                    return format;
            }
            throw new IllegalArgumentException("Unknown price scan encode format: " + code);
        }
    }

    /** How the volatilities of a scenario request move with the underlying. */
    public enum VolatilityScenario
    {
        Uncoordinated("UNCOORDINATED"),
        CoordinatedScenario2("COORDINATED2"),
        BetaDrivenVariation("BETA");

        private final String requestAttribute;

        VolatilityScenario(String requestAttribute)
        {
            this.requestAttribute = requestAttribute;
        }

        /** The value of the volScenario field of a request. */
        public String getRequestAttribute()
        {
            return requestAttribute;
        }
    }

    /**
     * The user config command opening a request: user, account, answer format and sequence, e.g.
     * "cmd=USERCONFIG^usr=u1^acct=A1^psfmt=2^seq=7^;" followed by CRLF.
     */
    public static String generateUserConfig(PscanEncodeFormat encodeFormat, String user, String account, String seq)
    {
        StringBuilder sb = new StringBuilder();
        PsRequestMessage.appendField(sb, "cmd", "USERCONFIG");
        PsRequestMessage.appendField(sb, "usr", user);
        if (account != null)
            PsRequestMessage.appendField(sb, "acct", account);
        if (encodeFormat != null)
            PsRequestMessage.appendField(sb, "psfmt", String.valueOf(encodeFormat.getCode()));
        PsRequestMessage.appendField(sb, "seq", seq);
        sb.append(";").append("\r\n");
        return sb.toString();
    }
}
