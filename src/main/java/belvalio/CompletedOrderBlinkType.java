package belvalio;

import javax.swing.JRadioButton;

/** When a completed order's row blinks in the blotter. */
public enum CompletedOrderBlinkType
{
  ALWAYS("Always"),
  ON_CANCELLED_BY_SYSTEM("Only when cancelled by the system"),
  NEVER("Never");

  private final String m_label;

  CompletedOrderBlinkType(String label)
  {
    m_label = label;
  }

  public String getLabel()
  {
    return m_label;
  }

  /** Ties this type to a holder, to make the control that selects it there. */
  public Binding bind(ICompletedOrderBlinkTypeSettings settings)
  {
    return new Binding(this, settings);
  }

  /** A blink type tied to the holder it is chosen into. */
  public static final class Binding
  {
    private final CompletedOrderBlinkType m_type;
    private final ICompletedOrderBlinkTypeSettings m_settings;

    Binding(CompletedOrderBlinkType type, ICompletedOrderBlinkTypeSettings settings)
    {
      m_type = type;
      m_settings = settings;
    }

    /** A radio button showing the type; choosing it sets the type on the holder. */
    public JRadioButton createButton()
    {
      JRadioButton button = new JRadioButton(m_type.m_label);
      button.addActionListener(e -> {
        if (button.isSelected())
        {
          m_settings.setBlinkType(m_type);
        }
      });
      return button;
    }
  }

  @Override
  public String toString()
  {
    return m_label;
  }
}
