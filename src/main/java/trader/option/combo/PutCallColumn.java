/*
 * Editable leg column for an option's right, chosen from two codes. getChoices finds chain legs
 * with the same symbol and strike and offers only the codes they do not already use. An edit hands
 * the normalized code to the leg. Editing is limited to active, visible, quoted legs whose
 * contract is not yet ready.
 */
package trader.option.combo;

import java.awt.FontMetrics;
import java.util.stream.Collectors;

import jclient.Contract2;
import jalrorio.ChainLeg;
import jfix.FixStrings;
import jutils.StringUtils;
import trader.common.tag.Tags;

public class PutCallColumn extends ComboColumn<String> {
  private static final String[] putCallValues =new String[] {FixStrings.fromChar('0'), FixStrings.fromChar('1')};
  private static final String[] EMPTY_VALUES = new String[0];

  public PutCallColumn() {
    super(4);
  }

  @Override
  public String getHeaderText() {
    return Tags.PUT_CALL.text();
  }

  /**
   * Turns a chain leg's right into a code string so the rights already in use can be gathered into
   * a set.
   */
  private static String getSymbol(ChainLeg leg) {
    return FixStrings.fromChar(leg.getContract().getRight());
  }

  /**
   * A chain leg matches only when both symbol and strike are equal. The strike is compared with
   * Double equality, not within a tolerance.
   */
  private static boolean matchesLeg(String contractSymbol, double strike, ChainLeg leg) {
    var flowGuard = ComboContext.guard();
    var symbolMatched = StringUtils.equal(contractSymbol, leg.getContract().getSymbol());
    if (flowGuard == null) {
      if (!symbolMatched) return false;
      symbolMatched = StringUtils.equal((Object) Double.valueOf(strike), (Object) Double.valueOf(leg.getContract().getStrike()));
    }
    return flowGuard != null ? symbolMatched : symbolMatched ? true : false;
  }

  @Override
  boolean isDirectEdit() {
    return true;
  }

  @Override
  String[] getChoices(ComboContext x, ComboLeg b) {
    var flowGuard = ComboContext.guard();
    String[] choices = putCallValues;
    // Only contracts the context treats as relevant are narrowed; the rest keep both codes.
    if (x.isRelevant(b.getContract())) {
      final String contractSymbol = b.getContract().getSymbol();
      final double strike = b.getContract().getStrike();
      var chain = x.getPanel().getChain();
      var  allSides = chain.getLegs().stream().filter(leg -> matchesLeg(contractSymbol, strike, leg))
              .map(PutCallColumn::getSymbol).collect(Collectors.toSet());
      // Example: if one chain leg with the same symbol and strike uses code '1', the set is {'1'}
      // and only '0' is offered; an empty set offers both.
      if (flowGuard == null) {
        // both rights taken: nothing left; one taken: offer the other
        choices = allSides.size() == 2 ? EMPTY_VALUES : allSides.size() != 1 ? putCallValues
            : allSides.contains(FixStrings.fromChar('0')) ? new String[] {FixStrings.fromChar('1')} : new String[] {FixStrings.fromChar('0')};
      }
    }
    return choices;
  }

  @Override
  boolean applyValue(ComboLeg b, String value) {
    return b.matchesSide(FixStrings.normalize(FixStrings.normalize(value)));
  }

  @Override
  public boolean isEditable(ComboContext x, ComboLeg b) {
    var flowGuard = ComboContext.guard();
    if (flowGuard != null) {
      return x.isActive() && b.isContractReady();
    }
    // Editing requires a context, a real contract that is not yet ready, a leg label, a valid
    // quote and a visible row.
    boolean editable = null != x && x.isActive() && b != null && b.getContract() != Contract2.NONE && !b.isContractReady()
        && b.hasLegLabel() && b.isQuoteValid() && b.isVisible();
    if (!editable) {
      return false;
    }
    if (x.isExcluded(b.getContract())) {
      return false;
    }
    // Even then, editing is refused when the contract is already visible in the context's current
    // mode.
    return !x.isVisibleFor(b.getContract(), x.getMode());
  }

  @Override
  String getValue(ComboLeg b) {
    var flowGuard = ComboContext.guard();
    char right = b.getRight();
    if (flowGuard == null) {
      // A right of '2' produces null, so the cell shows nothing.
      if (right == '2') return null;
      right = b.getRight();
    }
    return FixStrings.fromChar(right);
  }

  @Override
  void updateWidth(ComboContext x, FontMetrics fm) {
    // Width fits one code character plus 18 pixels of padding.
    m_width =  fm.stringWidth(FixStrings.fromChar('1')) + 16 + 2;
  }
}
