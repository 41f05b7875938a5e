package norveza;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;

import ji18n.Language;

/**
 * The header of the click trader: a lead component that prompts for what to trade, and the
 * content with the header's entries (e.g. the contract's quote fields). While the content has
 * entries the lead component is only a placeholder and the focus passes over it.
 */
public class ClickTraderHeaderPanel extends JPanel {

    /** The header's entries, in the order they were added. */
    public static class Content extends JPanel {

        private final List<Component> entries = new ArrayList<>();

        Content() {
            super(new FlowLayout(FlowLayout.LEFT, 4, 0));
            setOpaque(false);
        }

        public List<Component> getEntries() {
            return new ArrayList<>(entries);
        }

        public void addEntry(Component entry) {
            if (entry != null && !entries.contains(entry)) {
                entries.add(entry);
                add(entry);
                revalidate();
                repaint();
            }
        }

        public void removeEntry(Component entry) {
            if (entries.remove(entry)) {
                remove(entry);
                revalidate();
                repaint();
            }
        }

        public void clearEntries() {
            for (Component entry : entries) {
                remove(entry);
            }
            entries.clear();
            revalidate();
            repaint();
        }
    }

    private final JLabel leadComponent = new JLabel(Language.translate("Symbol"));
    private final Content content = new Content();

    public ClickTraderHeaderPanel() {
        super(new BorderLayout());
        leadComponent.setFocusable(true);
        add(leadComponent, BorderLayout.WEST);
        add(content, BorderLayout.CENTER);
    }

    /** The first component of the header: the prompt for what to trade. */
    public Component getLeadComponent() {
        return leadComponent;
    }

    public Content getContent() {
        return content;
    }
}
