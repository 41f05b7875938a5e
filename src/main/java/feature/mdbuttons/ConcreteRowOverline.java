package feature.mdbuttons;

import java.util.ArrayList;
import java.util.List;

import jfix.FixItem;
import jfix.Permission;

import feature.ssoserver.SsoAction;

import jtable.jtsrow.JtsRow;
import jtable.overline.OverlineDataType;

/**
 * The row overline of a permission overline: its button opens the subscription page for the
 * permissions of the overline that the user lacks.
 */
class ConcreteRowOverline<R extends JtsRow> extends RowOverline<R>
{
   final PermissionOverline<R> owner;

   ConcreteRowOverline(PermissionOverline<R> owner, OverlineDataType type)
   {
      super(type);
      this.owner = owner;
   }

   /** The permissions not granted, in the owner's order, each as its position and tag text. */
   @Override
   public FixItem[] getItems()
   {
      List<FixItem> items = new ArrayList<>();
      Permission[] tags = owner.getTags();
      for (int i = 0; tags != null && i < tags.length; i++)
      {
         if (tags[i] != null && !tags[i].isGranted())
         {
            items.add(new FixItem(i, String.valueOf(tags[i].getTag())));
         }
      }
      return items.toArray(new FixItem[items.size()]);
   }

   /** The subscription management page, asked for the missing permissions. */
   @Override
   public String getSsoTarget()
   {
      List<String> names = new ArrayList<>();
      for (FixItem item : getItems())
      {
         names.add(item.getValue());
      }
      return SsoAction.urlFor(SsoAction.SUBSCRIPTION_MANAGEMENT.getAction() + "?items=" + SsoAction.buildArgs(names));
   }
}
