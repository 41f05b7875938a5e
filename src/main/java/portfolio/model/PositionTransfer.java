package portfolio.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import feature.ui.IconTooltipLabel;
import feature.wizard.Wizard;

import jalrotor.def.AccountSpec;

import jclient.Contract2;
import jclient.TableRow;

import jutils.StringUtils;

import portfolio.AccountPosition;

/**
 * One contract of a positions transfer: the positions the selected accounts hold in it and the
 * mark price it is valued at. The transfer is crossed, and cannot be sent as one block, when the
 * mark price is missing, the accounts hold the contract on different sides, or an account holds
 * none of it.
 */
public class PositionTransfer extends TableRow {

    /** The wizard that gathers the transfer. */
    private final Wizard owner;
    private final List<AccountPosition> positions = new CopyOnWriteArrayList<>();
    /** NaN until the mark price arrives, and when none came. */
    private volatile double markPrice = Double.NaN;

    PositionTransfer(Wizard owner, Contract2 contract) {
        super(contract);
        this.owner = owner;
    }

    /** Adds the position one account holds in the contract. */
    void add(AccountPosition position) {
        if (position != null) {
            positions.add(position);
        }
    }

    /** The positions added so far, in the order they came. */
    List<AccountPosition> getPositions() {
        return Collections.unmodifiableList(new ArrayList<>(positions));
    }

    Wizard getOwner() {
        return owner;
    }

    /**
     * Asks for the contract's mark price; done runs once the answer, or the timeout, is in.
     */
    void requestMarkPrices(Runnable done) {
        Contract2 contract = getContractInfo();
        PriceRequestHelper.requestMarkPrices(Collections.singletonList(contract), new HashMap<>(), (prices, type) -> {
            Double price = prices.get(contract.getConid());
            markPrice = price == null ? Double.NaN : price;
            if (done != null) {
                done.run();
            }
        });
    }

    public double getMarkPrice() {
        return markPrice;
    }

    public boolean hasMissingMarkPrice() {
        return !StringUtils.isValid(markPrice);
    }

    /** True when some accounts hold the contract long and others short. */
    public boolean isDifferentSide() {
        boolean anyLong = false;
        boolean anyShort = false;
        for (AccountPosition position : positions) {
            double size = position.getPosition(feature.combo.position.ComboPositionAggregation.NONE);
            anyLong |= size > 0;
            anyShort |= size < 0;
        }
        return anyLong && anyShort;
    }

    /** The first account that holds none of the contract; empty when every account holds some. */
    public String getMissingAccount() {
        for (AccountPosition position : positions) {
            if (position.getPosition(feature.combo.position.ComboPositionAggregation.NONE) == 0) {
                AccountSpec account = position.getAccount();
                return account == null ? StringUtils.EMPTY : account.getName();
            }
        }
        return StringUtils.EMPTY;
    }

    /** Whether the contract carries a marker icon, shown next to its name. */
    public boolean hasMarker() {
        return IconTooltipLabel.needsTooltip(getContractInfo());
    }

    /** The contract whose marker icon is shown. */
    public Contract2 getMarker() {
        return getContractInfo();
    }

    /** Whether the contract's cell draws icons besides its text. */
    public boolean needsDecoration() {
        return hasMarker();
    }
}
