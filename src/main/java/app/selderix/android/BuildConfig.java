package app.selderix.android;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "app.selderix.android.full";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "full";

  public static final int VERSION_CODE = 2;

  public static final String VERSION_NAME = "0.2.0-beta";

  public static final String BACKEND_URL = "https://service-host.example";

  public static final Boolean NSFW_ENABLED = true;
}
