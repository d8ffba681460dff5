/*
 * Defines the Room database of five entity tables, with dates stored through DateConverter, and
 * hands out one DAO per table. getDatabase builds the database once from the application context
 * and caches it in the companion, so all repositories built from it share one instance.
 */
package ru.ixnolin.android.realm

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.sqlite.db.SupportSQLiteDatabase
import ru.ixnolin.android.model.AppStatistics
import ru.ixnolin.android.model.ArtInfo
import ru.ixnolin.android.model.UserPreference
import ru.ixnolin.android.model.meteoData.MeteoData
import ru.ixnolin.android.model.settings.Settings
import ru.ixnolin.android.realm.converter.DateConverter
import ru.ixnolin.android.realm.statistics.StatisticsStore

@Database(
    entities = [
        AppStatistics::class,
        MeteoData::class,
        UserPreference::class,
        ArtInfo::class,
        Settings::class
    ],
    version = 1
)
@TypeConverters(DateConverter::class)
abstract class AppDatabase : RoomDatabase() {

    abstract fun getAppStatisticsDAO(): StatisticsStore
    abstract fun getMeteoDataDAO(): MeteoDataDAO
    abstract fun getUserPreferenceDAO(): UserPreferenceDAO
    abstract fun getArtInfoDAO(): ArtInfoDAO
    abstract fun getSettingsDAO(): SettingsDAO

    companion object {
        private var instance: AppDatabase? = null

        /**
         * The first call builds and caches the instance; later calls return it whatever context
         * they pass, and the application context keeps it from holding onto an activity.
         */
        @JvmStatic
        fun getDatabase(context: Context): AppDatabase? {
            if (instance == null) {
                instance = Room.databaseBuilder(
                    context.applicationContext,
                    AppDatabase::class.java, "app_database"
                ).apply {
                    // Lets synchronous DAO queries such as getSettings run on the main thread;
                    // without it Room throws when they are called there.
                    allowMainThreadQueries()
                    addCallback(OpenCallback())
                }.build()
            }
            return instance
        }

        internal class OpenCallback : RoomDatabase.Callback() {
            override fun onOpen(db: SupportSQLiteDatabase) {
                super.onOpen(db)
            }
        }
    }
}
