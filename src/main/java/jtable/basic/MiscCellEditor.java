package jtable.basic;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;
import javax.swing.text.JTextComponent;

/**
 * Cell editor around any component: a text field, a combo box, a check box or a custom
 * editor. The cell's column fills the component, and the value read back is the text, the
 * chosen item or the check state. It is a DefaultCellEditor whose getComponent is that
 * component, so the code that reaches the component through one finds it.
 */
public class MiscCellEditor extends DefaultCellEditor implements TableCellEditor
{
  private static final long serialVersionUID = 1L;

  /** Shared text editor of plain cells. Used on the event thread only. */
  public static final MiscCellEditor DEFAULT = new MiscCellEditor(new JTextField());
  public static final MiscCellEditor DEFAULT_EDITOR = DEFAULT;
  public static final MiscCellEditor INSTANCE = DEFAULT;
  public static final MiscCellEditor EDITOR = DEFAULT;
  public static final MiscCellEditor TEXT_EDITOR = DEFAULT;
  /** Right-aligned text editor of numeric cells. */
  public static final MiscCellEditor NUMBER_EDITOR = new MiscCellEditor(numberField());
  public static final MiscCellEditor RANGE_EDITOR = new MiscCellEditor(numberField());
  public static final MiscCellEditor SIZE_EDITOR = new MiscCellEditor(numberField());
  public static final MiscCellEditor SIZE = SIZE_EDITOR;
  public static final MiscCellEditor CHECKBOX_EDITOR = new MiscCellEditor(new JCheckBox());

  /** Receives the key strokes the editor component gets, in the form of processKeyBinding. */
  @FunctionalInterface
  public interface KeyBindingProcessor
  {
    void process(KeyStroke keyStroke, KeyEvent event, int condition, boolean pressed);
  }

  private final JComponent m_component;
  private final boolean m_commitOnAction;
  private final ActionListener m_cancelAction;
  /** Set while gaining focus must leave the caret as it is; clear, a focus gain puts the caret at the end. */
  private final AtomicBoolean m_focusFlag = new AtomicBoolean();
  private boolean m_suppressFocusBehaviour;
  private Object m_value;

  public MiscCellEditor(JComponent component)
  {
    this(component, true);
  }

  /**
   * With commitOnAction, an action from the component (a combo choice, Enter in a text field,
   * a check box click) ends the edit and keeps the value.
   */
  public MiscCellEditor(JComponent component, boolean commitOnAction)
  {
    this(component, commitOnAction, null);
  }

  /** The cancel action is run whenever the edit is cancelled. */
  public MiscCellEditor(JComponent component, boolean commitOnAction, ActionListener cancelAction)
  {
    // The base class is given a field of its own, so its listeners stay off the component: this
    // editor commits on the component's actions only as commitOnAction says.
    super(new JTextField());
    editorComponent = component;
    delegate = new ComponentDelegate();
    setClickCountToStart(1);
    m_component = component;
    m_commitOnAction = commitOnAction;
    m_cancelAction = cancelAction;
    ActionListener commit = e -> {
      if (m_commitOnAction)
      {
        stopCellEditing();
      }
    };
    if (component instanceof JTextField)
    {
      ((JTextField) component).addActionListener(commit);
      component.addFocusListener(new TextFieldFocusHandler(this));
    }
    else if (component instanceof JComboBox)
    {
      ((JComboBox<?>) component).addActionListener(commit);
    }
    else if (component instanceof AbstractButton)
    {
      ((AbstractButton) component).addActionListener(commit);
    }
  }

  private static JTextField numberField()
  {
    JTextField field = new JTextField();
    field.setHorizontalAlignment(SwingConstants.RIGHT);
    return field;
  }

  public static AtomicBoolean accessFocusFlag(MiscCellEditor editor)
  {
    return editor.m_focusFlag;
  }

  /** True when the editor's component accepts input. */
  public static boolean accessEditable(MiscCellEditor editor)
  {
    JComponent c = editor.m_component;
    return c.isEnabled() && (!(c instanceof JTextComponent) || ((JTextComponent) c).isEditable());
  }

  public JComponent editorComponent()
  {
    return m_component;
  }

