/*
 * Pairs a query type with its contracts and compares queries by both, so equal queries match and
 * hash alike.
 */
package com.ib.odm.bond;

import com.ib.jolt.ref.contract.ContractID;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * A bond metrics query: its type and the contracts it asks about, in the order given.
 */
public final class Query
{
    private final Query$Type type;
    private final List<ContractID> conids;

    public Query(Query$Type type, Collection<ContractID> conids)
    {
        this.type = Objects.requireNonNull(type, "type");
        // The contracts are copied, so later changes to the caller's collection do not reach the
        // query; a null type throws with the message "type".
        this.conids = Collections.unmodifiableList(new ArrayList<>(conids));
    }

    public Query$Type type()
    {
        return type;
    }

    /** The contracts asked about; unmodifiable. */
    public List<ContractID> conids()
    {
        return conids;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
            return true;
        if (!(o instanceof Query))
            return false;
        Query other = (Query) o;
        // Order counts: the same contracts in another order make a different query.
        return type == other.type && conids.equals(other.conids);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(type, conids);
    }

    @Override
    public String toString()
    {
        return "Query[" + type + "|" + conids + "]";
    }
}
