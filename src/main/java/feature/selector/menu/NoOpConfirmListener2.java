/*
 * ConfirmListener whose OK and cancel handlers both do nothing.
 */
package feature.selector.menu;

final class NoOpConfirmListener2 implements ConfirmListener
{

    NoOpConfirmListener2()
    {
    }

    public void onOK()
    {
    }

    public void onCancel()
    {
    }
}
