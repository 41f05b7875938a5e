package tordenex;

import trader.common.tag.Tag;

/**
 * A basket file field that could not be read: the field's name, its text, and optionally the
 * problem and a hint for the user.
 */
public class BasketException extends Exception
{
    private final String field;
    private final String value;
    private final Tag problem;
    private final Tag hint;

    public BasketException( String message )
    {
        super( message );
        this.field = null;
        this.value = null;
        this.problem = null;
        this.hint = null;
    }

    public BasketException( String field, String value )
    {
        this( field, value, null, null );
    }

    /** The field given by its label. */
    public BasketException( Tag field, String value )
    {
        this( field == null ? null : field.text(), value );
    }

    public BasketException( String field, String value, Tag problem )
    {
        this( field, value, problem, null );
    }

    public BasketException( String field, String value, Tag problem, Tag hint )
    {
        super( describe( field, value, problem, hint ) );
        this.field = field;
        this.value = value;
        this.problem = problem;
        this.hint = hint;
    }

    /** Message of the form "Field: problem 'value' (hint)". */
    private static String describe( String field, String value, Tag problem, Tag hint )
    {
        StringBuilder sb = new StringBuilder();
        sb.append( field ).append( ": " );
        sb.append( problem != null ? problem.getText() : "invalid value" );
        sb.append( " '" ).append( value == null ? "" : value ).append( '\'' );
        if ( hint != null )
        {
            sb.append( " (" ).append( hint.getText() ).append( ')' );
        }
        return sb.toString();
    }

    /** Name of the field that failed, or null for a plain message. */
    public String getField()
    {
        return field;
    }

    /** Text of the field that failed. */
    public String getValue()
    {
        return value;
    }

    public Tag getProblem()
    {
        return problem;
    }

    public Tag getHint()
    {
        return hint;
    }
}
