/*
 * Keeps the set of selected weekdays for the seven days ending at _date, and shows it as a header
 * label next to a day-selector combo. Every change goes through setDaySelected, which calls the
 * subclass hook onDaySelected only when the set really changes and propagation is asked for. Combo
 * choices either select the last N days or take over the popup's day checkboxes, then copy the
 * selection to the other panels from getPanels without propagation. Subclasses supply the combo,
 * day names, sibling panels and per-day hooks. The constructor registers font and refresh
 * listeners, and destroy removes the font listener.
 */
package jalrotor.trades;

import feature.font.FontType;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JPanel;

import jclient.ClientContext;
import jclient.FontChangeListener;

import veldaren.ColorPair;

import jutils.CalendarDate;
import jutils.DateCalculator;
import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.ComponentUtils;
import trader.common.tag.Tag;
import trader.common.tag.TagLabel;

import twslaunch.trader.common.Disposable;

/**
 * Panel with a label and a combo for selecting days of the week.
 */
public abstract class TradeDayPanel<TCombo extends DaySelectorCombo<TModel>, TModel extends PricingLoader> extends JPanel implements Disposable {
    
    private final static Logger LOGGER = LogManager.getLogger(TradeDayPanel.class);
    
    /**
     * Changed only through setDaySelected; the EnumSet keeps weekday order for iteration.
     */
    private final Set<DayOfWeek> _selectedDays = EnumSet.noneOf(DayOfWeek.class);
    private final TagLabel _header;
    private final TCombo _combo;
    /**
     * Anchor date, treated as today; it is first set inside the constructor's initDays call, so it
     * is non-null afterwards.
     */
    private LocalDate _date;

    /**
     * Kept in a field so removeListener passes the very reference that was registered.
     */
    private final FontChangeListener _listener = this::onFontChanged;

    public TCombo getCombo() {
        return _combo;
    }
    
    /**
     * Font type used by this panel
     */
    protected FontType getFontType() {
        return FontType.TRADE_LOG;
    }
    
    private static ClientContext getApplication() {
        return ClientContext.getInstance();
    }
    
    /**
     * Updates this object when the font was changed 
     */

    private void onFontChanged(Font font) {
        updateFont();
    }   

    /**
     * Removes this as a listener to the font changes
     */
    public void removeListener() {
        getApplication().getFontManager().removeListener(getFontType(), _listener);
    }

    public boolean isSelected(final DayOfWeek d) {
        return _selectedDays.contains(d);
    }

    public Set<DayOfWeek> getSelectedDays() {
        // A snapshot, so later selection changes are not visible through the returned set.
        return Collections.unmodifiableSet(EnumSet.copyOf(_selectedDays));
    }

    public final LocalDate getDate() {
        return _date;
    }

    protected TradeDayPanel(final Tag p_title) {
        _header = p_title.createLabel();

        // Runs before _combo is assigned, so initDays takes its no-combo path, and calledFromInit0
        // = true means no onDaySelected calls during construction.
        initDays(true, new CalendarDate(), true);
        
        // layout
        
        setOpaque(false);
        setLayout(new FlowLayout(FlowLayout.LEFT, 10, 0));
        
        _header.setOpaque(false);
        _header.setText(_header.getText() + ":");
        
        add(_header);

        _combo = createCombo();
        
        // The combo reports chosen popup items to onItemSelected.
        _combo.addSelectionListener((consumer) -> onItemSelected(consumer));

        getApplication().getRefreshNotifier().addListener(() -> onComboChange());
        add(_combo);

        // Registered last; destroy (removeListener) must be called to unregister it.
        getApplication().getFontManager().addListener(getFontType(), _listener);
    }

    protected abstract TCombo createCombo();

    protected abstract String getDayName(DayOfWeek weekday);

    protected abstract void refresh();

    protected abstract Collection<? extends TradeDayPanel<TCombo, TModel>> getPanels();

    protected abstract int getDefaultDayCount();

    protected abstract void deselectDay(DayOfWeek day);

    protected abstract void updateDay(DayOfWeek day);

    protected abstract void onDaySelected(DayOfWeek day, boolean selected);

    public void copyFrom(final TCombo p_model) {
        _combo.copyFrom(p_model);
    }

