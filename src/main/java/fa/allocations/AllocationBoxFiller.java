/*
 * Builds the list of allocation method names shown in a method combo box and keeps that box in
 * step with the session's settings. refreshMethodChoices starts from one of the fixed method
 * arrays, picked by the config's usesEqualMethod flag. It strips entries through excludeItems
 * according to ClientContext switches, may swap PctChange for its moved entry, and hands the
 * result to fillComboBox. refreshMethodBox works out which methods an order and its prefilled
 * params exclude before calling refreshMethodChoices, while resetMethodBox returns the box to a
 * single blank entry. Most methods read AllocationParams.getGuard() and branch on it; the notes
 * below follow the path taken when it is non-null.
 */
package fa.allocations;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JComboBox;

import jclient.ClientContext;
import jclient.Order;

import jfix.FaOrderTypes;

import veldaren.KeyHandler;

import jutils.StringUtils;

public class AllocationBoxFiller {
    public static final char CALL_CHAR_PCT_CHANGE = 'P';
    public static final char CHAR_AVAILABLE_EQUITY = 'A';
    public static final char CHAR_NET_LIQ = 'N';
    public static final char CHAR_EQUAL = 'E';
    public static final String PCT_CHANGE_METHOD = "PctChange";
    public static final String PCT_ROLL_METHOD = "PctRoll";
    public static final String AVAILABLE_EQUITY_METHOD = "AvailableEquity";
    public static final String NET_LIQ_METHOD = "NetLiq";
    public static final String EQUAL_METHOD = "Equal";
    public static final String EQUAL_QUANTITY_METHOD = "EqualQuantity";
    public static final String PERCENT_METHOD = "Percent";
    public static final String CONTRACTS_OR_SHARES_METHOD = "ContractsOrShares";
    public static final String RATIO_METHOD = "Ratio";
    public static final String MONETARY_AMOUNT_METHOD = "MonetaryAmount";
    /**
     * Placeholder entry made only of spaces, left as the sole item when no method applies;
     * resetMethodBox compares against this exact text, so the literal copies in refreshMethodBox
     * and resetMethodBox must stay equal to it.
     */
    private static final String BLANK_ITEM = "                  ";
    /**
     * The six arrays differ in two ways: the _PCT lists start with PctChange and PctRoll, the
     * _ROLL lists start with PctRoll only, and the _EQUITY lists have neither; NORMAL lists end
     * with EqualQuantity and EQUAL lists end with Equal. The order here is the order shown in the
     * combo.
     */
    private static final String[] NORMAL_METHODS_WITH_PCT = new String[]{"PctChange", "PctRoll", "AvailableEquity", "NetLiq", "EqualQuantity"};
    private static final String[] NORMAL_METHODS_WITH_ROLL = new String[]{"PctRoll", "AvailableEquity", "NetLiq", "EqualQuantity"};
    private static final String[] NORMAL_METHODS_EQUITY = new String[]{"AvailableEquity", "NetLiq", "EqualQuantity"};
    private static final String[] EQUAL_METHODS_WITH_PCT = new String[]{"PctChange", "PctRoll", "AvailableEquity", "NetLiq", "Equal"};
    private static final String[] EQUAL_METHODS_WITH_ROLL = new String[]{"PctRoll", "AvailableEquity", "NetLiq", "Equal"};
    private static final String[] EQUAL_METHODS_EQUITY = new String[]{"AvailableEquity", "NetLiq", "Equal"};
    /**
     * Serves both as the client property key that asks a combo for the moved PctChange entry and
     * as the text of that entry; refreshMethodChoices writes it as a literal in both roles.
     */
    public static final String PCT_CHANGE_MOVED_KEY = "PctChangeMoved";

