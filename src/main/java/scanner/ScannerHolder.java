package scanner;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import belvalio.ScannerContent;

/**
 * The views of a scanner tab laid out in one panel: the controls on top, the instrument list and
 * filters at the side, the search in the middle and the details below. Filter fields inside it
 * are enabled only while its tab is active.
 */
public class ScannerHolder extends JPanel {

    private final ScannerTab2 tab;
    private final ScannerContent content;
    private final JPanel controlPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 2));
    private final JPanel modePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 2));
    private final JPanel listPanel = new JPanel(new BorderLayout());
    private final JPanel detailPanel = new JPanel(new BorderLayout());
    /** The middle of the panel: the search, or the filter panels once an instrument is chosen. */
    private final JPanel cardPanel = new JPanel(new java.awt.CardLayout());
    private final ScannerView defaultView;
    private final ScannerView secondaryView;
    private final ScannerView tertiaryView;
    private final ScannerView filterView;
    private final ScannerView quoteView = new PanelView();
    private final ScannerView detailView = new PanelView();
    private final ScannerView headerView = new PanelView();

    public ScannerHolder(ScannerTab2 tab, JButton primaryButton, ScannerContent content) {
        super(new BorderLayout());
        this.tab = tab;
        this.content = content;
        defaultView = new ToggleableSearchPanel(this, tab, tab);
        secondaryView = new InstrumentListPanel(tab);
        tertiaryView = new ScanTypeView(tab);
        filterView = new InstrumentFilterPanel(this, tab, tab);

        controlPanel.add(modePanel);
        controlPanel.add(primaryButton);
        listPanel.add(secondaryView.getComponent(), BorderLayout.CENTER);
        listPanel.add(tertiaryView.getComponent(), BorderLayout.SOUTH);
        cardPanel.add(defaultView.getComponent(), "SEARCH");
        cardPanel.add(filterView.getComponent(), "FILTER_PANELS");
        detailPanel.add(quoteView.getComponent(), BorderLayout.NORTH);
        detailPanel.add(detailView.getComponent(), BorderLayout.CENTER);

        JPanel top = new JPanel(new BorderLayout());
        top.add(controlPanel, BorderLayout.NORTH);
        top.add(headerView.getComponent(), BorderLayout.CENTER);
        add(top, BorderLayout.NORTH);
        add(listPanel, BorderLayout.WEST);
        add(cardPanel, BorderLayout.CENTER);
        add(detailPanel, BorderLayout.SOUTH);
    }

    /** True while the tab this panel belongs to is the one shown. */
    public boolean isActive() {
        return tab.isSelected4();
    }

    public ScannerContent getContent() {
        return content;
    }

    public ScannerView defaultView() {
        return defaultView;
    }

    public ScannerView secondaryView() {
        return secondaryView;
    }

    public ScannerView tertiaryView() {
        return tertiaryView;
    }

    public ScannerView quoteView() {
        return quoteView;
    }

    public ScannerView detailView() {
        return detailView;
    }

    public ScannerView headerView() {
        return headerView;
    }

    /** The view the user works in now: the first of search, list and filters that is shown. */
    public ScannerView activeView() {
        for (ScannerView view : new ScannerView[] {defaultView, secondaryView, tertiaryView, filterView}) {
            if (view.getComponent().isVisible()) {
                return view;
            }
        }
        return null;
    }

    public JPanel controlPanel() {
        return controlPanel;
    }

    public JPanel getListPanel() {
        return listPanel;
    }

    public JPanel getDetailPanel() {
        return detailPanel;
    }

    /** The middle of the panel, with the cards "SEARCH" and "FILTER_PANELS". */
    public JPanel getCardPanel() {
        return cardPanel;
    }

    /** The panel of the mode controls, shown outside the advanced mode. */
    public static JPanel getModePanel(ScannerHolder holder) {
        return holder.modePanel;
    }

    /** A view that shows a message line: the quote, details or header text of the tab. */
    private static final class PanelView implements ScannerView {
        private final JLabel label = new JLabel();
        private final JPanel panel = new JPanel(new BorderLayout());

        PanelView() {
            panel.add(label, BorderLayout.CENTER);
        }

        @Override
        public Component getComponent() {
            return panel;
        }

        @Override
        public void reset() {
            label.setText("");
        }

        @Override
        public void check(boolean forQuery) {
            ((JComponent) panel).revalidate();
        }

        @Override
        public void update() {
            panel.repaint();
        }
    }
}
