/*
 * Builds and refreshes a two-column form showing an algo order's progress: submitted and filled
 * bars, remaining shares, last trade and average price, and the times of the last and next order.
 * Every value is read through the order state of the AlgoContext given to the constructor. The
 * constructor names the components, lays out the rows, then fills the values, so that context
 * needs an order state before the panel is created. Labels change only when refreshValues runs.
 * Integer.MAX_VALUE, Long.MAX_VALUE and Double.MAX_VALUE as values are shown as the empty-value
 * tag.
 */
package feature.algotrader;

import java.awt.Component;
import java.util.TimeZone;

import javax.swing.Box;
import javax.swing.JLabel;

import jclient.Contract2;
import jclient.ClientContext;
import jclient.Order;

import jcolumn.ProgressCellRenderer;

import ji18n.Language;

import veldaren.plaf.ProgressBar;

import jutils.CalendarDate;

import trader.common.ComponentUtils;
import trader.common.tag.Tags;
import trader.order.entry.FormGridBuilder;

import twslaunch.veldaren.FormGridLayout;

import feature.combo.TradingHours;

/**
 * Class for building the list of statistics for an Algo order.
 */
public class AlgoOrderProgressPanel extends FormGridBuilder
{
    protected static final String LABEL_SEPARATOR = ":   ";

    private final AlgoContext parent;

    private final JLabel submittedLabel = new JLabel();

    private final JLabel filledLabel = new JLabel();
    private final JLabel remainingLabel = new JLabel();
    private final JLabel workingLabel = new JLabel();

    private final JLabel averagePriceLabel = new JLabel();
    private final JLabel sharesRemainingLabel = new JLabel();
    private final JLabel sharesWorkingLabel = new JLabel();
    private final JLabel lastOrderTimeLabel = new JLabel();
    private final JLabel nextOrderTimeLabel = new JLabel();
    private final JLabel lastTradePriceLabel = new JLabel();

    private final ProgressBar submittedBar = new ProgressBar();

    private final ProgressBar filledBar = new ProgressBar();
    
    /**
     * Built once when the class loads, so it keeps the language in effect at that moment.
     */
    private static final String FROZEN_SUFFIX = " (" + Language.get("frozen") + ")";

    private AlgoOrderState getOrder()
    {
        return parent.getOrderState();
    }
      
    private AccDistFields getFields()
    {
        return getOrder().getFields();
    }

    private String getEmptyText()
    {
        return Tags.EMPTY_VALUE.getText();
    }

    private Component verticalStrut(int height)
    {
        return Box.createVerticalStrut(height);
    }

    /**
     * Adds an empty row, 6 pixels high in both columns, that separates groups of rows.
     */
    protected void addSpacers()
    {
        addRow(verticalStrut(6), verticalStrut(6));
    }
    
    protected Order getOrderItem()
    {
        return getOrder().getOrder();
    }
    
    private ClientContext getClient()
    {
        return ClientContext.getInstance();
    }

    public AlgoOrderProgressPanel(AlgoContext parent)
    {
        // buildRows and refreshValues are protected and run from this constructor, so a subclass
        // override runs before the subclass's own field initializers.
        super(new FormGridLayout(2, 1, 1));
        this.parent = parent;
        initComponentNames();
        buildRows();
        refreshValues();
    }

    /**
     * Rows appear top to bottom in call order: the progress group, then the prices, then the order
     * times, with a spacer after each group.
     */
    protected void buildRows()
    {
        setupProgressBars();
        addSpacers();
        add(Tags.LAST_TRADE_PRICE.getText() + LABEL_SEPARATOR, lastTradePriceLabel);
        addAveragePriceRow();
        addSpacers();
        add(Language.get("Time_of_last_order") + LABEL_SEPARATOR, lastOrderTimeLabel);
        add(Language.get("Time_of_next_order") + LABEL_SEPARATOR, nextOrderTimeLabel);
        addSpacers();
    }
    
    protected void addAveragePriceRow()
    {
        add(Language.get("Average_price") + LABEL_SEPARATOR, averagePriceLabel);
    }

    protected void setupProgressBars()
    {
        styleProgressBar(submittedBar);
        styleProgressBar(filledBar);
        ComponentUtils.setClientProperty(AlgoOrderProgressPanel.this,
                "JTS_ALLOW_UPDATE_BORDER_FONT",
                Boolean.TRUE);
        setBorder(ComponentUtils.createTitledBorder(Tags.PROGRESS_TITLE.getText()));
        addRow(submittedLabel, submittedBar);
        addRow(filledLabel, filledBar);
        addRow(remainingLabel, sharesRemainingLabel);
    }