    /** True when the text names one of the allocation methods a group may default to. */
    public static boolean isValidMethod(String method) {
        // Null is rejected before the switch because switching on a null String throws
        // NullPointerException; Percent, ContractsOrShares, Ratio and MonetaryAmount fall to the
        // default and return false.
        if (method == null) {
            return false;
        }
        switch (method) {
            case PCT_CHANGE_METHOD:
            case PCT_ROLL_METHOD:
            case AVAILABLE_EQUITY_METHOD:
            case NET_LIQ_METHOD:
            case EQUAL_METHOD:
            case EQUAL_QUANTITY_METHOD:
                return true;
            default:
                return false;
        }
    }

    protected static final ClientContext context() {
        return ClientContext.instance();
    }

    /**
     * Returns the config's usesEqualMethod flag: when true the EQUAL_ arrays (ending in Equal) are
     * used, otherwise the NORMAL_ ones (ending in EqualQuantity).
     */
    public static boolean isPctEnabled() {
        return context().getConfig().usesEqualMethod();
    }

    /** Fills the combo with the allocation methods, leaving out the excluded ones. */
    public static void fill(JComboBox<?> selector, String[] excluded) {
        // A null excluded array keeps every choice, because excludeItems returns its input
        // unchanged for null.
        refreshMethodChoices(selector, excluded);
    }

    public static void refreshMethodChoices(JComboBox<?> selector, String[] exclItems) {
        StringUtils[] guard = AllocationParams.getGuard();
        // The caller's exclusions come off first, so each later step can only remove or rename
        // entries of this list.
        String[] items = excludeItems(methodChoices(), exclItems);
        // When PctChange is restricted, it survives only if isPctChangeAllowed; both branches then
        // load flag with isPctRollSupported for the block below.
        boolean flag = context().isPctChangeRestricted();
        if (guard != null) {
            if (flag) {
                flag = context().isPctChangeAllowed();
                if (guard != null) {
                    if (!flag) {
                        items = excludeItems(items, new String[]{"PctChange"});
                    }

                    flag = context().isPctRollSupported();
                }
            } else {
                flag = context().isPctRollSupported();
            }
        }

        // PctRoll is dropped when the context does not support it, or when it is supported but the
        // config has it disabled; both paths leave flag holding isPctChangeMoveEnabled.
        checkRoll: {
            if (guard != null) {
                if (!flag) {
                    items = excludeItems(items, new String[]{"PctRoll"});
                    flag = ClientContext.isPctChangeMoveEnabled();
                    break checkRoll;
                }

                flag = context().getConfig().isPctRollEnabled();
            }

            if (guard != null) {
                if (!flag) {
                    items = excludeItems(items, new String[]{"PctRoll"});
                }

                flag = ClientContext.isPctChangeMoveEnabled();
            }
        }

        if (guard != null) {
            // Without the move feature the list is shown as it stands, with PctChange kept if the
            // earlier steps left it in.
            if (!flag) {
                fillComboBox(selector, items);
                return;
            }

            // With the move feature on, the combo must carry this client property set to
            // Boolean.TRUE for PctChange to stay at all; an unset or false property sends control
            // to the else branch, which removes it.
            flag = Boolean.TRUE.equals(selector.getClientProperty("PctChangeMoved"));
        }

        if (flag) {
            // the box shows PctChange under its moved entry
            List<String> methods = Arrays.asList(items);
            // Example: [PctChange, PctRoll, AvailableEquity, NetLiq, Equal] becomes [PctRoll,
            // AvailableEquity, NetLiq, Equal, PctChangeMoved], so the moved entry goes last; a
            // list without PctChange is left as it is.
            if (methods.contains("PctChange")) {
                // A copy is needed because Arrays.asList returns a fixed-size list that rejects
                // remove and add.
                List<String> moved = new ArrayList<>(methods);
                moved.remove("PctChange");
                moved.add("PctChangeMoved");
                items = moved.toArray(new String[0]);
            }

            if (guard == null) {
                items = excludeItems(items, new String[]{"PctChange"});
            }
        } else {
            items = excludeItems(items, new String[]{"PctChange"});
        }

        fillComboBox(selector, items);
    }

