package feature.customspread;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jclient.Contract2;
import jclient.InstrumentState;
import jclient.RecordEvent;
import jclient.record.RecordHandle;
import jfix.ColumnFilter;

/**
 * A user-defined spread: legs, each a contract with a ratio, priced as the sum of ratio times
 * leg price. Its definition reads like "AAPL - 0.5*MSFT", a leg optionally as SYMBOL@EXCHANGE.
 * Listeners get the updates of the legs passed on.
 */
public class CustomSpread implements RecordHandle {

    private static volatile String[] guard = new String[4];

    private final List<Contract2> legs = new ArrayList<>();
    private final List<Double> ratios = new ArrayList<>();
    private final List<RecordHandle> listeners = new CopyOnWriteArrayList<>();
    private int id;
    private String name = "";
    private String definition = "";

    public CustomSpread() {
    }

    public static String[] getGuard() {
        return guard;
    }

    public static void setGuard(String[] newGuard) {
        guard = newGuard;
    }

    /** The spread a definition describes; throws IllegalArgumentException for a malformed one. */
    public static CustomSpread parse(String definition) {
        if (definition == null || definition.trim().isEmpty()) {
            throw new IllegalArgumentException("empty spread definition");
        }
        CustomSpread spread = new CustomSpread();
        String text = definition.replace(" ", "");
        int i = 0;
        while (i < text.length()) {
            double sign = 1;
            char c = text.charAt(i);
            if (c == '+' || c == '-') {
                sign = c == '-' ? -1 : 1;
                i++;
            } else if (i > 0) {
                throw new IllegalArgumentException("operator expected at " + i + " in " + definition);
            }
            int end = i;
            while (end < text.length() && text.charAt(end) != '+' && text.charAt(end) != '-') {
                end++;
            }
            String term = text.substring(i, end);
            double ratio = 1;
            int star = term.indexOf('*');
            if (star >= 0) {
                try {
                    ratio = Double.parseDouble(term.substring(0, star));
                } catch (NumberFormatException e) {
                    throw new IllegalArgumentException("bad ratio in " + term, e);
                }
                term = term.substring(star + 1);
            }
            if (term.isEmpty()) {
                throw new IllegalArgumentException("missing leg at " + i + " in " + definition);
            }
            int at = term.indexOf('@');
            String symbol = at >= 0 ? term.substring(0, at) : term;
            String exchange = at >= 0 ? term.substring(at + 1) : "SMART";
            spread.addLeg(new Contract2(0, symbol, ColumnFilter.STOCK, exchange, null), sign * ratio);
            i = end;
        }
        spread.definition = definition.trim();
        spread.name = spread.definition;
        return spread;
    }

    public void addLeg(Contract2 contract, double ratio) {
        legs.add(contract);
        ratios.add(ratio);
    }

    /** The contracts of the legs, in order. */
    public List<Contract2> legs() {
        return Collections.unmodifiableList(legs);
    }

    public double getRatio(int leg) {
        return ratios.get(leg);
    }

    /** A copy with the same id, name, definition and legs, but none of the listeners. */
    public CustomSpread copy() {
        CustomSpread copy = new CustomSpread();
        copy.id = id;
        copy.name = name;
        copy.definition = definition;
        copy.legs.addAll(legs);
        copy.ratios.addAll(ratios);
        return copy;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name == null ? "" : name;
    }

    public String getDefinition() {
        return definition;
    }

    /** The legs as text, such as "+1 AAPL -0.5 MSFT". */
    public String getDetails() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < legs.size(); i++) {
            double r = ratios.get(i);
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(r < 0 ? '-' : '+').append(formatRatio(Math.abs(r))).append(' ').append(legs.get(i).getSymbol());
        }
        return sb.toString();
    }

    public String getDescription() {
        return definition.isEmpty() ? getDetails() : definition;
    }

    public String getDisplayName() {
        return name.isEmpty() ? getDescription() : name;
    }

    public String getToolTip() {
        return getDisplayName() + " (" + getDetails() + ")";
    }

    /**
     * The spread's price for the field: the sum of ratio times leg price. A bought leg counts at
     * its bid for the spread's bid and its ask for the spread's ask, a sold leg the other way
     * round. NaN when a leg has no such price.
     */
    public Double getValue(SpreadField field) {
        double sum = 0;
        for (int i = 0; i < legs.size(); i++) {
            double r = ratios.get(i);
            double price = legPrice(legs.get(i), field.getCode(), r >= 0);
            if (price == Double.MAX_VALUE || Double.isNaN(price)) {
                return Double.NaN;
            }
            sum += r * price;
        }
        return sum;
    }

    private static double legPrice(Contract2 leg, int code, boolean bought) {
        InstrumentState state = leg.getInstrumentState();
        if (state == null) {
            return Double.NaN;
        }
        switch (code) {
            case SpreadField.BID:
                return bought ? state.getBid() : state.getAsk();
            case SpreadField.ASK:
                return bought ? state.getAsk() : state.getBid();
            case SpreadField.MARK:
                return state.hasBid() && state.hasAsk() ? (state.getBid() + state.getAsk()) / 2 : state.getLast();
            default:
                return state.getLast();
        }
    }

    public void addListener(RecordHandle listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(RecordHandle listener) {
        listeners.remove(listener);
    }

    @Override
    public boolean keepAliveAllowed() {
        return false;
    }

    /** A leg's update: passed on to the spread's listeners. */
    @Override
    public void onUpdate(RecordEvent event) {
        for (RecordHandle l : listeners) {
            l.onUpdate(event);
        }
    }

    private static String formatRatio(double r) {
        return r == Math.rint(r) ? String.valueOf((long) r) : String.valueOf(r);
    }

    @Override
    public String toString() {
        return getDisplayName();
    }
}
