/*
 * Keeps the custom push-message permission name as a string constant.
 */
package com.briterel.mgmerchant;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.briterel.mgmerchant.permission.JPUSH_MESSAGE";
  }
}