    /**
     * Turns the caption string into a label in the left column and puts the component in the right
     * column. It returns null rather than the added component.
     */
    @Override
    public Component add(String a, Component b)
    {
        super.addRow(new JLabel(a), b);
        return null;
    }

    /**
     * Shows the number only once the order has started. Before that, and for Integer.MAX_VALUE, it
     * shows the empty-value text.
     */
    private String formatSize(int i)
    {
        if (i == Integer.MAX_VALUE) {
            return getEmptyText();
        }
        return getOrder().isStarted() ? ("" + i)
                                      : getEmptyText();
    }  
   
    private void styleProgressBar(ProgressBar progress)
    {
        ComponentUtils.installDefaults(progress);
        progress.setForeground(ProgressCellRenderer.BAR_FOREGROUND);
        progress.setBackground(ProgressCellRenderer.BAR_BACKGROUND);
        progress.setSelectionForeground(ProgressCellRenderer.TEXT_COLOR);
        progress.setSelectionBackground(ProgressCellRenderer.TEXT_COLOR);
        progress.setStringPainted(true);
        progress.setBorderPainted(false);
        progress.setBarSize(90);
    }

    /**
     * Only the value bars and labels get names; the caption labels stay unnamed.
     */
    public void initComponentNames()
    {
        submittedBar.setName("ActiveProgress");
        filledBar.setName("FilledProgress");
        averagePriceLabel.setName("AveragePrice");
        sharesRemainingLabel.setName("SharesRemaining");
        sharesWorkingLabel.setName("SharesWorking");
        lastTradePriceLabel.setName("LastTradePrice");
        lastOrderTimeLabel.setName("LastOrderTime");
        nextOrderTimeLabel.setName("NextOrderTime");
    }

    public void refreshValues()
    {
        AccDistFields fields = getFields();
        
        updateSubmitted(getOrder().getSubmittedSize());
        updateFilled();
        updateRemaining();
        workingLabel.setText(getStatusPrefix() + " " + Language.get("working") + LABEL_SEPARATOR);
        sharesWorkingLabel.setText(formatSize(getOrder().getWorkingSize()));
        updateAveragePrice();
        // A last order time of Long.MAX_VALUE is shown as the empty value.
        lastOrderTimeLabel.setText(fields.getLastOrderTime() == Long.MAX_VALUE ? getEmptyText() :
                    formatLastTime(fields));
        nextOrderTimeLabel.setText(computeNextOrderTime());
        lastTradePriceLabel.setText(getOrder().getLastTradePrice() == Double.MAX_VALUE ? getEmptyText() :
                    formatPrice(getOrder().getLastTradePrice()));
    }

    protected void updateSubmitted(int shareNum)
    {
        submittedLabel.setText(getStatusPrefix() + " " + Language.get("submitted") + LABEL_SEPARATOR);
        // Gives the percent of the total, truncated: 250 of 1000 gives 25, and 999 of 1000 gives
        // 99.
        submittedBar.setValue((int) (100.0 * shareNum / getOrder().getTotalSize()));
        submittedBar.setString("" + shareNum);
    }

    protected void updateAveragePrice()
    {
        averagePriceLabel.setToolTipText(getOrder().getAveragePriceTooltip());
        averagePriceLabel.setText(computeAveragePriceText());
    }

    protected void updateRemaining()
    {
        remainingLabel.setText(getStatusPrefix() + " " + Language.get("remaining") + LABEL_SEPARATOR);
        // Remaining is total minus filled, so working shares still count as remaining.
        sharesRemainingLabel.setText("" + getRemainingShares());
    }

    protected void updateFilled()
    {
        filledLabel.setText(getStatusPrefix() + " " + getOrder().getFilledText() + LABEL_SEPARATOR);
        filledBar.setValue((int) (100.0 * getOrder().getFilledSize() / getOrder().getTotalSize()));
        filledBar.setString("" + getOrder().getFilledSize());
    }
    
    private String computeAveragePriceText()
    {
        // A fill of 0 or Integer.MAX_VALUE shows the empty value through formatSize. An average
        // price of exactly 0.0 shows "?". Otherwise the price is formatted for the order's
        // contract.
        String averagePriceText =
            getOrder().getFilledSize() == 0
            || getOrder().getFilledSize() == Integer.MAX_VALUE ? formatSize(Integer.MAX_VALUE)
                                                               : (getOrder().getAveragePrice() == 0.0 ? "?"
                                                                                                      : (formatPrice(getOrder().getAveragePrice())));
        return averagePriceText;
    }

