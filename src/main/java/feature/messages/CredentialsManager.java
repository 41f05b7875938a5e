package feature.messages;

import jclient.ApplicationMode;

import trader.common.tag.Tag;

/**
 * Questions about the stored e-mail credentials and the ticket templates sent with them.
 * Each message keeps whether the user still wants to see it, under its id.
 */
public final class CredentialsManager {

   public static final Message2 TEMPLATE_UPDATE_PROMPT = new Message2(147, Message2.QUESTION, new Tag("Message_Template_Update_Prompt"), ApplicationMode.TRADING);

   private CredentialsManager() {
   }
}
