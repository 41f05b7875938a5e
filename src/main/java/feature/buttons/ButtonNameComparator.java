/*
 * Orders button groups by name, padding a trailing run of digits so that numbered names sort by
 * their number rather than character by character.
 */
package feature.buttons;

import java.text.NumberFormat;
import java.util.Comparator;

import jutils.PatternNumberFormat;
import jutils.StringUtils;

/** 比较按钮组的名字 */
final class ButtonNameComparator implements Comparator<ButtonGroupSettings>
{
    @Override
    public int compare(final ButtonGroupSettings b1, final ButtonGroupSettings b2)
    {
        int answer = StringUtils.compare(sortKey(b1), sortKey(b2));

        return answer;
    }

    /** 将名字末尾的数字补零, 使其按数值排序 */
    private String sortKey(final ButtonGroupSettings b)
    {
        String label = b.getName();

        int[] ev = ButtonGroupSettings.getGuard();

        int start = -1;
        boolean hasNumber = false;
        char[] labelChars = label.toCharArray();
        // After the scan, hasNumber is true only if the last character is a digit, and start then
        // marks where that final digit run begins. Digits earlier in the name are ignored, so
        // "A1b" stays as it is.
        for (int i = 0; i < labelChars.length; ++i)
        {
            // With the guard set, the name is returned unpadded.
            if(ev != null ){ return label; }
            
            boolean isNumber = Character.isDigit(labelChars[i]);
            if( ev != null ){ return label; }
            
            if (isNumber)
            {
                hasNumber = true;
            }
            else
            {
                hasNumber = false;
                start = -1;
            }

            if (hasNumber && start == -1)
            {
                start = i;
            }
            
            if( ev != null ){ return label; }
        }

        if (hasNumber)
        {
            // With the seven-zero pattern, "Group 3" and "Group 12" become "Group 0000003" and
            // "Group 0000012", so 3 sorts before 12.
            NumberFormat format = new PatternNumberFormat("0000000");

            String textPart = label.substring(0, start);
            String numberPart = label.substring(start);
            label = textPart + format.format(StringUtils.toNumber(numberPart));
        }

        return label;
    }
}
