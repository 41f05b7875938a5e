package norrivio.attribs.blotter;

import feature.destination.DestinationType;

/**
 * The kind of entity an order is routed to (a user, desk or workgroup), kept on the order as its
 * one-letter code. Converts between the code and the destination type.
 */
public final class OrderRoutedEntityType {

    private OrderRoutedEntityType() {
    }

    /** The destination type of the code; an empty code means a user, an unknown one none. */
    public static DestinationType toDestinationType(String code) {
        return RoutedEntityType.fromCode(code);
    }

    /** The destination type of the code, as toDestinationType gives it. */
    public static DestinationType getDestinationType(String code) {
        return toDestinationType(code);
    }

    /** The destination type of the order's routed entity code, as toDestinationType gives it. */
    public static DestinationType fromValue(String code) {
        return toDestinationType(code);
    }

    /** The code of the destination type; a user's code when the type has none. */
    public static String getEntityType(DestinationType type) {
        String code = type == null ? null : RoutedEntityType.toCode(type);
        return code != null ? code : RoutedEntityType.USER_CODE;
    }
}
