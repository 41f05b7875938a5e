package advisor;

/**
 * An item of the advisor's allocation set-up that is listed and imported by name: a model, a
 * group or an account alias. Each kind overrides the values it has; the others have none.
 */
public interface ModelSource extends KeyedItem
{
    /** Key the item is listed under: its name. */
    default String getKey()
    {
        return getName();
    }

    /** Name of the item; an alias entry is named by its account. */
    default String getName()
    {
        return getAccountKey();
    }

    default void setName( String name )
    {
    }

    /** Account of an alias entry; the name for other items. */
    default String getAccountKey()
    {
        return getAccount();
    }

    /** Account an alias entry belongs to; none for other items. */
    default String getAccount()
    {
        return null;
    }

    default void setAccount( String account )
    {
    }

    /** Alias of an account entry; none for other items. */
    default String getAlias()
    {
        return null;
    }

    default void setAlias( String alias )
    {
    }

    /** The alias with its account postfix; none for other items. */
    default String getAliasWithPostFix()
    {
        return getAlias();
    }

    /** Allocation method of a group; none for other items. */
    default String getDefaultMethod()
    {
        return null;
    }

    /** Risk filter of the item, or none. */
    default String getRiskCriteria()
    {
        return null;
    }

    default void setRiskCriteria( String riskCriteria )
    {
    }

    /** Target of a model's formula; other items have none to set. */
    default void setFormulaTarget( String formulaTarget )
    {
    }
}
