/*
 * Strike column of the combo leg table. It groups chain contracts into sorted, de-duplicated
 * strike lists per leg key. Each leg is offered only the strikes under its key that are not
 * already occupied in the market's option chain for the same symbol and right. The column also
 * sizes itself to the widest strike text. process and setStrikes replace the strike map, while
 * mergeStrikes adopts a new map but keeps keys only the old one had.
 */
package trader.option.combo;

import java.awt.Component;
import java.awt.FontMetrics;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import javax.swing.JComboBox;
import javax.swing.plaf.ComboBoxUI;

import jclient.Contract2;
import jalrorio.ComboContract;
import jsecdef.ChainContract;
import jsecdef.StrikeOption;
import veldaren.plaf.JtsComboBoxUI;
import jutils.StringUtils;
import trader.common.tag.Tags;
import twslaunch.jutils.CollectionUtils2;

public class StrikeColumn extends ComboColumn<StrikeOption> implements LegConsumer {

    /**
     * Shared empty result, also used as the type hint for toArray.
     */
    private static final StrikeOption[] EMPTY = new StrikeOption[0];

    /**
     * Strike arrays per leg key; null until setStrikes, process or mergeStrikes runs, and
     * filterRows and updateWidth treat null as empty.
     */
    private transient Map<LegKey, StrikeOption[]> strikesByKey;

    @Override
    public String getHeaderText()
    {
        return Tags.STRIKE.getText();
    }

    @Override
    boolean isDirectEdit()
    {
        return true;
    }

    public StrikeColumn()
    {
        super(3);
    }

    public StrikeOption[] getStrikes(LegKey key)
    {
        return strikesByKey.get(key);
    }

    @Override
    public boolean isRowVisible(ComboContext context, ComboLeg leg)
    {
        // A row shows only for an enabled context and a leg whose real contract is not yet ready,
        // has a label and is visible. Its contract must also be neither excluded nor rejected by
        // the context's filter.
        if(context != null && context.isEnabled() && leg != null && leg.getContract() != Contract2.NONE && !leg.isContractReady() && leg.hasLegLabel() && leg.isVisible())
        {
            return !context.isExcluded(leg.getContract()) && context.isAllowed(leg.getContract(), context.getFilter());
        }
        return false;
    }

    public void setStrikes(Map<LegKey, StrikeOption[]> strikesByKey)
    {
        this.strikesByKey = strikesByKey;
    }

    @Override
    public <T extends ChainContract> void process(Collection<T> contracts)
    {
        // Each TreeSet keeps strikes in StrikeOption order and drops options that compare equal,
        // so two contracts with one strike under a key give one option.
        Map<LegKey, Set<StrikeOption>> map = new HashMap<>();

        if(contracts != null)
            for(ChainContract contract : contracts)
            {
                LegKey key = new LegKey(contract);

                Set<StrikeOption> array = map.get(key);

                if(array == null)
                    map.put(key, array = new TreeSet<>());

                array.add(new StrikeOption(contract));
            }

        // Null or empty input yields an empty map. The field is replaced in a single assignment,
        // only after the new map is complete.
        Map<LegKey, StrikeOption[]> strikes = new HashMap<>();

        for(Map.Entry<LegKey, Set<StrikeOption>> entry : map.entrySet())
            strikes.put(entry.getKey(), entry.getValue().toArray(EMPTY));

        strikesByKey = strikes;
    }

    public void mergeStrikes(Map<LegKey, StrikeOption[]> strikesByKey)
    {
        Map<LegKey, StrikeOption[]> other = this.strikesByKey;

        // The argument map becomes the field and gains any keys only the old map had, so it is
        // modified in place. On a shared key the new array wins: old {A,B} and new {B,C} give A
        // from old, B and C from new.
        this.strikesByKey = strikesByKey;

        if(other == null || other.isEmpty())
            return;

        for(LegKey key : other.keySet())
            if(!this.strikesByKey.containsKey(key))
                this.strikesByKey.put(key, other.get(key));
    }

