/*
 * Holds seven public static int fields; lacking final, they are read at run time and may be
 * reassigned.
 */
package ta;

public abstract class LayoutIds {
  public static int RES_7F0C001D = 2131492893;
  public static int RES_7F0C0020 = 2131492896;
  public static int RES_7F0C0021 = 2131492897;
  public static int RES_7F0C0022 = 2131492898;
  public static int RES_7F0C0023 = 2131492899;
  public static int RES_7F0C0024 = 2131492900;
  public static int RES_7F0C0025 = 2131492901;
}
