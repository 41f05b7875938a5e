package trader.rebalance.order;

/** The position code of the allocation: the side the account's allocation is taken on. */
final class PositionColumn extends ProfileColumn
{
    static final PositionColumn INSTANCE = new PositionColumn();

    private PositionColumn()
    {
        super( "Position", 60);
    }

    @Override
    Object valueOf( AllocationTableModel model, Owner row)
    {
        char position = row.getAllocation().getPosition();
        return position == 0 ? "" : String.valueOf( position);
    }
}
