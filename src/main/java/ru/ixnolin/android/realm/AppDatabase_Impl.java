/*
 * Builds the Room database for the five tables appStatistics, settings, user_preference, art_info
 * and mete_data. It hands out one DAO of each kind, built lazily over this database and then
 * shared by all callers. createOpenHelper wires a RoomOpenHelper delegate that creates, drops and
 * checks those tables against the expected schema, and opens the database through the configured
 * factory. onOpen stores the opened handle and starts the invalidation tracker, whose table list
 * lets observers such as LiveData queries refresh after writes. clearAllTables empties every table
 * in one transaction and then compacts the file.
 */
package ru.ixnolin.android.realm;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import ru.ixnolin.android.realm.statistics.AppStatisticsDaoImpl;
import ru.ixnolin.android.realm.statistics.StatisticsStore;

final public class AppDatabase_Impl extends AppDatabase {
  /**
   * Set at most once, inside the synchronized block of its getter. volatile lets the unlocked
   * first read in the getter see a fully built object.
   */
  private volatile StatisticsStore appStatisticsDao;

  /**
   * Same lazy, once-only pattern as appStatisticsDao. The remaining DAO fields follow it too.
   */
  private volatile SettingsDAO settingsDao;

  private volatile UserPreferenceDAO userPreferenceDao;

  private volatile ArtInfoDAO artInfoDao;

  private volatile MeteoDataDAO meteDataDao;

  /**
   * Uses double-checked locking. The unlocked check returns the cached DAO with no lock. The check
   * under the lock stops two threads that both saw null from each building an instance, so every
   * caller gets the same object.
   */
  @Override
  public StatisticsStore getAppStatisticsDAO() {
    if (appStatisticsDao != null) {
      return appStatisticsDao;
    } else {
      synchronized(this) {
        if(appStatisticsDao == null) {
          // The implementation takes this database, so all its statements run on this instance's
          // connection and transactions.
          appStatisticsDao = new AppStatisticsDaoImpl(this);
        }
        return appStatisticsDao;
      }
    }
  }

  /**
   * Same double-checked pattern as getAppStatisticsDAO(). It builds the ArtInfoDaoImpl once over
   * this database.
   */
  @Override
  public ArtInfoDAO getArtInfoDAO() {
    if (artInfoDao != null) {
      return artInfoDao;
    } else {
      synchronized(this) {
        if(artInfoDao == null) {
          artInfoDao = new ArtInfoDaoImpl(this);
        }
        return artInfoDao;
      }
    }
  }

  /**
   * Same double-checked pattern. The cached field is named meteDataDao.
   */
  @Override
  public MeteoDataDAO getMeteoDataDAO() {
    if (meteDataDao != null) {
      return meteDataDao;
    } else {
      synchronized(this) {
        if(meteDataDao == null) {
          meteDataDao = new MeteoDataDaoImpl(this);
        }
        return meteDataDao;
      }
    }
  }

  /**
   * Same double-checked pattern, for the settings DAO.
   */
  @Override
  public SettingsDAO getSettingsDAO() {
    if (settingsDao != null) {
      return settingsDao;
    } else {
      synchronized(this) {
        if(settingsDao == null) {
          settingsDao = new SettingsDaoImpl(this);
        }
        return settingsDao;
      }
    }
  }

  /**
   * Same double-checked pattern, for the user preference DAO.
   */
  @Override
  public UserPreferenceDAO getUserPreferenceDAO() {
    if (userPreferenceDao != null) {
      return userPreferenceDao;
    } else {
      synchronized(this) {
        if(userPreferenceDao == null) {
          userPreferenceDao = new UserPreferenceDaoImpl(this);
        }
        return userPreferenceDao;
      }
    }
  }

