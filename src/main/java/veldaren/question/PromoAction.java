package veldaren.question;

import feature.blotter.confirm.ConfirmTicket;

/**
 * Owner of incoming tickets that can turn one down.
 */
public interface PromoAction {
  void reject(ConfirmTicket ticket);
}
