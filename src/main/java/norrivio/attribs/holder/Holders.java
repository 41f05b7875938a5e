package norrivio.attribs.holder;

import java.util.function.Supplier;

import norrivio.Attributes;

/**
 * Puts values into a set of attributes, each under a new holder of its kind.
 */
public final class Holders
{
    private final Attributes m_attributes;

    private Holders( Attributes attributes )
    {
        m_attributes = attributes;
    }

    /** Holders writing into the attributes. */
    public static Holders of( Attributes attributes )
    {
        return new Holders( attributes );
    }

    /** Keeps the value under a holder the factory makes, replacing a holder of the same kind; null removes it. */
    public Holders put( Object value, Supplier<? extends HolderAttribute<?>> factory )
    {
        HolderAttribute<?> holder = factory.get();
        if ( value == null )
        {
            m_attributes.remove( holder.getClass() );
            return this;
        }
        holder.setValue( value );
        m_attributes.add( holder );
        return this;
    }
}
