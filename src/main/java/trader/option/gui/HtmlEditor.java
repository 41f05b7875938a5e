package trader.option.gui;

import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * The exchange selector of an option chain: one check box per exchange the chain is offered on;
 * the chain shows the checked ones.
 */
public class HtmlEditor extends JPanel {
    private final Map<String, JCheckBox> boxes = new LinkedHashMap<>();

    public HtmlEditor() {
        super(new FlowLayout(FlowLayout.LEFT, 4, 0));
    }

    /** Offers the exchanges; those offered before stay checked as they were. */
    public void setExchanges(List<String> exchanges) {
        Map<String, Boolean> previous = new LinkedHashMap<>();
        boxes.forEach((k, v) -> previous.put(k, v.isSelected()));
        boxes.clear();
        removeAll();
        for (String exchange : exchanges) {
            JCheckBox box = new JCheckBox(exchange, previous.getOrDefault(exchange, Boolean.TRUE));
            boxes.put(exchange, box);
            add(box);
        }
        revalidate();
        repaint();
    }

    /** The checked exchanges, in their order. */
    public List<String> getSelectedExchanges() {
        List<String> result = new ArrayList<>();
        boxes.forEach((k, v) -> {
            if (v.isSelected()) {
                result.add(k);
            }
        });
        return result;
    }

    public void setSelected(String exchange, boolean selected) {
        JCheckBox box = boxes.get(exchange);
        if (box != null) {
            box.setSelected(selected);
        }
    }

    /** Whether exactly one exchange is checked. */
    public boolean onlyOneExchangeSelected() {
        return getSelectedExchanges().size() == 1;
    }
}
