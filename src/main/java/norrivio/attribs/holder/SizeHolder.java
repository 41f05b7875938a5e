package norrivio.attribs.holder;

import jclient.Order;

import talnozo.Fraction;

/** The total size of an order; unset as null. */
public class SizeHolder extends HolderAttribute<Fraction>
{
    public static final SizeHolder INSTANCE = new SizeHolder();
    public static final SizeHolder KEY = INSTANCE;
    public static final SizeHolder SIZE = INSTANCE;
    /** The size attribute that quantity choosers are set up for. */
    public static final SizeHolder QUANTITY_SIZE = INSTANCE;

    /** Where the size a size field shows comes from. */
    public enum SizeSource
    {
        /** The size the order defaults give. */
        DEFAULT,
        /** A size the user typed or picked. */
        USER
    }

    /** The size of a field comes from the order defaults. */
    public static final SizeSource DEFAULT_SIZE = SizeSource.DEFAULT;

    /** The largest size an order or position may have. */
    public static final Fraction MAX = Fraction.valueOf( 1_000_000_000L );

    public SizeHolder()
    {
        super( Fraction.class, -1, null );
    }

    /** Holds the whole size. */
    public void setSize( int size )
    {
        setValue( Fraction.valueOf( (long) size ) );
    }

    /** Whether the order has a size. */
    public static boolean hasSize( Order order )
    {
        return order != null && Fraction.isSet( order.getQuantity() );
    }

    /** Clears the order's size and has it shown as the attribute, e.g. after a blank entry. */
    public void apply( Order order, norrivio.Attribute<?> displayAttribute )
    {
        if ( order != null )
        {
            order.setQuantity( Fraction.UNSET );
            order.setDisplayAttribute( displayAttribute );
        }
    }

    @Override
    public void readFrom( Order order )
    {
        setValue( hasSize( order ) ? order.getQuantity() : null );
    }

    @Override
    public void writeTo( Order order )
    {
        if ( order != null )
        {
            order.setQuantity( getValue() == null ? Fraction.UNSET : getValue() );
        }
    }
}
