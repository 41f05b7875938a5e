package jfix;

/**
 * The key of one supported-types entry: a security type and the exchange it applies to, written
 * as "TYPE/EXCHANGE" (or with '.' or ':' between, in either order).
 */
public final class IbTypeId {

 private final String type;
 private final String exchange;

 public IbTypeId(String type, String exchange) {
  this.type = type == null ? "" : type;
  this.exchange = exchange == null ? "" : exchange;
 }

 /** The key of the exchange and security type. */
 public static IbTypeId of(String exchange, String type) {
  return new IbTypeId(type, exchange);
 }

 /** Reads a key; the part that is a known security type code is the type, the other the exchange. */
 public static IbTypeId parse(String key) {
  if (key == null) {
   return new IbTypeId("", "");
  }
  String[] parts = key.trim().split("[/.:]", 2);
  if (parts.length < 2) {
   ColumnFilter f = ColumnFilter.lookup(parts[0]);
   return f != null && f.isSecType() ? new IbTypeId(parts[0], "") : new IbTypeId("", parts[0]);
  }
  ColumnFilter first = ColumnFilter.lookup(parts[0]);
  if (first == null || !first.isSecType()) {
   ColumnFilter second = ColumnFilter.lookup(parts[1]);
   if (second != null && second.isSecType()) {
    return new IbTypeId(parts[1], parts[0]);
   }
  }
  return new IbTypeId(parts[0], parts[1]);
 }

 public String getType() { return type; }

 public String getExchange() { return exchange; }

 @Override
 public boolean equals(Object o) {
  return o instanceof IbTypeId && ((IbTypeId) o).type.equals(type) && ((IbTypeId) o).exchange.equals(exchange);
 }

 @Override
 public int hashCode() { return type.hashCode() * 31 + exchange.hashCode(); }

 @Override
 public String toString() { return type + "/" + exchange; }
}
