/*
 * Holds two public static int fields, each reassignable because it is not final.
 */
package ta;

public abstract class ThemeAttrs {
  public static int RES_7F01000C = 2130771980;
  public static int RES_7F01000D = 2130771981;
}
