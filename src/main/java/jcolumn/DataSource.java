/*
 * Shows an icon on rows whose option exercise instructions suggest exercising, builds the matching
 * HTML tooltip and sends clicks to the selection manager. isApplicable checks the shared option
 * settings and runs anyExercisable over an ExerciseInstructionGroup's instructions. getTooltip
 * reuses anyExercisable and isApplicable, so all three depend on the per-instruction rule in
 * isExerciseSuggested. The tooltip is a table when a group has several instructions, and a single
 * description enriched with dividend data when it has one. refreshOptionExerciseTable looks up the
 * exercise manager by name through the service locator.
 */
package jcolumn;

import feature.company.fundamentals.ui.FundamentalsFormatter;
import feature.optionexercise.instruction.OptionExerciseInstruction;
import feature.optionexercise.suggestion.ExerciseSuggestions;

import torlerel.PageCache;

import java.util.List;

import javax.swing.Icon;
import javax.swing.JTable;

import jclient.ClientContext;
import jclient.Contract2;

import jcolumn.dividends.TorleRelDividendColumn;
import jcolumn.dividends.IBNextDividendColumn;
import jcolumn.exercise.ExerciseInstructionGroup;
import jcolumn.exercise.ExerciseInstructionSource;
import jcolumn.hints.HintFormatter;

import jfix.RestrictionInfo;

import pelbetec.selection.SelectionContext;

import jutils.StringUtils;

import trader.common.Icons;
import trader.common.tag.Tags;
import trader.exercise.ExerciseManager;

final public class DataSource extends IconRenderer {

    public DataSource() {
        super(null);
    }

    @Override
    protected String formatText(String text, ColumnOptions options, ExchangeCurrency rowExchangeCurrency, CellRenderer renderer) {
        return ""; // suppress static text
    }

    @Override
    protected Icon getIcon(ExchangeCurrency rowExchangeCurrency, CellRenderer renderer) {
        return getExerciseIcon();
    }

    /**
     * The same shared icon that getIcon returns for every row.
     */
    public Icon getExerciseIcon() {
        return Icons.exerciseIcon.getIcon();
    }

    @Override
    protected boolean isEmphasized() {
        return true;
    }

    @Override
    protected boolean isLevelVisible(ContractIconLevel contractIconLevel) {
        return true;
    }

    /**
     * Outside debug mode the icon needs three things: exercise is not disabled in settings, the
     * row is an ExerciseInstructionGroup, and at least one of its instructions is exercisable.
     */
    @Override
    public boolean isApplicable(ExchangeCurrency rowExchangeCurrency) {
        boolean debugMode = Column.isDebugMode();
        boolean exerciseDisabled = getSharedSettings().getOptionSettings().isExerciseDisabled();
        if (debugMode) {
            return exerciseDisabled;
        }
        return !exerciseDisabled
               && rowExchangeCurrency instanceof ExerciseInstructionGroup
               && anyExercisable(((ExerciseInstructionGroup)rowExchangeCurrency).getInstructions());
    }

    /**
     * Stops at the first instruction that isExerciseSuggested accepts, so one match is enough and
     * an empty list gives false. In debug mode the loop breaks after the first element, so that
     * element alone decides.
     */
    private static boolean anyExercisable(List<? extends ExerciseInstructionSource> sources) {
        boolean debugMode = Column.isDebugMode();
        boolean anyExercisable = false;
        for (ExerciseInstructionSource source : sources) {
            anyExercisable = isExerciseSuggested(source.getInstruction(), source.isFlagged());
            if (debugMode || anyExercisable) break;
        }

        return anyExercisable;
    }

