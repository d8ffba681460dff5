/*
 * Wraps SettingsDAO: reads go straight through on the caller's thread, while insertSettings
 * launches the write on GlobalScope and returns at once.
 */
package ru.ixnolin.android.realm

import androidx.lifecycle.LiveData
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import ru.ixnolin.android.model.settings.Settings

class SettingsRepository internal constructor(private val settingsDAO: SettingsDAO) {

    fun getSettingsLiveData(): LiveData<Settings> {
        return settingsDAO.getSettingsLiveData()
    }

    fun getSettings(): Settings {
        return settingsDAO.getSettings()
    }

    /**
     * A stored row with the same id is replaced.
     */
    fun insertSettings(settings: Settings) {
        GlobalScope.launch {
            settingsDAO.insertSettings(settings)
        }
    }
}
