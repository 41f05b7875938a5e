package trader.order.entry;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Supplier;

import javax.swing.AbstractListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * A panel listing the order entry options its source gives. A press on the panel reads the
 * options again (see {@link PanelPressListener}).
 */
class OptionsPanel extends JPanel {

    /** The options of the list, read again from the source on refresh. */
    static class OptionsModel extends AbstractListModel<Object> {
        private final Supplier<? extends Collection<?>> source;
        private List<Object> options = new ArrayList<>();

        OptionsModel(Supplier<? extends Collection<?>> source) {
            this.source = source;
        }

        /** Reads the options from the source and tells the list. */
        void refresh() {
            int oldSize = options.size();
            options = new ArrayList<>(source.get());
            if (oldSize > options.size()) {
                fireIntervalRemoved(this, options.size(), oldSize - 1);
            }
            if (!options.isEmpty()) {
                fireContentsChanged(this, 0, options.size() - 1);
            }
        }

        @Override
        public int getSize() {
            return options.size();
        }

        @Override
        public Object getElementAt(int index) {
            return options.get(index);
        }
    }

    /** The list of the options. */
    static class OptionsList extends JList<Object> {
        OptionsList(OptionsModel model) {
            super(model);
        }

        @Override
        public OptionsModel getModel() {
            return (OptionsModel) super.getModel();
        }
    }

    private final OptionsList panel;

    OptionsPanel(Supplier<? extends Collection<?>> source) {
        super(new BorderLayout());
        OptionsModel model = new OptionsModel(source);
        model.refresh();
        panel = new OptionsList(model);
        add(new JScrollPane(panel), BorderLayout.CENTER);
        addMouseListener(new PanelPressListener(this));
    }

    /** The list of the panel's options. */
    static OptionsList getPanel(OptionsPanel options) {
        return options.panel;
    }
}
