/*
 * Holds twenty-one public static int fields in an abstract class, read statically without an
 * instance. None is final, so the values are not compile-time constants: other classes read them
 * at run time, and an assignment anywhere changes what every later reader sees.
 */
package ta;

public abstract class ViewIds {
  public static int RES_7F090076 = 2131296374;
  public static int RES_7F090077 = 2131296375;
  public static int RES_7F09007B = 2131296379;
  public static int RES_7F09007C = 2131296380;
  public static int RES_7F09007D = 2131296381;
  public static int RES_7F090081 = 2131296385;
  public static int RES_7F0900D3 = 2131296467;
  public static int RES_7F090104 = 2131296516;
  public static int RES_7F090105 = 2131296517;
  public static int RES_7F09012D = 2131296557;
  public static int RES_7F09012E = 2131296558;
  public static int RES_7F09012F = 2131296559;
  public static int RES_7F090130 = 2131296560;
  public static int RES_7F090153 = 2131296595;
  public static int RES_7F090154 = 2131296596;
  public static int RES_7F090155 = 2131296597;
  public static int RES_7F090156 = 2131296598;
  public static int RES_7F090157 = 2131296599;
  public static int RES_7F090158 = 2131296600;
  public static int RES_7F090159 = 2131296601;
  public static int RES_7F09015A = 2131296602;
}
