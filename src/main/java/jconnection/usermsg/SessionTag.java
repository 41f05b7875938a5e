package jconnection.usermsg;

/**
 * Message type tags of the session: a type of up to four ASCII characters, such as "UM", is
 * handled as one number, its characters packed a byte each, first character highest.
 */
public final class SessionTag
{
    private SessionTag()
    {
    }

    /** The number of the tag; tags that are empty, longer than four characters or not ASCII are refused. */
    public static int encode(String tag)
    {
        if (tag == null || tag.isEmpty() || tag.length() > 4)
        {
            throw new IllegalArgumentException("not a message type tag: " + tag);
        }
        int code = 0;
        for (int i = 0; i < tag.length(); i++)
        {
            char c = tag.charAt(i);
            if (c > 0x7f)
            {
                throw new IllegalArgumentException("not an ASCII tag: " + tag);
            }
            code = (code << 8) | c;
        }
        return code;
    }
}
