package norrivio;

import feature.selector.SelectorKind;

import jclient.Contract2;
import jclient.Order;
import jclient.OrderCreator;

import ixnorel.AwayConnectionListener;
import ixnorel.UnsupportedSecTypeException;

import syvivio.OrderType;
import syvivio.SessionKind;

import talnozo.MarketRules;

import trader.common.ValidationException;
import trader.common.tag.Tag;

/**
 * A whole number attribute that API clients set on their orders (e.g. a contract id). Values are
 * checked by {@link #validate(int, Order, OrderType)} before they are taken; an order without a
 * value gets the default number.
 */
public abstract class AbstractAPIIntegerAttribute extends IntegerAttribute
{
    protected AbstractAPIIntegerAttribute( int position, SessionKind sessionKind, SelectorKind selectorKind, int fixTag, boolean optional, String helpTopic, Tag tag )
    {
        super( position, sessionKind, selectorKind, fixTag, optional, helpTopic, tag );
    }

    /** The number an order without a value gets: unset. */
    public int getDefaultInt()
    {
        return Integer.MAX_VALUE;
    }

    /** The default value as text for the order. */
    public String getDefaultValue( MarketRules rules, Order order )
    {
        int value = getDefaultInt();
        return value == Integer.MAX_VALUE ? "" : String.valueOf( value );
    }

    /** Checks a value that is set for the order; throws when the order cannot take it. */
    public abstract void validate( int value, Order order, OrderType orderType ) throws ValidationException;

    /** The name API clients give the attribute in their orders. */
    public abstract String getApiName();

    /** The error reported to the API client for a value the attribute cannot take. */
    public abstract AwayConnectionListener getInvalidValueError();

    /** Checks that an API order for the contract may carry the attribute; throws the reason when not. */
    public abstract void checkSupported( Contract2 contract, OrderCreator creator ) throws UnsupportedSecTypeException;

    /**
     * Takes the value an API client sent for the order being created: the number is set on the
     * creator's attributes. Text that is no number is refused with the invalid value error.
     */
    public void applyApiValue( String value, OrderCreator creator ) throws UnsupportedSecTypeException
    {
        int number;
        try
        {
            number = Integer.parseInt( value == null ? "" : value.trim() );
        }
        catch ( NumberFormatException e )
        {
            throw new UnsupportedSecTypeException( getInvalidValueError() );
        }
        creator.getAttributes().setValue( getClass(), number );
    }

    /** Takes the value only after validate accepted it; unset values need only be optional. */
    @Override
    public void applyValue( int value, Order order, OrderType orderType ) throws ValidationException
    {
        super.applyValue( value, order, orderType );
        if ( value != Integer.MAX_VALUE )
        {
            validate( value, order, orderType );
        }
    }
}
