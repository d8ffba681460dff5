/*
 * Stores and loads the Settings shape in the settings table through Room, flattening four nested
 * objects into prefixed columns: two FullAd values for full video and full image, a Banner and an
 * AdPreference. The insertion adapter binds each nested object's fields, or NULL for all of its
 * columns when the object itself is null. Both readers reverse that by rebuilding a nested object
 * only when at least one of its columns is non-null. Booleans travel as 1 or 0. getSettings reads
 * once on the calling thread, while getSettingsLiveData keeps one query and re-runs it whenever
 * the table changes.
 */
package ru.ixnolin.android.realm;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import ru.ixnolin.android.model.settings.AdPreference;
import ru.ixnolin.android.model.settings.Banner;
import ru.ixnolin.android.model.settings.FullAd;
import ru.ixnolin.android.model.settings.Settings;

@SuppressWarnings("unchecked")
public final class SettingsDaoImpl implements SettingsDAO {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Settings> __insertionAdapterOfSettings;

  public SettingsDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSettings = new EntityInsertionAdapter<Settings>(__db) {
      @Override
      public String createQuery() {
        // The ten placeholders come in this order: id, full video (enable, clicks), banner
        // (position, enable, time to change), ad preference (hours, clicks), full image (enable,
        // clicks), and bind below must number its bindings to match. OR REPLACE overwrites a row
        // that conflicts on a unique key instead of failing.
        return "INSERT OR REPLACE INTO `settings` (`id`,`full_video_isEnable`,`full_video_clicks`,`banner_position`,`banner_isEnable`,`banner_timeToChange`,`ad_pref_hourBeforeShowAd`,`ad_pref_clickBeforeShowAd`,`full_image_isEnable`,`full_image_clicks`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Settings value) {
        stmt.bindLong(1, value.getId());
        // A missing full video ad writes NULL into both of its columns, which is exactly what the
        // readers treat as no object, so null round-trips as null.
        final FullAd _tmpFullVideo = value.getFullVideo();
        if (_tmpFullVideo != null) {
          final int _tmp;
          // SQLite has no boolean type, so the flag is stored as 1 for true and 0 for false.
          _tmp = _tmpFullVideo.isEnable() ? 1 : 0;
          stmt.bindLong(2, _tmp);
          stmt.bindLong(3, _tmpFullVideo.getClicks());
        } else {
          stmt.bindNull(2);
          stmt.bindNull(3);
        }
        final Banner _tmpBanner = value.getBanner();
        if (_tmpBanner != null) {
          // Position is the only nested field that can itself be null. It is bound as NULL while
          // the banner's other two columns still get values, so such a banner still reads back as
          // an object.
          if (_tmpBanner.getPosition() == null) {
            stmt.bindNull(4);
          } else {
            stmt.bindString(4, _tmpBanner.getPosition());
          }
          final int _tmp_1;
          _tmp_1 = _tmpBanner.isEnable() ? 1 : 0;
          stmt.bindLong(5, _tmp_1);
          stmt.bindLong(6, _tmpBanner.getTimeToChange());
        } else {
          stmt.bindNull(4);
          stmt.bindNull(5);
          stmt.bindNull(6);
        }
        final AdPreference _tmpAdPreference = value.getAdPreference();
        if (_tmpAdPreference != null) {
          stmt.bindLong(7, _tmpAdPreference.getHourBeforeShowAd());
          stmt.bindLong(8, _tmpAdPreference.getClickBeforeShowAd());
        } else {
          stmt.bindNull(7);
          stmt.bindNull(8);
        }
        // Full image uses the same FullAd type as full video but its own columns 9 and 10, so the
        // two ads are stored independently.
        final FullAd _tmpFullImage = value.getFullImage();
        if (_tmpFullImage != null) {
          final int _tmp_2;
          _tmp_2 = _tmpFullImage.isEnable() ? 1 : 0;
          stmt.bindLong(9, _tmp_2);
          stmt.bindLong(10, _tmpFullImage.getClicks());
        } else {
          stmt.bindNull(9);
          stmt.bindNull(10);
        }
      }
    };
  }

  @Override
  public LiveData<Settings> getSettingsLiveData() {
    final String _sql = "SELECT * FROM settings";
    // This statement is acquired once and reused by every run of the callable, which is why it is
    // released only in finalize rather than after each query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Registering the settings table makes the callable run again after each committed write to
    // it, such as insertSettings; false means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"settings"}, false, new Callable<Settings>() {
      @Override
      public Settings call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name on each run, and getColumnIndexOrThrow throws
          // if the table lacks any of them, so renaming a column here needs the same change in the
          // insert query.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfIsEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "full_video_isEnable");
          final int _cursorIndexOfClicks = CursorUtil.getColumnIndexOrThrow(_cursor, "full_video_clicks");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "banner_position");
          final int _cursorIndexOfIsEnable_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "banner_isEnable");
          final int _cursorIndexOfTimeToChange = CursorUtil.getColumnIndexOrThrow(_cursor, "banner_timeToChange");
          final int _cursorIndexOfHourBeforeShowAd = CursorUtil.getColumnIndexOrThrow(_cursor, "ad_pref_hourBeforeShowAd");
          final int _cursorIndexOfClickBeforeShowAd = CursorUtil.getColumnIndexOrThrow(_cursor, "ad_pref_clickBeforeShowAd");
          final int _cursorIndexOfIsEnable_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "full_image_isEnable");
          final int _cursorIndexOfClicks_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "full_image_clicks");
          final Settings _result;
          // Only the first row is mapped. An empty table gives null, and with no ORDER BY the
          // query does not fix which row comes first if several exist.
          if(_cursor.moveToFirst()) {
            final FullAd _tmpFullVideo;
            // The full video object is rebuilt unless both of its columns are NULL. For example, a
            // row with full_video_isEnable 1 and full_video_clicks 5 gives a FullAd with enable
            // true and clicks 5, while NULL and NULL give null.
            if (! (_cursor.isNull(_cursorIndexOfIsEnable) && _cursor.isNull(_cursorIndexOfClicks))) {
              _tmpFullVideo = new FullAd();
              final boolean _tmpIsEnable;
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfIsEnable);
              // Any non-zero stored value counts as true, not only 1.
              _tmpIsEnable = _tmp != 0;
              _tmpFullVideo.setEnable(_tmpIsEnable);
              final int _tmpClicks;
              _tmpClicks = _cursor.getInt(_cursorIndexOfClicks);
              _tmpFullVideo.setClicks(_tmpClicks);
            } else {
              _tmpFullVideo = null;
            }
            final Banner _tmpBanner;
            // A banner comes back as null only when all three of its columns are NULL. A stored
            // triple of NULL, 1, 30 yields a Banner with null position, enable true and time to
            // change 30.
            if (! (_cursor.isNull(_cursorIndexOfPosition) && _cursor.isNull(_cursorIndexOfIsEnable_1) && _cursor.isNull(_cursorIndexOfTimeToChange))) {
              _tmpBanner = new Banner();
              final String _tmpPosition;
              _tmpPosition = _cursor.getString(_cursorIndexOfPosition);
              _tmpBanner.setPosition(_tmpPosition);
              final boolean _tmpIsEnable_1;
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfIsEnable_1);
              _tmpIsEnable_1 = _tmp_1 != 0;
              _tmpBanner.setEnable(_tmpIsEnable_1);
              final int _tmpTimeToChange;
              _tmpTimeToChange = _cursor.getInt(_cursorIndexOfTimeToChange);
              _tmpBanner.setTimeToChange(_tmpTimeToChange);
            } else {
              _tmpBanner = null;
            }
            final AdPreference _tmpAdPreference;
            if (! (_cursor.isNull(_cursorIndexOfHourBeforeShowAd) && _cursor.isNull(_cursorIndexOfClickBeforeShowAd))) {
              _tmpAdPreference = new AdPreference();
              final int _tmpHourBeforeShowAd;
              _tmpHourBeforeShowAd = _cursor.getInt(_cursorIndexOfHourBeforeShowAd);
              _tmpAdPreference.setHourBeforeShowAd(_tmpHourBeforeShowAd);
              final int _tmpClickBeforeShowAd;
              _tmpClickBeforeShowAd = _cursor.getInt(_cursorIndexOfClickBeforeShowAd);
              _tmpAdPreference.setClickBeforeShowAd(_tmpClickBeforeShowAd);
            } else {
              _tmpAdPreference = null;
            }
            final FullAd _tmpFullImage;
            if (! (_cursor.isNull(_cursorIndexOfIsEnable_2) && _cursor.isNull(_cursorIndexOfClicks_1))) {
              _tmpFullImage = new FullAd();
              final boolean _tmpIsEnable_2;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfIsEnable_2);
              _tmpIsEnable_2 = _tmp_2 != 0;
              _tmpFullImage.setEnable(_tmpIsEnable_2);
              final int _tmpClicks_1;
              _tmpClicks_1 = _cursor.getInt(_cursorIndexOfClicks_1);
              _tmpFullImage.setClicks(_tmpClicks_1);
            } else {
              _tmpFullImage = null;
            }
            // The Settings object is built only after all four nested values are decided, and each
            // of them may be null independently of the others.
            _result = new Settings();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _result.setId(_tmpId);
            _result.setFullVideo(_tmpFullVideo);
            _result.setBanner(_tmpBanner);
            _result.setAdPreference(_tmpAdPreference);
            _result.setFullImage(_tmpFullImage);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query is released once the LiveData's callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public void insertSettings(Settings settings) {
    // Room's guard against running this blocking write inside a suspending transaction is checked
    // before a transaction is opened.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSettings.insert(settings);
      // Without this mark, endTransaction rolls the insert back, so an exception from binding or
      // executing leaves the table unchanged.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Settings getSettings() {
    final String _sql = "SELECT * FROM settings";
    // Acquired per call and given back in the finally block after the cursor is closed, since this
    // query runs only once.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs on the calling thread and blocks it until the row is read.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIsEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "full_video_isEnable");
      final int _cursorIndexOfClicks = CursorUtil.getColumnIndexOrThrow(_cursor, "full_video_clicks");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "banner_position");
      final int _cursorIndexOfIsEnable_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "banner_isEnable");
      final int _cursorIndexOfTimeToChange = CursorUtil.getColumnIndexOrThrow(_cursor, "banner_timeToChange");
      final int _cursorIndexOfHourBeforeShowAd = CursorUtil.getColumnIndexOrThrow(_cursor, "ad_pref_hourBeforeShowAd");
      final int _cursorIndexOfClickBeforeShowAd = CursorUtil.getColumnIndexOrThrow(_cursor, "ad_pref_clickBeforeShowAd");
      final int _cursorIndexOfIsEnable_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "full_image_isEnable");
      final int _cursorIndexOfClicks_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "full_image_clicks");
      final Settings _result;
      // Maps the first row with the same null rules as the LiveData reader, so both copies must
      // change together if a column is added.
      if(_cursor.moveToFirst()) {
        final FullAd _tmpFullVideo;
        if (! (_cursor.isNull(_cursorIndexOfIsEnable) && _cursor.isNull(_cursorIndexOfClicks))) {
          _tmpFullVideo = new FullAd();
          final boolean _tmpIsEnable;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfIsEnable);
          _tmpIsEnable = _tmp != 0;
          _tmpFullVideo.setEnable(_tmpIsEnable);
          final int _tmpClicks;
          _tmpClicks = _cursor.getInt(_cursorIndexOfClicks);
          _tmpFullVideo.setClicks(_tmpClicks);
        } else {
          _tmpFullVideo = null;
        }
        final Banner _tmpBanner;
        if (! (_cursor.isNull(_cursorIndexOfPosition) && _cursor.isNull(_cursorIndexOfIsEnable_1) && _cursor.isNull(_cursorIndexOfTimeToChange))) {
          _tmpBanner = new Banner();
          final String _tmpPosition;
          _tmpPosition = _cursor.getString(_cursorIndexOfPosition);
          _tmpBanner.setPosition(_tmpPosition);
          final boolean _tmpIsEnable_1;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsEnable_1);
          _tmpIsEnable_1 = _tmp_1 != 0;
          _tmpBanner.setEnable(_tmpIsEnable_1);
          final int _tmpTimeToChange;
          _tmpTimeToChange = _cursor.getInt(_cursorIndexOfTimeToChange);
          _tmpBanner.setTimeToChange(_tmpTimeToChange);
        } else {
          _tmpBanner = null;
        }
        final AdPreference _tmpAdPreference;
        if (! (_cursor.isNull(_cursorIndexOfHourBeforeShowAd) && _cursor.isNull(_cursorIndexOfClickBeforeShowAd))) {
          _tmpAdPreference = new AdPreference();
          final int _tmpHourBeforeShowAd;
          _tmpHourBeforeShowAd = _cursor.getInt(_cursorIndexOfHourBeforeShowAd);
          _tmpAdPreference.setHourBeforeShowAd(_tmpHourBeforeShowAd);
          final int _tmpClickBeforeShowAd;
          _tmpClickBeforeShowAd = _cursor.getInt(_cursorIndexOfClickBeforeShowAd);
          _tmpAdPreference.setClickBeforeShowAd(_tmpClickBeforeShowAd);
        } else {
          _tmpAdPreference = null;
        }
        final FullAd _tmpFullImage;
        if (! (_cursor.isNull(_cursorIndexOfIsEnable_2) && _cursor.isNull(_cursorIndexOfClicks_1))) {
          _tmpFullImage = new FullAd();
          final boolean _tmpIsEnable_2;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfIsEnable_2);
          _tmpIsEnable_2 = _tmp_2 != 0;
          _tmpFullImage.setEnable(_tmpIsEnable_2);
          final int _tmpClicks_1;
          _tmpClicks_1 = _cursor.getInt(_cursorIndexOfClicks_1);
          _tmpFullImage.setClicks(_tmpClicks_1);
        } else {
          _tmpFullImage = null;
        }
        _result = new Settings();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        _result.setFullVideo(_tmpFullVideo);
        _result.setBanner(_tmpBanner);
        _result.setAdPreference(_tmpAdPreference);
        _result.setFullImage(_tmpFullImage);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
