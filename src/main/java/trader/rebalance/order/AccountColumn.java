/*
 * Column of the allocation table that shows each row's account. The private constructor leaves
 * INSTANCE as its only instance.
 */
package trader.rebalance.order;

/** The account an allocation goes to. */
final class AccountColumn extends ProfileColumn
{
    static final AccountColumn INSTANCE = new AccountColumn();

    private AccountColumn()
    {
        super( "Account", 90);
    }

    @Override
    Object valueOf( AllocationTableModel model, Owner row)
    {
        return row.getAccount();
    }
}
