/*
 * Shows a window's list tabs either as a single page or as a tabbed pane, with one
 * SidecarTabContent per tab. register builds the pages and then subscribes to changes on every
 * tab, and unregister removes those subscriptions. Any list change later rebuilds all pages
 * through StringUtils.runLater and repacks the window. Per-page state such as filter text is
 * therefore rebuilt from scratch.
 */
package feature.sidecar;

import feature.common.db.ListChangeEvent;
import feature.common.db.ListChangeListener;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;

import veldaren.plaf.mosaicv2.ModernLookAndFeel;
import veldaren.sidecar.SidecarContentPanel;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import scanner.sidecar.SidecarPanelLayout;

public class SidecarPagesPanel<Win extends ListBaseSidecarWindow<Data, Id>, Data extends ListItem<Id>, Id> extends
    SidecarContentPanel implements ListChangeListener<Data> {
  private static final Logger LOG = LogManager.getLogger(SidecarPagesPanel.class);

  private final ListTab<ListBaseSidecarWindow<Data, Id>, Data, Id>[] pages;
  private final Win owner;

  @Override
  public final Win getWindow() {
    return this.owner;
  }

  @SuppressWarnings("unchecked")
  public SidecarPagesPanel(Win owner) {
    super(owner.getTitle());
    this.pages = owner.getTabs();
    this.owner = owner;
    setLayout(new SidecarPanelLayout());
    setFont(owner.getFont());
  }

  @Override
  public void register() {
    buildTabs();

    for (var model : pages) {
      model.addListener(this);
    }
  }

  /**
   * Unregisters this panel from all pages.
   */
  @Override
  public void unregister() {
    for (var model : pages) {
      model.removeListener(this);
    }
  }

  protected void buildTabs() {
    removeAll();

    // A single tab is shown without a tabbed pane and keeps its standalone setting; only builds
    // with several pages set standalone to false.
    if (pages.length == 1) {
      add(createPageComponent(pages[0]));
      return;
    }

    JTabbedPane tabPane = new SidecarTabbedPane();
    tabPane.setFont(getFont());
    JComponent selectedComponent = null;
    for (var page : pages) {
      page.setStandalone(false);
      JComponent pageComponent = createPageComponent(page);
      tabPane.add(page.getTitle().getText() + " ", pageComponent);
      if (page.isDefaultPage()) {
        // If several pages are marked as default, the last one in the array wins.
        selectedComponent = pageComponent;
      }
    }

    if (!StringUtils.isNull(selectedComponent)) {
        tabPane.setSelectedComponent(selectedComponent);
    }

    // The listener is added after the default tab is selected, so that initial selection doesn't
    // reach it.
    tabPane.addChangeListener(new TabChangeListener(this, tabPane));
    add(tabPane);

  }

  protected JComponent createPageComponent(ListTab<ListBaseSidecarWindow<Data, Id>, Data, Id> page) {
	if (owner.hasTabs()) {
		JPanel container = new SidecarContentPanel(StringUtils.DEFAULT_TITLE);
		if (ModernLookAndFeel.isActive()) {
			// Under the modern look and feel, this outer panel also gets a 5-pixel border and each
			// container takes the window's font-based border; otherwise containers get a top inset
			// of only 1 pixel.
			this.setBorder(new EmptyBorder(5, 5, 5, 5));			
			container.setBorder(owner.createBorder(getFont()));
		} else {
			container.setBorder(new EmptyBorder(1, 5, 5, 5));			
		}

		container.setLayout(new BoxLayout(container, BoxLayout.PAGE_AXIS));
		container.add(wrapPage(page));
    return container;
  } else {
    return wrapPage(page);
  }
  }

  protected JComponent wrapPage(ListTab<ListBaseSidecarWindow<Data, Id>, Data, Id> page) {
    return new SidecarTabContent(this, owner, page);
  }

  @Override
  public void onListChanged(ListChangeEvent<Data> event) {
    // pack runs after the rebuild so the window resizes to fit the new content.
    StringUtils.runLater(() -> { buildTabs(); owner.pack(); });
  }

  static Logger logger() {
    return LOG;
  }

  static ListTab[] pagesOf(SidecarPagesPanel panel) {
    return panel.pages;
  }

  static ListBaseSidecarWindow ownerOf(SidecarPagesPanel panel) {
    return panel.owner;
  }

}
