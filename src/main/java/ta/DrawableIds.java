/*
 * Holds nine public static int fields in an abstract class; they are not final, so they are read
 * at run time rather than inlined as constants.
 */
package ta;

public abstract class DrawableIds {
  public static int RES_7F08007E = 2131230846;
  public static int RES_7F08007F = 2131230847;
  public static int RES_7F080080 = 2131230848;
  public static int RES_7F080082 = 2131230850;
  public static int RES_7F080083 = 2131230851;
  public static int RES_7F080084 = 2131230852;
  public static int RES_7F080085 = 2131230853;
  public static int RES_7F080086 = 2131230854;
  public static int RES_7F080087 = 2131230855;
}
