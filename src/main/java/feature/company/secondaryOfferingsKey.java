package feature.company;

import java.util.HashSet;
import java.util.Set;

import jfix.ContractProbe;

/** The filter of some checked type boxes: a row shows when it belongs to one of their types. */
class secondaryOfferingsKey extends FilterState
{
    final FilterModel owner;
    private final Set<ContractProbe> keys;

    secondaryOfferingsKey( FilterModel owner, Set<ContractProbe> keys )
    {
        this.owner = owner;
        this.keys = new HashSet<>( keys );
    }

    @Override
    public boolean accepts( Filter2 row )
    {
        return row != null && row.accepts( keys );
    }
}