    protected void setDaySelected(final DayOfWeek d, final boolean p_selected, final boolean propagate) {
        LOGGER.trace("{} selected ?", d, p_selected);
        // add and remove report whether the set changed, so selecting an already selected day or
        // deselecting an unselected one ends here without calling the hook.
        boolean changed = p_selected ? _selectedDays.add(d) : _selectedDays.remove(d);
        if (!changed)
            return;
        if (propagate) {
            LOGGER.trace("{} selected ? {} propagated ? {}", d, p_selected, propagate);
            onDaySelected(d, p_selected);
        }
    }

    public void deselectAll() {
        // Iterates a copy because deselectDay may change _selectedDays during the loop; the
        // runtime set is an EnumSet, so copyOf also works when it is empty.
        for (final DayOfWeek d : EnumSet.copyOf(_selectedDays)) {
            deselectDay(d);
        }
    }



    public boolean isNoneSelected() {
        Set<DayOfWeek> selectedDays = getSelectedDays();
        // Empty selection gives false. Otherwise the result is true unless today is the only
        // selected day: with today Monday, {MONDAY} gives false and {MONDAY, TUESDAY} gives true.
        if (selectedDays.isEmpty()) {
            return false;
        }
        DayOfWeek weekday = _date.getDayOfWeek();
        boolean todaySelected = selectedDays.contains(weekday);
        // any day besides today selected
        return !todaySelected || selectedDays.size() > 1;
    }

    public final void applyColors(final ColorPair colorPair) {
        colorPair.apply(_header);
    }

    private void initDays(boolean selectFirst, final CalendarDate today, final boolean calledFromInit0) {
        
        try{  
            LOGGER.info("Initialization of day panel began");
            // The default count is replaced by the count of a selected AlgoHintState combo item,
            // which also forces selection of the recent days.
            int days = getDefaultDayCount();
            boolean hasComboItem = _combo != null;
            
            if (hasComboItem && _combo.getSelectedComboItem() instanceof AlgoHintState) {
                selectFirst = true;
                AlgoHintState algo = (AlgoHintState) _combo.getSelectedComboItem();
                days = algo.getDayCount();
            }
            
            LocalDate todayDate = new DateCalculator(today.copy()).toLocalDate();

            // Skipped on the first call from the constructor, when there is no previous anchor.
            if (_date != null) {

                // deselect the previously selected days that are not in this week
                
                Set<LocalDate> all_dates = new HashSet();  // get the previous selected days

                // Maps each selected weekday to its date in the week ending at the old _date;
                // _date must not be updated before this loop.
                for (final DayOfWeek d : _selectedDays) {
                    LocalDate selDate = getDateOf(d, _date); // get the days
                    all_dates.add(selDate);
                }
                
                Set<LocalDate> curDates = new HashSet();  // get the dates for this week
                for (final DayOfWeek d : CancelAction2.DAYS) {
                    LocalDate curDate = getDateOf(d, todayDate);          
                    curDates.add(curDate);
                }
                
                // What remains are selected dates outside the new week. With the old _date on
                // Wednesday the 10th and Monday the 8th selected, a new today of Tuesday the 16th
                // spans the 10th to the 16th, so Monday is deselected with propagation.
                all_dates.removeAll(curDates);
                
                for (final LocalDate d : all_dates) {
                    setDaySelected(d.getDayOfWeek(), false, true);
                }
            }
            
            // Updated only after the stale days are cleared, since both loops above depend on the
            // old anchor.
            _date = todayDate;
                    
            if (selectFirst) {
                // select the days within the last 'days' days
                for (final DayOfWeek weekDay : CancelAction2.DAYS) {

                    final LocalDate date = getDateOf(weekDay, todayDate);
                    // gapDays is 0 to 6, the days back from today; with days = 3, today, yesterday
                    // and the day before are selected and the rest deselected.
                    final long gapDays = todayDate.toEpochDay() - date.toEpochDay();
                    final boolean selectDay = days >  gapDays;
                
                    // With a combo, changes do not call onDaySelected, but updateDay runs for
                    // every weekday; without one, changes propagate unless this is the constructor
                    // call.
                    if (hasComboItem) {
                        setDaySelected(weekDay, selectDay, false);
                        updateDay(weekDay);
                    } else {
                        setDaySelected(weekDay, selectDay, !calledFromInit0);
                    }
                }               
            }
        } finally{
            LOGGER.info("Initializing day panel ended");
        }
    }

