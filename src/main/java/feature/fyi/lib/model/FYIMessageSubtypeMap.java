/*
 * Lookup table from each FYIMessageSubtypeEnum constant's ordinal to a small fixed code from 1 to
 * 10, built once when the class is first loaded. Constants not listed keep the default 0.
 */
package feature.fyi.lib.model;

import feature.fyi.lib.communication.FYIMessageSubtype;
import feature.fyi.lib.communication.FYIMessageSubtype.FYIMessageSubtypeEnum;

class FYIMessageSubtypeMap {

	/**
	 * Indexed by ordinal(). For example, the slot at DELIVERY_PREFS_UPDATE.ordinal() holds 2, and
	 * any constant not assigned below reads 0.
	 */
	static final int[] SUBTYPE_ORDINALS;

	static {
		// Sized from values().length so every ordinal has a slot, whatever order the enum declares
		// its constants in.
		SUBTYPE_ORDINALS = new int[FYIMessageSubtype.FYIMessageSubtypeEnum.values().length];
		try {
			// Each assignment sits in its own try that swallows NoSuchFieldError. If one constant
			// is absent from the enum at run time, only that entry is skipped and the remaining
			// codes are still filled in.
			SUBTYPE_ORDINALS[FYIMessageSubtype.FYIMessageSubtypeEnum.DELIVERY_PREFS_QUERY
					.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			SUBTYPE_ORDINALS[FYIMessageSubtype.FYIMessageSubtypeEnum.DELIVERY_PREFS_UPDATE
					.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			SUBTYPE_ORDINALS[FYIMessageSubtype.FYIMessageSubtypeEnum.DELIVERY_PREFS_REMOVE
					.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			SUBTYPE_ORDINALS[FYIMessageSubtype.FYIMessageSubtypeEnum.USER_CONFIGURATION_REQUEST
					.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
		try {
			SUBTYPE_ORDINALS[FYIMessageSubtype.FYIMessageSubtypeEnum.USER_TYPE_CONFIGURATION_REQUEST
					.ordinal()] = 5;
		} catch (NoSuchFieldError e) {
		}
		try {
			SUBTYPE_ORDINALS[FYIMessageSubtype.FYIMessageSubtypeEnum.META_CONFIGURATION
					.ordinal()] = 6;
		} catch (NoSuchFieldError e) {
		}
		try {
			SUBTYPE_ORDINALS[FYIMessageSubtype.FYIMessageSubtypeEnum.SET_CONFIGURATION_LIST
					.ordinal()] = 7;
		} catch (NoSuchFieldError e) {
		}
		try {
			SUBTYPE_ORDINALS[FYIMessageSubtype.FYIMessageSubtypeEnum.STOP_SUBSCRIPTION
					.ordinal()] = 8;
		} catch (NoSuchFieldError e) {
		}
		try {
			SUBTYPE_ORDINALS[FYIMessageSubtype.FYIMessageSubtypeEnum.START_SUBSCRIPTION
					.ordinal()] = 9;
		} catch (NoSuchFieldError e) {
		}
		try {
			SUBTYPE_ORDINALS[FYIMessageSubtype.FYIMessageSubtypeEnum.GET_MORE_NOTIFICATIONS
					.ordinal()] = 10;
		} catch (NoSuchFieldError e) {
		}
	}

}
