package norrivio.components;

import java.util.Objects;

import javax.swing.JComboBox;

import norrivio.Attribute;
import norrivio.EnumAttribute;
import norrivio.IEnumAttributeType;

import jclient.Order;

import jfix.TwsEnum;

/**
 * A combo box that edits one enum attribute of an order: it is filled with the values the order
 * allows and shows the order's value; apply writes the chosen value back to the order.
 */
public class EnumComponent<T> extends JComboBox<Object>
{
    private static final long serialVersionUID = 1L;

    private final Attribute<T> attribute;

    public EnumComponent( Attribute<T> attribute )
    {
        this.attribute = attribute;
    }

    public Attribute<T> getAttribute()
    {
        return attribute;
    }

    /** The values the order allows: the attribute's list for the order, else its fixed values. */
    private Object[] valuesFor( Order order )
    {
        if ( attribute instanceof IEnumAttributeType )
        {
            Object[] values = ( (IEnumAttributeType) attribute ).getValues( order, order.getAttributes(), order.ibTypes() );
            return values != null ? values : new Object[0];
        }
        if ( attribute instanceof EnumAttribute )
        {
            TwsEnum[] values = ( (EnumAttribute) attribute ).getAllowedValues();
            return values != null ? values : new Object[0];
        }
        return new Object[0];
    }

    /** Refills the choices for the order and selects its current value. */
    public void update( Order order )
    {
        removeAllItems();
        if ( order == null )
        {
            return;
        }
        for ( Object value : valuesFor( order ) )
        {
            addItem( value );
        }
        Object current = order.getAttributes().getValue( attribute.getClass() );
        setSelectedItem( current );
    }

    /** Writes the chosen value to the order; an unchanged value leaves the order alone. */
    public void apply( Order order )
    {
        if ( order == null )
        {
            return;
        }
        Object chosen = getSelectedItem();
        if ( !Objects.equals( chosen, order.getAttributes().getValue( attribute.getClass() ) ) )
        {
            order.setAttributeValue( attribute.getClass(), chosen );
        }
    }
}
