/*
 * Wraps one FixContract as a search filter whose alternate name, a semicolon-separated list, is
 * parsed once into a set of ColumnFilter types. The accept test, the description and the probes it
 * offers are all derived from that set and the contract. getSelection packages the contract's
 * symbol, type, exchange and currency as a one-entry batch. The type set and description are fixed
 * at construction.
 */
package feature.company;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;

import jfix.ColumnFilter;
import jfix.ContractProbe;

import jsecdef.DerivativeCacheEntry;
import jsecdef.OrderBatch;

import jutils.StringUtils;

public class ContractFilter
    extends ContractRecord
    implements Filter2
{
    public String getDescription()
    {
        return this.description;
    }

    public jfix.FixContract getSource()
    {
        return this.source;
    }

    private final jfix.FixContract source;

    private final Set<jfix.ColumnFilter> types;

    private final String description;

    public ContractFilter(jfix.FixContract contract)
    {
        super(contract);
        // The source must be assigned before buildDescription runs, since it reads the contract as
        // well as the parsed set.
        this.source = contract;

        this.types = parseTypes(contract.getAltName());

        this.description = buildDescription(this.types);
    }

    /**
     * Returns true at the first matching probe and false for an empty set. A probe matches when
     * its type is in the set and, for qualifier types, its qualifier equals the contract's display
     * label.
     */
    @Override
    public boolean accepts(Set<ContractProbe> probes)
    {
        for (Iterator it = probes.iterator(); it.hasNext();)
        {
            ContractProbe probe = (ContractProbe)it.next();

            boolean valid;

            if (this.types.contains(probe.getType()))
            {
                // types that need a qualifier match only when the qualifiers agree
                valid = true;

                if (probe.getType().requiresQualifier())
                {
                    valid = StringUtils.areEqual(probe.getQualifier(), this.source.getDisplayLabel());
                }
            }
            else
            {
                // An ALIAS probe passes when the contract lists ALIAS_TARGET, even though ALIAS
                // itself is not in the set.
                valid = StringUtils.areEqual((Object)probe.getType(), (Object)ColumnFilter.ALIAS)
                    && this.types.contains(ColumnFilter.ALIAS_TARGET);
            }

            if (valid)
            {
                return true;
            }
        }

        return false;
    }

    private Set<jfix.ColumnFilter> parseTypes(String typeDesc)
    {
        // An empty name leaves this set empty, so accepts rejects every probe and getProbes
        // returns nothing.
        Set set = new HashSet();

        if (StringUtils.isNotEmpty(typeDesc))
        {
            StringTokenizer st = new StringTokenizer(typeDesc, ";");
            while (st.hasMoreTokens())
            {
                ColumnFilter ct = ColumnFilter.fromString(st.nextToken());

                // Tokens mapping to NONE are dropped, and a repeated token adds only one entry.
                if (ct == ColumnFilter.NONE)
                {
                    continue;
                }

                set.add(ct);
            }
        }

        return set;
    }

    private String buildDescription(Set<jfix.ColumnFilter> types)
    {
        jfix.ColumnFilter type = ColumnFilter.fromCode(this.source.getSecurityType().getCode());

        // When the contract's own security type needs a qualifier, the description covers just
        // that type for this contract and ignores the parsed set.
        if (type.requiresQualifier())
        {
            type = ColumnFilter.fromCode(this.source.getSecurityType().getCode());

            return ContractProbe.describe(type, this.source);
        }

        // Otherwise each parsed type is described and joined with a comma and space, in HashSet
        // order; an empty set gives an empty string.
        StringBuffer sb = new StringBuffer();
        for (Iterator it = types.iterator(); it.hasNext();)
        {
            ColumnFilter t = (ColumnFilter)it.next();

            if (sb.length() > 0)
            {
                sb.append(", ");
            }

            sb.append(ContractProbe.describe(t, this.source));
        }

        return sb.toString();
    }

    @Override
    public boolean isTradable()
    {
        // Tradability depends only on the security type's support flag, not on the parsed types.
        return this.source.getSecurityType().isSupported();
    }

    /** The types the company's contract lists, each as a filter choice; cash and combos name the contract. */
    public Set<ContractProbe> getProbes()
    {
        Set<ContractProbe> probes = new HashSet<ContractProbe>();
        for (ColumnFilter type : this.types)
        {
            // Qualifier probes carry the display label, the same value accepts compares against,
            // so these probes pass this filter's own accepts test.
            probes.add(new ContractProbe(type, type.requiresQualifier() ? this.source.getDisplayLabel() : null));
        }
        return probes;
    }

    /**
     * The company's contract as a lookup entry, to hand to whoever asked for the search: its
     * symbol, type, exchange and currency.
     */
    public OrderBatch getSelection()
    {
        DerivativeCacheEntry entry = new DerivativeCacheEntry();
        entry.setField(DerivativeCacheEntry.SYMBOL, this.source.getSymbol());
        entry.setField(DerivativeCacheEntry.SEC_TYPE, this.source.getSecurityType().getCode());
        entry.setField(DerivativeCacheEntry.EXCHANGE, this.source.getExchange());
        entry.setField(DerivativeCacheEntry.CURRENCY, this.source.getCurrency());
        OrderBatch selection = new OrderBatch();
        selection.add(entry);
        return selection;
    }

    @Override
    public String toString()
    {
        // Fields are joined by single spaces as symbol, type, currency, exchange, an order unlike
        // getSelection's.
        return this.source.getSymbol() + " " + this.source.getSecurityType() + " " + this.source.getCurrency() + " " + this.source.getExchange();
    }
}
