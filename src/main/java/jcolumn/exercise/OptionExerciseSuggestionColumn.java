/*
 * Read-only table column that shows each exercise row's suggested instruction, with an optional
 * dividend icon and a tooltip. getRendererFor hands out one icon renderer, built on first use.
 * renderCell clears that renderer's icon, lets the parent render, then mutes frozen suggestions
 * and adds the dividend icon for restricted early auto-exercise suggesting EXERCISE_DIVIDENDS.
 * renderLabel decides which text reaches the parent renderer. getToolTipText picks a message from
 * the behavior's mode, the row's instruction and the blocked state, falls back to the parent
 * tooltip or the full cell text, then adds dividend caution. Most branches take effect only when
 * OptionExerciseDeltaColumn.getSettings() is non-null.
 */
package jcolumn.exercise;

import feature.company.fundamentals.ui.PriceFormat;
import feature.details.common.AttributeHelper;
import feature.optionexercise.data.ExerciseRow;
import feature.optionexercise.data.OptionExerciseMode;
import feature.optionexercise.instruction.OptionExerciseBehavior;
import feature.optionexercise.instruction.OptionExerciseInstruction;

import ia.ExerciseRules;

import norrivio.attribs.exercise.EarlyAutoExerciseRestricted;
import norrivio.attribs.exercise.OptionExerciseInstructionHolder;
import norrivio.attribs.exercise.OptionExerciseSuggestion;
import norrivio.attribs.exercise.OptionExerciseSuggestionFrozen;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

import jclient.BlotterComponent;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.CustomTable;
import jclient.Order;
import jclient.TableRow;

import jcolumn.AttributeColumn;
import jcolumn.ColumnType;
import jcolumn.Layout;
import jcolumn.IconRenderer;
import jcolumn.dividends.TorleRelDividendColumn;
import jcolumn.dividends.IBNextDividendColumn;

import jfix.OptionExerciseStyle;

import jtable.basic.CellContext;
import jtable.basic.TextRenderer;

import jutils.ColorPalette;
import jutils.StringUtils;

import trader.common.Icons;
import trader.common.tag.Tags;

public class OptionExerciseSuggestionColumn extends AttributeColumn {

    // Instance variables

    private transient JLabel instructionLabel;
    private transient OptionExerciseInstructionHolder instructionHolder;
    /**
     * One renderer serves every cell of the column. getRendererFor creates it on first use, and
     * renderCell resets its icon for each row, so an icon never carries over from the previous
     * row.
     */
    private transient TextRenderer iconRenderer;

    // Methods - Column properties

    @Override
    public int getExtraWidth() { return 10; }

    // Methods - Initialization

    public OptionExerciseSuggestionColumn() {
        super(OptionExerciseSuggestion.INSTANCE, ColumnType.OPTION_EXERCISE);
        setAlignment(2);
        setWidth(116);
    }

    @Override
    public void initialize(ClientContext context, Layout layout, int columnId) {
        super.initialize(context, layout, columnId);
        setTooltip(Tags.SUGGESTION_TOOLTIP.text());
        // The instruction holder attribute is resolved once, after super.initialize has set up the
        // column.
        this.instructionHolder = (OptionExerciseInstructionHolder) AttributeHelper.resolve(OptionExerciseInstructionHolder.instance);
    }

    @Override
    public TableCellRenderer getRendererFor(CellContext cc) {
        TextRenderer r = this.iconRenderer;
        // Without settings, the field is returned as it stands and no renderer is created here.
        if (OptionExerciseDeltaColumn.getSettings() != null) {
            if (r == null) {
                this.iconRenderer = r = new TextRenderer.IconRenderer();
                // Places the text to the left of the dividend icon.
                r.setHorizontalTextPosition(SwingConstants.LEFT);
            }
        }
        return r;
    }