    private String formatLastTime(AccDistFields fields)
    {
        // The time uses the time zone of the order's trading hours and has the zone name appended.
        // With no trading hours, a null zone is passed and no name is added.
        TradingHours hours = getClient().getSessionManager().getTradingHoursCache().getTradingHours(getOrderItem());
        TimeZone tz = hours == null ? null : hours.getTimeZone();
        String tzName = hours == null ? "" : hours.getTimeZoneName();
        String dateStr = CalendarDate.formatTime(fields.getLastOrderTime(), tz, false) + " " + tzName; 
        return dateStr;
    }

    protected String getStatusPrefix()
    {
        return AlgoContext.getUnitName(getOrder().getUnitType());
    }

    private String computeNextOrderTime()
    {
        long now = CalendarDate.now().millis();
        
        long activeStart = getFields().getNextOrderTime();
        long activeEnd = getFields().getFreezeTime();
        // There is no next order once the order is complete, or when filled plus working already
        // covers the total, e.g. 600 filled plus 400 working of 1000.
        if (getOrder().isComplete()) {
            return getEmptyText();
        }
        int totalActive = getOrder().getFilledSize() + getOrder().getWorkingSize();
        if (totalActive >= getOrder().getTotalSize()) {
            return getEmptyText();
        }
        // A requested stop that has taken effect also leaves nothing to count down to.
        boolean waiting = getOrder().isStopRequested() && getOrder().getFields().isStopped();
        if (waiting) {
            return getEmptyText();
        }
        long pauseUntil = getOrder().getPauseUntil();

        final long eternity = Long.MAX_VALUE;

        // During a pause, the countdown runs to the end of the pause instead of to the next order.
        if (pauseUntil != eternity && now <= pauseUntil) {
            return CalendarDate.formatSeconds(toSeconds(pauseUntil - now));
        }
        long next = getOrder().getResumeTime();
        // Once the resume time has passed, the value stays empty.
        if (next != eternity && now >= next) {
            return getEmptyText();
        }

        // Before the order starts, only a frozen order shows a time. That time is the gap from the
        // freeze time to the scheduled next order, e.g. next at 10:05:00 and freeze at 10:03:30
        // gives 90 seconds, marked as frozen.
        if (!getOrder().isStarted()) {
            return getOrder().getFrozenAt() != eternity && activeEnd != eternity && activeStart != eternity
                   ? CalendarDate.formatSeconds(toSeconds(activeStart - activeEnd)) + FROZEN_SUFFIX
                   : getEmptyText();
        }

        // A waiting order whose timer is not running shows that same frozen gap instead of a live
        // countdown.
        if (getOrder().getStatus().isWaiting() && !getFields().isTimerRunning()) {
            if (activeStart == eternity) {
                return getEmptyText();
            }
            return activeEnd != eternity
                   ? CalendarDate.formatSeconds(toSeconds(activeStart - activeEnd)) + FROZEN_SUFFIX
                   : getEmptyText();
        }

        if (activeStart == eternity) {
            return getEmptyText();
        }
        // Live countdown to the next order. An overdue order shows zero instead of a negative
        // time, and high-precision fields keep milliseconds.
        long remaining = activeStart - now;
        if (remaining < 0) {
            return "00:00:00";
        }
        return getFields().isHighPrecision() ? CalendarDate.formatMillis(remaining)
                                             : CalendarDate.formatSeconds(toSeconds(remaining));
    }

    private int toSeconds(long ms)
    {
        // Rounds half up to whole seconds and turns negatives into 0: 1499 ms gives 1, and 1500 ms
        // gives 2.
        return ms < 0 ? 0 : (int) ((ms + 500) / 1000);
    }

    public int getRemainingShares()
    {
        return getOrder().getTotalSize() - getOrder().getFilledSize();
    }

    private String formatPrice(double price)
    {
        Contract2 contract = parent.getOrderState().getContract();
        // Gives the empty value for Double.MAX_VALUE, when the displayed contract or its formatter
        // is missing, or when the order state's contract is undefined. Otherwise the price is
        // formatted with the order state's contract.
        return price != Double.MAX_VALUE
               && parent.getDisplayedContract() != null
               && parent.getDisplayedContract().getPriceFormatter() != null && !Contract2.isUndefined(contract) ? contract.getPriceFormatter()
                                                                                    .format(price, contract) : getEmptyText();
    } 
}
