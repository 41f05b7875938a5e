package talrenex;

import java.util.StringTokenizer;

public class StringMatchFilter extends BaseFilter {

    private final AnchorComponent matcher = new AnchorComponent();

    protected String getPattern() {
        return matcher.getPattern();
    }

    /** The filter's pattern as a spec. */
    public FilterSpec getFilterSpec() {
        return new FilterSpec(matcher.getPattern());
    }

    /** Sets the pattern; blank text clears it. */
    public void setPattern(String pattern) {
        matcher.setPattern(pattern);
    }

    public boolean matchesSymbol(String symbol) {
        return matcher.matches(symbol);
    }

    @Override
    public boolean matches(DataRow cl) {
        String p = matcher.getPattern();
        // Without a pattern, every row matches.
        if (null == p)
            return true;
        p = matcher.getPattern();
        String label = cl.getAccountText();
        // a leading '@' matches against the account alias instead of the account
        if (p.startsWith("@")) {
            p = p.substring(1);
            label = cl.getAccountAlias();
        }
        if (matchesToken(p, label))
            return true;
        if (null == getPattern())
            return false;
        // Only multi-account account-symbol rows get a second try, token by token.
        if (!cl.isAccountSymbolRow())
            return false;
        // multi-account rows are also matched account by account
        if (!cl.isMultiAccount())
            return false;
        // A pattern that contains a comma is only compared against the whole account string.
        if (p.indexOf(',') != -1)
            return false;
        // Each comma-separated account is tried on its own. Any single hit matches.
        for (final StringTokenizer st = new StringTokenizer(label, ","); st.hasMoreTokens();) {
            if (matchesToken(p, st.nextToken()))
                return true;
        }
        return false;
    }

    private boolean matchesToken(String pattern, String token) {
        return matcher.matches(pattern, token);
    }
}
