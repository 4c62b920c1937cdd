/*
 * Holds two int layout id constants that other code references by name.
 */
package app.res;

public final class LayoutRes
{
    public static final int secondLayoutId = 2131558441;


    public static final int firstLayoutId = 2131558438;
}
