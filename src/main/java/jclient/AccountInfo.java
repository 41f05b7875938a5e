package jclient;

/** A row or panel that belongs to one account and may hold an order for it. */
public interface AccountInfo {

    /** The order of the account shown, or null when there is none. */
    Order getOrder();

    /** The account's holding of the contract of the order shown; null when there is no order or holding. */
    default portfolio.Account getAccount() {
        Order order = getOrder();
        Contract2 contract = order == null ? null : order.getContract();
        return contract == null ? null : jalrotor.PortfolioType.IB.portfolio().positionFor( contract.getConid());
    }
}
