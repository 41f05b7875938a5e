package scanner;

/**
 * The columns a scan type shows on the mobile layout: a shorter list read from the same
 * parameter data as its desktop columns.
 */
public class MobileColumns extends Columns
{
    @Override
    public String getPackageName()
    {
        return MobileColumns.class.getPackage().getName();
    }
}
