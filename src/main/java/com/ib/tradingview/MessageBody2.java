package com.ib.tradingview;

/**
 * The envelope of a message to the web chart: the message type (such as "md_history" or
 * "md_update") and the body.
 */
public class MessageBody2
{
    private String type;
    private MessageBody body;

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    /** Sets the message type; same as {@link #setType(String)}. */
    public void b(String type)
    {
        setType(type);
    }

    public MessageBody getBody()
    {
        return body;
    }

    public void setBody(MessageBody body)
    {
        this.body = body;
    }

    /** Sets the body; same as {@link #setBody(MessageBody)}. */
    public void a(MessageBody body)
    {
        setBody(body);
    }
}