    @Override
    protected void renderLabel(Component co, final boolean selected, final TableRow row, Object value) {
        // Rows that fail the checks below render nothing at all, because the method returns before
        // super.renderLabel is called.
        StringUtils[] settings = OptionExerciseDeltaColumn.getSettings();
        ExerciseRow er = null;
        boolean visible;
        check: {
            if (settings != null) {
                if (!(row instanceof ExerciseRow)) {
                    visible = true;
                    break check;
                }
            }
            er = (ExerciseRow)row;
            // With settings present, an ExerciseRow whose contract is invalid, or whose exercise
            // context ExerciseRules does not allow, returns here with nothing rendered. Rows that
            // are not ExerciseRows skip these checks and stay visible.
            visible = Contract2.isInvalid(er.contract());
            if (settings != null) {
                if (visible) {
                    return;
                }
                visible = ExerciseRules.allowsExercise(er.exerciseContext());
            }
            if (settings != null) {
                if (!visible) return;
                visible = true;
            }
        }
        boolean showValue = visible;
        label: {
            // A DO_NOTHING value is rendered as it is. The default-value tag text is replaced by
            // the default label. A null value falls back to the row's own instruction, which is
            // rendered in its place unless it is NONE; in that case the null value itself is
            // passed on.
            if (value != OptionExerciseInstruction.DO_NOTHING) {
                Object v1 = Tags.SUGGESTION_DEFAULT_VALUE.text();
                if (settings != null) {
                    if (v1.equals(value)) {
                        value = Tags.SUGGESTION_DEFAULT_LABEL.text();
                        break label;
                    }
                    v1 = value;
                }
                if (v1 == null) {
                    if (settings != null) {
                        // A null value on a row that is not an ExerciseRow has no instruction to
                        // fall back on, so the null is rendered.
                        if (er == null) break label;
                    }
                    final OptionExerciseInstruction instruction = er.instruction();
                    if (settings != null) {
                        if (instruction != OptionExerciseInstruction.NONE) {
                            super.renderLabel(co, selected, row, instruction);
                            showValue = false;
                        }
                    } else {
                        showValue = false;
                    }
                }
            }
        }
        if (showValue) {
            super.renderLabel(co, selected, row, value);
        }
    }

    // Methods - Data access

    @Override
    public void applyValue(CellContext cc, Object target, Object value) {
        // Edits are rejected: the column only logs a warning, and the target is left untouched.
        StringUtils.warn("This column is read-only");
    }

    @Override
    public String getIdentifier(CellContext cc) {
        // The tag is set on every call, before super builds the identifier from it.
        setIdentifierTag(Tags.SUGGESTION_ID);
        return super.getIdentifier(cc);
    }

    // Methods - Tool tips