    @Override
    public void updateWidth(ComboContext context, FontMetrics metrics)
    {
        Set<StrikeOption> strikes = new TreeSet<>();

        // Width starts at the header text, so an empty or null map still fits the header.
        int width = metrics.stringWidth(getHeaderText());

        if(strikesByKey != null)
            for(StrikeOption[] array : strikesByKey.values())
                strikes.addAll(Arrays.asList(array));

        for(StrikeOption strike : strikes)
        {
            // Strikes are measured once across all keys and padded by 16; a 40-pixel header with a
            // 30-pixel widest strike gives 46.
            int w = metrics.stringWidth(StringUtils.format(strike.getStrike())) + 16;

            if(w > width)
                width = w;
        }

        m_width = width;
    }

    @Override
    StrikeOption[] filterRows(ComboContext context, ComboLeg leg)
    {
        LegKey key = leg.getLeg();

        StrikeOption[] strikes;

        // A missing map or key yields EMPTY rather than null.
        if(strikesByKey == null)
            strikes = EMPTY;
        else
        if(!strikesByKey.containsKey(key))
            strikes = EMPTY;
        else
            strikes = strikesByKey.get(key);

        // Occupied strikes are removed only when there is something to filter and the context
        // deems the leg's contract eligible.
        if(!CollectionUtils2.isEmpty(strikes) && context.isEligible(leg.getContract()))
        {
            String symbol = leg.getContract().getSymbol();
            char right    = leg.getContract().getRight();

            // Collects the strikes of chain contracts with the leg's symbol and right. With chain
            // calls at 100 and 105 and offered strikes 95, 100, 105 and 110, only 95 and 110
            // remain.
            Set<Double> existing = context.getMarket().getOptionChain().getContracts().stream().filter(c -> matchesSymbol(symbol, right, c)).map(StrikeColumn::strikeOf).collect(Collectors.toSet());

            // The filter keeps the sorted order of the offered array.
            List<StrikeOption> rValue = Arrays.asList(strikes).stream().filter(c -> isNotIn(existing, c)).collect(Collectors.toList());

            strikes = rValue.toArray(new StrikeOption[rValue.size()]);
        }

        return strikes;
    }

    @Override
    public void configureRenderer(ComboContext context, ComboLeg leg, Component c, boolean ibMode)
    {
        super.configureRenderer(context, leg, c, ibMode);

        // A bid of Double.MAX_VALUE, the same case in which getValue returns null, scrolls the
        // combo box list to its middle item.
        if(leg.getBid() == Double.MAX_VALUE)
        {
            JComboBox<?> box = (JComboBox<?>) c;

            ComboBoxUI ui = box.getUI();

            if(ui instanceof JtsComboBoxUI)
                ((JtsComboBoxUI) ui).ensureIndexVisible(box.getItemCount() / 2);
        }
    }

    @Override
    public boolean matches(ComboLeg leg, StrikeOption option)
    {
        // Whether a strike matches is decided by the result of the leg's updateQuote.
        return leg.updateQuote(option);
    }

    @Override
    StrikeOption getValue(ComboLeg leg)
    {
        return leg.getBid() == Double.MAX_VALUE ? null : leg.getQuote();
    }

    /**
     * Implemented to support filtering out strikes already occupied in the chain
     */

    private static boolean isNotIn(Set<Double> existing, StrikeOption c)
    {
        // Double equality is exact, so a strike differing by any fraction counts as free.
        return !existing.contains(c.getStrike());
    }

    /**
     * Implemented to support filtering out strikes already occupied in the chain
     */

    private static boolean matchesSymbol(String symbol, char right, ComboContract c)
    {
        return StringUtils.equal(symbol, c.getContract().getSymbol())
            && StringUtils.equal((Object) right, (Object) c.getContract().getRight())
        ;
    }

    /**
     * Implemented to support filtering out strikes already occupied in the chain
     */

    private static Double strikeOf(ComboContract c)
    {
        return c.getContract().getStrike();
    }
}
