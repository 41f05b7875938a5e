package com.ib.odm.bond;

/**
 * Kind of a bond metrics query; each has the command name the query text and the response
 * header carry.
 */
public enum Query$Type
{
    /** Option adjusted spread of the bonds. */
    SPREAD("oas"),
    /** Yield to worst of the bonds. */
    YTW("ytw");

    private final String cmd;

    Query$Type(String cmd)
    {
        this.cmd = cmd;
    }

    /** The command name of the query. */
    public String cmd()
    {
        return cmd;
    }

    /** The type with the command name, ignoring case and surrounding blanks; null when none has it. */
    public static Query$Type valueOfCmd(String cmd)
    {
        if (cmd == null) {
            return null;
        }
        String name = cmd.trim();
        for (Query$Type type : values()) {
            if (type.cmd.equalsIgnoreCase(name)) {
                return type;
            }
        }
        return null;
    }
}
