/*
 * Lays out one horizontal row by hand, with no layout manager: a title, one StripItem per value
 * picked from the model, an ellipsis label and an overflow button, in that order from the left.
 * Values are kept when their rank is positive, sorted by falling rank, capped at maxItems and then
 * ordered by the model. doLayout then places as many leading items as the width allows while
 * keeping room for the ellipsis and the button. The ellipsis appears when the model holds values
 * that were not placed, and the button appears when selected values were left out, a check that
 * subclasses can override. A listener is registered on the model's list data, and in auto-layout
 * mode a resize listener follows the current parent; destroy removes both.
 */
package feature.volatilitylab.ui;

import com.ib.jolt.util.Lists;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ComponentListener;
import java.awt.event.HierarchyEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Deque;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.event.ListDataListener;

import jutils.pattern.SizeConstants;
import trader.common.ComponentUtils;
import twslaunch.trader.common.Disposable;

public abstract class AbstractStripPanel<T, M extends QuoteService<T>> extends JPanel implements Disposable
{
    /**
     * Left padding in pixels that LEFT_BORDER puts before the ellipsis, and before anything else
     * that uses getLeftBorder.
     */
    private static final int GAP = 8;
    private static final Border LEFT_BORDER = BorderFactory.createEmptyBorder(0, GAP, 0, 0);

    private final M model;
    private final holdingsExpiriesKey<T, M> provider;
    private final DateSpinnerConfig helper = new DateSpinnerConfig(this);
    /**
     * Pool of item widgets that syncItems grows to the number of selected values but never
     * shrinks, so spare items carry a null value and stay hidden.
     */
    private final List<StripItem> items = new ArrayList<>();
    /**
     * Rebuilt by each syncItems in a fixed order (title, ellipsis, button, then items), and
     * getWidthUpTo walks it in that order.
     */
    private final List<JComponent> components = new ArrayList<>();
    private final JLabel titleLabel = new JLabel();
    /**
     * Used only to measure text, so measuring never changes the visible title.
     */
    private final JLabel measureLabel = new JLabel();
    private final JLabel ellipsisLabel = new JLabel("...");
    private final JournalEditorListener overflowButton = new JournalEditorListener(this);
    protected final Runnable callback;

    private final ComponentListener resizeListener = new StripResizeListener(this);
    private final ListDataListener modelListener = new expirationKey(this);

    /**
     * Set once by destroy; after that doLayout does nothing and destroy returns early.
     */
    private boolean destroyed;
    /**
     * Applied in filterAndSort after sorting by rank, and unlimited until setMaxItems is called.
     */
    private int maxItems = Integer.MAX_VALUE;
    /**
     * Parent that currently holds resizeListener, kept so the listener can be removed when the
     * parent changes or on destroy.
     */
    private Container hostContainer;

    protected abstract NameMatchPredicate<M> createDelegate();

    public M getModel() { return model; }

    protected DateSpinnerConfig getHelper() { return helper; }

    protected JLabel getTitleLabel() { return titleLabel; }

    public void setMaxItems(int value) { this.maxItems = value; }

    public AbstractStripPanel(M originModel, holdingsExpiriesKey<T, M> origin, Runnable callback)
    {
        // With a null layout nothing positions the children except doLayout, which sets every
        // bound itself.
        super(null);

        this.callback = callback;
        this.provider = origin;
        this.model = originModel;

        ellipsisLabel.setBorder(LEFT_BORDER);
        add(titleLabel);
        add(ellipsisLabel);
        add(overflowButton);

        model.addListDataListener(modelListener);

        // Only auto-layout strips track their parent, so only they get a resize listener.
        if (model.isAutoLayout())
            registerHierarchyListener();
    }

    @Override
    public Dimension getPreferredSize()
    {
        // Width is the largest possible so a container stretches the strip across the row; height
        // is the title height plus insets, or an explicitly set preferred height if that is
        // taller.
        int childHeight = isPreferredSizeSet() ? super.getPreferredSize().height : 0;
        int labelHeight = titleLabel.getPreferredSize().height + ComponentUtils.verticalInsets(getInsets());
        return new Dimension(Integer.MAX_VALUE, Math.max(labelHeight, childHeight));
    }

    @Override
    public Dimension getMinimumSize()
    {
        return SizeConstants.MINIMUM_SIZE;
    }

    public void refresh()
    {
        // setVisible(true) undoes a hide that doLayout made when the strip was too narrow, and
        // revalidate lets the container lay it out again; without auto layout the layout runs at
        // once.
        if (model.isAutoLayout())
        {
            setVisible(true);
            revalidate();
            repaint();
        }
        else
            doLayout();
    }

