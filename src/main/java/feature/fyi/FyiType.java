package feature.fyi;

import java.util.Arrays;
import java.util.Objects;

/**
 * One kind of FYI announcement the user can subscribe to: its key, display name, the text to
 * confirm before turning it off, and the sign-on action that commits a subscription change.
 */
public class FyiType {
   private final String key;
   private String name;
   private String confirmationText;
   private String ssoAction;
   private String[] ssoParameters = new String[0];
   private boolean subscribed;
   private boolean disclaimerRead;

   public FyiType(String key, String name) {
      this.key = key;
      this.name = name;
   }

   public String getKey() {
      return this.key;
   }

   /** The code of the type, as the server knows it: the key. */
   public FyiTypeId getTypeId() {
      return new FyiTypeId(this.key);
   }

   public String getName() {
      return this.name;
   }

   public void setName(String name) {
      this.name = name;
   }

   /** The text the user confirms before unsubscribing; empty when none is needed. */
   public String getConfirmationText() {
      return this.confirmationText;
   }

   public void setConfirmationText(String confirmationText) {
      this.confirmationText = confirmationText;
   }

   public String getSsoAction() {
      return this.ssoAction;
   }

   public String[] getSsoParameters() {
      return this.ssoParameters.clone();
   }

   public void setSsoAction(String ssoAction, String... parameters) {
      this.ssoAction = ssoAction;
      this.ssoParameters = parameters != null ? parameters.clone() : new String[0];
   }

   public boolean isSubscribed() {
      return this.subscribed;
   }

   public void setSubscribed(boolean subscribed) {
      this.subscribed = subscribed;
   }

   public boolean isDisclaimerRead() {
      return this.disclaimerRead;
   }

   public void setDisclaimerRead(boolean disclaimerRead) {
      this.disclaimerRead = disclaimerRead;
   }

   /**
    * Takes over the configuration of another instance of the same type; true when anything
    * changed.
    */
   public boolean updateConfiguration(FyiType other) {
      boolean changed = !Objects.equals(this.name, other.name)
         || !Objects.equals(this.confirmationText, other.confirmationText)
         || !Objects.equals(this.ssoAction, other.ssoAction)
         || !Arrays.equals(this.ssoParameters, other.ssoParameters)
         || this.subscribed != other.subscribed;
      this.name = other.name;
      this.confirmationText = other.confirmationText;
      this.ssoAction = other.ssoAction;
      this.ssoParameters = other.ssoParameters.clone();
      this.subscribed = other.subscribed;
      return changed;
   }

   /** Takes over what the server's update of this type says; fields it leaves out stay. */
   public void applyUpdate(FyiUpdate update) {
      if (update.getSubscribed() != null) {
         this.subscribed = update.getSubscribed();
      }
      if (update.getDisclaimerRead() != null) {
         this.disclaimerRead = update.getDisclaimerRead();
      }
   }

   @Override
   public String toString() {
      return this.name != null ? this.name : this.key;
   }
}
