/*
 * Supplies CharacterExportImportUseCase to Dagger from a Context and a CharacterRepository. The
 * static create stores the two providers, get resolves both, and newInstance performs the
 * constructor call.
 */
package app.selderix.android.domain.usecase;

import android.content.Context;

import app.selderix.android.data.repository.CharacterRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CharacterExportImportUseCase_Factory implements Factory<CharacterExportImportUseCase> {
  /**
   * Only the provider is held; the Context itself is fetched anew on each get.
   */
  private final Provider<Context> contextProvider;

  private final Provider<CharacterRepository> repositoryProvider;

  private CharacterExportImportUseCase_Factory(Provider<Context> contextProvider,
      Provider<CharacterRepository> repositoryProvider) {
    this.contextProvider = contextProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public CharacterExportImportUseCase get() {
    // Context is resolved before the repository, matching the constructor's order. Nothing is
    // cached here, so every get builds a new use case.
    return newInstance(contextProvider.get(), repositoryProvider.get());
  }

  public static CharacterExportImportUseCase_Factory create(Provider<Context> contextProvider,
      Provider<CharacterRepository> repositoryProvider) {
    return new CharacterExportImportUseCase_Factory(contextProvider, repositoryProvider);
  }

  /**
   * Path for callers that already hold both dependencies; it skips the providers entirely.
   */
  public static CharacterExportImportUseCase newInstance(Context context,
      CharacterRepository repository) {
    return new CharacterExportImportUseCase(context, repository);
  }
}