    /**
     * Deselects all days and reselects them later, together with today
     */
    void deselectToday() {
        // Copy taken first because the loop removes from the live set.
        final Set<DayOfWeek> copyOfselDays = EnumSet.copyOf(_selectedDays);

        for (final DayOfWeek d : copyOfselDays) {
            LOGGER.info("TradeDaysMgr: Deselecting day {} {} {}", getDayName(d), getDayDate(d), true);
            setDaySelected(d, false, true);
            // Each day is deselected now with propagation and selected again in a later runLater
            // task, so both onDaySelected calls fire.
            StringUtils.runLater(() -> reselectDay(d));
        }
        // select today
        final DayOfWeek day = _date.getDayOfWeek();
        if (!copyOfselDays.contains(day)) {
            // Today is added later only if it was not selected before, since otherwise it is
            // already being reselected by the loop.
            StringUtils.runLater(() -> selectToday(day));
        }
    }

    public void selectLastDays(final int nDays) {
        LocalDate date = _date;
        
        // Walks back from _date one day per entry of CancelAction2.DAYS, selecting the first
        // nDays; with _date Thursday and nDays 2, Thursday and Wednesday end selected, and nDays 0
        // clears all.
        for(int i = 0; i < CancelAction2.DAYS.length; i++) {
            DayOfWeek dayOfWeek = date.getDayOfWeek();
            setDaySelected(dayOfWeek, i < nDays, true);
            // n days before
            date = date.minusDays(1);
        }

        // propagate to all other panels
        for (TradeDayPanel<TCombo, TModel> panel : getPanels()) {
            // Sibling panels take the result through copySelection, which does not propagate, so
            // hooks fire only on this panel.
            if (panel != this)
                copySelection(panel, this);
        }
    }

    public void updateFromCheckboxes(final List<PortfolioObserver> checkboxes, final boolean propagate) {
        
        Collection<? extends TradeDayPanel<TCombo, TModel>> panels;
        
        // Per-day updates run only when the checkbox count equals the number of days; either way
        // the selection is then copied to the other panels.
        if (checkboxes.size() == CancelAction2.DAYS.length) {
            // we have the same # of checkboxes as days, so we assume they come in the same order
            for (int i = 0; i < CancelAction2.DAYS.length; i++) {
                final PortfolioObserver checkbox = checkboxes.get(i);
                final boolean selected = checkbox.isDaySelected();
                // update
                LOGGER.info("update from checkbox[{}]={} to {}", i, checkbox.getDay(), selected);
                final DayOfWeek weekDay = checkbox.getDay();
                // Only differing days change, and the flag is inverted, so propagate = false here
                // makes onDaySelected fire.
                if (selected != isSelected(weekDay))
                    setDaySelected(weekDay, selected, !propagate);
            }
            panels = getPanels();
        } else {
            panels = getPanels();
        }
        for (TradeDayPanel<TCombo, TModel> panel : panels) {
            if (panel != this)
                copySelection(panel, this);
        }
    }

    @Override
    public void setEnabled(boolean flag) {
        super.setEnabled(flag);
        _header.setEnabled(flag);
        _combo.setEnabled(flag);        
    }

    public static <TCombo extends DaySelectorCombo<TModel>, TModel extends PricingLoader> void copySelection(final TradeDayPanel<TCombo,?> target,
            final TradeDayPanel<TCombo,?> src) {
        // copy the days
        for (final DayOfWeek dayOfWeek : CancelAction2.DAYS) {
            // Uses setDay, so the target panel's onDaySelected is never called; the combo state is
            // copied afterwards.
            setDay(target, dayOfWeek, src.isSelected(dayOfWeek));
        }
        // copy the current
        target.copyFrom(src.getCombo());
    }

    public static void setDay(final TradeDayPanel<?, ?> target, final DayOfWeek day, final boolean selected) {
        target.setDaySelected(day, selected, false);
    }

    private void selectToday(final DayOfWeek d0) {
        LOGGER.info("TradeDaysMgr: Selecting today {} {} {}", getDayName(d0), getDayDate(d0), isSelected(d0));
        setDaySelected(d0, true, true);
    }

    private void reselectDay(final DayOfWeek d0) {
        LOGGER.info("TradeDaysMgr: Selecting day {} {} {}", getDayName(d0), getDayDate(d0), isSelected(d0));
        setDaySelected(d0, true, true);
    }