    @Override
    public String getToolTipText(CellContext cc, Object value, MouseEvent event) {
        // newValue collects the message and caution collects the dividend warning. Until the last
        // stage, state is 1 while newValue still needs a fallback; at the end, 1 means instead
        // that newValue has text.
        String newValue = null;
        StringUtils[] settings = OptionExerciseDeltaColumn.getSettings();
        String caution = null;
        int hasPrice = 0;
        // The value argument is the row itself, not the cell value, so anything other than a
        // TableRow fails this cast.
        TableRow row = (TableRow)value;
        // Resolve the exercise behavior instruction
        Order behavior = orderFor(row);
        int state;
        // If the order is not an OptionExerciseBehavior, the row is not an ExerciseRow, or the
        // behavior is the default instance, newValue stays null and state is 1, so the parent
        // tooltip is used.
        resolve: {
            if (!(behavior instanceof OptionExerciseBehavior)) {
                state = StringUtils.isEmpty(newValue) ? 1 : 0;
                break resolve;
            }
            if (settings != null) {
                if (!(row instanceof ExerciseRow)) {
                    state = StringUtils.isEmpty(newValue) ? 1 : 0;
                    break resolve;
                }
            }
            ExerciseRow er = (ExerciseRow)row;
            OptionExerciseBehavior behaviour2 = (OptionExerciseBehavior)behavior;
            if (settings != null) {
                if (OptionExerciseBehavior.isDefaultInstance(behaviour2)) {
                    state = StringUtils.isEmpty(newValue) ? 1 : 0;
                    break resolve;
                }
            }
            Double price = behaviour2.getPrice();
            // Build the caution text from the next dividend value
            dividend: {
                if (settings != null) {
                    if (price == null) {
                        break dividend;
                    }
                    hasPrice = 1;
                }
                boolean hasDividend = IBNextDividendColumn.hasDividend(er, TorleRelDividendColumn.dividendsFor(er, false));
                if (settings != null) {
                    if (hasDividend) {
                        boolean conservative = IBNextDividendColumn.isConservative(row);
                        caution = IBNextDividendColumn.cautionText(conservative, IBNextDividendColumn.conservativeDividend(row), PriceFormat.format(price.doubleValue()));
                    }
                } else {
                    caution = IBNextDividendColumn.cautionText(hasDividend, IBNextDividendColumn.conservativeDividend(row), PriceFormat.format(price.doubleValue()));
                }
            }
            // Determine exercise instruction, decide which message to display
            switch (behaviour2.getMode()) {
                case EARLY_EXERCISE:
                case EARLY_NOTIFY: {
                    OptionExerciseInstruction inst = er.instruction();
                    if (settings != null) {
                        switch (inst) {
                            // An unanswered suggestion gets the early-exercise or early-notify
                            // tip, chosen by mode; a blocked behavior gets no text here and falls
                            // back.
                            case DO_NOTHING:
                                if (!behaviour2.isExerciseBlocked()) {
                                    String s = behaviour2.getMode() == OptionExerciseMode.EARLY_EXERCISE ? Tags.EARLY_EXERCISE_TIP.text() : Tags.EARLY_NOTIFY_TIP.text();
                                    newValue = StringUtils.toHtml(s);
                                }
                                break;
                            case DO_NOT_EXERCISE:
                            {
                                if (!behaviour2.isExerciseBlocked()) {
                                    String s = behaviour2.getMode() == OptionExerciseMode.EARLY_EXERCISE ? Tags.EARLY_EXERCISE_DECLINED_TIP.text() : Tags.EARLY_NOTIFY_DECLINED_TIP.text();
                                    newValue = StringUtils.toHtml(s);
                                }
                                break;
                            }
                            // EXERCISE and EXERCISE_DIVIDENDS instructions get text only when
                            // exercise is blocked, and each has its own blocked tip.
                            case EXERCISE:
                                if (behaviour2.isExerciseBlocked()) {
                                    newValue = StringUtils.toHtml(Tags.EXERCISE_BLOCKED_TIP.text());
                                }
                                break;
                            case EXERCISE_DIVIDENDS:
                                if (behaviour2.isExerciseBlocked()) {
                                    newValue = StringUtils.toHtml(Tags.DIVIDEND_EXERCISE_BLOCKED_TIP.text());
                                }
                                break;
                            case IGNORE:
                            case NONE:
                                // NONE and IGNORE get text only for American-style contracts that
                                // can be exercised early. The blocked tip takes precedence over
                                // the mode-specific one.
                                if (behaviour2.getContractDetails().getExerciseStyle() == OptionExerciseStyle.AMERICAN) {
                                    if (er.canExerciseEarly()) {
                                        String s;
                                        if (behaviour2.isExerciseBlocked()) {
                                            s = Tags.NO_INSTRUCTION_BLOCKED_TIP.text();
                                        } else {
                                            s = behaviour2.getMode() == OptionExerciseMode.EARLY_EXERCISE ? Tags.EARLY_EXERCISE_NO_INSTRUCTION_TIP.text() : Tags.EARLY_NOTIFY_NO_INSTRUCTION_TIP.text();
                                        }
                                        newValue = StringUtils.toHtml(s);
                                    }
                                }
                                // A price seen on this branch is logged as a warning with the
                                // contract id, or with -1 when the row has no contract.
                                if (hasPrice != 0) {
                                    int conid = StringUtils.isNull(row.contract()) ? -1 : row.contract().conid();
                                    StringUtils.warn("Exercise instruction is set to NONE, but conservative dividends are available, conid: " + conid);
                                }
                                break;
                            default:
                                break;
                        }
                    } else {
                        // Instructions without a specific message get the default one
                        switch (inst) {
                            case DO_NOTHING:
                            case DO_NOT_EXERCISE:
                            case EXERCISE:
                            case EXERCISE_DIVIDENDS:
                            case IGNORE:
                            case NONE:
                                break;
                            default: {
                                String s = behaviour2.getMode() == OptionExerciseMode.EARLY_EXERCISE ? Tags.EARLY_EXERCISE_TIP.text() : Tags.EARLY_NOTIFY_TIP.text();
                                newValue = StringUtils.toHtml(s);
                                break;
                            }
                        }
                    }
                    state = StringUtils.isNotEmpty(newValue) ? 1 : 0;
                    if (settings != null) {
                        if (state == 0) {
                            state = StringUtils.isEmpty(newValue) ? 1 : 0;
                        } else {
                            // Mention a frozen suggestion
                            if (behaviour2.getAttributes().has(OptionExerciseSuggestionFrozen.class)) {
                                if (StringUtils.isHtml(newValue)) {
                                    int i1 = newValue.toLowerCase().lastIndexOf("</html>");
                                    if (i1 > 0) {
                                        newValue = newValue.substring(0, i1) + "<br>" + Tags.SUGGESTION_FROZEN_TIP.text() + "</html>";
                                    }
                                } else {
                                    newValue = newValue + "\n" + Tags.SUGGESTION_FROZEN_TIP.text();
                                }
                            }
                            state = StringUtils.isEmpty(newValue) ? 1 : 0;
                        }
                    }
                    break;
                }
                default:
                    state = StringUtils.isEmpty(newValue) ? 1 : 0;
                    break;
            }
        }
        // With settings present, a missing specific message falls back to the parent tooltip. If
        // that is also empty, the cell's full string becomes the tooltip, but only when it is
        // wider than the column.
        if (settings != null) {
            if (state != 0) {
                newValue = super.getToolTipText(cc, row, event);
            }
            state = StringUtils.isEmpty(newValue) ? 1 : 0;
            if (state != 0) {
                // Show the full value when it does not fit into the column
                final int width = getWidth();
                final Object v = extractValue(row);
                if (v instanceof String) {
                    if (StringUtils.isNotEmpty((String)v)) {
                        if (cc instanceof BlotterComponent) {
                            final CustomTable table = ((BlotterComponent)cc).table();
                            if (table != null) {
                                // The label is created once and reused only for measuring. With
                                // the table's font applied, its preferred width is compared with
                                // the column width: a string measuring 150 pixels in a 116-pixel
                                // column becomes the tooltip, while one measuring 100 does not.
                                if (this.instructionLabel == null) {
                                    this.instructionLabel = new JLabel();
                                }
                                this.instructionLabel.setFont(table.getFont());
                                this.instructionLabel.setText((String) v);
                                final int w = this.instructionLabel.getPreferredSize().width;
                                if (w > width) {
                                    newValue = (String)v;
                                }
                            }
                        }
                    }
                }
            }
            state = StringUtils.isNotEmpty(newValue) ? 1 : 0;
        }
        // Without settings, only the caution text is returned, even when it is null. With
        // settings, a non-empty caution is wrapped together with the message, which first has its
        // HTML stripped and is then escaped.
        if (state != 0) {
            if (settings == null) {
                return caution;
            }
            if (StringUtils.isNotEmpty(caution)) {
                newValue = IconRenderer.wrapHtml(StringUtils.escapeHtml(StringUtils.stripHtml(newValue)), caution);
            }
        }
        return newValue;
    }

