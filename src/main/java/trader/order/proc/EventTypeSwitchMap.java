/*
 * Maps each OrderCreationEvent$Type ordinal to a fixed case number: 1 to 4 for the four listed
 * types and 0 for any other type.
 */
package trader.order.proc;

/**
 * Each assignment is guarded on its own, so a type absent at runtime leaves its slot at 0 instead
 * of failing class initialization.
 */
class EventTypeSwitchMap { static final int[] eventTypeIndex = new int[OrderCreationEvent$Type.values().length]; static { try { eventTypeIndex[OrderCreationEvent$Type.FATAL_ERROR.ordinal()] = 1; } catch (NoSuchFieldError e) {} try { eventTypeIndex[OrderCreationEvent$Type.END.ordinal()] = 2; } catch (NoSuchFieldError e) {} try { eventTypeIndex[OrderCreationEvent$Type.CONFLICT_BY_CONTRACT.ordinal()] = 3; } catch (NoSuchFieldError e) {} try { eventTypeIndex[OrderCreationEvent$Type.CONFLICT_BY_ORDER.ordinal()] = 4; } catch (NoSuchFieldError e) {} } };
