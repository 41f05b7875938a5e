/*
 * Converts one text field value of a basket item into a typed algo parameter and stores it in the
 * handler's algo attribute map. The key comes from an AlgoAttributeContent built from the algo
 * name. The name and value pick the conversion: Boolean, Integer, checked strategy text,
 * date-time, Double, or the raw text. A failed conversion goes to rejectInvalidParam, which throws
 * only under the strict-algo-params setting; otherwise the raw text is kept.
 */
package tordenex;

import norrivio.DateTimeAttribute;
import norrivio.algo.AlgoAttribute;
import norrivio.algo.AlgoAttributeContent;
import norrivio.attribs.internal.InvalidBasketDateTimeFields;
import jutils.CalendarDate;
import jutils.FieldValue;
import jutils.StringUtils;

class AlgoAttributeBuilder
extends BasketAction
{
    private final String algoName;

    AlgoAttributeBuilder( String displayName, String algoName )
    {
        super( displayName );
        this.algoName = algoName;
    }

    @Override
    public void buildAttribute( FieldValue item, ActionContext context, BasketHandler handler )
    throws BasketException
    {
        String algoValue = item.getValue();

        // Starts as the raw text, so any branch that rejects without throwing leaves the text as
        // the stored value.
        Object attributeValue = algoValue;

        // These names accept only true or false, in any case; anything else, such as "yes", is
        // rejected.
        if (( algoName.equals( "randomizeSize55" )
           || algoName.equals( "randomizeTime20" )
           || algoName.equals( "catchUp" )
           || algoName.equals( "waitForFill" )
           || algoName.equals( "giveUp" )
           || algoName.equals( "startOnFill" )))
        {
            try
            {
                if (( algoValue.equalsIgnoreCase( "true" ))
                    || (algoValue.equalsIgnoreCase( "false" )))
                {
                    attributeValue = Boolean.valueOf( algoValue );
                }
                else
                {
                    rejectInvalidParam( algoName, "" +attributeValue );
                }
            }
            catch( Exception e )
            {
                rejectInvalidParam( algoName, "" +attributeValue );
            }
        }
        else if (( algoValue.equalsIgnoreCase( "true" ))
                 || (algoValue.equalsIgnoreCase( "false" )))
        {
            // Any other name with a true or false value becomes a Boolean before the name checks
            // below, so componentSize "true" yields Boolean.TRUE rather than a parse failure.
            attributeValue = Boolean.valueOf( algoValue );
        }
        else if (( algoName.equals( "componentSize")
                 || algoName.equals( "timeBetweenOrders")))
        {
            try
            {
                // A non-integer such as "12.5" throws and is rejected; in non-strict mode the text
                // "12.5" is stored.
                attributeValue = Integer.parseInt( algoValue );
            }
            catch( Exception e )
            {
                rejectInvalidParam( algoName, "" +attributeValue );
            }
        }
        else if (algoName.equals( "strategy"))
        {
            try
            {
                attributeValue = "" +algoValue;
                // The value "AccuDistrNone" is refused: the BasketException is caught just below
                // and handled like a parse failure.
                if ( StringUtils.areEqual( attributeValue, (Object) "AccuDistrNone" ) )
                {
                    throw new BasketException( "Algo strategy", "" +attributeValue);
                }
            }
            catch( Exception e )
            {
                rejectInvalidParam( algoName, "" +attributeValue );
            }
        }
        else if (StringUtils.isNotEmpty( algoValue ))
        {
                CalendarDate algoTime = null;
                try {
                    // A value that parses as a date-time is stored as a date even when validation
                    // fails; validation only reports the problem.
                    algoTime = DateTimeAttribute.parse( algoValue );
                    try {
                        DateTimeAttribute.validate( algoTime );
                    }
                    catch( InvalidDateException ve ) {
                        ve.report();
                    }
                } catch (Exception e) {
                    // A value that parses neither as a date-time nor as a number is recorded
                    // as an invalid date-time field for this algo; a number such as "0.25" is not.
                    try {
                        Double.parseDouble( algoValue );
                    } catch (NumberFormatException nfe) {
                        handler.getAttributes().getInvalidDateTimeFields()
                               .add(algoName, InvalidBasketDateTimeFields.Type.DATE_TIME);
                    }
                }
            // After a failed date-time parse the value falls back to Double, so "0.25" is stored
            // as 0.25, and text like "abc" stays a String after being recorded as invalid above.
            if ( algoTime != null )
            {
                attributeValue = algoTime;
            }
            else
            {
                try
                {
                    attributeValue = Double.parseDouble( algoValue );
                }
                catch( Exception ne )
                {
                    // not a number either: the value stays as text
                }
            }
        }

        // The strategy number depends only on the name, not on the converted value.
        int strategy;
        if (algoName.equals( "strategy"))
        {
            strategy = 847;
        }
        else if (algoName.equals( "maxPctVol"))
        {
            strategy = 849;
        }
        else
        {
            strategy = Integer.MAX_VALUE;
        }

        AlgoAttributeContent content = new AlgoAttributeContent( algoName);
        AlgoAttribute attribute = new AlgoAttribute( content, strategy, attributeValue, algoValue);
        handler.getAlgoAttributes().put( content.getKey(), attribute );
    }

    /**
     * Throws only when invalid algo parameters are to be rejected.
     */
    private void rejectInvalidParam( String algo, String param )
    throws ComboListener
    {
        // With the setting off, the call returns normally and the caller keeps the raw text as the
        // value.
        if ( BasketApp.instance().getSettings().isStrictAlgoParams() ) {
            throw new ComboListener( algo,  param );
        }
    }
}
