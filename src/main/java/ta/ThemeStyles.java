/*
 * Two public static int fields, mutable since neither is final.
 */
package ta;

public abstract class ThemeStyles {
  public static int RES_7F040123 = 2130968867;
  public static int RES_7F040125 = 2130968869;
}
