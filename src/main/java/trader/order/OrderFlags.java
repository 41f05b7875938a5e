package trader.order;

import java.util.Set;

import norrivio.Attributes;

/**
 * How an order reached the desk, kept as on/off values on its attributes: received from outside
 * (a receipt), made by the system itself, marked to avoid the receipt time, or pre-configured.
 */
public final class OrderFlags
{
  /** Order sources whose orders are received rather than entered here. */
  private static final Set<String> RECEIPT_SOURCES = Set.of( "RECEIPT", "RECEIVED", "PHONE", "EMAIL", "FIX" );

  private final Attributes attribs;

  /** The flags of one order, read and written on its attributes. */
  public OrderFlags( Attributes attribs )
  {
    this( attribs, null );
  }

  /** The flags of the order, which also reads the order's own state; the order may be null. */
  public OrderFlags( Attributes attribs, jclient.Order order )
  {
    this.attribs = attribs;
    this.order = order;
  }

  /** The order the flags belong to; null when only its attributes are known. */
  private final jclient.Order order;

  /** True while the order is live: neither inactive nor done; true when the order is not known. */
  public boolean isActive()
  {
    return order == null || order.isActive();
  }

  /** True for an order the system made as a child of another, e.g. a slice, rather than an attached order. */
  public boolean isChild()
  {
    return attribs != null && attribs.getFlag( Child.class );
  }

  public void setChild( boolean on )
  {
    attribs.setFlag( Child.class, on );
  }

  /** Marker keys of the flags in an order's attributes. */
  private static final class Receipt { }
  private static final class SystemOrigin { }
  private static final class Avoided { }
  private static final class PreConfigured { }
  private static final class Child { }

  /** True when the order took values from a pre-configuration. */
  public boolean isPreConfigured()
  {
    return attribs.getFlag( PreConfigured.class );
  }

  public void setPreConfigured( boolean on )
  {
    attribs.setFlag( PreConfigured.class, on );
  }

  /** True when an order from this source is one the desk received. */
  public static boolean isReceiptSource( String source )
  {
    return source != null && RECEIPT_SOURCES.contains( source.trim().toUpperCase() );
  }

  public static boolean isReceipt( Attributes attribs )
  {
    return attribs != null && attribs.getFlag( Receipt.class );
  }

  public static void setReceipt( Attributes attribs, boolean on )
  {
    attribs.setFlag( Receipt.class, on );
  }

  public static boolean isSystemOrigin( Attributes attribs )
  {
    return attribs != null && attribs.getFlag( SystemOrigin.class );
  }

  public static void setSystemOrigin( Attributes attribs, boolean on )
  {
    attribs.setFlag( SystemOrigin.class, on );
  }

  public static boolean isAvoided( Attributes attribs )
  {
    return attribs != null && attribs.getFlag( Avoided.class );
  }

  public static void setAvoided( Attributes attribs, boolean on )
  {
    attribs.setFlag( Avoided.class, on );
  }
}
