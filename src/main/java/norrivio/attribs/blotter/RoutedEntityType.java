/*
 * Provides the base for a routing system attribute that stores a destination type as a one-letter
 * code. Subclasses supply only the tag, and it is never configurable. Visibility is limited to OMS
 * orders.
 */
package norrivio.attribs.blotter;

import feature.destination.DestinationType;
import feature.selector.SelectorCategory;

import norrivio.Attributes;
import norrivio.StringAttribute;
import norrivio.SystemAttribute;

import jclient.Order;

import syvivio.IbTypes;
import syvivio.SessionKind;

import jutils.StringUtils;

public abstract class RoutedEntityType extends StringAttribute implements SystemAttribute {
    
    private static final String DESK_CODE = "D";
    private static final String WORKGROUP_CODE = "W";
    public static final String USER_CODE = "S";

    protected RoutedEntityType(int xxTag) {
        super(xxTag, SessionKind.ANY, SelectorCategory.ROUTING, -1, "");
    }
    
    
    @Override
    public boolean isConfigurable() {
        return false;
    }
    
    /**
     * Only the three destination types DESK, WORKGROUP and USER have codes. Any other type returns
     * null.
     */
    public static String toCode(DestinationType argDestType) {
        String tag = null;
        switch (argDestType) {
            case DESK : 
                tag = RoutedEntityType.DESK_CODE; break;
            case WORKGROUP : tag = RoutedEntityType.WORKGROUP_CODE; break;
            case USER : tag =  RoutedEntityType.USER_CODE; break;
        }
        return tag;
    }
   
    public static DestinationType fromCode(String argTag) {
        DestinationType destType = DestinationType.NONE;
        
        // Matching ignores case and an empty code means USER. For example, "w" gives WORKGROUP,
        // while an unknown code such as "X" stays NONE.
        if (StringUtils.isEmpty(argTag)) {
            // an empty code defaults to USER
            destType = DestinationType.USER;       
        } else if (DESK_CODE.equalsIgnoreCase(argTag)) {
            destType = DestinationType.DESK;
        } else if (WORKGROUP_CODE.equalsIgnoreCase(argTag)) {
            destType = DestinationType.WORKGROUP;
        } else if (USER_CODE.equalsIgnoreCase(argTag)) {
            destType = DestinationType.USER;       
        }
        return destType;
    }

    @Override
    public boolean isVisible(Order order, Attributes attribs, IbTypes ibTypes) {
        // Visibility depends only on the order being an OMS order.
        return order.isOmsOrder();
    }

}
