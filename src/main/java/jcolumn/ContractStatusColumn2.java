/*
 * Renders an emphasized status icon with no text for rows whose quote state signals a problem.
 * isApplicable and the tooltip inspect the same things in the same order: the active, non-hidden
 * legs of a combo first, skipping legs whose quote state is NONE, then the contract itself.
 * getDisplayText picks between the superclass text and a single space, and buildTooltip either
 * lists problem legs as HTML rows or summarises one contract's state. Debug mode swaps each of
 * these rules for a simpler branch.
 */
package jcolumn;

import javax.swing.Icon;

import jclient.Contract2;
import jclient.InstrumentState;
import jclient.QuoteState;
import jalrorio.ComboLeg;
import trader.common.AppIcons;
import trader.common.tag.TextTags;

/**
 * Contract Status Column2
 *
 */
final class ContractStatusColumn2 extends IconRenderer {

    private ContractStatusColumn2() {
        super(null);
    }

    @Override
    protected Icon getIcon(ExchangeCurrency lv, CellRenderer sc) {
        return AppIcons.statusIcon.getIcon();
    }

    @Override
    protected boolean isEmphasized() {
        return true;
    }

    @Override
    protected String formatText(String s, ColumnOptions b, ExchangeCurrency v, CellRenderer f) {
        return "";
    }

    /**
     * Looks up the contract's instrument state with the keep-alive preference TickerColumn gives
     * for row z; every call here except the one in getDisplayText passes null for z.
     */
    private InstrumentState getPriceInfo(final Contract2 dv, ExchangeCurrency z) {
        return dv.getState().getState(TickerColumn.getKeepAlivePreference(z));
    }

    @Override
    protected boolean isApplicable(ExchangeCurrency z) {

        final boolean debug = Column.isDebugMode();
        final boolean stale = z.isStale();
        // In debug mode staleness alone decides: a stale row is applicable, any other is not.
        if (debug) {
            return stale;
        }

        Contract2 dv;

        // Outside debug mode, stale rows and placeholder contracts never get the icon.
        if(!stale) {
            if (!Contract2.isPlaceholder(dv = z.getContract())) {

                // Look for a problem price in the leg prices.
                if (dv.hasLegs()) {

                    // look at the legs
                    for(ComboLeg leg: dv.getLegs()) {
                        // A combo is flagged as soon as one active, non-hidden leg reports a
                        // problem state; legs with state NONE are skipped, so they can neither
                        // flag the row nor clear it.
                        if (leg.isActive()) {

                            if (Contract2.isHidden(leg.getContract())) {
                                continue;
                            }

                            final InstrumentState instrumentState = getPriceInfo(leg.getContract(), null);
                            if (QuoteState.NONE == instrumentState.getQuoteState())  {
                                continue;
                            }
                            if (instrumentState.getQuoteState().isProblem()) {
                                return true;
                            }
                        }
                    }
                }

                // look at the combo model.
                final InstrumentState instrumentState = getPriceInfo(dv, null);
                // If no leg flagged a problem, the combo's own state decides, and only when it has
                // a price: NONE or a non-problem state gives false, as does a contract without a
                // price.
                if(dv.hasPrice()) {
                    if (QuoteState.NONE == instrumentState.getQuoteState()) {
                        return false;
                    }
                    return instrumentState.getQuoteState().isProblem();
                }
                return false;
            }
        }
        return false;
    }

    /**
     * Release builds: a placeholder gets the superclass text, any other contract gets a single
     * space when its state for this row is ready and the superclass text otherwise. Other builds:
     * a placeholder gets a single space and any other contract the superclass text.
     */
    @Override
    protected String getDisplayText(final ColumnOptions b, ExchangeCurrency v, CellRenderer f) {

        final boolean release = Column.isRelease();
        Contract2 dv = v.getContract();
        boolean showBlank = Contract2.isPlaceholder(dv);

        if(release) {
            if(showBlank) {
                return formatTextSuper(b, v, f);
            }
            showBlank = getPriceInfo(dv, v).isReady();
        }

        if(showBlank) {
            return " ";
        }

        return formatTextSuper(b, v, f);
    }

    /**
     * Lets getDisplayText reach IconRenderer's version while overriding it.
     */
    private String formatTextSuper(ColumnOptions b, ExchangeCurrency v, CellRenderer f) {
        return super.getDisplayText(b, v, f);
    }

    @Override
    protected String getTooltip(ExchangeCurrency lv) {
        return buildTooltip(lv.getContract());
    }

    /**
     * Outside debug mode a placeholder has no tooltip, a contract with legs gets the HTML leg list
     * and any other a one-line summary of its quote state. In debug mode only a placeholder takes
     * the list form.
     */
    protected String buildTooltip(final Contract2 dv) {

        final boolean debug = Column.isDebugMode();
        boolean listLegs = Contract2.isPlaceholder(dv);
        if (!debug) {
            if (listLegs) {
                return null;
            }
            listLegs = dv.hasLegs();
        }

        if(listLegs) {

            // Combo: list the legs whose quote has a problem.
            final StringBuilder buffer = new StringBuilder();

            buffer.append("<html>");
            buffer.append(TextTags.header.getText());
            buffer.append("<br>");

            for (final ComboLeg cl : dv.getLegs()) {
                // In debug mode the list stops at the first leg and returns a buffer holding only
                // the opening tag and header; with no legs the loop never runs and the list closes
                // normally.
                if (debug) {
                    return buffer.toString();
                }
                if (cl.isActive()) {

                    if(Contract2.isHidden(cl.getContract())) {
                        continue;
                    }

                    final InstrumentState instrumentState = getPriceInfo(cl.getContract(), null);
                    if (QuoteState.NONE == instrumentState.getQuoteState()) {
                        continue;
                    }

                    // Each problem leg adds one row, its symbol, state title and description
                    // filled into rowFormat, then a line break; two problem legs give the header
                    // plus two rows.
                    if (instrumentState.getQuoteState().isProblem()) {
                        buffer.append(TextTags.rowFormat.format(new String[]{
                                cl.getSymbol(),
                                instrumentState.getQuoteState().getTitle(),
                                instrumentState.getQuoteState().getDescription()
                        }));
                        buffer.append("<br>");
                    }
                }
            }
            buffer.append("</html>");
            return buffer.toString();
        }

        // Single contract: describe its quote state.
        final InstrumentState instrumentState = getPriceInfo(dv, null);
        return TextTags.summaryFormat.format(new String[]{
                instrumentState.getQuoteState().getTitle(),
                instrumentState.getQuoteState().getDescription()
        });
    }
}