    @Override
    public void setFont(Font font)
    {
        super.setFont(font);
        // Called from the JPanel constructor before the helper exists
        DateSpinnerConfig helper = getHelper();
        if (helper != null)
            helper.setFont(font);
    }

    @Override
    public void doLayout()
    {
        if (destroyed || model == null)
            return;

        // Items are synced before the width check, so the pool and the components list match the
        // model even when the strip is then hidden.
        List<T> visible = filterAndSort(model.getCandidates());
        syncItems(visible);

        Dimension bounds = getSize();
        Insets insets = getInsets();
        // Too narrow for the shortest title with its overflow controls: hide the whole strip
        if (model.isAutoLayout() && bounds.width < getMinWidth())
        {
            hideWidget(this);
            return;
        }
        int x = insets.left;
        int y = insets.top;
        int availableWidth = bounds.width - ComponentUtils.horizontalInsets(insets);
        int availableHeight = bounds.height - ComponentUtils.verticalInsets(insets);

        // The title is placed first and falls back to a shorter text before any item is dropped.
        int titleWidth = placeTitle(x, y, availableWidth, availableHeight);
        x += titleWidth;
        availableWidth -= titleWidth;

        Iterator<StripItem> itemCursor = items.iterator();
        Deque<T> visibleInModel = new LinkedList<>();
        // hidden starts with every selected value, and layoutVisibleItems moves the placed ones
        // into visibleInModel, so afterwards it holds only the values left out.
        Deque<T> hidden = new LinkedList<>(visible);
        int consumedWidth = layoutVisibleItems(itemCursor, x, y, availableHeight, hidden, visibleInModel, fitItemsToWidth(visible, availableWidth));
        x += consumedWidth;

        // The ellipsis check compares against all of the model's values, not only the selected
        // ones, so it can show even when every selected value fits.
        if (hasHiddenItems(visibleInModel))
            x += placeComponent(ellipsisLabel, x, y, availableHeight);
        else
            hideWidget(ellipsisLabel);

        if (isNonEmptyCollection(hidden))
            placeComponent(overflowButton, x, y, availableHeight);
        else
            hideWidget(overflowButton);

        // Items after the placed ones, including spare items with null values, are hidden so their
        // old bounds do not show.
        itemCursor.forEachRemaining(StripItem::hideItem);
    }

    private int placeTitle(int x, int y, int totalWidth, int height)
    {
        // Room is reserved for the controls and, when it has a value, for the first item, so the
        // title gives up width before the first item would be pushed out.
        int overflowWidth = overflowButton.getPreferredSize().width + ellipsisLabel.getPreferredSize().width;
        if (!items.isEmpty())
        {
            StripItem firstItem = items.get(0);
            if (StripItem.valueOf(firstItem) != null)
                overflowWidth += firstItem.getPreferredSize().width;
        }
        int titleWidth = fitLabelWidth(model.getTitles(), totalWidth - overflowWidth, titleLabel);
        titleLabel.setBounds(x, y, titleWidth, height);
        return titleWidth;
    }

    // Uses the first text that fits the budget, or the last one if none fits
    private int fitLabelWidth(List<String> texts, int budget, JLabel label)
    {
        int best = -1;
        Iterator<String> iterator = texts.iterator();
        while (iterator.hasNext())
        {
            // getLabelWidth sets each text on the label, so the label ends up showing the text
            // whose width is returned. Example with widths 120, 80 and 50 and a budget of 90: 120
            // is skipped and 80 is returned. With a budget of 40 all are too wide, and the last
            // one, 50, is returned anyway. An empty list gives -1.
            int textWidth = getLabelWidth(label, iterator.next());
            if (budget < textWidth && iterator.hasNext())
                continue;
            best = textWidth;
            break;
        }
        return best;
    }

    private void syncItems(List<T> dates)
    {
        while (items.size() < dates.size())
        {
            StripItem item = new StripItem(this);
            add(item);
            items.add(item);
        }
        for (int i = 0; i < items.size(); i++)
        {
            StripItem item = items.get(i);
            item.setFont(getFont());
            // Item i shows value i; items beyond the values get null and are hidden later by
            // doLayout.
            item.setValue(i < dates.size() ? dates.get(i) : null);
        }
        components.clear();
        components.add(titleLabel);
        components.add(ellipsisLabel);
        components.add(overflowButton);
        components.addAll(items);
    }

    /**
     * Moves the same number of values from the front of mutableSource to visibleInModel as it
     * places items. visibleCount comes from fitItemsToWidth, which never exceeds the number of
     * values, and the cursor is left at the first item that was not placed.
     */
    private int layoutVisibleItems(Iterator<StripItem> itemCursor, int x, int y, int height, Deque<T> mutableSource, Deque<T> visibleInModel, int visibleCount)
    {
        int consumedWidth = 0;
        for (int i = 0; i < visibleCount && itemCursor.hasNext(); i++)
        {
            int width = placeComponent(itemCursor.next(), x, y, height);
            consumedWidth += width;
            x += width;
            visibleInModel.addLast(mutableSource.removeFirst());
        }
        return consumedWidth;
    }

