/*
 * Defines one permission name constant, C2D_MESSAGE, inside a nested permission class.
 */
package com.allevan.android.goevent;

public final class Manifest {
  public static final class permission {
    /**
     * Permission to receive messages.
     */
    public static final String C2D_MESSAGE = "com.allevan.android.barsentrans.permission.C2D_MESSAGE";
  }
}
