package portfolio.model;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;

import feature.font.FontRegistry;
import feature.wizard.PageTransition;
import feature.wizard.WizardContainer;
import feature.wizard.WizardContext;
import feature.wizard.WizardPage;

import trader.common.ComponentUtils;
import trader.common.ValidationException;
import trader.configuration.gui.StatusReporter;

abstract class PortfolioWizardPage extends WizardPage {

  private final Dimension preferredSize;
  private final StatusReporter messageBar = new StatusReporter("");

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
    getPanel().add(messageBar, BorderLayout.SOUTH);
  }

  @Override
  public Dimension getPreferredSize() {
    // `preferredSize` is given at base font size and is scaled by the panel's current font.
    return ComponentUtils.scaledSize(FontRegistry.forComponent(getPanel()).font(), preferredSize);
  }

  public PageTransition enter(WizardContext navHistory) {
    // Each activation refreshes the wizard's state, then empties the panel and resets its
    // layout, so components never pile up across visits.
    navHistory.updateState();
    getPanel().removeAll();
    initLayout();
    return new PageTransition(this);
  }

  public void apply(WizardContext navHistory) throws ValidationException {
  }

  /**
   * Defaults make a page with no navigation that cannot finish; subclasses override these.
   */
  public boolean canFinish() {
    return false;
  }

  public WizardPage getNextPage() {
    return null; // no next
  }

  public WizardPage getPreviousPage() {
    return null; // no prev
  }

  /** Whether the page's input is complete, so the wizard may leave it forward. */
  public boolean isComplete() {
    return true;
  }

  /** Where the page shows its errors, under its content. */
  StatusReporter getMessageBar() {
    return messageBar;
  }

  /** The wizard showing the page, asked to update its buttons; null before the page is shown. */
  public WizardContainer getWizard() {
    WizardContext context = getWizardContext();
    return context == null ? null : context::updateState;
  }

  /** The panel the page's content is laid out in. */
  public javax.swing.JPanel getContent() {
    return getContentPanel();
  }

  /** The wizard closed: the page's content is dropped. */
  public void dispose() {
    getPanel().removeAll();
    messageBar.clear();
  }
}
