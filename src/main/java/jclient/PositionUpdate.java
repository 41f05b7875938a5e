/*
 * Holds one position report: the account, the contract id and the new size, set once in the
 * constructor and only read afterwards.
 */
package jclient;

import jalrotor.def.AccountSpec;
import jutils.Quantity;

/** A new position of one contract in one account, as the server reported it. */
public final class PositionUpdate {

    private final AccountSpec account;
    private final int conid;
    private final Quantity position;

    public PositionUpdate( AccountSpec account, int conid, Quantity position) {
        this.account = account;
        this.conid = conid;
        this.position = position;
    }

    public AccountSpec getAccount() {
        return account;
    }

    public int getConid() {
        return conid;
    }

    public Quantity getPosition() {
        return position;
    }

    @Override
    public String toString() {
        // Joins the three fields as account, a space, conid, "=" and position.
        return account + " " + conid + "=" + position;
    }
}
