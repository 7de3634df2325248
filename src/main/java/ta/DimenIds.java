/*
 * Holds four public static int fields; without final, any code may overwrite them.
 */
package ta;

public abstract class DimenIds {
  public static int RES_7F070052 = 2131165266;
  public static int RES_7F070054 = 2131165268;
  public static int RES_7F070056 = 2131165270;
  public static int RES_7F070058 = 2131165272;
}
