package jalrotor.portfolio;

import jclient.Contract2;

import portfolio.PortfolioEntry;

/**
 * A row of the portfolio table as the table's actions see it: the grouped row, its primary
 * position and, for a combo leg row, the leg's entry.
 */
public class PortfolioRow implements jclient.page.OrderRow {
    private final PortfolioPosition row;

    public PortfolioRow(PortfolioPosition row) {
        this.row = row;
    }

    /** The table row behind this view. */
    public PortfolioPosition row() {
        return row;
    }

    public portfolio.PortfolioPosition<?> position() {
        return row.getPosition();
    }

    /** The combo leg entry the row shows; null for a row of a whole position. */
    public PortfolioEntry<?> entry() {
        return row.getItem();
    }

    /** Whether the row shows one leg of a combo position. */
    public boolean isLeg() {
        return row.hasItem() && position() != null && position().isCombo();
    }

    /** The contract of the row: the leg's for a leg row, else the position's. */
    public Contract2 contract() {
        if (isLeg()) {
            Contract2 c = position().contract();
            jalrorio.ComboLeg leg = c == null || c.comboDefinition() == null ? null
                    : c.comboDefinition().findLeg(entry().conid());
            if (leg != null) {
                return leg.contract();
            }
        }
        portfolio.PortfolioPosition<?> p = position();
        return p == null ? row.getContract() : p.contract();
    }

    public int conid() {
        if (isLeg()) {
            return entry().conid();
        }
        portfolio.PortfolioPosition<?> p = position();
        return p == null ? 0 : p.conid();
    }

    public String exchange() {
        portfolio.PortfolioPosition<?> p = position();
        return p == null ? null : p.getExchange();
    }

    public String description() {
        if (isLeg()) {
            return entry().getName();
        }
        portfolio.PortfolioPosition<?> p = position();
        return p == null ? row.getName() : p.getDescription();
    }

    /** Open positions of single contracts can be marked for last liquidation. */
    public boolean isLiquidatable() {
        portfolio.PortfolioPosition<?> p = position();
        return p != null && !p.isCombo() && !p.isClosed() && p.hasPosition();
    }

    /** Rows of resolved single contracts show the contract's tooltip on the symbol. */
    @Override
    public boolean hasSymbolTooltip() {
        Contract2 c = contract();
        return !Contract2.isEmpty(c) && !isLeg() && (position() == null || !position().isCombo())
                && !jutils.StringUtils.isEmpty(c.getSymbol());
    }

    @Override
    public boolean isCrypto() {
        Contract2 c = contract();
        return !Contract2.isEmpty(c) && c.isCrypto();
    }

    @Override
    public int id() {
        return conid();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PortfolioRow && ((PortfolioRow) o).row == row;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(row);
    }

    @Override
    public String toString() {
        return String.valueOf(row);
    }
}
