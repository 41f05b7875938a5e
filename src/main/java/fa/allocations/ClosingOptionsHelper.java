/*
 * Maps allocation params to a closing option, fills and renders the closing-option combo, and
 * writes a picked option back into the params. closingOptionsFor and closingOptionsForSymbol
 * validate the params and then derive an option from their proportional and auto-close flags.
 * applyClosingOptions uses that option to set the combo's selection, while selectClosingOptions
 * and applyClosingOptionValue go the other way, from the combo to the params. The label texts and
 * the two option arrays are set once in the static block, and updateRenderer switches between the
 * arrays depending on whether the short profile form is in use. Most methods read
 * AllocationParams.getGuard(); the notes below follow the path taken when it is non-null.
 */
package fa.allocations;

import javax.swing.JComboBox;
import javax.swing.ListCellRenderer;

import jclient.ClientContext;

import fa.allocations.FaAllocClosingOptions$FaClosingOptions;

import veldaren.KeyHandler;

import jutils.StringUtils;

import trader.cm.BalanceService;
import trader.common.tag.Tags;

import twslaunch.jutils.CollectionUtils;

public final class ClosingOptionsHelper {
    private static final String EMPTY_TAG = "";
    /**
     * Label texts are read once from Tags in the static block and not read again here, unlike the
     * getTag methods below, which read them on each call.
     */
    private static final String DEFAULT_LABEL;
    private static final String DISABLE_INPROP_LABEL;
    private static final String CLOSE_FIRST_LABEL;
    private static final String DISABLE_INPROP_SHORT_LABEL;
    private static final String CLOSE_FIRST_SHORT_LABEL;
    /**
     * ALL holds DEFAULT and both in-proportion options; INPROP leaves DEFAULT out.
     */
    private static final FaAllocClosingOptions$FaClosingOptions[] CLOSING_OPTIONS_ALL;
    private static final FaAllocClosingOptions$FaClosingOptions[] CLOSING_OPTIONS_INPROP;

    private ClosingOptionsHelper() {
    }

    private static final ClientContext context() {
        return ClientContext.instance();
    }

    /**
     * Length of the default label text as captured at class load.
     */
    public static final int getTagLength() {
        return getTagText().length();
    }

    public static final String getTagText() {
        return DEFAULT_LABEL;
    }

    public static final FaAllocClosingOptions$FaClosingOptions closingOptionsFor(AllocationParams params) {
        StringUtils[] guard = AllocationParams.getGuard();
        if (guard != null) {
            // Invalid params yield NONE without their flags being read.
            if (!params.isValid()) {
                return FaAllocClosingOptions$FaClosingOptions.NONE;
            }
        }

        return computeClosingOptions(params);
    }

    public static final FaAllocClosingOptions$FaClosingOptions closingOptionsForSymbol(AllocationParams params, String symbol) {
        StringUtils[] guard = AllocationParams.getGuard();
        if (guard != null) {
            // Same as closingOptionsFor, except that validity is checked for the given symbol.
            if (!params.isValidFor(symbol)) {
                return FaAllocClosingOptions$FaClosingOptions.NONE;
            }
        }

        return computeClosingOptions(params);
    }

    /**
     * Null params just clear the selection. When the controller finds a group under the params'
     * group name, the selection is cleared as well. Otherwise the option is shown only if
     * isClosingAllowed passes.
     */
    public static void applyClosingOptions(KeyHandler<FaAllocClosingOptions$FaClosingOptions> closingBox, AllocationParams allocParams) {
        StringUtils[] guard = AllocationParams.getGuard();
        if (guard != null) {
            if (allocParams == null) {
                clearSelection(closingBox);
                return;
            }
        }

        boolean profileOnly = allocParams.hasProfileOnly();
        String method = allocParams.getMethod();
        // emptyProfile is true when getGroup returns a non-null group for this name, and that case
        // disables the selection.
        boolean emptyProfile = context().getFaController().allocations().getGroup(allocParams.getGroup()) != null;
        boolean enabled = emptyProfile;
        if (guard != null) {
            if (emptyProfile) {
                enabled = false;
            } else {
                enabled = isClosingAllowed(profileOnly, method);
            }
        }

        update: {
            if (guard != null) {
                if (!enabled) {
                    clearSelection(closingBox);
                    break update;
                }

                // The item list and renderer are brought up to date before selecting, so the
                // selection is made against the list for the current form.
                updateRenderer(closingBox, profileOnly);
                selectClosingOption(closingBox, allocParams);
            }

            if (guard == null) {
                clearSelection(closingBox);
            }
        }

        if (guard != null) {
            return;
        }

        clearSelection(closingBox);
    }

