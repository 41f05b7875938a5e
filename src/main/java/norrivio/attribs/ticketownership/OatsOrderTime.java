package norrivio.attribs.ticketownership;

import feature.selector.SelectorCategory;

import ixnorel.AwayConnectionListener;

import norrivio.AttributeException;
import norrivio.Attributes;
import norrivio.DateTimeAttribute;

import jclient.Order;

import jfix.FixFieldReader;

import syvivio.IbTypes;

import jutils.CalendarDate;
import jutils.StringUtils;

import trader.common.tag.Tag;
import trader.order.OrderKind;
import trader.order.entry.OrderEntry;
import trader.order.proc.OrderProcessingException;

/**
 * A time the audit trail records for an order (when it was taken, routed or cancelled by hand,
 * or received). The time is stamped on the order's attributes when the order is sent and is read
 * back from the server's FIX field.
 */
public abstract class OatsOrderTime extends DateTimeAttribute
{
    /** How an order reached the blotter, as the audit trail reports it. */
    public enum BlotterOrderType
    {
        UNKNOWN,
        /** Routed to the user from a desk. */
        DESK_ROUTED,
        /** Part of another order's route. */
        NESTED;

        /** True for orders handled through an order management desk. */
        public boolean isOmsOrder()
        {
            return this == DESK_ROUTED;
        }
    }

    protected OatsOrderTime( int fixTag, SelectorCategory kind, int position, Tag tag )
    {
        super( position, null, kind, fixTag, "", tag );
    }

    /** The time held; null where none is set. */
    public CalendarDate getValue()
    {
        return isUnset() ? null : getDate();
    }

    /** The time held, as getValue. */
    public CalendarDate getTime()
    {
        return getValue();
    }

    /** The time to stamp on the order now. */
    public CalendarDate createTime( Order order )
    {
        return CalendarDate.now();
    }

    /** True when the value is a time that was set. */
    public boolean isPresent( Object value )
    {
        return value instanceof CalendarDate && value != CalendarDate.NONE;
    }

    /** True when a time of this kind is held for the order. */
    public boolean isSetOnOrder( Order order )
    {
        return order != null && order.attributes().hasValue( this );
    }

    /** True when the ticket attributes hold a time of this kind. */
    public boolean isSet( TicketAttributes attributes )
    {
        return attributes != null && attributes.holds( this );
    }

    /** The order times and account data the entry's order holds. */
    public static TicketAttributes attributesOf( OrderEntry entry )
    {
        return new TicketAttributes( entry == null ? null : entry.getOrder() );
    }

    /** True when the entry's order holds a time of this kind. */
    public boolean isSetOnEntry( OrderEntry entry )
    {
        return entry != null && isSetOnOrder( entry.getOrder() );
    }

    /** True when a manual order time the user typed is held for the order rather than a stamped one. */
    public static boolean hasManualTime( Order order )
    {
        return ManualOrderTime.INSTANCE.isSetOnOrder( order ) && !ManualOrderTime.INSTANCE.isTransient();
    }

    /** True when the user may change the time on the order. */
    public boolean isEditable( Order order )
    {
        return order != null && isEditable( order, order.attributes(), order.ibTypes() );
    }

    /** True when the attribute is offered at all. */
    public boolean isSupported()
    {
        return isEnabled();
    }

    public String getDisplayName()
    {
        String title = getTitle();
        return title == null ? getKey() : title;
    }

    /** The name shown for the time on the order. */
    public String getDisplayNameFor( Order order )
    {
        return getDisplayName();
    }

    /** True when the order needs a time of this kind before it is sent. */
    public boolean isRequired( Order order )
    {
        return isApplicable( order ) && !isSetOnOrder( order );
    }

    /** True when the order needs a time of this kind for what is done with it. */
    public boolean isRequired( Order order, OrderKind kind )
    {
        return appliesToKind( kind ) && isRequired( order );
    }

    /** True when the time is recorded for orders handled so; order times are recorded when orders are sent. */
    protected boolean appliesToKind( OrderKind kind )
    {
        return kind != null && ( OrderKind.isTransmitKind( kind ) || OrderKind.isModify( kind ) );
    }

    /** True when the user must supply the date for the order. */
    public boolean needsDate( Order order )
    {
        return isRequired( order ) && !isTransient();
    }

    /** True for times stamped by the program rather than entered; such times are not kept in snapshots. */
    public boolean isTransient()
    {
        return false;
    }

    /** True when a snapshot of the order keeps this time. */
    public boolean keepsSnapshot()
    {
        return !isTransient();
    }

