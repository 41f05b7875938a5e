package jalrotor.portfolio;

import jclient.Contract2;

import portfolio.PortfolioEntry;

/**
 * A row of the portfolio table: a grouped portfolio row that also answers the table's actions,
 * with its primary position and, for a combo leg row, the leg's entry.
 */
public class PortfolioRow extends PortfolioPosition implements jclient.page.OrderRow {

    public PortfolioRow(portfolio.PortfolioPosition<?> position, PositionTableModel model, Contract2 account,
            PortfolioEntry item) {
        super(position, model, account, item);
    }

    /** A row of the model that shows the same positions as the row given. */
    public PortfolioRow(PortfolioPosition row, PositionTableModel model) {
        super(row.getPosition(), model, row.getAccount(), row.getItem());
    }

    public portfolio.PortfolioPosition<?> position() {
        return getPosition();
    }

    /** The combo leg entry the row shows; null for a row of a whole position. */
    public PortfolioEntry<?> entry() {
        return getItem();
    }

    /** Whether the row shows one leg of a combo position. */
    public boolean isLeg() {
        return hasItem() && getPosition() != null && getPosition().isCombo();
    }

    /** The contract of the row: the leg's for a leg row, else the position's. */
    @Override
    public Contract2 contract() {
        portfolio.PortfolioPosition<?> p = getPosition();
        if (isLeg()) {
            Contract2 c = p.contract();
            jalrorio.ComboLeg leg = c == null || c.comboDefinition() == null ? null
                    : c.comboDefinition().findLeg(entry().conid());
            if (leg != null) {
                return leg.contract();
            }
        }
        return p == null ? getContract() : p.contract();
    }

    public int conid() {
        if (isLeg()) {
            return entry().conid();
        }
        portfolio.PortfolioPosition<?> p = getPosition();
        return p == null ? 0 : p.conid();
    }

    public String exchange() {
        portfolio.PortfolioPosition<?> p = getPosition();
        return p == null ? null : p.getExchange();
    }

    /** What the row shows: the leg's name for a leg row, else the position's description. */
    @Override
    public String description() {
        if (isLeg()) {
            return entry().getName();
        }
        portfolio.PortfolioPosition<?> p = getPosition();
        return p == null ? getName() : p.getDescription();
    }

    /** Open positions of single contracts can be marked for last liquidation. */
    public boolean isLiquidatable() {
        portfolio.PortfolioPosition<?> p = getPosition();
        return p != null && !p.isCombo() && !p.isClosed() && p.hasPosition();
    }

    /** Rows of resolved single contracts show the contract's tooltip on the symbol. */
    @Override
    public boolean hasSymbolTooltip() {
        Contract2 c = contract();
        return !Contract2.isEmpty(c) && !isLeg() && (getPosition() == null || !getPosition().isCombo())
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
}
