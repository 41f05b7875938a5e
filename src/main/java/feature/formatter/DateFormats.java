package feature.formatter;

import java.util.EnumMap;
import java.util.Map;

import mivalia.MapOfXmlables;

public class DateFormats extends EnumMap<DateFormatType, DateFormatTypeSetting>
        implements MapOfXmlables<DateFormatType> {

    @Override
    public Class<DateFormatType> getKeyClass() {
        return DateFormatType.class;
    }

    @Override
    public Class<?>[] getValueClasses() {
        return VALUE_CLASSES;
    }

    private static final Class<?>[] VALUE_CLASSES
            = new Class<?>[]{ DateFormatTypeSetting.class };

    public DateFormats() {
        super(DateFormatType.class);
    }

    /**
     * A type that is neither root nor custom inherits its parent's format, walking up until a root
     * or custom entry; a missing entry gives the default type's default.
     */
    public DateFormatSetting getFormat(DateFormatType type) {
        final DateFormatTypeSetting ts = get(type);
        if (ts == null) {
            return DateFormatType.DEFAULT.defaultValue();
        } else if (type.isRoot() || ts.isCustom()) {
            return ts.getFormat();
        }
        return getFormat(type.parent());
    }

    public DateFormats copy() {
        DateFormats copy = new DateFormats();
        for (Map.Entry<DateFormatType, DateFormatTypeSetting> e : entrySet()) {
            copy.put(e.getKey(), e.getValue().copy());
        }
        return copy;
    }

    public void ensureAllTypes() {
        for (DateFormatType t : DateFormatType.values()) {
            ensureType(t);
        }
    }

    private void ensureType(DateFormatType type) {
        if (type == null) {
            return;
        }
        final DateFormatTypeSetting cfgType = get(type);

        // Still missing - create it:
        if (cfgType == null) {
            if (!type.isRoot()) {
                // The parent chain is filled in first, so getFormat can always walk up from a new
                // entry.
                if (!containsKey(type.parent())) {
                    ensureType(type.parent());
                }
                put(type, new DateFormatTypeSetting(true, type.defaultValue()));
            } else { // Force create default type:
                put(type, new DateFormatTypeSetting(true, type.defaultValue()));
            }
            return;
        }

        // Revalidate an existing type against the options it allows:
        get(type).getFormat().applyType(type);
    }
}
