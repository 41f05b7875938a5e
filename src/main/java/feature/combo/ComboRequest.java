/*
 * Requests data for a combo contract one leg at a time. request takes the shared client context
 * and, when there is one, sendLegs issues a name-match query for each leg of the combo definition.
 * A single collector is shared by all the legs and delivers the combined result to the
 * notification. Two requests are equal when their contracts match under sameAs.
 */
package feature.combo;

import java.io.Serializable;
import java.util.Objects;

import jclient.Contract2;
import jclient.ClientContext;

import jalrorio.ComboDefinition;

import jutils.HashUtils;
import jutils.StringJoiner2;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ComboRequest implements ExchangeRequest {

  @Override
  public boolean isComboEligible() {
    return !Contract2.isUndefined(ec) && (ec.isCombo() || ec.hasLinkedCombo());
  }

  public static final Checks defaultValue = Checks.filled();
  
  @Override
  public IRequestKey.RequestKeyType getRequestKeyType() {
    return requestKeyType();
  }

  @Override
  public IRequestKey.RequestKeyType requestKeyType() {
    return IRequestKey.RequestKeyType.COMBO;
  }

  @Override
  public String description() {
    return null;
  }

  @Override
  public String name() {
    return ec.getName();
  }
  
  private static final Logger logger = LogManager.getLogger(ComboRequest.class);
  private final Contract2 ec;

  public ComboRequest(Contract2 x) {
    ec = x;
  }

  @Override
  public void request(RequestNotification q) {
    ClientContext em = getBook();
    // With no client context nothing is sent, and the notification receives nothing.
    if (em != null) {
      sendLegs(q, em);
    }
  }

  public ClientContext getBook() {
    return ClientContext.getInstance();    
  }

  public void sendLegs(RequestNotification q, ClientContext em) {
    logger.debug("Combo request for ec: {} with leg-by-leg approach", ec);
    ComboLegCollector collector = new ComboLegCollector(ec, q, em);

    // get all combo legs
    ComboDefinition legs = legsOf(ec);

    // The collector reads its leg count through the same legsOf call, so the number of queries
    // sent matches the number of results it waits for.
    for (int i = 0; i < legs.legCount(); i++) {
      String legName = legs.getLeg(i).getName();
      // request each leg by its name
      new NameMatchPredicate(q, collector).withName(legName).execute(em);
    }

  }

  @Override
  public void onClose() {
  }

  @Override
  public boolean equals(Object a) {
    return a instanceof ComboRequest && sameContext((ComboRequest) a);
  }

  public boolean sameContext(ComboRequest a) {
    return this == a || a != null && ec.sameAs(a.ec);
  }

  @Override
  public int hashCode() {
    return HashUtils.combine(Integer.hashCode(ec.getId()), Objects.hash(ec.getKey()));
  }

  @Override
  public String toString() {
    return StringJoiner2.join(new Serializable[] {requestKeyType(), ": ",
        !Contract2.isUndefined(ec)
            ? legsOf(ec).getLabel().toString() + " " + description()
            : Contract2.UNDEFINED.toString()});
  }

  /**
   * A contract linked to a combo takes its definition from its parent's combo; otherwise it uses
   * its own definition.
   */
  private static ComboDefinition legsOf(Contract2 ecx) {
    return !ecx.hasLinkedCombo() ? ecx.getComboDefinition() :
        ecx.getParent()
            .getCombo()
            .getDefinition();
  }

  /**
   * Gives ComboLegCollector package access so it resolves the legs the same way sendLegs does.
   */
  static ComboDefinition resolveLegs(Contract2 x) {
    return legsOf(x);
  }
}
