package jfix;

/**
 * The states of an order as the blotter shows them, with the FIX order status char (tag 39)
 * where the server reports one, and the display markers of each state.
 */
public enum FixOrderState implements FixOrderColors {
 /** Created locally, not yet sent. */
 UNSUBMITTED('U', "Unsubmitted"),
 U('U', "Unsubmitted"),
 NOT_TRANSMITTED('U', "Not transmitted"),
 INITIAL('U', "Initial"),
 PRESET('U', "Preset"),
 EDITABLE('U', "Editable"),
 /** Sent, no answer yet. */
 PENDING_SUBMIT('A', "Pending submit"),
 PENDING_NEW('A', "Pending new"),
 PENDING('A', "Pending"),
 P('A', "Pending"),
 PRE_SUBMITTED('P', "Presubmitted"),
 ACCEPTED('0', "Accepted"),
 NEW('0', "New"),
 SUBMITTED('0', "Submitted"),
 QUANTITY_UPDATED('5', "Quantity updated"),
 FILLED('2', "Filled"),
 F('2', "Filled"),
 CANCELLED('4', "Cancelled"),
 D('4', "Cancelled"),
 REJECTED('8', "Rejected"),
 INACTIVE('I', "Inactive"),
 /** Display styles, not order states. */
 DEFAULT(' ', ""),
 DEFAULT_COLORS(' ', ""),
 PLAIN(' ', ""),
 COMPACT(' ', ""),
 MUTED(' ', "");

 private final char m_fixCode;
 private final String m_text;

 FixOrderState(char fixCode, String text) {
  m_fixCode = fixCode;
  m_text = text;
 }

 public char getFixCode() { return m_fixCode; }

 /** The state text; the order does not change it. */
 public String getText(Object order) { return m_text; }

 public String getText() { return m_text; }

 /** The state of a FIX order status char; unknown codes give INACTIVE. */
 public static FixOrderState fromFixCode(char code) {
  switch (code) {
  case '0': return SUBMITTED;
  case '1': return SUBMITTED;
  case '2': return FILLED;
  case '4': return CANCELLED;
  case '5': return QUANTITY_UPDATED;
  case '6': return PENDING;
  case '8': return REJECTED;
  case 'A': return PENDING_NEW;
  case 'E': return PENDING;
  case 'P': return PRE_SUBMITTED;
  case 'U': return UNSUBMITTED;
  default: return INACTIVE;
  }
 }

 public boolean isUnsubmitted() { return m_fixCode == 'U'; }

 public boolean isPending() { return m_fixCode == 'A'; }

 public boolean isSubmitted() { return m_fixCode == '0' || m_fixCode == '5' || m_fixCode == 'P'; }

 /** Live at the server: submitted and not yet done. */
 public boolean isWorking() { return isSubmitted() || isPending(); }

 public boolean isDone() { return m_fixCode == '2' || m_fixCode == '4' || m_fixCode == '8' || m_fixCode == 'I'; }

 /** Whether the order is finished: filled, cancelled, rejected or inactive; see isDone. */
 public boolean isCompleted() { return isDone(); }

 /** Whether the order is held by the system until its trigger: presubmitted. */
 public boolean isHeld() { return m_fixCode == 'P'; }

 /** Pending orders show a dot, rejected ones a circle, filled and cancelled ones an icon. */
 public boolean isDotMarked() { return isPending(); }

 public boolean isCircleMarked() { return m_fixCode == '8' || m_fixCode == 'I'; }

 public boolean isIconMarked() { return m_fixCode == '2' || m_fixCode == '4'; }

 public boolean hasLabel() { return !m_text.isEmpty(); }

 /** No further change happens to an order in this state. */
 public boolean isTerminal() { return this == FILLED || this == F || isCanceled() || this == REJECTED; }

 /** The order is working at the server: submitted or pending. */
 public boolean isActive() { return isWorking(); }
 /** Open orders can still be cancelled: sent and working, not done. */
 public boolean isOpen() { return isWorking(); }

 public boolean isCanceled() { return this == CANCELLED || this == D; }

 /** The first state of the same FIX status, e.g. FILLED for F and CANCELLED for D. */
 public FixOrderState getBaseState() {
  for (FixOrderState state : values()) {
   if (state.m_fixCode == m_fixCode) {
    return state;
   }
  }
  return this;
 }

 /**
  * Colours the component as the state in the display style: MUTED greys every state, PLAIN leaves
  * the component's colours, other styles use the state's own colours.
  */
 public void applyStyle(java.awt.Component component, FixOrderState style) {
  if (component == null || style == PLAIN) {
   return;
  }
  FixOrderColors colors = style == MUTED ? MUTED : this;
  component.setBackground(colors.getBackground());
  component.setForeground(colors.getForeground());
 }

 /** Colours the label as the state of the order in the display style; a label without an order gets the default colours. */
 public void apply(javax.swing.JLabel label, jclient.Order order, FixOrderState style) {
  if (label == null) {
   return;
  }
  FixOrderColors colors = getColors(order);
  FixOrderState state = colors instanceof FixOrderState ? (FixOrderState) colors : this;
  label.setOpaque(style != PLAIN);
  state.applyStyle(label, style);
 }

 /**
  * The state as text for the order. Detailed, a working order that filled part of its size tells
  * how much, e.g. "Submitted 50/100".
  */
 public String describe(jclient.Order order, boolean detailed) {
  String text = getText(order);
  if (!detailed || order == null || !isWorking()) {
   return text;
  }
  talnozo.Fraction filled = order.getFilled();
  if (!talnozo.Fraction.isUsable(filled)) {
   return text;
  }
  return text + " " + filled + "/" + order.getTotalQuantity();
 }

 /** The colours of an order in this state; without an order, the default ones. */
 public FixOrderColors getColors(jclient.Order order) { return order == null ? DEFAULT_COLORS : this; }

 /** The fill of the state mark: green while working, blue when filled, grey when cancelled, red when rejected. */
 @Override
 public java.awt.Color getBackground() {
  if (this == MUTED) {
   return new java.awt.Color(0xE0E0E0);
  }
  switch (m_fixCode) {
  case 'U': return new java.awt.Color(0xD0D0D0);
  case 'A': return new java.awt.Color(0xF0A000);
  case 'P': return new java.awt.Color(0x5A8FD8);
  case '0':
  case '5': return new java.awt.Color(0x20A040);
  case '2': return new java.awt.Color(0x2060C0);
  case '4': return new java.awt.Color(0x808080);
  case '8': return new java.awt.Color(0xD03030);
  case 'I': return new java.awt.Color(0x909090);
  default: return new java.awt.Color(0xB0B0B0);
  }
 }

 /** The label and marker colour: dark on the light marks, white on the others. */
 @Override
 public java.awt.Color getForeground() {
  if (this == MUTED) {
   return new java.awt.Color(0x909090);
  }
  switch (m_fixCode) {
  case 'U':
  case 'A':
  case ' ': return new java.awt.Color(0x202020);
  default: return java.awt.Color.white;
  }
 }
}
