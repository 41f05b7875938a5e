package pelbetec;

import jclient.ApplicationMode;

import trader.common.tag.Tag;

/** DRAFT */
public class CreateOrderAction extends HotkeyAction
{
    public CreateOrderAction()
    {
        super( (String) null, ApplicationMode.TRADING );
    }

    public CreateOrderAction( Tag tag )
    {
        super( tag, ApplicationMode.TRADING );
    }
}
