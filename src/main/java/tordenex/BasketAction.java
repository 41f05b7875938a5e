package tordenex;

import java.util.Set;

import jutils.FieldValue;

/**
 * Reads one column of a basket file into the row's handler. The parser calls executeWithConfig;
 * by default that runs execute, which validates the field, applies it and builds its attribute.
 * Subclasses override the step they need.
 */
abstract class BasketAction
{
    private final String tag;

    BasketAction( String tag )
    {
        this.tag = tag;
    }

    /** Column header this action reads. */
    public String getTag()
    {
        return tag;
    }

    /** Reads the field under the parsing options of the file. */
    protected void executeWithConfig( FieldValue field, ActionContext context, BasketHandler handler,
                                      Set<Basket$ParsingConfig> config ) throws BasketException
    {
        execute( field, context, handler );
    }

    /** Reads the field: validate, apply, then build the attribute. */
    protected void execute( FieldValue field, ActionContext context, BasketHandler handler ) throws BasketException
    {
        validate( field, context, handler );
        apply( field, context, handler );
        buildAttribute( field, context, handler );
    }

    /** Checks the field; throws where the value is not accepted. Accepts all by default. */
    protected void validate( FieldValue field, ActionContext context, BasketHandler handler ) throws BasketException
    {
    }

    /** Sets the field's value on the handler. Nothing to set by default. */
    protected void apply( FieldValue field, ActionContext context, BasketHandler handler ) throws BasketException
    {
    }

    /** Adds the attribute the field describes to the handler. None by default. */
    protected void buildAttribute( FieldValue field, ActionContext context, BasketHandler handler ) throws BasketException
    {
    }

    @Override
    public String toString()
    {
        return tag;
    }
}
