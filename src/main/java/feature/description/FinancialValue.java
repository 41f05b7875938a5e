package feature.description;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jclient.Contract2;

import jutils.StringUtils;

import trader.common.CacheFactory;
import trader.common.tag.Tag;

/**
 * The entries of one description, in order, and the context they are rendered in. A description
 * shown for a contract or an order also knows that contract and order id.
 */
public class FinancialValue {

    /** The description before anything was loaded. */
    public static final FinancialValue NONE = new FinancialValue(null, Collections.emptyList());

    private final Object context;
    private final List<AccountChangeListener> entries;
    private final Contract2 contract;
    private final long orderId;
    private volatile boolean disposed;

    public FinancialValue(Object context, List<? extends AccountChangeListener> entries) {
        this(context, entries, context instanceof Contract2 ? (Contract2) context : null, 0L);
    }

    public FinancialValue(Object context, List<? extends AccountChangeListener> entries, Contract2 contract, long orderId) {
        this.context = context;
        this.entries = new ArrayList<>(entries);
        this.contract = contract;
        this.orderId = orderId;
    }

    /**
     * The description of a contract, shown for the order with the id (0 for none): the contract's
     * name as its title and the section its ratios are filled into once they are asked for.
     */
    public static FinancialValue of(Contract2 contract, long orderId) {
        if (Contract2.isNull(contract)) {
            return orderId > 0L ? new FinancialValue(null, Collections.emptyList(), null, orderId) : NONE;
        }
        List<AccountChangeListener> list = new ArrayList<>();
        list.add(new TitleEntry(new Tag(StringUtils.asString(contract)), 1));
        list.add(new BaseOrderSetting(trader.common.tag.Tags.FUNDAMENTALS, new SeriesEntry[0], null, false, 2));
        return new FinancialValue(contract, list, contract, orderId);
    }

    /** The rows of a description table (its headers as titles) as description entries. */
    public static FinancialValue of(DescriptionTable table) {
        if (table == null) {
            return null;
        }
        List<AccountChangeListener> list = new ArrayList<>();
        for (Object item : table.getItems()) {
            if (item instanceof DescriptionHeader) {
                DescriptionHeader header = (DescriptionHeader) item;
                list.add(new TitleEntry(header.getTag(), 1));
            } else if (item instanceof DescriptionRow) {
                DescriptionRow row = (DescriptionRow) item;
                ContractGroup group = new ContractGroup(new Tag(row.getLabel()), row.getValue());
                group.setDetail(row.getTooltip());
                list.add(group);
            }
        }
        return new FinancialValue(table.getLayout(), list);
    }

    public int size() {
        return entries.size();
    }

    /** The number of entries, as size(). */
    public int getCount() {
        return size();
    }

    public AccountChangeListener get(int index) {
        return entries.get(index);
    }

    public Object getContext() {
        return context;
    }

    /** The contract described; null when the description is of none. */
    public Contract2 getContract() {
        return contract;
    }

    /** The id of the order the description is shown for; 0 when none. */
    public long getOrderId() {
        return orderId;
    }

    /** The contract the description's values come from, as getContract(). */
    public Contract2 getSource() {
        return contract;
    }

    /** The first entry the section shows; null when it shows none. */
    public SeriesEntry getEntry(DescriptionSection section) {
        if (section == null) {
            return null;
        }
        for (AccountChangeListener entry : entries) {
            if (entry instanceof SeriesEntry && section.accepts(entry)) {
                return (SeriesEntry) entry;
            }
        }
        return null;
    }

    /** Whether the section shows an entry of the description. */
    public boolean hasEntry(DescriptionSection section) {
        return getEntry(section) != null;
    }

    /** The first item of the description the section selects; null when none. */
    public DescriptionItem findItem(DescriptionSection section) {
        if (section == null) {
            return null;
        }
        for (AccountChangeListener entry : entries) {
            if (section.test(entry)) {
                return entry;
            }
        }
        return null;
    }

    /**
     * Readies the section's rows for a component with the background and font size: colored rows
     * get their color adjusted so they stay readable on that background.
     */
    public void prepare(DescriptionSection section, Color background, int fontSize) {
        if (background == null) {
            return;
        }
        for (AccountChangeListener entry : entries) {
            if (!(entry instanceof ContractGroup) || (section != null && !section.accepts(entry))) {
                continue;
            }
            ContractGroup group = (ContractGroup) entry;
            Color color = decode(group.getColor());
            if (color != null) {
                Color adjusted = CacheFactory.adjustColor(color, background, fontSize);
                if (adjusted != null) {
                    group.setColor(String.format("#%02X%02X%02X", adjusted.getRed(), adjusted.getGreen(), adjusted.getBlue()));
                }
            }
        }
    }

    private static Color decode(String color) {
        if (color == null || color.isEmpty()) {
            return null;
        }
        try {
            return Color.decode(color);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Whether the other description shows the same contract, order and entries. */
    public boolean isSameContent(FinancialValue other) {
        if (other == this) {
            return true;
        }
        return other != null && orderId == other.orderId && StringUtils.areEqual(contract, other.contract)
                && entries.equals(other.entries);
    }

    /** Stops filling the description in: its sections no longer ask for their ratios. */
    public void dispose() {
        disposed = true;
        for (AccountChangeListener entry : entries) {
            if (entry instanceof BaseOrderSetting) {
                ((BaseOrderSetting) entry).setListener(null);
            }
        }
    }

    public boolean isDisposed() {
        return disposed;
    }
}