    /**
     * Checks against the _ROLL list of the current mode, so PctChange is never selectable; with
     * usesEqualMethod false, EqualQuantity passes and Equal fails, and the reverse holds when it
     * is true.
     */
    public static boolean isMethodSelectable(String method) {
        return Arrays.asList(selectableMethods()).contains(method);
    }

    private static String[] selectableMethods() {
        return isPctEnabled() ? EQUAL_METHODS_WITH_ROLL : NORMAL_METHODS_WITH_ROLL;
    }

    /**
     * True only for AvailableEquity, NetLiq and the equal entry of the current mode (Equal or
     * EqualQuantity).
     */
    public static boolean isEqualMethod(String method) {
        return Arrays.asList(equalMethodChoices()).contains(method);
    }

    private static String[] equalMethodChoices() {
        return isPctEnabled() ? EQUAL_METHODS_EQUITY : NORMAL_METHODS_EQUITY;
    }

    public static String[] methodChoices() {
        return isPctEnabled() ? EQUAL_METHODS_WITH_PCT : NORMAL_METHODS_WITH_PCT;
    }

    /**
     * A KeyHandler combo receives the whole array through setItems and the method returns at once.
     * A plain JComboBox is cleared and refilled item by item in array order, so an empty items
     * array leaves it empty.
     */
    public static void fillComboBox(JComboBox selector, String... items) {
        StringUtils[] guard = AllocationParams.getGuard();
        int start = selector instanceof KeyHandler ? 1 : 0;
        if (guard != null) {
            if (start != 0) {
                ((KeyHandler) selector).setItems(items);
                if (guard != null) {
                    return;
                }
            }

            selector.removeAllItems();
            start = 0;
        }

        int index = start;
        while (index < items.length) {
            selector.addItem(items[index]);
            ++index;
            if (guard == null) {
                break;
            }
        }
    }

    /**
     * Returns the input array itself when exclItems is null; otherwise returns a new array that
     * keeps the order of items and leaves out every entry named in exclItems. Names absent from
     * items are ignored, and each copy of a matching item is removed.
     */
    private static String[] excludeItems(String[] items, String[] exclItems) {
        String[] result = items;
        StringUtils[] guard = AllocationParams.getGuard();
        String[] filtered = exclItems;
        if (guard != null) {
            if (filtered != null) {
                Set<String> excluded = new HashSet<>(Arrays.asList(exclItems));
                List<String> remaining = new ArrayList<>(Arrays.asList(items));
                // Removing through the iterator avoids a ConcurrentModificationException while the
                // list is walked.
                Iterator<String> iterator = remaining.iterator();
                while (true) {
                    if (iterator.hasNext()) {
                        String item = iterator.next();
                        if (guard == null) {
                            break;
                        }

                        if (excluded.contains(item)) {
                            iterator.remove();
                        }

                        if (guard != null) {
                            continue;
                        }
                    }

                    result = remaining.toArray(new String[remaining.size()]);
                    break;
                }
            }

            filtered = result;
        }

        return filtered;
    }

