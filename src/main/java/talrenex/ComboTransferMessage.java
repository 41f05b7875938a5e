/*
 * Reads one incoming proxy message into a value object. The constructor pulls each field from the
 * message's field reader by its tag number. It turns the side text and the bucket name into their
 * typed forms. It then fills a map of leg keys to leg values from two parallel arrays. Problems in
 * the bucket or leg data are passed to StringUtils.reportError instead of being thrown. The date
 * getters parse the stored trade date text again on each call.
 */
package talrenex;

import jalrotor.def.AccountSpec;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

import jfix.ComplexBucket;
import jfix.FixCharUtil;
import jfix.FixFieldReader;
import jfix.FixMessageBase;
import jfix.ProxyMessage;
import jutils.ArString;
import jutils.CalendarDate;
import jutils.DateConverter;
import jutils.StringUtils;

public final class ComboTransferMessage extends FixMessageBase {
    /**
     * Taken from the message's type rather than from one of its tagged fields.
     */
    private final int execType;

    public AccountSpec getAccount() {
        return account;
    }

    public String getExecId() {
        return execId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getExecRefId() {
        return execRefId;
    }

    public ComplexBucket getBucket() {
        return bucket;
    }

    public int getQty() {
        return qty;
    }

    public FixCharUtil getSide() {
        return side;
    }

    public String getBucketName() {
        return bucketName;
    }

    public Map<Integer, Double> getLegs() {
        return legs;
    }

    public String getSettlementDate() {
        return settlementDate;
    }

    public int getExecType() {
        return execType;
    }

    public String getTradeDateText() {
        return tradeDateText;
    }

    private final AccountSpec account;
    private final String execId;
    private final String orderId;
    private final String execRefId;
    private final String bucketName;
    private final ComplexBucket bucket;
    private final int qty;
    private final FixCharUtil side;
    private final Map<Integer, Double> legs;
    private final String tradeDateText;
    private String settlementDate;

    public ComboTransferMessage(ProxyMessage m) {
        execType = m.getType();

        FixFieldReader reader = m.getFields();

        this.account = new AccountSpec(reader.getString(1));
        this.execId = reader.getString(17);
        this.orderId = reader.getString(37);
        this.execRefId = reader.getString(19);
        this.bucketName = reader.getString(8020);
        this.qty = reader.getInt(38);
        String str = reader.getString(54);

        // An empty or missing side text maps to FixCharUtil.NONE; otherwise the text is converted
        // to a code and back into the enum value.
        this.side = (StringUtils.isNotEmpty(str)) ? FixCharUtil.fromCode(FixCharUtil.toCode(str)) : FixCharUtil.NONE;

        this.tradeDateText = reader.getString(52);
        this.settlementDate = reader.getString(99997);

        // Without a bucket name the error is reported and bucket stays null, so toString prints
        // the raw bucketName instead.
        if (StringUtils.isNotEmpty(this.bucketName)) {
            this.bucket = new ComplexBucket(this.bucketName);
        } else {
            StringUtils.reportError("No complex bucket provided: execID=" + this.execId + " execRefID=" + this.execRefId);
            this.bucket = null;
        }

        // The count field decides how many pairs are read, and key i of the first array pairs with
        // value i of the second; keys "3","5" with values "0.5","1.5" give {3=0.5, 5=1.5}.
        int legsSize = reader.getInt(6566);
        this.legs = new HashMap<>(legsSize);
        ArString legKeys = reader.getArray(6080);
        ArString legValues = reader.getArray(566);

        // A non-numeric key or value ends the loop and is only reported, so legs keeps the pairs
        // put before the bad one and the message is still built.
        try {
            for (int i = 0; i < legsSize; i++) {
                this.legs.put(Integer.parseInt(legKeys.get(i)), Double.parseDouble(legValues.get(i)));
            }
        } catch (NumberFormatException e) {
            StringUtils.reportError("Combo Transfer: incorrect format of legs data in transfer message");
        }
    }

    public String getTradeDayName() {
        // Parses tradeDateText on every call and hands one field of the parsed date to
        // StringUtils.dayOfWeekName.
        return StringUtils.dayOfWeekName(CalendarDate.parse(tradeDateText).get(7));
    }

    public LocalDate getTradeDate() {
        return DateConverter.toLocalDate(CalendarDate.parse(tradeDateText));
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder(200);

        b.append("FixExecComboTransfer execID=").append(execId).
                append(" execRefID=").append(execRefId).
                append(" account=").append(account).
                append(" orderID=").append(orderId).
                append(" qty=").append(qty).
                append(" side=").append(side).
                append(" bucket=").append((bucket == null) ? bucketName : bucket);

        return b.toString();
    }
}
