package talrenex;

/** Hears the P&L of one account of a row that adds up several accounts. */
public interface AccountPnlListener {

    /** The daily P&L of the account; with {@code dailyResets} false it adjusts the total instead. */
    void updateAccountPnl(double value, jalrotor.def.AccountSpec account, boolean dailyResets);

    /** The realized P&L of the account; with {@code dailyResets} false it is added to the total. */
    void setAccountPnl(double value, jalrotor.def.AccountSpec account, boolean dailyResets);
}