    /**
     * In release mode every instruction other than NONE counts as suggested, and NONE falls back
     * to the caller's flag; an unexpected value logs a warning and gives false. Outside release
     * mode a warning is logged and the flag is returned as is.
     */
    public static boolean isExerciseSuggested(OptionExerciseInstruction instruction, boolean suggested) {
        if (Column.isReleaseMode()) {
            switch (instruction) {
                case ALL:
                case AUTOMATIC:
                case SUBJECT_TO_EARLY:
                case SUBJECT_TO_APPROVAL:
                case OTHER:
                    return true;
                case NONE:
                    return suggested;
                default:
                    IconRenderer.getLogger().warn("Unexpected suggestion:" + instruction);
                    return false;
            }
        }

        IconRenderer.getLogger().warn("Unexpected suggestion:" + instruction);
        return suggested;
    }

    /**
     * Rows that are not instruction groups get null. Several instructions with
     * at least one exercisable give a table. Exactly one instruction gives a single description.
     * Any other count gives null.
     */
    @Override
    public String getTooltip(ExchangeCurrency rowExchangeCurrency) {
        boolean debugMode = Column.isDebugMode();
        String exerciseDescription = null;
        if (!(rowExchangeCurrency instanceof ExerciseInstructionGroup)) {
            return exerciseDescription;
        }
        List<? extends ExerciseInstructionSource> instructions =
            ((ExerciseInstructionGroup)rowExchangeCurrency).getInstructions();

        // several instructions: one table row per instruction
        if (!debugMode && instructions.size() > 1 && anyExercisable(instructions)) {
            String header = HintFormatter.formatTemplate(HintFormatter.headerTemplate, true, new String[]
                { Tags.hintHeaderOne.getText(), Tags.hintHeaderTwo.getText() });

            StringBuilder builder = new StringBuilder();
            builder.append(HintFormatter.getStylePrefix()).append(header);

            // These widths are passed unchanged to each appendRow call, one value for each of the
            // two cells.
            final int[] widths = new int[] { 2, 2 };

            // Set when any instruction's suggestion counts as suggested; it then bolds the whole
            // table, not a single row.
            boolean suggested = false;
            for (ExerciseInstructionSource source : instructions) {
                String exercise = null;

                if (ExerciseSuggestions.isSuggested(source.getSuggestion())) {
                    suggested = true;
                }

                // ALL and SUBJECT_TO_APPROVAL put the formatted amount into their text when it is
                // a valid number and use a fixed text otherwise. NONE gives text only when the
                // instruction is flagged.
                switch (source.getInstruction()) {
                    case ALL: {
                        double amount = source.getAmount();
                        exercise = StringUtils.isValidNumber(amount)
                            ? Tags.dividendAmountPattern.format(new String[] { StringUtils.formatNumber(amount) })
                            : Tags.noDividendText.getText();
                        break;
                    }
                    case AUTOMATIC:
                        exercise = Tags.assignText.getText();
                        break;
                    case SUBJECT_TO_EARLY:
                        exercise = Tags.declineText.getText();
                        break;
                    case SUBJECT_TO_APPROVAL:
                        exercise = StringUtils.isValidNumber(source.getAmount())
                            ? Tags.dividendPattern.format(new String[] { StringUtils.formatNumber(source.getAmount()) })
                            : Tags.dividendNone.getText();
                        break;
                    case OTHER:
                        exercise = Tags.lapseText.getText();
                        break;
                    case NONE:
                        if (source.isFlagged()) {
                            exercise = Tags.dividendFlagText.getText();
                        }
                        break;
                    default:
                        break;
                }

                // Markup is stripped and the text is wrapped with a limit of 110. The result is
                // then used as a format pattern whose placeholder gets the warning marker.
                if (StringUtils.isNotEmpty(exercise)) {
                    exercise = String.format(StringUtils.wrapText
                        (StringUtils.stripMarkup(exercise), 110, false), Tags.warningMarker.getText());
                }

                // Instructions with no text, such as an unflagged NONE, add no row, so the table
                // can have fewer rows than there are instructions.
                if (StringUtils.isNotEmpty(exercise)) {
                    HintFormatter.appendRow(builder, widths, new Object[] { source.getContract().getSymbol(), exercise });
                }
            }

            // Appends the closing table and div tags to the builder.
            exerciseDescription = builder.append("</table>").append("</div>").toString();

            if (suggested) {
                exerciseDescription = wrapHtml(exerciseDescription, Tags.boldWrapper.getText());
            }

            // The note tag is applied last, around the table whether or not it was bolded.
            exerciseDescription = wrapHtmlNbsp(exerciseDescription, Tags.noteTag.getText());
            return exerciseDescription;
        }

        // Any count other than one returns null here, including several instructions of which none
        // is exercisable.
        if (instructions.size() != 1) {
            return exerciseDescription;
        }

        ExerciseInstructionSource exerciseInstructionSource = instructions.get(0);
        RestrictionInfo info = exerciseInstructionSource.getRestrictions();

        String dividendStatement = null;
        boolean hasDividendInfo = false;

        // Fetched once and reused for the dividend statement and for the ALL and
        // SUBJECT_TO_APPROVAL texts; when it is null those texts fall back to fixed ones.
        final PageCache dividendPageCache = TorleRelDividendColumn.pageFor(exerciseInstructionSource.getContract());
        // Outside debug mode, restriction info alone sets hasDividendInfo, which only the NONE
        // case reads. Building a dividend statement also needs the page cache.
        if (debugMode || info != null) {
            if (!debugMode) {
                hasDividendInfo = true;
            }
            if (dividendPageCache != null && info != null) {
                int conid = exerciseInstructionSource.getContract().getConid();
                boolean hasNextDividend =
                    IBNextDividendColumn.shouldFlagDividend(info.getAmount(), info.isActive(), info.getDate(),
                                                         conid, dividendPageCache);
                if (debugMode) {
                    dividendStatement = IBNextDividendColumn.buildDividendLabel(hasNextDividend, info.getDate(),
                                                 FundamentalsFormatter.formatPrice(info.getAmount().doubleValue()));
                } else if (hasNextDividend) {
                    dividendStatement = IBNextDividendColumn.buildDividendLabel(info.isActive(), info.getDate(),
                                                 FundamentalsFormatter.formatPrice(info.getAmount().doubleValue()));
                }
            }
        }

        boolean hasDescription;
        switch (exerciseInstructionSource.getInstruction()) {
            case ALL: {
                Contract2 contract = exerciseInstructionSource.getContract();
                double amount = exerciseInstructionSource.getAmount();
                // The detailed text needs three things: a valid amount, a page cache, and
                // dividends not suppressed for the contract. The amount, next-dividend amount,
                // expiry and next date then fill the pattern; otherwise the fixed no-dividend text
                // is used.
                if (StringUtils.isValidNumber(amount) && dividendPageCache != null
                    && !Contract2.isDividendSuppressed(contract)) {
                    exerciseDescription = Tags.dividendAmountPattern.format(new String[] {
                        StringUtils.formatNumber(amount), dividendPageCache.formatNextDividendAmount(),
                        contract.getExpiryText(), dividendPageCache.formatNextDateLong(),
                        dividendPageCache.formatNextDateLong()
                    });
                } else {
                    exerciseDescription = Tags.noDividendText.getText();
                }

                hasDescription = StringUtils.isNotEmpty(exerciseDescription);
                break;
            }
            case AUTOMATIC:
                exerciseDescription = Tags.assignText.getText();
                hasDescription = StringUtils.isNotEmpty(exerciseDescription);
                break;
            case SUBJECT_TO_EARLY:
                exerciseDescription = Tags.declineText.getText();
                hasDescription = StringUtils.isNotEmpty(exerciseDescription);
                break;
            case SUBJECT_TO_APPROVAL: {
                Contract2 contract = exerciseInstructionSource.getContract();
                double amount = exerciseInstructionSource.getAmount();
                if (StringUtils.isValidNumber(amount) && dividendPageCache != null) {
                    exerciseDescription = Tags.dividendPattern.format(new String[] {
                        StringUtils.formatNumber(amount), dividendPageCache.formatNextDividendAmount(),
                        contract.getExpiryText(), dividendPageCache.formatNextDateLong(),
                        dividendPageCache.formatNextDateLong()
                    });
                } else {
                    exerciseDescription = Tags.dividendNone.getText();
                }

                hasDescription = StringUtils.isNotEmpty(exerciseDescription);
                break;
            }
            case OTHER:
                exerciseDescription = Tags.lapseText.getText();
                hasDescription = StringUtils.isNotEmpty(exerciseDescription);
                break;
            case NONE:
                if (exerciseInstructionSource.isFlagged()) {
                    exerciseDescription = Tags.dividendFlagText.getText();
                }

                hasDescription = hasDividendInfo;
                // Outside debug mode, restriction info on a NONE instruction only logs a warning,
                // and a description exists only if the flagged text was set. The logged conid is
                // -1 when the contract has conservative dividends.
                if (!debugMode) {
                    if (hasDividendInfo) {
                        final int conid = !StringUtils.hasConservativeDividends(rowExchangeCurrency.getContract()) ? rowExchangeCurrency.getContract().getConid() : -1;
                        IconRenderer.getLogger().warn("Exercise instruction is set to NONE, but conservative dividends are available, conid: " + conid);
                    }

                    hasDescription = StringUtils.isNotEmpty(exerciseDescription);
                }
                break;
            default:
                hasDescription = StringUtils.isNotEmpty(exerciseDescription);
                break;
        }

        // Runs outside debug mode in this order: strip markup and fill the warning marker into the
        // text used as a pattern, bold the text if the suggestion counts as suggested, then wrap
        // it with the dividend statement. Each step checks for emptiness again, so an empty result
        // skips the later wraps.
        if (!debugMode) {
            if (hasDescription) {
                exerciseDescription =
                    String.format(StringUtils.toFormatPattern(StringUtils.stripMarkup(exerciseDescription)),
                                  Tags.warningMarker.getText());
            }
            hasDescription = StringUtils.isNotEmpty(exerciseDescription);

            if (hasDescription) {
                if (ExerciseSuggestions.isSuggested(exerciseInstructionSource.getSuggestion())) {
                    exerciseDescription = wrapHtml(exerciseDescription, Tags.boldWrapper.getText());
                }
                hasDescription = StringUtils.isNotEmpty(exerciseDescription);
            }

            if (hasDescription && StringUtils.isNotEmpty(dividendStatement)) {
                exerciseDescription = wrapHtml(exerciseDescription, dividendStatement);
            }
            hasDescription = StringUtils.isNotEmpty(exerciseDescription);
        }

        // The note tag is added only when the row also passes isApplicable; a description for a
        // row with exercise disabled, or with nothing exercisable, is returned without it.
        if (hasDescription && isApplicable(rowExchangeCurrency)) {
            exerciseDescription = wrapHtmlNbsp(exerciseDescription, Tags.noteTag.getText());
        }
        return exerciseDescription;
    }

    /**
     * Selects the context only when option exercise is enabled in settings, or in debug mode; in
     * all other cases the click does nothing.
     */
    @Override
    public void handleAction(SelectionContext context, Contract2 contract) {
        ClientContext clientContext = getSharedSettings();
        if (Column.isDebugMode() || clientContext.getOptionSettings().isOptionExerciseEnabled()) {
            getSharedSettings().getSelectionManager().select(context);
        }
    }

    /**
     * Any Exception from the lookup, the cast or the refresh is logged and swallowed, so callers
     * never receive one from this method.
     */
    public void refreshOptionExerciseTable(JTable optionExerciseTable) {
        try {
            ExerciseManager manager =
                (ExerciseManager) getSharedSettings().getServiceLocator().lookup("OptionExerciseMgr");
            manager.refresh(optionExerciseTable);
        } catch (Exception e) {
            IconRenderer.getLogger().error("Exception occurred", e);
        }
    }

}