    protected Date getDayDate(final DayOfWeek d0) {
        return toDate(getDateOf(d0, _date));
    }

    private Date toDate(final LocalDate date) {
        // Local noon in the system default zone, far from midnight, so the Date falls on the
        // intended calendar day.
        return Date.from(date.atTime(LocalTime.NOON).atZone(ZoneId.systemDefault()).toInstant());
    }

    private LocalDate getDateOf(final DayOfWeek d0, final LocalDate today) {
        // plus is the number of days back, 0 to 6, from the weekday of today to d0; today
        // Wednesday (3) and d0 Friday (5) give 3 + 7 - 5 = 5. It is subtracted from today.
        int plus = today.getDayOfWeek().getValue() < d0.getValue()
                ? today.getDayOfWeek().getValue() + 7 - d0.getValue()
                : today.getDayOfWeek().getValue() - d0.getValue();
        // The result always lies within the seven days ending at today, including today itself.
        return today.minusDays(plus);
    }

    public void updateDate(final CalendarDate today) {
        // Days are reselected only if the combo's current item is an AlgoHintState; otherwise only
        // days that fell out of the new week are cleared.
        initDays(false, today, false);
        _combo.getModel().setToday(today);
        // Setting the current UI again makes Swing uninstall and reinstall it, so the combo is
        // rebuilt against the new today.
        _combo.setUI(_combo.getUI());
    }

    private void onComboChange() {
        refresh();
    }

    /**
     * Handles an item chosen in the combo popup
     */

    private void onItemSelected(final ClearingHandler item) {
        
        try{
            
            LOGGER.info("combo day selection change began");
            
            // LAST_N_DAYS selects recent days and closes the popup; SHOW_TRADES applies the
            // checkboxes only when the item is enabled; any other type is ignored here.
            if (item.getItemType() == IDaySelectorComboItem$Type.LAST_N_DAYS) {

                final int selectedDays = ((AlgoHintState) item).getDayCount();
                
                // select the last n days
                selectLastDays(selectedDays);
                  
                // close popup when we're done
                this._combo.setPopupOpen(false);
                
            } else if (item.getItemType() == IDaySelectorComboItem$Type.SHOW_TRADES) {

                // Assumes every SHOW_TRADES item is a ShowTradesItem, and a disabled one leaves
                // the popup open.
                if(((ShowTradesItem)item).isEnabled()) {
                    
                    updateFromCheckboxes(_combo.getModel().getDayItems(), false);
    
                    // close popup when we're done
                    this._combo.setPopupOpen(false);
                }
            }
        }finally {
            LOGGER.info("combo day selection change ended");
        }
    }

    protected void updateFont() {
        // The blade UI setting chooses the font type's normal blade font; otherwise its smaller
        // font is used.
        Font fontToSet = getCombo().getModel().getUiSettings().useBladeUI() ? getFontType().bladeFontAdapter().getNormalFont() : getFontType().smallerFont();

        ComponentUtils.applyFont(fontToSet, this);

        getCombo().setFontType(getFontType());
    }

    public void setComboFont(Font font) {
        // Checked because the combo field is null until createCombo has run in the constructor.
        if (getCombo() != null) {
            getCombo().setItemFont(font);
        }
    }

    @Override
    public void destroy() {
        removeListener();
    }

    @Override
    public void addNotify() {
        super.addNotify();
        // Alignment depends on the parent, so it is recomputed whenever this panel is attached or
        // detached.
        updateAlignment();
    }

    @Override
    public void removeNotify() {
        super.removeNotify();
        updateAlignment();
    }

    protected void updateAlignment() {
        // TRAILING if parent is right-aligned. RIGHT otherwise
        Container parentPanel = getParent();
        // A null or non-JPanel parent fails this test and gets RIGHT.
        boolean isheaderLabelChain = parentPanel instanceof JPanel;
        boolean isRightAligned = isheaderLabelChain && parentPanel.getLayout() instanceof FlowLayout && ((FlowLayout) parentPanel.getLayout())
                .getAlignment() == FlowLayout.RIGHT;
        _combo.setPopupAlignment(isRightAligned ? FlowLayout.TRAILING : FlowLayout.RIGHT);
    }

}