  /** When set, gaining focus leaves the caret and selection as they are. */
  public void suppressOnFocusChangeBehaviour(boolean suppress)
  {
    m_suppressFocusBehaviour = suppress;
    m_focusFlag.set(suppress);
  }

  /** Hands every key the editor component gets to the processor. */
  public void keyBindingProcessor(KeyBindingProcessor processor)
  {
    m_component.addKeyListener(new KeyAdapter()
    {
      @Override
      public void keyPressed(KeyEvent e)
      {
        processor.process(KeyStroke.getKeyStrokeForEvent(e), e, JComponent.WHEN_FOCUSED, true);
      }

      @Override
      public void keyReleased(KeyEvent e)
      {
        processor.process(KeyStroke.getKeyStrokeForEvent(e), e, JComponent.WHEN_FOCUSED, false);
      }
    });
  }

  /** Hands every key press the editor component gets to the consumer. */
  public void keyBindingProcessor(Consumer<KeyEvent> processor)
  {
    m_component.addKeyListener(new KeyAdapter()
    {
      @Override
      public void keyPressed(KeyEvent e)
      {
        processor.accept(e);
      }
    });
  }

  /** Loads the cell's value into the component. */
  private void loadValue(Object value)
  {
    m_value = value;
    if (m_component instanceof JTextComponent)
    {
      ((JTextComponent) m_component).setText(value == null ? "" : value.toString());
    }
    else if (m_component instanceof JComboBox)
    {
      ((JComboBox<?>) m_component).setSelectedItem(value);
    }
    else if (m_component instanceof AbstractButton && value instanceof Boolean)
    {
      ((AbstractButton) m_component).setSelected((Boolean) value);
    }
  }

  /** The value the component holds: the text, the chosen item, the check state, else the value loaded. */
  private Object readValue()
  {
    if (m_component instanceof JTextComponent)
    {
      return ((JTextComponent) m_component).getText();
    }
    if (m_component instanceof JComboBox)
    {
      return ((JComboBox<?>) m_component).getSelectedItem();
    }
    if (m_component instanceof AbstractButton)
    {
      return ((AbstractButton) m_component).isSelected();
    }
    return m_value;
  }

  /** The base class's delegate, over this editor's component. */
  private class ComponentDelegate extends EditorDelegate
  {
    private static final long serialVersionUID = 1L;

    @Override
    public void setValue(Object value)
    {
      loadValue(value);
    }

    @Override
    public Object getCellEditorValue()
    {
      return readValue();
    }
  }

  @Override
  public Component getTableCellEditorComponent(JTable table, Object value, boolean selected, int row, int column)
  {
    delegate.setValue(value);
    TableModel model = table.getModel();
    if (model instanceof CellContext)
    {
      int modelRow = table.convertRowIndexToModel(row);
      int modelColumn = table.convertColumnIndexToModel(column);
      prepare((CellContext<?>) model, modelRow, modelColumn, selected);
    }
    m_focusFlag.set(m_suppressFocusBehaviour);
    m_component.setFont(table.getFont());
    return m_component;
  }

  @SuppressWarnings({ "unchecked", "rawtypes" })
  private void prepare(CellContext context, int row, int column, boolean selected)
  {
    IColumn col = context.getColumnAt(column, row);
    Object item = context.getRowAt(row, column);
    if (col != null && item != null)
    {
      col.setEditorValue(context, item, m_component, selected);
    }
  }

  @Override
  public Object getCellEditorValue()
  {
    return delegate.getCellEditorValue();
  }

  @Override
  public boolean isCellEditable(EventObject e)
  {
    if (e instanceof MouseEvent)
    {
      return ((MouseEvent) e).getClickCount() >= getClickCountToStart();
    }
    return true;
  }

  @Override
  public void cancelCellEditing()
  {
    m_focusFlag.set(false);
    if (m_cancelAction != null)
    {
      m_cancelAction.actionPerformed(new ActionEvent(m_component, ActionEvent.ACTION_PERFORMED, "cancel"));
    }
    super.cancelCellEditing();
  }

  @Override
  public boolean stopCellEditing()
  {
    m_focusFlag.set(false);
    return super.stopCellEditing();
  }
}
