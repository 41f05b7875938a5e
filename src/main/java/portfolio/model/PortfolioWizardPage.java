package portfolio.model;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;

import feature.font.FontRegistry;
import feature.wizard.AbstractWizardPage;
import feature.wizard.WizardPage;
import feature.wizard.WizardState;

import trader.common.ComponentUtils;
import trader.common.ValidationException;

abstract class PortfolioWizardPage extends AbstractWizardPage
  implements WizardPage {

  private final Dimension preferredSize;

  public PortfolioWizardPage(String id, Dimension preferredSize) {
    super(id);
    this.preferredSize = preferredSize;
  }

  /**
   * Init for layout.
   */
  void initLayout() {
    getPanel()
      .setLayout(new BorderLayout() );
    getPanel()
      .setBorder( BorderFactory.createEmptyBorder( 5, 5, 5, 5 ) );
  }

  @Override
  public Dimension getPreferredSize() {
    // `preferredSize` is given at base font size and is scaled by the panel's current font.
    return ComponentUtils.scaledSize(FontRegistry.forComponent(getPanel()).font(), preferredSize);
  }

  @Override
  public AbstractWizardPage activate(WizardState navHistory) {
    // Each activation refreshes and reloads the state, then empties the panel and resets its
    // layout, so components never pile up across visits.
    navHistory.refresh();
    loadState(navHistory);
    getPanel().removeAll();
    initLayout();
    return this;
  }

  @Override
  public void commit(WizardState navHistory) throws ValidationException {
  }

  /**
   * Defaults make a page with no navigation that cannot finish; subclasses override these.
   */
  @Override
  public boolean canFinish() {
    return false;
  }

  @Override
  public WizardPage getNextPage() {
    return null; // no next
  }

  @Override
  public WizardPage getPreviousPage() {
    return null; // no prev
  }
}
