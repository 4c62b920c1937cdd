/*
 * Pairs an array of four attribute ids with index constants 0 to 3, one for each slot of that
 * array.
 */
package app.res;

public final class StyleableRes
{
    public static final int indexThree = 3;
    public static final int indexZero = 0;
    public static final int indexOne = 1;
    public static final int indexTwo = 2;

    public static final int[] attrIds = { 2130968712, 2130968713, 2130969260, 2130969261 };
}
