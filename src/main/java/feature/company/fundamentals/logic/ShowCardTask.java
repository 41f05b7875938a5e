package feature.company.fundamentals.logic;

import java.awt.CardLayout;

import javax.swing.JPanel;

/**
 * Shows one card of the header's labels card: the value labels or the market data permission
 * buttons.
 */
class ShowCardTask implements Runnable {

    private final FundamentalsCardPanel panel;
    private final String card;

    ShowCardTask(FundamentalsCardPanel panel, String card) {
        this.panel = panel;
        this.card = card;
    }

    @Override
    public void run() {
        JPanel cards = FundamentalsCardPanel.accessLabelsCard(panel);
        ((CardLayout) cards.getLayout()).show(cards, card);
    }
}
