/*
 * Lists a tab's items inside an inner SidecarView, with optional controls above the list and a
 * message when the tab is empty. rebuild clears everything, resets the filter and refills the
 * list, while applyFilter only refills the inner panel. Items are filtered by name and may be
 * indented. Selecting an item runs a choose action through the tab, then the onAfterSelect hook,
 * then notifies the window.
 */
package feature.sidecar;

import java.awt.Color;
import java.awt.LayoutManager;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.UIManager;

import feature.font.FontRegistry;
import jutils.StringUtils;

import scanner.sidecar.vehicle.SidecarComponents;
import scanner.sidecar.vehicle.HighlightSpec;
import scanner.sidecar.vehicle.ToggleButton;

import trader.common.tag.Tags;

public class SidecarListPanel<Win extends ListBaseSidecarWindow<Data, Id>, Data extends ListItem<Id>, Id> extends
    SidecarView<Win, Data, Id> {
               
  private static final int ICON_SIZE = 180;
  private static final Color BACKGROUND = UIManager.getColor("ModernSidecar.background");
  private static final Color[] HIGHLIGHT_COLORS = new Color[] { BACKGROUND, BACKGROUND.brighter(),
      BACKGROUND.brighter().brighter() };
  
  private SidecarView<Win, Data, Id> innerPanel;
  private String filterText;

  protected SidecarView<Win, Data, Id> getInnerPanel() {
    return this.innerPanel;
  }

  /**
   * Subclasses can use it to introduce some header while populating items.
   */
  protected JComponent createHeader() {
    return null;
  }

  public SidecarListPanel(Win window, ListTab<Win, Data, Id> tab) {
    super(Tags.LIST_TITLE.getText(), window, tab);
    // rebuild runs from the constructor, so subclass overrides of rebuild, populate or
    // addOptionalComponents run before the subclass fields are assigned.
    rebuild();
  }

  protected void rebuild() {
   
    
    removeAll();

    this.filterText = null;
    addOptionalComponents();

    this.innerPanel = new SidecarView<Win, Data, Id>(Tags.LIST_TITLE.getText(), getWindow(), getTab());

    var items = getTab().getItems();
    // populate runs even for an empty list, so hasItems is set to false before the empty message
    // is attached.
    populate(items);
    if (!items.isEmpty()) {

      if (getWindow().hasTabs()) {
      	
        // With tabs, the inner panel goes into a scroll pane sized from 180 scaled to the content
        // font. Without tabs it is inserted at index 0, above the controls.
        add(SidecarComponents.wrapScrollPane(innerPanel, FontRegistry.scale(ICON_SIZE, getContentFont())));

      } else {
    	    			  
        add(innerPanel, 0);
      }
      return;

    }

    attach(createContent());

  }

  protected JComponent createContent() {

    return createMessageLabel(getTab().getEmptyMessage().getText());

  }

  protected void addOptionalComponents() {

    // Controls are added when any of toolbar, actions, options or search is enabled; when none is,
    // completeControls is skipped.
    if (getTab().showsToolbar()) {
      add(createControls());
    } else if (getTab().showsActions()) {
      add(createControls());
    } else if (getTab().showsOptions()) {
      add(createControls());
    } else if (getTab().isSearchable()) {
      add(createControls());
    } else {
      return;
    }

    completeControls();

  }
  
  @Override
  protected void applyFilter(String filterText) {
  	this.filterText = filterText;
    populate(getTab().getItems());
  }
  
  protected void populate(List<? extends Data> data) {
    innerPanel.removeAll();

    var hasUnhighlighted = false;
    for (var item : data) {
    	
      // The loop stops at the first item that isn't highlighted; an empty list leaves the flag
      // false.
      if (!getTab().isHighlighted(item)) {
    	  
        hasUnhighlighted = true;
        break;
      }
     
    }
    
    var filterTemplate = new HighlightSpec(filterText);
    // Filter matches use the disabled highlight color when any item is unhighlighted, and the
    // normal highlight color only when all items are highlighted.
    filterTemplate.color(hasUnhighlighted ? SidecarComponents.getSidecarColor(".highlight.disabledForeground") : 
          SidecarComponents.getSidecarColor(".highlight")).style(3);
    
    boolean first = true;
    this.setHasItems(!data.isEmpty());
    
    // The indent width is a themed toggle button's preferred width plus 5 pixels, measured once
    // per populate.
    int width = createMeasurer().getPreferredSize().width + 5;
    for (var item : data) {
      // This is a case-insensitive substring match on the name: the filter "ab" keeps "Tab list"
      // and drops "Orders", and a null or empty filter keeps every item.
      if (StringUtils.isNotEmpty(this.filterText) && item.getName().toLowerCase().indexOf(filterText.toLowerCase()) == -1) {
        continue;
      }
      // The first shown item is never offset; later items are offset only on indented tabs.
      if (!first && getTab().isIndented()) {
        innerPanel.setItemOffset(width);
      }
      addItem(innerPanel, item, new ItemSelectListener(this, item), new ItemActionListener(this, item), filterTemplate);
      first = false;
    }

    if (createHeader() != null) {
      attach(createHeader());
    }

    innerPanel.revalidate();
    innerPanel.repaint();
  }
  
  private ToggleButton createMeasurer() {
    ToggleButton tab = new ToggleButton();
    tab.applyFontType(getWindow().getFontType());
    tab.setOpaque(false);
    
    return tab;

  }

  private void addItem(SidecarView<Win, Data, Id> bottomPanel, Data data, ActionListener onSelection,
      ActionListener onAction, HighlightSpec filterTemplate) {
    var model = getTab();
    boolean highlight = model.isHighlighted(data);
    // The simulated highlight is true only when the tab simulates highlighting and also marks this
    // item as highlighted.
    boolean simulatedHighlight = model.isHighlightSimulated() ? highlight : false;

    var tabPanelLayout = new veldaren.layout.corpEventsKey(0);
    tabPanelLayout.setFill(false);

    JPanel tabPanel = createItemPanel(tabPanelLayout, getTab().isExpanded(data), simulatedHighlight, highlight, data,
        onSelection, onAction, filterTemplate);
    if (tabPanel != null) {
      bottomPanel.add(tabPanel);
    }

  }

  protected JPanel createItemPanel(LayoutManager tabPanelLayout, boolean expanded, boolean simulatedHighlight,
      boolean hasHighlight, Data data, ActionListener onSelection, ActionListener onAction, HighlightSpec filterTemplate) {

    return new GradientTabPanel(this, tabPanelLayout, expanded, simulatedHighlight, hasHighlight, data.getName(),
        data.getDescription(), onSelection, onAction, filterTemplate);
  
  }

  public void selectItem(Data data) {
    
    // The tab executes the choose action before the hook and the window notification run, so both
    // see the new selection.
    getTab().execute(new ItemChooseAction(this, data));
    onAfterSelect();

    getWindow().onItemSelected();

  }

  protected void onAfterSelect() {
    
  }

  static ToggleButton measurerOf(SidecarListPanel panel) {
    return panel.createMeasurer();
  }

  static Color[] highlightColors() {
    return HIGHLIGHT_COLORS;
  }

  static Color background() {
    return BACKGROUND;
  }

  static Color[] getHighlightColors() {
    return HIGHLIGHT_COLORS;
  }

  public Color getBackgroundColor() {
    return BACKGROUND;
  }

}
