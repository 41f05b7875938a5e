package feature.blotter;

import jfix.FixMessageType;
import jfix.FixOrderId;
import jfix.TypedFixMessage;

/**
 * References an order by its id and, when present, a second order id.
 */
public class FixOrderReference extends TypedFixMessage {

  private String text;
  private FixOrderId primaryId;
  private FixOrderId secondaryId;

  /**
   * Block all fields from standard rendering.
   */
  @Override
  public boolean isFieldBlocked(char tag) {
    return true;
  }

  /**
   * The tradeSide argument is stored as text and written as tag 1. secondaryId may be null.
   */
  public FixOrderReference(String tradeSide, FixOrderId id, FixOrderId secondaryId) {
    super(FixMessageType.ORDER_REFERENCE);
    this.text = tradeSide;
    this.primaryId = id;
    this.secondaryId = secondaryId;
  }

  /**
   * Build the block.
   *
   * @param sb common target buffer.
   */
  @Override
  public void encode(StringBuffer sb) {
    final boolean SIMULATED_MODE = BlotterManager.isSimulated();
    appendTag(sb, 1, text);
    appendTag(sb, 11, primaryId.getValue());
    // Tag 41 is written only outside simulated mode and only when a secondary id exists. primaryId
    // must not be null.
    if (!SIMULATED_MODE && secondaryId != null) {
      appendTag(sb, 41, secondaryId.getValue());
    }
  }
}
