/*
 * Builds PlayerViewModel instances from seven dependencies: the player manager, library
 * repository, preferences store, equalizer manager, sleep timer, alarm scheduler and focus sound
 * player. Each dependency comes from its own Provider, which the constructor only stores. get()
 * resolves all seven providers in field order and forwards the values to newInstance, which calls
 * the PlayerViewModel constructor with the same order. create is a static way to wrap the
 * providers in a new factory.
 */
package com.cymevio.verieon.ui.player;

import com.cymevio.verieon.data.local.PreferencesStore;
import com.cymevio.verieon.data.repository.LibraryRepository;
import com.cymevio.verieon.domain.player.AlarmScheduler;
import com.cymevio.verieon.domain.player.EqualizerManager;
import com.cymevio.verieon.domain.player.FocusSoundPlayer;
import com.cymevio.verieon.domain.player.PlayerManager;
import com.cymevio.verieon.domain.player.SleepTimer;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class PlayerViewModel_Factory implements Factory<PlayerViewModel> {
  // Leads the argument list; the constructor and newInstance both take the player manager first.
  private final Provider<PlayerManager> playerManagerProvider;

  private final Provider<LibraryRepository> libraryRepositoryProvider;

  private final Provider<PreferencesStore> preferencesStoreProvider;

  private final Provider<EqualizerManager> equalizerManagerProvider;

  // Supplies the SleepTimer that is passed fifth, between the equalizer manager and the alarm
  // scheduler.
  private final Provider<SleepTimer> sleepTimerProvider;

  private final Provider<AlarmScheduler> alarmSchedulerProvider;

  // The last dependency, passed seventh to the constructor.
  private final Provider<FocusSoundPlayer> focusSoundPlayerProvider;

  public PlayerViewModel_Factory(Provider<PlayerManager> playerManagerProvider,
      Provider<LibraryRepository> libraryRepositoryProvider,
      Provider<PreferencesStore> preferencesStoreProvider,
      Provider<EqualizerManager> equalizerManagerProvider, Provider<SleepTimer> sleepTimerProvider,
      Provider<AlarmScheduler> alarmSchedulerProvider,
      Provider<FocusSoundPlayer> focusSoundPlayerProvider) {
    this.playerManagerProvider = playerManagerProvider;
    this.libraryRepositoryProvider = libraryRepositoryProvider;
    this.preferencesStoreProvider = preferencesStoreProvider;
    this.equalizerManagerProvider = equalizerManagerProvider;
    this.sleepTimerProvider = sleepTimerProvider;
    this.alarmSchedulerProvider = alarmSchedulerProvider;
    this.focusSoundPlayerProvider = focusSoundPlayerProvider;
  }

  @Override
  public PlayerViewModel get() {
    // Resolves all seven providers on every call, left to right, and builds a new view model.
    // Swapping two arguments of the same type would compile but wire the wrong object, so this
    // order must track the constructor. Which instances are shared with other view models depends
    // on each provider's scoping.
    return newInstance(playerManagerProvider.get(), libraryRepositoryProvider.get(), preferencesStoreProvider.get(), equalizerManagerProvider.get(), sleepTimerProvider.get(), alarmSchedulerProvider.get(), focusSoundPlayerProvider.get());
  }

  // Parameters mirror the constructor's order; nothing is resolved here, because the providers are
  // only stored.
  public static PlayerViewModel_Factory create(Provider<PlayerManager> playerManagerProvider,
      Provider<LibraryRepository> libraryRepositoryProvider,
      Provider<PreferencesStore> preferencesStoreProvider,
      Provider<EqualizerManager> equalizerManagerProvider, Provider<SleepTimer> sleepTimerProvider,
      Provider<AlarmScheduler> alarmSchedulerProvider,
      Provider<FocusSoundPlayer> focusSoundPlayerProvider) {
    return new PlayerViewModel_Factory(playerManagerProvider, libraryRepositoryProvider, preferencesStoreProvider, equalizerManagerProvider, sleepTimerProvider, alarmSchedulerProvider, focusSoundPlayerProvider);
  }

  // Builds the view model from seven already-resolved dependencies, with no provider calls, in the
  // same order as the constructor parameters.
  public static PlayerViewModel newInstance(PlayerManager playerManager,
      LibraryRepository libraryRepository, PreferencesStore preferencesStore,
      EqualizerManager equalizerManager, SleepTimer sleepTimer, AlarmScheduler alarmScheduler,
      FocusSoundPlayer focusSoundPlayer) {
    return new PlayerViewModel(playerManager, libraryRepository, preferencesStore, equalizerManager, sleepTimer, alarmScheduler, focusSoundPlayer);
  }
}
