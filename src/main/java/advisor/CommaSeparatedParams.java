package advisor;

import java.util.ArrayList;
import java.util.List;

/**
 * A reply of the advisor requests that lists items separated by commas, e.g. the accounts of a
 * group or the "account:amount" entries of a profile.
 */
public class CommaSeparatedParams
{
    private final String text;

    public CommaSeparatedParams( String text )
    {
        this.text = text == null ? "" : text;
    }

    /** Items of the parameters; none for null. */
    public static String[] itemsOf( CommaSeparatedParams params )
    {
        return params == null ? new String[0] : params.splitItems();
    }

    /** The reply as it was received. */
    public String getText()
    {
        return text;
    }

    /** The items, trimmed, without empty ones. */
    public String[] splitItems()
    {
        List<String> items = new ArrayList<>();
        for ( String item : text.split( "," ) )
        {
            if ( !item.trim().isEmpty() )
            {
                items.add( item.trim() );
            }
        }
        return items.toArray( new String[0] );
    }

    public boolean isEmpty()
    {
        return splitItems().length == 0;
    }

    @Override
    public String toString()
    {
        return text;
    }
}
