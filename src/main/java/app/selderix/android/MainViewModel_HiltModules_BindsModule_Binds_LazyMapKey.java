package app.selderix.android;

/**
 * Holds the class name used as the lazy map key of the binds module.
 */
public final class MainViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
    static MainViewModel keepFieldType;

    /**
     * Must equal MainViewModel's fully qualified class name to match the map entry.
     */
    public static String lazyClassKeyName = "app.selderix.android.MainViewModel";
}
