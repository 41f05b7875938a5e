package syvivio;

import jfix.ColumnFilter;

/**
 * The security type of a contract: its id (the position of the type among the known types, -1
 * for none) and its code ("STK", "OPT"...).
 */
public class TypeInfo {
    private final int id;
    private final String secType;

    public TypeInfo(int id, String secType) {
        this.id = id;
        this.secType = secType == null ? "" : secType;
    }

    /** The type info of the security type; id -1 and no code when the type is null. */
    public static TypeInfo of(ColumnFilter type) {
        return type == null ? new TypeInfo(-1, "") : new TypeInfo(idOf(type), type.getCode());
    }

    /** The id of the security type; -1 for none. */
    public static int idOf(ColumnFilter type) {
        return type == null ? -1 : type.ordinal();
    }

    public int id() {
        return id;
    }

    public String secType() {
        return secType;
    }

    @Override
    public String toString() {
        return secType + "(" + id + ")";
    }
}