    // Methods - Display

    @Override
    public void renderCell(TableRow row, boolean selected, Component co) {
        StringUtils[] settings = OptionExerciseDeltaColumn.getSettings();
        // Cleared before super renders, because the renderer is shared and the previous row's
        // dividend icon would otherwise remain.
        iconRenderer.setIcon(null);
        super.renderCell(row, selected, co);
        // Resolve the exercise behavior instruction, decide if we should show the
        // dividend icon. No icon is shown when exercise is blocked.
        Order order = orderFor(row);
        // With settings present, only an ExerciseRow whose order is a non-default, unblocked
        // OptionExerciseBehavior goes further; a blocked behavior gets neither the muted color nor
        // the icon.
        boolean b = order instanceof OptionExerciseBehavior;
        if (settings != null) {
            if (!b) {
                return;
            }
            b = row instanceof ExerciseRow;
        }
        if (b) {
            OptionExerciseBehavior behavior = (OptionExerciseBehavior)order;
            // First make sure it is not the default behavior!
            b = OptionExerciseBehavior.isDefaultInstance(behavior);
            if (settings != null) {
                if (b) {
                    return;
                }
                b = behavior.isExerciseBlocked();
                // No icons for blocked instructions!
                if (b) {
                    return;
                }
                b = behavior.getAttributes().has(OptionExerciseSuggestionFrozen.class);
            }
            // Frozen suggestions are drawn in the muted text color.
            if (b) {
                co.setForeground(ColorPalette.MUTED_TEXT);
            }
            // Restricted early auto-exercise suggesting EXERCISE_DIVIDENDS gets the dividend icon
            if (settings != null) {
                if (behavior.getMode() != OptionExerciseMode.EARLY_EXERCISE) {
                    return;
                }
            }
            OptionExerciseInstruction suggestion = null;
            if (settings != null) {
                if (!behavior.getAttributes().has(EarlyAutoExerciseRestricted.class)) {
                    return;
                }
                // The suggestion attribute defaults to NONE when absent. Without settings,
                // suggestion stays null, so no icon is set.
                suggestion = behavior.getAttributes().get(OptionExerciseSuggestion.INSTANCE, OptionExerciseInstruction.NONE);
            }
            if (suggestion == OptionExerciseInstruction.EXERCISE_DIVIDENDS) {
                iconRenderer.setIcon(Icons.DIVIDEND.icon());
            }
        }
    }

