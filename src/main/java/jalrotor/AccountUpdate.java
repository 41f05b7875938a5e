package jalrotor;

import jalrotor.def.AccountSpec;

/**
 * One value of an account the server sent: a key such as "NetLiquidation-S" (the tag, then after
 * a dash the segment or column suffix), its value as text and the currency it is in.
 */
public class AccountUpdate {
    private final AccountSpec account;
    private final String tag;
    private final String key;
    private final int status;
    private final String value;
    private final String currency;
    private final int order;
    private final String modelId;

    /** A value named by a key of the form TAG-SUFFIX, of no particular account. */
    public AccountUpdate(String key, String currency, String value) {
        this(AccountSpec.EMPTY, tagOf(key), key, 0, value, currency, 0, null);
    }

    /**
     * @param status the server's status code of the value, 0 for a normal one
     * @param order where the value is placed among the account's values
     */
    public AccountUpdate(AccountSpec account, String tag, String key, int status, String value,
            String currency, int order, String modelId) {
        this.account = account == null ? AccountSpec.EMPTY : account;
        this.tag = tag;
        this.key = key == null ? tag : key;
        this.status = status;
        this.value = value;
        this.currency = currency;
        this.order = order;
        this.modelId = modelId == null || modelId.isEmpty() ? null : modelId;
    }

    private static String tagOf(String key) {
        if (key == null) {
            return null;
        }
        int i = key.lastIndexOf('-');
        return i < 0 ? key : key.substring(0, i);
    }

    public AccountSpec getAccount() {
        return account;
    }

    /** The account together with the model the value is of. */
    public AccountSpec getAccountSpec() {
        return modelId == null || account.isEmpty() ? account : new AccountSpec(account.getAccountId(), modelId);
    }

    public AccountSpec getSpec() {
        return getAccountSpec();
    }

    public String getTag() {
        return tag;
    }

    public String getKey() {
        return key;
    }

    /** The part of the key after the last dash: the segment or column the value is shown in. */
    public String getSuffix() {
        if (key == null) {
            return "";
        }
        int i = key.lastIndexOf('-');
        return i < 0 ? "" : key.substring(i + 1);
    }

    public String getColumnId() {
        String s = getSuffix();
        return s.isEmpty() ? null : s;
    }

    public String getValue() {
        return value;
    }

    public String value() {
        return value;
    }

    public String getData() {
        return value;
    }

    /** The value as the title of a column or row. */
    public String getLabel() {
        return value;
    }

    /** The value as a number, NaN when it is none. */
    public double getDouble() {
        try {
            return value == null ? Double.NaN : Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    /** A flag value: "1", "true" or "Y" mean on. */
    public boolean isSelected() {
        return value != null && ("1".equals(value.trim()) || "true".equalsIgnoreCase(value.trim())
                || "Y".equalsIgnoreCase(value.trim()));
    }

    /** The value as shown: a number as a money amount followed by the currency; other text as it came. */
    public String getDisplayText() {
        double d = getDouble();
        if (Double.isNaN(d)) {
            return value == null ? "" : value;
        }
        return jutils.StringUtils.formatAmount(d, currency);
    }

    public String getCurrency() {
        return currency;
    }

    public String currency() {
        return currency;
    }

    public int getStatus() {
        return status;
    }

    public int getOrder() {
        return order;
    }

    public String getModelId() {
        return modelId;
    }

    @Override
    public String toString() {
        return account.getKey() + " " + key + "=" + value + (currency == null ? "" : " " + currency);
    }

    /** The session the update came in. */
    public jclient.ClientContext getContext() {
        return jclient.ClientContext.getInstance();
    }
}
