package app.selderix.android;

/**
 * Holds the class name used as the lazy map key of the key module.
 */
public final class MainViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
    static MainViewModel keepFieldType;

    /**
     * Must stay identical to the binds module's key string for the same class.
     */
    public static String lazyClassKeyName = "app.selderix.android.MainViewModel";
}
