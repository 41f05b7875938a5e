/*
 * Abstract horizontal overline panel with one short-labelled button whose click runs an
 * SsoLoginListener. Subclasses supply the FIX items and the SSO target, and the data type is fixed
 * at construction. The button is shown when the HMDS feature is enabled and, if
 * ActionHelper.isInactive() is false, the session is also logged in. Visibility is set only in the
 * constructor; nothing else in this class changes it. isApplicable and canShow both return
 * isAvailable.
 */
package feature.mdbuttons;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

import jfix.FixItem;

import jtable.jtsrow.Row;
import jtable.overline.OverlineDataType;

import jutils.StringUtils;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

public abstract class RowOverline<R extends Row>
   extends OverlinePanel
{
   private final JButton button;
   private final OverlineDataType dataType;


   @Override
   public OverlineDataType getOverlineDataType()
   {
      return dataType;
   }


   public int getButtonWidth()
   {
      // The width of the button's current size, which stays 0 until Swing has laid the button out.
      return button.getSize().width;
   }


   public abstract FixItem[] getItems();


   /** Address the button's SSO login opens. */
   public abstract String getSsoTarget();


   public RowOverline(OverlineDataType type)
   {
      boolean flag = ActionHelper.isInactive();
      RowOverline zVariable = this;
      zVariable.setLayout ( new BoxLayout ( this, BoxLayout.LINE_AXIS ) );
      zVariable = this;
      zVariable.setBorder ( OverlinePanel.emptyBorder );
      zVariable = this;
      zVariable.setOpaque ( false );
      zVariable = this;
      button = zVariable.createButton ( Tags.SHORT_LABEL );

      zVariable = this;
      zVariable.add ( zVariable.button );

      zVariable = this;
      zVariable.button.addActionListener ( new SsoLoginListener(this) );
      dataType = type;

      zVariable = this;
      boolean visible = getSettings().getFeatures().getHmds().isEnabled();
      // Example: HMDS enabled but logged out gives a hidden button. HMDS disabled hides it without
      // checking login at all.
      if ( !flag && visible )
         visible = getSettings().getSession().isLoggedIn();
      zVariable.button.setVisible ( visible );
      // When StringUtils.isDebug() is true, ActionHelper tracing is set to the negation of the
      // isInactive flag.
      if(StringUtils.isDebug()){
         ActionHelper.setTracing(!flag);
      }
   }


   public static JButton createOverlineButton(Tag textKey, JPanel panel)
   {
      return new OverlineButton ( textKey, panel );
   }

   /** Whether an overline may be made for the row: the row is available. */
   public static boolean isApplicable(Row row)
   {
      return isAvailable(row);
   }

   /** Same as isApplicable: the row may show an overline. */
   public static boolean canShow(Row row)
   {
      return isAvailable(row);
   }

   public static boolean isAvailable(Row row)
   {
      boolean flags = ActionHelper.isInactive();
      Row row1 = row;
      if (!flags)
      {
         // A null row counts as unavailable; otherwise the row's isActive decides.
         if (row1 == null)
            return false;
         row1 = row;
      }
      boolean result = row1.isActive();
      if(flags){
         return(result);
      } else {
         if (result)
            return(true);
         else
            return(false);
      }
   }
}
