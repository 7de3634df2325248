/*
 * Holds two public static int fields that any code can reassign.
 */
package ta;

public abstract class AnimIds {
  public static int RES_7F0A0003 = 2131361795;
  public static int RES_7F0A0006 = 2131361798;
}
