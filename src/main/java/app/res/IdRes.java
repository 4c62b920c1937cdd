/*
 * Holds four int id constants that other code references by name.
 */
package app.res;

public final class IdRes
{
    public static final int fourthId = 2131361913;
    public static final int secondId = 2131361909;
    public static final int thirdId = 2131361912;

    public static final int firstId = 2131361908;
}