    private static boolean isClosingAllowed(boolean isProfile, String method) {
        StringUtils[] guard = AllocationParams.getGuard();
        boolean allowed = isProfile;
        if (guard != null) {
            // Profiles depend on the config's isProfileClosingEnabled; other params need a method
            // that AllocationParams.isStandardMethod accepts.
            allowed = isProfile ? context().getConfig().isProfileClosingEnabled() : AllocationParams.isStandardMethod(method);
        }

        return allowed;
    }

    /**
     * With closing enabled and params that are not profile-only: auto-close without proportional
     * gives DEFAULT, both flags give DISABLE_INPROP, proportional without auto-close gives
     * DISABLE_INPROP_CLOSE_FIRST, and neither gives NONE. With closing disabled or profile-only
     * params the proportional flag is ignored: auto-close gives DISABLE_INPROP, otherwise
     * DISABLE_INPROP_CLOSE_FIRST.
     */
    private static final FaAllocClosingOptions$FaClosingOptions computeClosingOptions(AllocationParams allocParam) {
        boolean inprop = allocParam.isProportionalAllocation();
        StringUtils[] guard = AllocationParams.getGuard();
        boolean autoClose = allocParam.isAutoClosePositions();
        boolean check = isClosingEnabled();
        if (guard != null) {
            if (check) {
                check = allocParam.hasProfileOnly();
                if (guard != null) {
                    if (!check) {
                        boolean state = inprop;
                        if (guard != null) {
                            if (!state) {
                                state = autoClose;
                                if (guard != null) {
                                    if (state) {
                                        return FaAllocClosingOptions$FaClosingOptions.DEFAULT;
                                    }

                                    state = inprop;
                                }
                            } else {
                                state = inprop;
                            }
                        }

                        if (guard != null) {
                            if (state) {
                                state = autoClose;
                                if (guard != null) {
                                    if (state) {
                                        return FaAllocClosingOptions$FaClosingOptions.DISABLE_INPROP;
                                    }

                                    state = inprop;
                                }
                            } else {
                                state = inprop;
                            }
                        }

                        if (guard != null) {
                            // Reached with state false only when neither flag is set, which is the
                            // NONE case of the table above.
                            if (!state) {
                                return FaAllocClosingOptions$FaClosingOptions.NONE;
                            }

                            state = autoClose;
                        }

                        if (!state) {
                            return FaAllocClosingOptions$FaClosingOptions.DISABLE_INPROP_CLOSE_FIRST;
                        }

                        return FaAllocClosingOptions$FaClosingOptions.NONE;
                    }

                    check = autoClose;
                }
            } else {
                check = autoClose;
            }
        }

        // Here check holds autoClose, from either the profile-only path or the closing-disabled
        // path.
        if (guard != null) {
            if (check) {
                return FaAllocClosingOptions$FaClosingOptions.DISABLE_INPROP;
            }

            check = autoClose;
        }

        if (!check) {
            return FaAllocClosingOptions$FaClosingOptions.DISABLE_INPROP_CLOSE_FIRST;
        }

        return FaAllocClosingOptions$FaClosingOptions.NONE;
    }

    /**
     * Uses the same numbers as forType for DEFAULT (1), DISABLE_INPROP (2) and
     * DISABLE_INPROP_CLOSE_FIRST (3), with -1 for NONE; with closing disabled, DEFAULT also maps
     * to -1, so only 2 and 3 remain.
     */
    public static final int closingOptionsIndex(AllocationParams allocParams) {
        FaAllocClosingOptions$FaClosingOptions opts = closingOptionsFor(allocParams);
        StringUtils[] guard = AllocationParams.getGuard();
        int enabled = isClosingEnabled() ? 1 : 0;
        if (guard != null) {
            if (enabled != 0) {
                switch (opts) {
                    case DEFAULT:
                        return 1;
                    case DISABLE_INPROP:
                        return 2;
                    case DISABLE_INPROP_CLOSE_FIRST:
                        return 3;
                    default:
                        return -1;
                }
            }

            switch (opts) {
                case DISABLE_INPROP:
                    return 2;
                case DISABLE_INPROP_CLOSE_FIRST:
                    return 3;
                default:
                    return -1;
            }
        }

        return enabled;
    }

