package feature.messages;

import jclient.ApplicationMode;

import trader.common.tag.Tag;

/**
 * Messages about changing an order's origin code.
 * Each message keeps whether the user still wants to see it, under its id.
 */
public final class Codes {

   public static final Message2 ORIGIN_CHANGE = new Message2(148, Message2.WARNING, new Tag("Message_Origin_Change"), ApplicationMode.TRADING);

   private Codes() {
   }
}
