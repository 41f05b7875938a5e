package talnozo;

/**
* Maps a size or price threshold to the number of digits to show or step by.
**/
public interface DigitRule
{
    /** True when the ladder has rules */
    boolean isNotEmpty();

    /** Digits of the last rule whose threshold does not exceed {@code digits} */
    int digitsUpTo(int digits);

    /** Digits of the last rule whose threshold is below {@code digits} */
    int digitsDownFrom(int digits);
}
