/*
 * Holds fourteen public static int fields in an abstract class, used without an instance. None is
 * final, so each is read at run time, never inlined into callers, and any code may assign it.
 */
package ta;

public abstract class StringIds {
  public static int RES_7F120025 = 2131886117;
  public static int RES_7F120026 = 2131886118;
  public static int RES_7F120027 = 2131886119;
  public static int RES_7F120028 = 2131886120;
  public static int RES_7F120029 = 2131886121;
  public static int RES_7F12002A = 2131886122;
  public static int RES_7F12002B = 2131886123;
  public static int RES_7F12002C = 2131886124;
  public static int RES_7F12002E = 2131886126;
  public static int RES_7F120031 = 2131886129;
  public static int RES_7F120032 = 2131886130;
  public static int RES_7F120033 = 2131886131;
  public static int RES_7F120034 = 2131886132;
  public static int RES_7F120035 = 2131886133;
}
