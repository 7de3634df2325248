/*
 * Holds three public static int fields, not final, so they can be reassigned.
 */
package ta;

public abstract class ColorIds {
  public static int RES_7F060025 = 2131099685;
  public static int RES_7F060027 = 2131099687;
  public static int RES_7F060028 = 2131099688;
}
