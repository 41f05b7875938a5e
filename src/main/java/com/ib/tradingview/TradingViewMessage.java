package com.ib.tradingview;

import feature.json.JsonMessage;

import jutils.StringUtils;

public class TradingViewMessage extends JsonMessage<MessageBody2>
{
    /**
     * Shared by every class here that branches on it. The static block below makes it non-null as
     * soon as the class loads.
     */
    private static StringUtils[] flags;

    static
    {
        if (getFlags() == null)
        {
            setFlags(new StringUtils[3]);
        }
    }

    public TradingViewMessage()
    {
        super();
        a("BT");
        a(new MessageBody2());
    }

    /** The envelope the type and body of the message are set on. */
    public MessageBody2 getEnvelope()
    {
        return getData();
    }

    /**
     * @param flags the flags to set
     */
    public static void setFlags(StringUtils[] flags)
    {
        TradingViewMessage.flags = flags;
    }

    /**
     * @return the flags
     */
    public static StringUtils[] getFlags()
    {
        return flags;
    }
}
