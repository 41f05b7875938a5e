/*
 * A market-data column that shows a moving average of each row's contract, configured by a
 * MovingAverageKey that holds the price type, the number of units, the unit length in milliseconds
 * and an outside-RTH flag. initialize supplies a default key. customizePanel shows a settings
 * panel filled from that key, and onCustomPanelOK reads the controls back into a new key. When the
 * key changes, a new sentinel is created and the existing subscribers are moved onto it.
 * extractValue looks up the contract's study for the current key and reads its value from the
 * contract's market data.
 */
package jcolumn;

import feature.algotrader.TimeUnit;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JComboBox;
import javax.swing.JPanel;

import torlerel.MovingAverageSentinel;
import torlerel.Sentinel;
import torlerel.SentinelSubscriber;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.CustomPanelSupport;
import jclient.OrderRow;
import jclient.PriceType;

import pelbetec.order.PriceTypeComboBox;

import ji18n.Language;

import jtable.basic.CellContext;

import veldaren.JtsPanel;

import jutils.StringUtils;

import trader.common.ComponentUtils;
import trader.common.document.JtsTextField;
import trader.common.tag.TagCheckBox;
import trader.common.tag.TagLabel;

import feature.selector.SelectorCategory;
import feature.selector.SelectorKind;

public class MovingAverageColumn extends TickerColumn implements CustomPanelSupport, SortableColumnMarker
{
    /**
     * Only the simple and exponential averages are offered in the type selector.
     */
    private static final PriceType[] PRICE_TYPES = new PriceType[]{PriceType.MOVING_AVG, PriceType.EXP_MOVING_AVG};

    /**
     * The only non-transient state, so it is what Java serialization keeps if the column is
     * serialized; everything below is rebuilt on demand.
     */
    private MovingAverageKey m_key;

    /**
     * Created lazily in getSentinels, or replaced in onCustomPanelOK when the key changes; it
     * carries the subscribers that must follow the key.
     */
    private transient MovingAverageSentinel study;

    private transient JtsPanel settingsPanel;
    private transient PriceTypeComboBox priceTypeSelector;
    private transient JtsTextField timeField;
    private transient JComboBox unitSelector;
    private transient TagCheckBox outsideRthBox;

    public MovingAverageColumn()
    {
        super(393, 1241, ColumnType.MARKET_DATA);

        m_alignment = 4;
        headerText = Language.get("Moving_Average");
    }

    @Override
    public void initialize(ClientContext context, Layout layout, int index)
    {
        super.initialize(context, layout, 393);
        // Default key: a simple moving average over one month of regular-hours data, which
        // getIdentifier renders with "1" and the month unit.
        if (m_key == null) {
            m_key = new MovingAverageKey(PriceType.MOVING_AVG, 1, TimeUnit.MONTHS.durationInMillis(), false);
        }
    }

    @Override
    public String getIdentifier(CellContext tab)
    {
        // The key stores the unit only as a duration, so the unit is found again from the
        // milliseconds.
        String unitText = TimeUnit.getFromDuration(m_key.getUnitMillis()).toString();
        return Language.format("Moving_Average_Tip",
                new String[]{m_key.getPriceType().toString(), "" + m_key.getNumUnits(), unitText});
    }

    @Override
    public JPanel customizePanel(JPanel panel)
    {
        panel.add(ComponentUtils.createGap());
        panel.add(buildSettingsPanel());
        return panel;
    }

    private Component buildSettingsPanel()
    {
        // The controls are built once and reused; the values below are reloaded on every call, so
        // unconfirmed edits are replaced by the current key.
        if (settingsPanel == null) {
            priceTypeSelector = new PriceTypeComboBox(PRICE_TYPES);
            timeField = JtsTextField.createSizeField(4);
            unitSelector = new JComboBox<>(new TimeUnit[]{TimeUnit.SECONDS, TimeUnit.MINUTES, TimeUnit.HOURS,
                    TimeUnit.DAYS, TimeUnit.WEEKS, TimeUnit.MONTHS, TimeUnit.YEARS});
            outsideRthBox = new TagCheckBox("Include_data_outsideRTH");

            JPanel panel1 = new JtsPanel(new FlowLayout(FlowLayout.LEFT));
            panel1.add(new TagLabel("Type"));
            panel1.add(priceTypeSelector);

            JPanel panel2 = new JtsPanel(new FlowLayout(FlowLayout.LEFT));
            panel2.add(new TagLabel("Time"));
            panel2.add(timeField);
            panel2.add(unitSelector);

            settingsPanel = new JtsPanel();
            settingsPanel.setLayout(new GridLayout(3, 1, 0, 3));
            settingsPanel.setBorder(ComponentUtils.createTitledBorder("Moving_Average"));
            settingsPanel.add(panel1);
            settingsPanel.add(panel2);
            settingsPanel.add(outsideRthBox);
        }
        priceTypeSelector.setPriceType(m_key.getPriceType());
        timeField.setText(m_key.getNumUnits());
        unitSelector.setSelectedItem(TimeUnit.getFromDuration(m_key.getUnitMillis()));
        outsideRthBox.setSelected(m_key.isOutsideRTH());
        return settingsPanel;
    }

    @Override
    public void onCustomPanelOK()
    {
        // Needs buildSettingsPanel to have run, since the controls are created there; for example
        // 20 in the field with MINUTES selected gives numUnits 20 and unitMillis of one minute.
        MovingAverageKey key = new MovingAverageKey(priceTypeSelector.getPriceType(), timeField.getInt(),
                ((TimeUnit) unitSelector.getSelectedItem()).durationInMillis(), outsideRthBox.isSelected());
        // An unchanged key keeps the existing sentinel and its subscribers.
        if (StringUtils.areEqual(m_key, key)) {
            return;
        }
        // Subscribers are captured before the sentinel is replaced, then each is re-attached and
        // given the new key; if no sentinel existed yet, getSentinels later builds one from the
        // new key.
        SentinelSubscriber[] subscribers = study != null ? study.getSubscribers() : null;
        study = new MovingAverageSentinel(key);
        m_key = key;
        if (subscribers != null) {
            for (SentinelSubscriber sub : subscribers) {
                study.addSubscriber(sub);
                sub.setKey(m_key);
            }
        }
    }

    @Override
    public Object extractValue(OrderRow row)
    {
        Contract2 contract = row.getContract();
        // Rows without a contract or with a non-positive conid show an empty cell.
        if (contract == null || contract.getConid() <= 0) {
            return null;
        }
        return row.getContract().getMarketData().getValue(row.getContract().getStudies().getStudy(m_key), row.getContract());
    }

    @Override
    public SelectorKind getSelectorKind()
    {
        return SelectorCategory.MOVING_AVERAGE;
    }

    @Override
    public Sentinel[] getSentinels()
    {
        // Lazily built from the current key, so a key set before the first call is used.
        if (study == null) {
            study = new MovingAverageSentinel(m_key);
        }
        return new Sentinel[]{study};
    }
}
