/*
 * Variant of the sidecar list that adds 10-pixel left and right padding and lays items out with a
 * wrapping layout sized from the window width. It also replaces the parent's controls with a title
 * bar that carries an optional inline search field.
 */
package feature.sidecar;

import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.border.Border;

import scanner.sidecar.vehicle.SearchField;

public class PaddedSidecarListPanel<Win extends ListBaseSidecarWindow<Data, Id>, Data extends ListItem<Id>, Id> extends
    SidecarListPanel<Win, Data, Id> {
  private static final Border PADDING = BorderFactory.createEmptyBorder(0, 10, 0, 10);

  public PaddedSidecarListPanel(Win owner, ListTab<Win, Data, Id> model) {
    super(owner, model);
  }

  @Override
  protected void rebuild() {
    super.rebuild();
  }

  @Override
  protected void populate(List<? extends Data> data) {
    // The layout is replaced on every populate, so the wrap width follows the window's current
    // width minus 60.
    getInnerPanel().setLayout(new scanner.sidecar.WrapLayout(4,
    		getWindow().getWidth() - 60, 5));
    getInnerPanel().setBorder(PADDING);
    super.populate(data);
  }

  @Override
  protected JComponent createContent() {
    JComponent content = super.createContent();
    content.setBorder(PADDING);
    return content;
  }

  @Override
  protected void addOptionalComponents() {
    SearchField searchField = null;
    // searchField stays null when the tab isn't searchable, and the title bar is then built
    // without one.
    if (getTab().isSearchable()) {
      searchField = new SidecarInlineSearchField(this);
      searchField.applyFontType(getWindow().getFontType());
      setSearchField(searchField);
    }

    add(createTitleBar(getTab().getTitle(), searchField));
  }
}
