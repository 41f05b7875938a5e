package feature.messages;

import jclient.ApplicationMode;

import trader.common.tag.Tag;

/**
 * Confirmations asked before an algo order is transmitted.
 * Each message keeps whether the user still wants to see it, under its id.
 */
public final class MessageSettings {

   public static final Message2 ALGO_TRANSMIT = new Message2(146, Message2.QUESTION, new Tag("Message_Algo_Transmit"), ApplicationMode.TRADING);

   private MessageSettings() {
   }
}