    public int getRequiredWidth()
    {
        List<T> visibleDates = filterAndSort(model.getCandidates());
        // Like doLayout, this resyncs the item values as a side effect.
        syncItems(visibleDates);
        measureLabel.setFont(getFont());
        int width = 0;
        width += ComponentUtils.horizontalInsets(getInsets());
        width += getLabelWidth(measureLabel, model.getTitle());
        width += items.stream().filter(AbstractStripPanel::hasAssignedItem).mapToInt(AbstractStripPanel::assignedItemWidth).sum();
        width += hasHiddenItems(visibleDates) ? ellipsisLabel.getPreferredSize().width : 0;
        // Counts the button only when isNonEmptyCollection accepts an empty list, which the base
        // version does not and overrides that always return true do.
        width += isNonEmptyCollection(Collections.emptyList()) ? overflowButton.getPreferredSize().width : 0;
        return width;
    }

    /**
     * Measures what the last layout actually showed, going by current visibility, rather than what
     * could fit.
     */
    public int getVisibleWidth()
    {
        int width = 0;
        width += ComponentUtils.horizontalInsets(getInsets());
        width += titleLabel.isVisible() ? titleLabel.getPreferredSize().width : 0;
        width += items.stream().filter(AbstractStripPanel::isItemVisible).mapToInt(AbstractStripPanel::visibleItemWidth).sum();
        width += ellipsisLabel.isVisible() ? ellipsisLabel.getPreferredSize().width : 0;
        width += overflowButton.isVisible() ? overflowButton.getPreferredSize().width : 0;
        return width;
    }

    /**
     * Adds components in list order and stops at the first that would pass limit; it returns 0
     * when the insets alone exceed it. Example: insets 4 and widths 50, 10 and 30 with a limit of
     * 70 give 54, then 64, and the next step would reach 94, so 64 is returned.
     */
    public int getWidthUpTo(int limit)
    {
        int width = 0;
        width += ComponentUtils.horizontalInsets(getInsets());
        if (width > limit)
            return 0;
        for (JComponent component : components)
        {
            int componentWidth = component.getPreferredSize().width;
            if (width + componentWidth > limit)
                break;
            width += componentWidth;
        }
        return width;
    }

    public int[] getItemWidths()
    {
        // Widths of the items hidden by the last layout, spare items without a value included.
        return items.stream().filter(AbstractStripPanel::isItemHidden).mapToInt(AbstractStripPanel::itemWidth).toArray();
    }


    /**
     * The smallest width that auto-layout doLayout accepts before hiding the strip: insets, the
     * last title text, the ellipsis and the button.
     */
    public int getMinWidth()
    {
        measureLabel.setFont(getFont());
        int width = 0;
        width += ComponentUtils.horizontalInsets(getInsets());
        width += getLabelWidth(measureLabel, Lists.last(model.getTitles()));
        width += ellipsisLabel.getPreferredSize().width;
        width += overflowButton.getPreferredSize().width;
        return width;
    }

    // Decides whether the overflow button is shown for the given remaining values
    protected boolean isNonEmptyCollection(Collection<T> values)
    {
        return !values.isEmpty();
    }

    private List<T> filterAndSort(Collection<T> allDates)
    {
        // Example with ranks A=3, B=0, C=5 and D=1 and maxItems 2: B is dropped, the negated-rank
        // sort gives C, A, D, the cap keeps C and A, and model.arrange sets their final order.
        // Equal ranks keep the candidate order because the sort is stable.
        List<T> filtered = allDates.stream()
                .filter(this::passesFilter)
                .sorted(Comparator.comparingInt(this::negativeRank))
                .limit(maxItems)
                .collect(Collectors.toList());

        return model.arrange(filtered);
    }

