package belvalio;

import java.io.Serializable;

import jcolumn.portfolio.TransferInputColumn;

/**
 * The choice of the transfer import dialog: how the amounts of an imported transfer file are
 * read. Kept by its saved code, as the account settings keep the reallocation import choice.
 */
public class TransferInputSettings implements Serializable
{
  private static final long serialVersionUID = 1L;

  private int m_supportedInput = TransferInputColumn.SupportedInput.defaultInput().serializedCode();

  public TransferInputColumn.SupportedInput getSupportedInput()
  {
    return TransferInputColumn.SupportedInput.fromSerializedCode(m_supportedInput);
  }

  /** Keeps the choice; null keeps the current one. */
  public void setSupportedInput(TransferInputColumn.SupportedInput input)
  {
    if (input != null)
    {
      m_supportedInput = input.serializedCode();
    }
  }
}
