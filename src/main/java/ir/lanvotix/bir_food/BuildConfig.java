package ir.lanvotix.bir_food;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "ir.lanvotix.bir_food";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "bazar";
  public static final int VERSION_CODE = 29;
  public static final String VERSION_NAME = "3.2.1.0";
}