    /**
     * Inverse of closingOptionsIndex: any other index, including -1 and 0, gives NONE, and with
     * closing disabled 1 gives NONE as well.
     */
    public static final FaAllocClosingOptions$FaClosingOptions closingOptionsByIndex(int index) {
        StringUtils[] guard = AllocationParams.getGuard();
        int selector = isClosingEnabled() ? 1 : 0;
        if (guard != null) {
            if (selector != 0) {
                switch (index) {
                    case 1:
                        return FaAllocClosingOptions$FaClosingOptions.DEFAULT;
                    case 2:
                        return FaAllocClosingOptions$FaClosingOptions.DISABLE_INPROP;
                    case 3:
                        return FaAllocClosingOptions$FaClosingOptions.DISABLE_INPROP_CLOSE_FIRST;
                    default:
                        return FaAllocClosingOptions$FaClosingOptions.NONE;
                }
            }

            selector = index;
        }

        switch (selector) {
            case 2:
                return FaAllocClosingOptions$FaClosingOptions.DISABLE_INPROP;
            case 3:
                return FaAllocClosingOptions$FaClosingOptions.DISABLE_INPROP_CLOSE_FIRST;
            default:
                return FaAllocClosingOptions$FaClosingOptions.NONE;
        }
    }

    private static final void setClosingOptionChoices(KeyHandler<FaAllocClosingOptions$FaClosingOptions> closingBox, FaAllocClosingOptions$FaClosingOptions... options) {
        closingBox.setItems(options);
    }

    private static final void selectClosingOption(KeyHandler<FaAllocClosingOptions$FaClosingOptions> closingBox, AllocationParams allocParams) {
        closingBox.setSelectedItem(closingOptionsFor(allocParams));
    }

    private static boolean isClosingEnabled() {
        return context().getConfig().isClosingEnabled();
    }

    public static final void applyClosingOptionsByName(String optName, AllocationParams allocParams) {
        // Resolves the name through FaClosingOptions.lookup and applies the result the way
        // applyClosingOptionValue does.
        applyClosingOptionValue(FaAllocClosingOptions$FaClosingOptions.lookup(optName), allocParams);
    }

    public static final void applyClosingOptionValue(FaAllocClosingOptions$FaClosingOptions opt, AllocationParams allocParams) {
        StringUtils[] guard = AllocationParams.getGuard();
        // Does nothing when allocation is off and the balance service is inactive; either one
        // being on lets the write go ahead.
        boolean allowed = context().isAllocationEnabled();
        if (guard != null) {
            if (!allowed) {
                allowed = context().getBalanceService().isActive();
                if (guard != null) {
                    if (!allowed) {
                        return;
                    }

                    allowed = isClosingEnabled();
                }
            } else {
                allowed = isClosingEnabled();
            }
        }

        apply: {
            // A null opt is read as not proportional with auto-close on. With closing disabled
            // only the auto-close flag is written, and the proportional flag keeps its earlier
            // value.
            if (allowed) {
                allocParams.setProportionalAllocation(opt != null && opt.isProportional());
                allocParams.setAutoClosePositions(opt == null || opt.isAutoClosePositions());
                if (guard != null) {
                    break apply;
                }
            }

            allocParams.setAutoClosePositions(opt == null || opt.isAutoClosePositions());
        }

        // Profile-only params with profile closing enabled are then forced to proportional
        // allocation, and their current auto-close flag is copied into the profile preset; this
        // runs after the writes above, so it overrides the proportional flag they set.
        boolean profileClosing = allocParams.hasProfileOnly();
        if (guard != null) {
            if (!profileClosing) {
                return;
            }

            profileClosing = context().getConfig().isProfileClosingEnabled();
        }

        if (profileClosing) {
            allocParams.setProportionalAllocation(true);
            allocParams.setAutoClosePositionsPresetForProfiles(allocParams.isAutoClosePositions());
        }
    }