    /**
     * Returns true and enables the box when allocation is on and the params name a non-empty
     * group; otherwise it leaves one blank, unselected item, disables the box and returns false.
     * prefilledOrder is read only on the first path, so it must be non-null there.
     */
    public static boolean refreshMethodBox(JComboBox methodSelector, AllocationParams prefilledParams, Order prefilledOrder) {
        StringUtils[] guard = AllocationParams.getGuard();
        boolean hasItems = false;
        if (guard != null) {
            if (context().isAllocationEnabled() && StringUtils.isNotEmpty(prefilledParams.getGroup())) {
                Set<String> selMethods = new HashSet<>();
                // Only target-quantity orders can exclude PctChange here; for other orders
                // PctChange is left to refreshMethodChoices. Both branches then read
                // isPctRollSupported.
                boolean isTargetQtyOrder = FaOrderTypes.TARGET_QTY.equals(prefilledOrder.getOrderType());
                if (guard != null) {
                    if (isTargetQtyOrder) {
                        isTargetQtyOrder = prefilledOrder.excludesPctChange();
                        if (guard != null) {
                            if (isTargetQtyOrder) {
                                selMethods.add("PctChange");
                            }

                            isTargetQtyOrder = context().isPctRollSupported();
                        }
                    } else {
                        isTargetQtyOrder = context().isPctRollSupported();
                    }
                }

                boolean selectPrefilled;
                if (guard != null) {
                    // Combined with refreshMethodChoices, PctRoll ends up offered only when the
                    // context supports it, the order allowsPctRoll and the config's
                    // isPctRollEnabled is true. If the order disallows it, it is excluded here; if
                    // the config disables it, refreshMethodChoices drops it.
                    if (isTargetQtyOrder) {
                        selectPrefilled = prefilledOrder.allowsPctRoll();
                        if (guard != null) {
                            if (selectPrefilled) {
                                refreshMethodChoices(methodSelector, selMethods.toArray(new String[selMethods.size()]));
                                selectPrefilled = StringUtils.isNotEmpty(prefilledParams.getMethod());
                            } else {
                                selectPrefilled = context().getConfig().isPctRollEnabled();
                                if (guard != null) {
                                    if (selectPrefilled) {
                                        selMethods.add("PctRoll");
                                    }

                                    refreshMethodChoices(methodSelector, selMethods.toArray(new String[selMethods.size()]));
                                    selectPrefilled = StringUtils.isNotEmpty(prefilledParams.getMethod());
                                }
                            }
                        }
                    } else {
                        selMethods.add("PctRoll");
                        refreshMethodChoices(methodSelector, selMethods.toArray(new String[selMethods.size()]));
                        selectPrefilled = StringUtils.isNotEmpty(prefilledParams.getMethod());
                    }
                } else {
                    refreshMethodChoices(methodSelector, selMethods.toArray(new String[selMethods.size()]));
                    selectPrefilled = StringUtils.isNotEmpty(prefilledParams.getMethod());
                }

                if (guard != null) {
                    // The prefilled method is selected only when it is non-empty, and the method
                    // reports true whether or not that name is in the box.
                    if (selectPrefilled) {
                        methodSelector.setSelectedItem(prefilledParams.getMethod());
                    }

                    selectPrefilled = true;
                }

                hasItems = selectPrefilled;
                if (guard == null) {
                    methodSelector.removeAllItems();
                    methodSelector.addItem("                  ");
                    methodSelector.setSelectedItem(null);
                }
            } else {
                methodSelector.removeAllItems();
                methodSelector.addItem("                  ");
                methodSelector.setSelectedItem(null);
            }
        } else {
            methodSelector.setSelectedItem(null);
        }

        // The enabled state always matches the returned value.
        methodSelector.setEnabled(hasItems);
        return hasItems;
    }

    /**
     * Leaves the box untouched when it already holds only the blank item with nothing selected, so
     * a repeated reset makes no model calls. Any other content is replaced by the single blank
     * item, which is then deselected.
     */
    public static void resetMethodBox(JComboBox methodSelector) {
        StringUtils[] guard = AllocationParams.getGuard();
        if (guard != null) {
            if (methodSelector.getModel().getSize() == 1) {
                if (guard != null) {
                    // getItemAt(0) must be non-null here, since equals is called on it.
                    if (methodSelector.getItemAt(0).equals("                  ")) {
                        if (guard != null) {
                            if (methodSelector.getSelectedItem() == null) {
                                return;
                            }

                            methodSelector.removeAllItems();
                            methodSelector.addItem("                  ");
                        }
                    } else {
                        methodSelector.removeAllItems();
                        methodSelector.addItem("                  ");
                    }
                }
            } else {
                methodSelector.removeAllItems();
                methodSelector.addItem("                  ");
            }
        }

        methodSelector.setSelectedItem(null);
    }
}
