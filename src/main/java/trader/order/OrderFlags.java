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
    this.attribs = attribs;
  }

  /** Marker keys of the flags in an order's attributes. */
  private static final class Receipt { }
  private static final class SystemOrigin { }
  private static final class Avoided { }
  private static final class PreConfigured { }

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