    /**
     * With settings present, an EARLY_NOTIFY behavior grays only an EXERCISE instruction, and
     * other modes gray EXERCISE_DIVIDENDS and EXERCISE. Without settings, an EARLY_NOTIFY EXERCISE
     * is grayed and then also checked against EXERCISE_DIVIDENDS, and other modes gray only
     * EXERCISE_DIVIDENDS.
     */
    private void applyInstructionColor(OptionExerciseBehavior behavior, Component co, OptionExerciseInstruction instruction) {
        StringUtils[] settings = OptionExerciseDeltaColumn.getSettings();
        if (behavior.getMode() == OptionExerciseMode.EARLY_NOTIFY) {
            if (instruction != OptionExerciseInstruction.EXERCISE) {
                return;
            }
            co.setForeground(Color.GRAY);
            if (settings != null) {
                return;
            }
        }
        OptionExerciseInstruction grayed = OptionExerciseInstruction.EXERCISE_DIVIDENDS;
        if (settings != null) {
            if (instruction == grayed) {
                co.setForeground(Color.GRAY);
                return;
            }
            grayed = OptionExerciseInstruction.EXERCISE;
        }
        if (instruction == grayed) {
            co.setForeground(Color.GRAY);
        }
    }

    private static final boolean debugEnabled = false;
}