    // Number of items that fit into the width, leaving room for the ellipsis and the overflow button
    private int fitItemsToWidth(List<T> selectedDates, int remainingWidth)
    {
        if (selectedDates.isEmpty())
            return 0;

        Deque<T> selectedModelDates = new LinkedList<>(selectedDates);
        Deque<T> dropBuffer = new LinkedList<>();
        Deque<StripItem> acceptedItems = new LinkedList<>();

        // Accepts the longest leading run of items whose widths fit. items.get(i) is in range
        // because syncItems has made the pool at least as long as the values.
        for (int i = 0; i < selectedDates.size(); i++)
        {
            StripItem item = items.get(i);
            if (item.getPreferredSize().width <= remainingWidth)
            {
                remainingWidth -= item.getPreferredSize().width;
                acceptedItems.add(item);
                dropBuffer.addLast(selectedModelDates.removeFirst());
                continue;
            }
            break;
        }

        // Gives back trailing items until the ellipsis and button needed for what is left fit as
        // well. Example: width 100, items 40 wide, ellipsis 10 and button 20. Two items fit with
        // 20 left, but both controls need 30, so one item is given back, leaving 60 and a result
        // of 1. When no item remains, 0 is returned.
        while (acceptedItems.isEmpty() || measureOverflow(dropBuffer, selectedModelDates) > remainingWidth)
        {
            if (acceptedItems.isEmpty())
                return 0;

            StripItem removed = acceptedItems.removeLast();
            remainingWidth += removed.getPreferredSize().width;
            selectedModelDates.addFirst(dropBuffer.removeLast());
        }

        return acceptedItems.size();
    }

    private int measureOverflow(Collection<T> shown, Collection<T> remaining)
    {
        int width = 0;
        if (hasHiddenItems(shown)) width += ellipsisLabel.getPreferredSize().width;
        if (isNonEmptyCollection(remaining)) width += overflowButton.getPreferredSize().width;
        return width;
    }

    private boolean hasHiddenItems(Collection<T> visible)
    {
        // removeAll matches by equals and removes every copy, so this is true only when the model
        // has a value that is absent from the given collection.
        List<T> all = new ArrayList<>(model.getAllItems());
        all.removeAll(visible);
        return !all.isEmpty();
    }

    @Override
    public void destroy()
    {
        // Repeated calls return here, so the listeners are removed only once.
        if (destroyed)
            return;
        destroyed = true;
        detachResizeListener(hostContainer);
        hostContainer = null;
        removeAll();
        model.removeListDataListener(modelListener);
    }

    private void registerHierarchyListener()
    {
        addHierarchyListener(this::onHierarchyChanged);
    }

    private void attachResizeListener(Container host)
    {
        if (host != null)
        {
            host.addComponentListener(resizeListener);
            refresh();
        }
    }

    private void detachResizeListener(Container host)
    {
        if (host != null)
            host.removeComponentListener(resizeListener);
    }

    /**
     * Null text measures as 0; otherwise the label's text is replaced, which fitLabelWidth relies
     * on.
     */
    private static int getLabelWidth(JLabel label, String text)
    {
        if (text == null)
            return 0;
        label.setText(text);
        return label.getPreferredSize().width;
    }

    private static int placeComponent(JComponent component, int x, int y, int height)
    {
        int width = component.getPreferredSize().width;
        component.setBounds(x, y, width, height);
        component.setVisible(true);
        return width;
    }

    private static void hideWidget(JComponent c)
    {
        // Zeroes the bounds as well as hiding the component, so no old position lingers.
        c.setBounds(0, 0, 0, 0);
        c.setVisible(false);
    }

    public JComponent getOverflowButton()
    {
        return overflowButton;
    }

    /**
     * Runs on any hierarchy change but acts only when the parent differs from the tracked one. It
     * moves the resize listener to the new parent, and attaching also calls refresh; after a
     * removal hostContainer becomes null.
     */
    private void onHierarchyChanged(HierarchyEvent event)
    {
        Container currentParent = getParent();
        if (hostContainer != currentParent)
        {
            detachResizeListener(hostContainer);
            hostContainer = currentParent;
            attachResizeListener(currentParent);
        }
    }

    private int negativeRank(T item)
    {
        // Negated so that the ascending comparator puts higher ranks first.
        return -model.getRank(item);
    }

    private boolean passesFilter(T item)
    {
        // Values with a rank of 0 or below never reach the strip.
        return (model.getRank(item) > 0);
    }

    private static int itemWidth(StripItem item) { return item.getPreferredSize().width; }

    private static boolean isItemHidden(StripItem item) { return !item.isVisible(); }

    private static int visibleItemWidth(StripItem item)
    {
        return item.getPreferredSize().width;
    }

    private static boolean isItemVisible(StripItem item)
    {
        return item.isVisible();
    }

    private static int assignedItemWidth(StripItem item)
    {
        return item.getPreferredSize().width;
    }

    private static boolean hasAssignedItem(StripItem item)
    {
        return StripItem.valueOf(item) != null;
    }

    static Border getLeftBorder()
    {
        return LEFT_BORDER;
    }

    static holdingsExpiriesKey providerOf(AbstractStripPanel panel)
    {
        return panel.provider;
    }

    static QuoteService modelOf(AbstractStripPanel panel)
    {
        return panel.model;
    }

    static void hideComponent(JComponent component)
    {
        hideWidget(component);
    }
}