  /**
   * Both maps are empty because the schema has no full-text shadow tables and no views. Only the
   * five names passed here are tracked. A table left out would never signal a change, so LiveData
   * built over it would not refresh after writes.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "appStatistics","settings","user_preference","art_info","mete_data");
  }

  @Override
  public void clearAllTables() {
    // Refuses to run on the main thread, because the deletes, checkpoint and VACUUM below all
    // block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // The five DELETEs share one transaction, so either all tables are emptied or, if one
    // statement throws, none are.
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `appStatistics`");
      _db.execSQL("DELETE FROM `settings`");
      _db.execSQL("DELETE FROM `user_preference`");
      _db.execSQL("DELETE FROM `art_info`");
      _db.execSQL("DELETE FROM `mete_data`");
      super.setTransactionSuccessful();
    } finally {
      // This finally block runs after a failed DELETE as well. The transaction is rolled back
      // there, and the checkpoint and the check below still run.
      super.endTransaction();
      // The full WAL checkpoint moves the logged pages back into the main file before VACUUM
      // rebuilds it. The returned cursor is closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // If the caller already held a transaction, endTransaction() only closes this nested level
      // and inTransaction() stays true. VACUUM is then skipped, since SQLite rejects VACUUM inside
      // a transaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Wraps the delegate below in a RoomOpenHelper, then asks the factory from config to build the
   * actual helper. That helper gets the configured database name and uses the RoomOpenHelper as
   * its callback for create, upgrade and open.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The 1 is the schema version. Of the two strings passed after the delegate, the first must
    // stay equal to the hash inserted into room_master_table in createAllTables(...).
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      // Creates the schema on a new database. Every column here must agree with the expectations
      // built in onValidateSchema(...), or validation fails on the next open.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // In appStatistics, install_time is the only nullable column. That matches the single
        // false notNull flag set for this table in onValidateSchema(...).
        _db.execSQL("CREATE TABLE IF NOT EXISTS `appStatistics` (`id` INTEGER NOT NULL, `app_launch_count` INTEGER NOT NULL, `is_need_remind` INTEGER NOT NULL, `number_of_art_views` INTEGER NOT NULL, `install_time` INTEGER, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `settings` (`id` INTEGER NOT NULL, `full_video_isEnable` INTEGER, `full_video_clicks` INTEGER, `banner_position` TEXT, `banner_isEnable` INTEGER, `banner_timeToChange` INTEGER, `ad_pref_hourBeforeShowAd` INTEGER, `ad_pref_clickBeforeShowAd` INTEGER, `full_image_isEnable` INTEGER, `full_image_clicks` INTEGER, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_preference` (`id` INTEGER NOT NULL, `is24HourFormat` INTEGER, `isCelsiusUnit` INTEGER NOT NULL, `tutorialImageCount` INTEGER NOT NULL, `isLocationPresmissionDenied` INTEGER NOT NULL, `isShowSecondArtTutorial` INTEGER NOT NULL, `isShowFirstArtTutorial` INTEGER NOT NULL, `hashId` TEXT, `name` TEXT, `country` TEXT, `auto_detectLocationhashId` TEXT, `auto_detectLocationname` TEXT, `auto_detectLocationcountry` TEXT, PRIMARY KEY(`id`))");
        // art_info is keyed by a TEXT uid rather than an integer id. ArtInfoDaoImpl binds this uid
        // for both insert and delete.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `art_info` (`uid` TEXT NOT NULL, `displayAuthor` TEXT, `displayTitle` TEXT, `isForWidget` INTEGER NOT NULL, `preview` TEXT, PRIMARY KEY(`uid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `mete_data` (`id` INTEGER NOT NULL, `now` TEXT, `forecast` TEXT, `datetimeLocal` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // room_master_table stores the schema identity hash. Room reads it back on later opens to
        // compare with the expected hash.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The row id is fixed at 42, so INSERT OR REPLACE overwrites the same single row instead
        // of adding one.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '34eb6c0a3e093e398bece9fbbfe37216')");
      }

      // Drops every table that createAllTables(...) creates. A table added there must be added here
      // too. Otherwise it survives, and CREATE TABLE IF NOT EXISTS keeps its old shape.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `appStatistics`");
        _db.execSQL("DROP TABLE IF EXISTS `settings`");
        _db.execSQL("DROP TABLE IF EXISTS `user_preference`");
        _db.execSQL("DROP TABLE IF EXISTS `art_info`");
        _db.execSQL("DROP TABLE IF EXISTS `mete_data`");
        // After the drops, each registered callback's onDestructiveMigration is called in list
        // order. mCallbacks is null when no callbacks were added, so the null check is what lets
        // that case run.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Forwards database creation to each registered callback, in list order.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle must be stored before the tracker is initialised and before callbacks run,
        // since both work on the opened database.
        mDatabase = _db;
        // The database's own method, not one of this delegate's
        AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }
      // Called before migration steps run. It has DBUtil drop the full-text sync triggers, and
      // onPostMigrate below does nothing afterwards.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Compares each table on disk with the schema the entities expect
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsAppStatistics = new HashMap<String, TableInfo.Column>(5);
        // The Column arguments are name, declared type, notNull and primary key position. Position
        // 1 marks the single-column key, and 0 marks a column outside the key. Then comes a null
        // expected default.
        _columnsAppStatistics.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsAppStatistics.put("app_launch_count", new TableInfo.Column("app_launch_count", "INTEGER", true, 0, null, 1));
        _columnsAppStatistics.put("is_need_remind", new TableInfo.Column("is_need_remind", "INTEGER", true, 0, null, 1));
        _columnsAppStatistics.put("number_of_art_views", new TableInfo.Column("number_of_art_views", "INTEGER", true, 0, null, 1));
        _columnsAppStatistics.put("install_time", new TableInfo.Column("install_time", "INTEGER", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAppStatistics = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAppStatistics = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAppStatistics = new TableInfo("appStatistics", _columnsAppStatistics, _foreignKeysAppStatistics, _indicesAppStatistics);
        // TableInfo.read describes the table as it exists on disk, and equals compares it with the
        // expected description. On the first mismatch the method returns a failure at once, so
        // later tables go unchecked. The message carries both descriptions for diagnosis.
        final TableInfo _existingAppStatistics = TableInfo.read(_db, "appStatistics");
        if (! _infoAppStatistics.equals(_existingAppStatistics)) {
          return new RoomOpenHelper.ValidationResult(false, "appStatistics(ru.ixnolin.android.model.AppStatistics).\n"
                  + " Expected:\n" + _infoAppStatistics + "\n"
                  + " Found:\n" + _existingAppStatistics);
        }
        // In settings, every column except the id key is nullable. The map capacity of 10 equals
        // the column count.
        final HashMap<String, TableInfo.Column> _columnsSettings = new HashMap<String, TableInfo.Column>(10);
        _columnsSettings.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsSettings.put("full_video_isEnable", new TableInfo.Column("full_video_isEnable", "INTEGER", false, 0, null, 1));
        _columnsSettings.put("full_video_clicks", new TableInfo.Column("full_video_clicks", "INTEGER", false, 0, null, 1));
        _columnsSettings.put("banner_position", new TableInfo.Column("banner_position", "TEXT", false, 0, null, 1));
        _columnsSettings.put("banner_isEnable", new TableInfo.Column("banner_isEnable", "INTEGER", false, 0, null, 1));
        _columnsSettings.put("banner_timeToChange", new TableInfo.Column("banner_timeToChange", "INTEGER", false, 0, null, 1));
        _columnsSettings.put("ad_pref_hourBeforeShowAd", new TableInfo.Column("ad_pref_hourBeforeShowAd", "INTEGER", false, 0, null, 1));
        _columnsSettings.put("ad_pref_clickBeforeShowAd", new TableInfo.Column("ad_pref_clickBeforeShowAd", "INTEGER", false, 0, null, 1));
        _columnsSettings.put("full_image_isEnable", new TableInfo.Column("full_image_isEnable", "INTEGER", false, 0, null, 1));
        _columnsSettings.put("full_image_clicks", new TableInfo.Column("full_image_clicks", "INTEGER", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSettings = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSettings = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSettings = new TableInfo("settings", _columnsSettings, _foreignKeysSettings, _indicesSettings);
        final TableInfo _existingSettings = TableInfo.read(_db, "settings");
        if (! _infoSettings.equals(_existingSettings)) {
          return new RoomOpenHelper.ValidationResult(false, "settings(ru.ixnolin.android.model.settings.Settings).\n"
                  + " Expected:\n" + _infoSettings + "\n"
                  + " Found:\n" + _existingSettings);
        }
        // user_preference has 13 columns. Six are NOT NULL: id, isCelsiusUnit, tutorialImageCount,
        // isLocationPresmissionDenied, isShowSecondArtTutorial and isShowFirstArtTutorial. This
        // matches the CREATE statement in createAllTables(...).
        final HashMap<String, TableInfo.Column> _columnsUserPreference = new HashMap<String, TableInfo.Column>(13);
        _columnsUserPreference.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsUserPreference.put("is24HourFormat", new TableInfo.Column("is24HourFormat", "INTEGER", false, 0, null, 1));
        _columnsUserPreference.put("isCelsiusUnit", new TableInfo.Column("isCelsiusUnit", "INTEGER", true, 0, null, 1));
        _columnsUserPreference.put("tutorialImageCount", new TableInfo.Column("tutorialImageCount", "INTEGER", true, 0, null, 1));
        _columnsUserPreference.put("isLocationPresmissionDenied", new TableInfo.Column("isLocationPresmissionDenied", "INTEGER", true, 0, null, 1));
        _columnsUserPreference.put("isShowSecondArtTutorial", new TableInfo.Column("isShowSecondArtTutorial", "INTEGER", true, 0, null, 1));
        _columnsUserPreference.put("isShowFirstArtTutorial", new TableInfo.Column("isShowFirstArtTutorial", "INTEGER", true, 0, null, 1));
        _columnsUserPreference.put("hashId", new TableInfo.Column("hashId", "TEXT", false, 0, null, 1));
        _columnsUserPreference.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsUserPreference.put("country", new TableInfo.Column("country", "TEXT", false, 0, null, 1));
        _columnsUserPreference.put("auto_detectLocationhashId", new TableInfo.Column("auto_detectLocationhashId", "TEXT", false, 0, null, 1));
        _columnsUserPreference.put("auto_detectLocationname", new TableInfo.Column("auto_detectLocationname", "TEXT", false, 0, null, 1));
        _columnsUserPreference.put("auto_detectLocationcountry", new TableInfo.Column("auto_detectLocationcountry", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserPreference = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserPreference = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserPreference = new TableInfo("user_preference", _columnsUserPreference, _foreignKeysUserPreference, _indicesUserPreference);
        final TableInfo _existingUserPreference = TableInfo.read(_db, "user_preference");
        if (! _infoUserPreference.equals(_existingUserPreference)) {
          return new RoomOpenHelper.ValidationResult(false, "user_preference(ru.ixnolin.android.model.UserPreference).\n"
                  + " Expected:\n" + _infoUserPreference + "\n"
                  + " Found:\n" + _existingUserPreference);
        }
        final HashMap<String, TableInfo.Column> _columnsArtInfo = new HashMap<String, TableInfo.Column>(5);
        // The primary key here is the TEXT uid at position 1, not an integer id as in the other
        // four tables.
        _columnsArtInfo.put("uid", new TableInfo.Column("uid", "TEXT", true, 1, null, 1));
        _columnsArtInfo.put("displayAuthor", new TableInfo.Column("displayAuthor", "TEXT", false, 0, null, 1));
        _columnsArtInfo.put("displayTitle", new TableInfo.Column("displayTitle", "TEXT", false, 0, null, 1));
        _columnsArtInfo.put("isForWidget", new TableInfo.Column("isForWidget", "INTEGER", true, 0, null, 1));
        _columnsArtInfo.put("preview", new TableInfo.Column("preview", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysArtInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesArtInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoArtInfo = new TableInfo("art_info", _columnsArtInfo, _foreignKeysArtInfo, _indicesArtInfo);
        final TableInfo _existingArtInfo = TableInfo.read(_db, "art_info");
        if (! _infoArtInfo.equals(_existingArtInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "art_info(ru.ixnolin.android.model.ArtInfo).\n"
                  + " Expected:\n" + _infoArtInfo + "\n"
                  + " Found:\n" + _existingArtInfo);
        }
        // mete_data has four columns. datetimeLocal is the only NOT NULL column besides the key.
        final HashMap<String, TableInfo.Column> _columnsMeteData = new HashMap<String, TableInfo.Column>(4);
        _columnsMeteData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsMeteData.put("now", new TableInfo.Column("now", "TEXT", false, 0, null, 1));
        _columnsMeteData.put("forecast", new TableInfo.Column("forecast", "TEXT", false, 0, null, 1));
        _columnsMeteData.put("datetimeLocal", new TableInfo.Column("datetimeLocal", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMeteData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMeteData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMeteData = new TableInfo("mete_data", _columnsMeteData, _foreignKeysMeteData, _indicesMeteData);
        final TableInfo _existingMeteData = TableInfo.read(_db, "mete_data");
        if (! _infoMeteData.equals(_existingMeteData)) {
          return new RoomOpenHelper.ValidationResult(false, "mete_data(ru.ixnolin.android.model.meteoData.MeteoData).\n"
                  + " Expected:\n" + _infoMeteData + "\n"
                  + " Found:\n" + _existingMeteData);
        }
        // Reached only when all five tables matched their expected descriptions.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      // Nothing needs restoring after migration, since onPreMigrate only removed triggers.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "34eb6c0a3e093e398bece9fbbfe37216", "93f9fdac29b5f16d3ffc7c0028351ac5");
    final SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(config.context);
    builder.name(config.name);
    builder.callback(_openCallback);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = builder.build();
    // The factory in the configuration decides which concrete helper implementation is used. This
    // method only supplies the name and callback.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }
}
