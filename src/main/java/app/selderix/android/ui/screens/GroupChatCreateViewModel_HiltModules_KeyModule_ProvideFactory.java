/*
 * Supplies the Boolean for KeyModule's map entry for GroupChatCreateViewModel. Both get and the
 * static provide forward to KeyModule.provide, which always returns true. create gives back one
 * shared factory instance kept in a nested holder class.
 */
package app.selderix.android.ui.screens;

import dagger.internal.Factory;

public final class GroupChatCreateViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static GroupChatCreateViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return GroupChatCreateViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * JVM class initialization builds INSTANCE on first access to this holder, so the shared factory
   * is created lazily and thread-safely.
   */
  private static final class InstanceHolder {
    static final GroupChatCreateViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new GroupChatCreateViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
