/*
 * Supplies SelderixMemoryBuilder to Dagger from user preferences and the memory repository. The
 * static create stores the two providers, get resolves them, and newInstance calls the constructor
 * with the results.
 */
package app.selderix.android.domain.usecase;

import app.selderix.android.data.repository.MemoryRepository;
import app.selderix.android.data.repository.UserPreferencesRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Each get() returns a new SelderixMemoryBuilder. Nothing is cached here, so callers needing one
 * shared builder rely on scoping elsewhere.
 */
public final class SelderixMemoryBuilder_Factory implements Factory<SelderixMemoryBuilder> {
  /**
   * Held as a provider rather than a value, so preferences are looked up only when a builder is
   * requested.
   */
  private final Provider<UserPreferencesRepository> userPrefsProvider;

  private final Provider<MemoryRepository> memoryRepositoryProvider;

  private SelderixMemoryBuilder_Factory(Provider<UserPreferencesRepository> userPrefsProvider,
      Provider<MemoryRepository> memoryRepositoryProvider) {
    this.userPrefsProvider = userPrefsProvider;
    this.memoryRepositoryProvider = memoryRepositoryProvider;
  }

  @Override
  public SelderixMemoryBuilder get() {
    // User preferences are resolved before the memory repository. Each provider decides for itself
    // whether it returns a fresh or a shared instance.
    return newInstance(userPrefsProvider.get(), memoryRepositoryProvider.get());
  }

  /**
   * The only way to obtain this factory, since the constructor is private; the providers are
   * stored, not called, until get runs.
   */
  public static SelderixMemoryBuilder_Factory create(
      Provider<UserPreferencesRepository> userPrefsProvider,
      Provider<MemoryRepository> memoryRepositoryProvider) {
    return new SelderixMemoryBuilder_Factory(userPrefsProvider, memoryRepositoryProvider);
  }

  /**
   * Builds directly from dependencies already in hand, in the constructor's parameter order.
   */
  public static SelderixMemoryBuilder newInstance(UserPreferencesRepository userPrefs,
      MemoryRepository memoryRepository) {
    return new SelderixMemoryBuilder(userPrefs, memoryRepository);
  }
}
