package feature.company.fundamentals.logic;

import javax.swing.JComponent;

/**
 * The sections of the fundamentals panel, in the order it lays them out: the company information,
 * the two trading sections and the last section.
 */
public class PanelSet {

    private final Section info;
    private final Section firstTrade;
    private final Section secondTrade;
    private final Section last;

    public PanelSet(JComponent info, JComponent firstTrade, JComponent secondTrade, JComponent last) {
        this.info = new Section(info);
        this.firstTrade = new Section(firstTrade);
        this.secondTrade = new Section(secondTrade);
        this.last = new Section(last);
    }

    public Section infoSection() {
        return info;
    }

    public Section firstTradeSection() {
        return firstTrade;
    }

    public Section secondTradeSection() {
        return secondTrade;
    }

    public Section lastSection() {
        return last;
    }

    /** One section: the component that shows it. */
    public static class Section {
        private final JComponent component;

        Section(JComponent component) {
            this.component = component;
        }

        public JComponent component() {
            return component;
        }
    }
}
