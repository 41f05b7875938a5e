/*
 * Order model listener that forwards orders to its handler only when canProcess accepts them.
 * Changes go to applyAndNotify and removals to notifyOrder, while resets are ignored.
 */
package jclient;

class ObserverDelegate implements OrderListener
{
        final AbstractLifecycleHandler owner;

        ObserverDelegate(AbstractLifecycleHandler owner){
            this.owner = owner;
        }
        
            @Override
            public void onChange(Order order, boolean isNew)
            {
                if (owner.canProcess(order))
                {
                	owner.applyAndNotify(order);
                }
            }

            @Override
            public void onReset()
            {
            }

            @Override
            public void onRemove(Order order)
            {
                if (owner.canProcess(order))
                {
                	owner.notifyOrder(order);
                }
            }
        }
