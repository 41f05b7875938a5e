package feature.volatilitylab.ui;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import trader.configuration.data.QuoteElement;

/**
 * The choice behind a quote strip's overflow button: one check box per contract the skew view can
 * compare, checked for those taking a slot. At most one contract a slot can be checked; the
 * choice goes back to the view only when saveSettings runs.
 */
class IndicativeDataColumn extends JPanel implements NameMatchPredicate<SkewView> {

    final QuoteStripPanel owner;
    /** Every contract offered, in the view's order. */
    private final List<QuoteElement> items;
    /** The checked contracts, in slot order: the first checked takes the first slot. */
    private final LinkedList<QuoteElement> chosen = new LinkedList<>();
    private final List<JCheckBox> boxes = new ArrayList<>();

    IndicativeDataColumn(QuoteStripPanel owner, SkewView model) {
        super(null);
        this.owner = owner;
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        items = model.arrange(new ArrayList<>(model.getAllItems()));
        // The view's candidates are the contracts without a slot; the others take one.
        Collection<QuoteElement> free = model.getCandidates();
        for (QuoteElement item : items) {
            if (!free.contains(item)) {
                chosen.add(item);
            }
        }
        for (QuoteElement item : items) {
            JCheckBox box = new JCheckBox(item.toString(), chosen.contains(item));
            box.setAlignmentX(Component.LEFT_ALIGNMENT);
            box.addItemListener(e -> onToggle(box, item, e.getStateChange() == ItemEvent.SELECTED));
            boxes.add(box);
            add(box);
        }
    }

    /** A box checked while all slots are taken is unchecked again. */
    private void onToggle(JCheckBox box, QuoteElement item, boolean selected) {
        if (!selected) {
            chosen.remove(item);
            return;
        }
        if (chosen.contains(item)) {
            return;
        }
        if (chosen.size() >= SkewView.SLOTS.length) {
            box.setSelected(false);
            return;
        }
        chosen.add(item);
    }

    @Override
    public JComponent asComponent() {
        return this;
    }

    @Override
    public void saveSettings(SkewView model) {
        model.setItems(new ArrayList<>(items), new ArrayList<>(chosen));
    }

    @Override
    public void destroy() {
        for (JCheckBox box : boxes) {
            for (java.awt.event.ItemListener l : box.getItemListeners()) {
                box.removeItemListener(l);
            }
        }
        boxes.clear();
        removeAll();
    }
}
