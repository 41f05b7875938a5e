package norrivio.attribs.holder;

import jclient.Order;

/** The account an order is placed for. */
public class AccountHolder extends HolderAttribute<String>
{
    /** The holder a message about an account that cannot be taken is shown under. */
    public static final AccountHolder ACCOUNT_ERROR = new AccountHolder();

    public AccountHolder()
    {
        super( String.class, -1, null );
    }

    @Override
    public void readFrom( Order order )
    {
        String account = order == null ? null : order.getAccount();
        setValue( account == null || account.isEmpty() ? null : account );
    }

    @Override
    public void writeTo( Order order )
    {
        if ( order != null && getValue() != null )
        {
            order.setAccount( getValue() );
        }
    }
}
