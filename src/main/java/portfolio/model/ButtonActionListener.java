package portfolio.model;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ButtonActionListener handles button actions on the model panel
 */
class ButtonActionListener implements ActionListener {
  // view is the model view on which the action was generated
  final PortfolioPanel view;
  final Owner model;

  ButtonActionListener(PortfolioPanel view, Owner model) {
    this.view = view;
    this.model = model;
  }

  /**
   * Runs whatever action the panel currently holds, so one listener serves every button state.
   */
  @Override
  public void actionPerformed(ActionEvent actionEvent) {
    PortfolioPanel.getAction(this.view).perform();
  }
}