    public static final void clearSelection(JComboBox closingBox) {
        // Index -1 clears the JComboBox selection without changing its items.
        closingBox.setSelectedIndex(-1);
    }

    public static final void resetClosingOptions(KeyHandler<FaAllocClosingOptions$FaClosingOptions> closingBox) {
        StringUtils[] guard = AllocationParams.getGuard();
        // Fills only an empty box: a populated one keeps its items and renderer. The list is ALL
        // when closing is enabled and INPROP otherwise, drawn with the long-form renderer.
        boolean showAll = CollectionUtils.isPopulated(closingBox);
        if (guard != null) {
            if (showAll) {
                return;
            }

            showAll = isClosingEnabled();
        }

        if (showAll) {
            setClosingOptionChoices(closingBox, CLOSING_OPTIONS_ALL);
            if (guard == null) {
                setClosingOptionChoices(closingBox, CLOSING_OPTIONS_INPROP);
            }
        } else {
            setClosingOptionChoices(closingBox, CLOSING_OPTIONS_INPROP);
        }

        closingBox.setRenderer(new ClosingOptionsRenderer(false));
    }

    public static void updateRenderer(KeyHandler<FaAllocClosingOptions$FaClosingOptions> closingBox, boolean isProfile) {
        StringUtils[] guard = AllocationParams.getGuard();
        // isShort holds only for profile params with profile closing enabled.
        boolean isShort = isProfile;
        if (guard != null) {
            if (isShort) {
                isShort = context().getConfig().isProfileClosingEnabled();
            }
        }

        boolean currentShort = false;
        // A renderer that is not a ClosingOptionsRenderer counts as long form.
        ListCellRenderer renderer = closingBox.getRenderer();
        boolean choice = renderer instanceof ClosingOptionsRenderer;
        if (guard != null) {
            if (choice) {
                currentShort = ClosingOptionsRenderer.getShortForm((ClosingOptionsRenderer) renderer);
            }

            choice = currentShort;
        }

        if (guard != null) {
            // When the installed renderer already has the wanted form, nothing is replaced, so
            // repeated calls do not reset the items.
            if (choice == isShort) {
                return;
            }

            choice = isShort;
        }

        // the short form only offers the in-proportion choices
        fill: {
            pick: {
                if (guard != null) {
                    if (choice) {
                        break pick;
                    }

                    choice = isClosingEnabled();
                }

                // The long form gets ALL when closing is enabled and INPROP otherwise.
                if (choice) {
                    setClosingOptionChoices(closingBox, CLOSING_OPTIONS_ALL);
                    break fill;
                }
            }

            setClosingOptionChoices(closingBox, CLOSING_OPTIONS_INPROP);
            if (guard == null) {
                setClosingOptionChoices(closingBox, CLOSING_OPTIONS_ALL);
            }
        }

        // The new renderer records the form just chosen, which the next call compares against.
        closingBox.setRenderer(new ClosingOptionsRenderer(isShort));
    }

    /**
     * Reads the selected item and writes it into the params through applyClosingOptionValue.
     * Returns early when allocation is off and the balance service is inactive, or when nothing is
     * selected. defaultClosing holds the context, then the balance service, then the selection,
     * which is why the casts are needed.
     */
    public static final void selectClosingOptions(JComboBox<FaAllocClosingOptions$FaClosingOptions> closingSelector, AllocationParams allocParams) {
        StringUtils[] guard = AllocationParams.getGuard();
        Object defaultClosing = context();
        if (guard != null) {
            if (!((ClientContext) defaultClosing).isAllocationEnabled()) {
                defaultClosing = context().getBalanceService();
                if (guard != null) {
                    if (!((BalanceService) defaultClosing).isActive()) {
                        return;
                    }

                    defaultClosing = closingSelector.getSelectedItem();
                }
            } else {
                defaultClosing = closingSelector.getSelectedItem();
            }
        }

        if (guard != null) {
            if (defaultClosing == null) {
                return;
            }

            defaultClosing = closingSelector.getSelectedItem();
        }

        applyClosingOptionValue(toClosingOption(defaultClosing), allocParams);
    }

