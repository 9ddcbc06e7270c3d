/*
 * Compile-time constants for this module's build: a release build with debug off, plus its
 * application id and version code and name.
 */
package framework.config;

public final class FrameworkBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.valvivia.framework";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