    /** True when the time may be set on many orders at once. */
    public boolean isBulkEditable()
    {
        return isConfigurable();
    }

    /** True when the date is the value held now, so reading it again changes nothing. */
    public boolean isCurrentValue( CalendarDate date )
    {
        return date == null || StringUtils.areEqual( (Object) date, (Object) getDate() );
    }

    /** True when the order types allow the attribute. */
    public boolean supports( IbTypes types )
    {
        return types != null && !IbTypes.isNullOrEmpty( types );
    }

    /** True for an order entry whose order the time applies to. */
    public boolean isEntryApplicable( OrderEntry entry )
    {
        return entry != null && isApplicable( entry.getOrder() );
    }

    /** True when the time is recorded for tickets of the owner. */
    public boolean isValidFor( TicketOwnership ownership )
    {
        return ownership != null;
    }

    /** True when the blotter entry takes a time of this kind. */
    public boolean appliesTo( TicketOwnershipEntry entry )
    {
        return isEligible( entry );
    }

    protected boolean isEligible( TicketOwnershipEntry entry )
    {
        return entry != null && entry.getOrderType() != BlotterOrderType.UNKNOWN;
    }

    /** True when the entry is eligible and the session reports to OATS. */
    protected boolean qualifiesForOats( feature.ticketownership.OatsTicketOwnership ownership, TicketOwnershipEntry entry )
    {
        return ownership.hasOats() && isEligible( entry );
    }

    /** The error kept for the order: the one already known, else one made for the connection. */
    protected AwayConnectionListener resolveListener( Order order, AwayConnectionListener original )
    {
        return original != null ? original : createListener( order, order == null ? "" : order.getExchange() );
    }

    /** The error reported when the time cannot be recorded through the connection. */
    protected AwayConnectionListener createListener( Order order, String connection )
    {
        final String text = "No " + getDisplayName() + " recorded for " + StringUtils.nullToEmpty( connection );
        return new AwayConnectionListener()
        {
            @Override
            public int getCode()
            {
                return getFixTag();
            }

            @Override
            public String message()
            {
                return text;
            }
        };
    }

    /** Stamps the time on the order when the owner's tickets record it. */
    public void populate( Order order, TicketOwnership ownership ) throws OrderProcessingException
    {
        if ( order != null && isValidFor( ownership ) && isApplicable( order ) )
        {
            stamp( order, createTime( order ) );
        }
    }

    /** Stamps the time on an order being sent, when the order needs it for what is done with it. */
    public void write( Order order, OatsTimeContext context ) throws OrderProcessingException
    {
        if ( order != null && isRequired( order, context == null ? null : context.getOrderKind() ) )
        {
            stamp( order, createTime( order ) );
        }
    }

    private void stamp( Order order, CalendarDate time ) throws OrderProcessingException
    {
        try
        {
            DateTimeAttribute attribute = getClass().getDeclaredConstructor().newInstance();
            attribute.setValue( time );
            order.attributes().add( attribute );
            order.attributesChanged();
        }
        catch ( ReflectiveOperationException e )
        {
            throw new OrderProcessingException( e.getMessage() );
        }
    }

    /** Reads the time from its FIX field into the attributes; an absent field leaves them unchanged. */
    public void readFromFix( FixFieldReader reader, Attributes attributes ) throws AttributeException
    {
        String text = reader == null ? null : reader.getString( getFixTag() );
        if ( StringUtils.isEmpty( text ) )
        {
            return;
        }
        try
        {
            DateTimeAttribute attribute = getClass().getDeclaredConstructor().newInstance();
            attribute.setValue( CalendarDate.parse( text ) );
            attributes.add( attribute );
        }
        catch ( ReflectiveOperationException e )
        {
            throw new AttributeException( e );
        }
    }

    /** Appends the time's name and value, as shown in a tooltip. */
    public void appendTo( StringBuffer buffer )
    {
        CalendarDate date = getDate();
        buffer.append( getDisplayName() ).append( ": " ).append( date == null ? "" : date.toString() ).append( '\n' );
    }

    /** The account data of the order the audit trail looks up; the attributes hold no account of their own. */
    public static OrderTimeQuery createQuery( Order order, Attributes attributes )
    {
        return OrderTimeQuery.of( order );
    }

    /** True when the order was made without a manual time, so its times are stamped by the program. */
    public static boolean isAutomatic( Order order )
    {
        return order == null || !( ManualOrderTime.INSTANCE.isSetOnOrder( order ) || ManualOrderCancelTime.INSTANCE.isSetOnOrder( order ) );
    }
}
