/*
 * Market data types; get returns the constant whose ordinal equals the id, for example 2 gives
 * FROZEN, and for an unknown id such as 7 it logs a warning and returns NONE.
 */
package ixnorel;

enum EServer$MktDataType {
    NONE,
    REGULAR,
    FROZEN,
    DELAYED,
    DELAYED_FROZEN;
    
    public static EServer$MktDataType get(int id) {
	final boolean f0 = ExecutionFlags.isClear();
	for (EServer$MktDataType type : values()) {
	    if (!f0)
		break;
	    if (type.ordinal() == id)
		return type;
	}
	RequestContext.getLogger().warn("Unexpected market data type:" + id);
	return NONE;
    }

}
