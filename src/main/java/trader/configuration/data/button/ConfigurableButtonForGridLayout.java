/*
 * Extends a configurable button with a grid cell (column and row) and a span (height and width).
 * Column and row start at -1, meaning unplaced, and the span starts at 1 by 1. resetPosition makes
 * the button unplaced again but keeps its span.
 */
package trader.configuration.data.button;

import pelbetec.HotkeyAction;

public class ConfigurableButtonForGridLayout extends ConfigurableButton {
  /**
   * Marks a column or row that has no grid cell yet.
   */
  private final static int NOT_SET = -1;

  private int m_column;
  private int m_row;
  private int m_height;
  private int m_width;

  public int getColumn() {
    return m_column;
  }

  public int getRow() {
    return m_row;
  }

  public int getHeight() {
    return m_height;
  }

  public int getWidth() {
    return m_width;
  }

  /**
   * True only when both column and row are set; either one at -1 means the button is unplaced.
   */
  public boolean isPositioned() {
    return m_column == NOT_SET ? false : m_row != NOT_SET;
  }

  /**
   * False when there is no action; otherwise it is the action's own enabled state.
   */
  public boolean isActionEnabled() {
    if (this.getAction() == null) {
      return false;
    }
    return this.getAction().isEnabled() ? true : false;
  }

  public void setColumn(int column) {
    m_column = column;
  }

  public void setRow(int row) {
    m_row = row;
  }

  public void setHeight(int height) {
    m_height = height;
  }

  public void setWidth(int width) {
    m_width = width;
  }

  public ConfigurableButtonForGridLayout() {
    m_column = NOT_SET;
    m_row = NOT_SET;
    m_height = 1;
    m_width = 1;
  }

  public ConfigurableButtonForGridLayout(ConfigurablePresentation presentation, HotkeyAction action) {
  super(presentation, action);
  m_column = NOT_SET;
  m_row = NOT_SET;
  m_height = 1;
  m_width = 1;
  }

  public ConfigurableButtonForGridLayout(HotkeyAction action) {
	super(action);
	m_column = NOT_SET;
	m_row = NOT_SET;
	m_height = 1;
    m_width = 1;
  }
  
  /**
   * Builds from a plain button. The presentation is cloned when present, but the action reference
   * is shared with the source, unlike ConfigurableButton.clone, which copies the action.
   */
  public ConfigurableButtonForGridLayout(ConfigurableButton configurableButton) {
    m_column = NOT_SET;
    m_row = NOT_SET;
    m_height = 1;
    m_width = 1;
    ConfigurablePresentation presentation = configurableButton.getPresentation();
    if (presentation != null) {
      setPresentation( (ConfigurablePresentation) presentation.clone());
    }
    setAction(configurableButton.getAction());
  }

  public void resetPosition() {
    m_column = NOT_SET;
    m_row = NOT_SET;
  }

  @Override
  public String toString() {
  // Appends the grid fields to the inherited string, giving for example "... row=-1 column=-1
  // height=1 width=1" for a new unplaced button.
  StringBuffer buffer = new StringBuffer();
	
  buffer.append(super.toString());
	
  buffer.append(" row=");
  buffer.append(m_row);
	
  buffer.append(" column=");
  buffer.append(m_column);
	
  buffer.append(" height=");
  buffer.append(m_height);
	
  buffer.append(" width=");
  buffer.append(m_width);
	
  return buffer.toString();
  }
}
