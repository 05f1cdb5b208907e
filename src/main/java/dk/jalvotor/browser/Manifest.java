/*
 * Exposes one permission name through a nested permission class.
 */
package dk.jalvotor.browser;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "tr.abak.simsekTarayici.permission.C2D_MESSAGE";
  }
}
