package jfix;

import java.util.ArrayList;
import java.util.List;

import feature.combo.position.ComboPositionAggregation;

import jalrotor.def.AccountSpec;

import jclient.AccountList;
import jclient.ClientContext;

import jtable.row.PositionCalculator;

import jutils.Quantity;

/** Reads the positions the session's accounts hold in a contract. */
public final class PositionUtils {

    private PositionUtils() {
    }

    /**
     * The non-zero positions each account of the session holds in the contract, in the order the
     * session lists its accounts; empty without a session or a contract id.
     */
    public static List<Position> toPositions(ExchangeInfo info) {
        List<Position> positions = new ArrayList<>();
        if (info == null || info.getConid() <= 0 || !ClientContext.hasInstance()) {
            return positions;
        }
        AccountList accounts = ClientContext.getInstance().getAccounts();
        if (accounts == null) {
            return positions;
        }
        for (String accountId : accounts.getAccountIds()) {
            AccountSpec account = AccountSpec.resolve(accountId);
            if (account == AccountSpec.EMPTY) {
                continue;
            }
            Quantity quantity = PositionCalculator.getPositionForConid(info.getConid(), account, ComboPositionAggregation.NONE);
            if (Quantity.isSet(quantity) && !Quantity.isZero(quantity)) {
                positions.add(new Position(accountId, info.getConid(), quantity));
            }
        }
        return positions;
    }
}