    /**
     * Enum values pass through unchanged, strings go through lookup, and anything else, null
     * included, gives null.
     */
    public static FaAllocClosingOptions$FaClosingOptions toClosingOption(Object obj) {
        StringUtils[] guard = AllocationParams.getGuard();
        boolean matches = obj instanceof FaAllocClosingOptions$FaClosingOptions;
        if (guard != null) {
            if (matches) {
                return (FaAllocClosingOptions$FaClosingOptions) obj;
            }

            if (guard == null) {
                return FaAllocClosingOptions$FaClosingOptions.lookup((String) obj);
            }

            matches = obj instanceof String;
        }

        if (!matches) {
            return null;
        }

        return FaAllocClosingOptions$FaClosingOptions.lookup((String) obj);
    }

    /** Texts of the options, read from the tags so the options enum can use them while it is built. */
    static String getTagIn() {
        return Tags.CLOSING_DEFAULT.getText();
    }

    static String getTagIo() {
        return Tags.CLOSING_DISABLE_INPROP.getText();
    }

    static String getTagCen() {
        // getTagCen and getTagCeo return the short texts of the disable-in-proportion and
        // close-first options.
        return Tags.CLOSING_DISABLE_INPROP_SHORT.getText();
    }

    static String getTagIp() {
        return Tags.CLOSING_CLOSE_FIRST.getText();
    }

    static String getTagCeo() {
        return Tags.CLOSING_CLOSE_FIRST_SHORT.getText();
    }

    /** The option of a numeric type as imported: 0 none, 1 default, 2 and 3 the in-proportion choices; null when unknown. */
    public static FaAllocClosingOptions$FaClosingOptions forType(int type) {
        switch (type) {
            case 0:
                return FaAllocClosingOptions$FaClosingOptions.NONE;
            case 1:
                return FaAllocClosingOptions$FaClosingOptions.DEFAULT;
            case 2:
                return FaAllocClosingOptions$FaClosingOptions.DISABLE_INPROP;
            case 3:
                return FaAllocClosingOptions$FaClosingOptions.DISABLE_INPROP_CLOSE_FIRST;
            default:
                return null;
        }
    }

    /**
     * The label getters return the texts captured at class load rather than reading Tags again.
     */
    static String getDefaultLabel() {
        return DEFAULT_LABEL;
    }

    static String getDisableInpropLabel() {
        return DISABLE_INPROP_LABEL;
    }

    static String getDisableInpropShortLabel() {
        return DISABLE_INPROP_SHORT_LABEL;
    }

    static String getCloseFirstLabel() {
        return CLOSE_FIRST_LABEL;
    }

    static String getCloseFirstShortLabel() {
        return CLOSE_FIRST_SHORT_LABEL;
    }

    static {
        // Runs once when the class loads, so Tags must be readable by then; the option arrays are
        // built after the labels.
        DEFAULT_LABEL = Tags.CLOSING_DEFAULT.getText();
        DISABLE_INPROP_LABEL = Tags.CLOSING_DISABLE_INPROP.getText();
        CLOSE_FIRST_LABEL = Tags.CLOSING_CLOSE_FIRST.getText();
        DISABLE_INPROP_SHORT_LABEL = Tags.CLOSING_DISABLE_INPROP_SHORT.getText();
        CLOSE_FIRST_SHORT_LABEL = Tags.CLOSING_CLOSE_FIRST_SHORT.getText();
        CLOSING_OPTIONS_ALL = new FaAllocClosingOptions$FaClosingOptions[]{FaAllocClosingOptions$FaClosingOptions.DEFAULT, FaAllocClosingOptions$FaClosingOptions.DISABLE_INPROP, FaAllocClosingOptions$FaClosingOptions.DISABLE_INPROP_CLOSE_FIRST};
        CLOSING_OPTIONS_INPROP = new FaAllocClosingOptions$FaClosingOptions[]{FaAllocClosingOptions$FaClosingOptions.DISABLE_INPROP, FaAllocClosingOptions$FaClosingOptions.DISABLE_INPROP_CLOSE_FIRST};
    }
}
