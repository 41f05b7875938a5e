/*
 * Base class and dispatcher for the per-type accessors that move attribute values between
 * attributes and an Order. accessorFor picks one shared accessor instance from the attribute's
 * runtime type. Callers then use store to write into an order, load to read from it, and getValue,
 * setValue and valueType for generic value handling. copyAttribute, also reached through resolve
 * and create, makes a new attribute of the same kind.
 */
package feature.details.common;

import norrivio.Attribute;
import norrivio.AttributeHolder;
import norrivio.BooleanAttribute;
import norrivio.CopyableAttribute;
import norrivio.DateTimeAttribute;
import norrivio.DoubleAttribute;
import norrivio.EnumAttribute;
import norrivio.IntegerAttribute;
import norrivio.StringAttribute;
import norrivio.algo.AlgoAttribute;
import norrivio.attribs.ArStringAttribute;
import norrivio.attribs.BasePresetReferencePrice;
import norrivio.attribs.ClearingAttrib;
import norrivio.attribs.hedging.HedgingType;
import norrivio.attribs.holder.HolderAttribute;

import jclient.Client;
import jclient.Order;

import jutils.StringUtils;

public abstract class AttributeHelper {
    /**
     * One instance of each accessor is kept and handed to every caller, so an accessor cannot hold
     * per-attribute state.
     */
    private static final AttributeHelper holderAccessor = new HolderAccessor();
    private static final AttributeHelper booleanAccessor = new BooleanAccessor();
    private static final AttributeHelper integerAccessor = new IntegerAccessor();
    private static final AttributeHelper doubleAccessor = new DoubleAccessor();
    private static final AttributeHelper stringAccessor = new StringAccessor();
    private static final AttributeHelper enumAccessor = new EnumAccessor();
    private static final AttributeHelper hedgingAccessor = new HedgingAccessor();
    private static final AttributeHelper arStringAccessor = new ArStringAccessor();
    private static final AttributeHelper referenceAccessor = new ReferenceAccessor();
    private static final AttributeHelper clearingAccessor = new ClearingAccessor();
    private static final AttributeHelper dateTimeAccessor = new DateTimeAccessor();
    private static final AttributeHelper algoAccessor = new AlgoAccessor();

    /**
     * Each call returns the ClientContext singleton, so subclasses reach order services without
     * storing a reference.
     */
    protected jclient.ClientContext getClient() {
        return jclient.ClientContext.getInstance();
    }

    public abstract void store(Attribute<?> attribute, Order order);

    public abstract void load(Attribute<?> attribute, Order order);

    public abstract Class<?> valueType(Attribute<?> attribute);

    /** The class of the attribute's values, as valueType gives it. */
    public Class<?> getValueType(Attribute<?> attribute) {
        return valueType(attribute);
    }

    /**
     * @param attribute attrib
     * @return return the custom value of attribute
     */
    public abstract Object getValue(Attribute<?> attribute);

    public abstract void setValue(Attribute<?> attribute, Object val);

    public static AttributeHelper forAttribute(Attribute<?> attribute) {
        return accessorFor(attribute);
    }

    /** A resolved copy of the attribute, as copyAttribute makes it, for use in place of the caller's. */
    public static <T> Attribute<T> resolve(Attribute<T> attribute) {
        return copyAttribute(attribute);
    }

    /** A new attribute of the prototype's kind, as copyAttribute makes it. */
    public static <T> Attribute<T> create(Attribute<T> prototype) {
        return copyAttribute(prototype);
    }

    /**
     * The first matching instanceof wins, so order matters. HolderAttribute is tested before every
     * value type, and HedgingType before EnumAttribute, so an attribute that is both a HedgingType
     * and an EnumAttribute gets the hedging accessor. AttributeHolder is tested late, so only
     * holders matching no specific type get the reference accessor.
     */
    public static AttributeHelper accessorFor(Attribute<?> attribute) {
        if (attribute instanceof HolderAttribute) {
            return holderAccessor;
        } else if (attribute instanceof BooleanAttribute) {
            return booleanAccessor;
        } else if (attribute instanceof IntegerAttribute) {
            return integerAccessor;
        } else if (attribute instanceof DoubleAttribute) {
            return doubleAccessor;
        } else if (attribute instanceof StringAttribute) {
            return stringAccessor;
        } else if (attribute instanceof HedgingType) {
            return hedgingAccessor;
        } else if (attribute instanceof EnumAttribute) {
            return enumAccessor;
        } else if (attribute instanceof ArStringAttribute) {
            return arStringAccessor;
        } else if (attribute instanceof DateTimeAttribute) {
            return dateTimeAccessor;
        } else if (attribute instanceof ClearingAttrib) {
            return clearingAccessor;
        } else if (attribute instanceof AlgoAttribute) {
            return algoAccessor;
        } else if (attribute instanceof AttributeHolder) {
            return referenceAccessor;
        } else if (attribute instanceof BasePresetReferencePrice) {
            // no accessor, but not reported as missing
        } else {
            StringUtils.logError("Unable to find the mapping for attribute:" + attribute);
        }
        return null;
    }

    /**
     * Create a copy of the attribute. Copyable attributes copy themselves, algo attributes
     * are cloned (dropping the value unless it is kept), others are newly instantiated.
     *
     * @param xferAttribute transfer attribute
     * @return copy, or null if it could not be created
     */
    public static <T> Attribute<T> copyAttribute(Attribute<T> xferAttribute) {
        try {
            // For the last branch, newInstance builds a new attribute with its constructor's
            // defaults rather than the source's value. It throws if the class has no accessible
            // no-argument constructor.
            if (xferAttribute instanceof CopyableAttribute) {
                return (Attribute<T>) ((CopyableAttribute) xferAttribute).copy();
            } else if (xferAttribute instanceof AlgoAttribute) {
                AlgoAttribute algoAttribute = (AlgoAttribute) xferAttribute;
                AlgoAttribute copy = algoAttribute.clone();
                if (!copy.isValuePersistent()) {
                    copy.setValue(null);
                }
                //noinspection unchecked
                return (Attribute<T>) copy;
            } else {
                return (Attribute<T>) xferAttribute.getClass().newInstance();
            }
        } catch (Exception e) {
            StringUtils.logException(e);
        }
        return null;
    }


}
