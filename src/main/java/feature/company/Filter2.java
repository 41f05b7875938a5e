package feature.company;

import java.util.Set;

import jfix.ContractProbe;

/** A row of the company tables that the type filter can show or hide. */
public interface Filter2
{
    /** Whether the row belongs to one of the checked types. */
    boolean accepts( Set<ContractProbe> keys );

    /** Whether the row's contract can be traded. */
    boolean isTradable();
}
