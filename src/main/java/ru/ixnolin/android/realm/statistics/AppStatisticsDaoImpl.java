/*
 * Stores and reads one AppStatistics row in the appStatistics table through Room. setStatistics
 * writes inside a transaction using an INSERT OR REPLACE statement that insertionAdapter builds
 * and binds. getStatistics runs a synchronous query, and observeStatistics wraps the same query in
 * LiveData that runs again whenever Room invalidates the table. Both read paths map only the first
 * cursor row and give null for an empty table. The install time passes through the shared
 * DateConverter both ways and is stored as a nullable long.
 */
package ru.ixnolin.android.realm.statistics;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import ru.ixnolin.android.model.AppStatistics;
import ru.ixnolin.android.realm.converter.DateConverter;

public final class AppStatisticsDaoImpl implements StatisticsStore {
  private final RoomDatabase database;

  /**
   * Holds the insert SQL and binds an AppStatistics onto it; setStatistics is its only user here.
   */
  private final EntityInsertionAdapter<AppStatistics> insertionAdapter;

  /**
   * One converter instance serves the bind step and both read paths, so dates are written and read
   * the same way.
   */
  private final DateConverter converter = new DateConverter();

  public AppStatisticsDaoImpl(RoomDatabase __db) {
    this.database = __db;
    this.insertionAdapter = new EntityInsertionAdapter<AppStatistics>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a write with an existing id overwrite that row instead of failing. The
        // column order fixes the bind indexes 1 to 5 used below.
        return "INSERT OR REPLACE INTO `appStatistics` (`id`,`app_launch_count`,`is_need_remind`,`number_of_art_views`,`install_time`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt,
          AppStatistics value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getAppLaunchCount());
        final int __tmp;
        // The boolean is stored as 1 or 0; the readers treat any non-zero value as true.
        __tmp = value.isNeedRemind() ? 1 : 0;
        stmt.bindLong(3, __tmp);
        stmt.bindLong(4, value.getNumberOfArtViews());
        final Long _tmp;
        _tmp = converter.toTimestamp(value.getInstallTime());
        // A null timestamp from the converter becomes SQL NULL, which the readers turn back into
        // null through their isNull check.
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }
      }
    };
  }

  @Override
  public void setStatistics(final AppStatistics statistics) {
    // Room's guard that throws if this blocking call is made inside a suspending transaction.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      insertionAdapter.insert((AppStatistics) statistics);
      // Marked successful only after the insert returns; if insert throws, endTransaction in the
      // finally block rolls the write back.
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public LiveData<AppStatistics> observeStatistics() {
    // Acquired once for the LiveData, because call() may run many times; it is released in the
    // callable's finalize rather than after each query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM appStatistics", 0);
    // Watches the appStatistics table with inTransaction false; each invalidation runs call()
    // again and posts the new result.
    return database.getInvalidationTracker().createLiveData(new String[]{"appStatistics"}, false, new Callable<AppStatistics>
      () {
      @Override
      public AppStatistics call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Columns are found by name, so a renamed or missing column throws instead of reading
          // the wrong index.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAppLaunchCount = CursorUtil.getColumnIndexOrThrow(_cursor, "app_launch_count");
          final int _cursorIndexOfIsNeedRemind = CursorUtil.getColumnIndexOrThrow(_cursor, "is_need_remind");
          final int _cursorIndexOfNumberOfArtViews = CursorUtil.getColumnIndexOrThrow(_cursor, "number_of_art_views");
          final int _cursorIndexOfInstallTime = CursorUtil.getColumnIndexOrThrow(_cursor, "install_time");
          final AppStatistics _result;
          // Only the first row is mapped and any further rows are ignored; with no rows the
          // LiveData value is null.
          if(_cursor.moveToFirst()) {
            _result = new AppStatistics();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _result.setId(_tmpId);
            final long _tmpAppLaunchCount;
            _tmpAppLaunchCount = _cursor.getLong(_cursorIndexOfAppLaunchCount);
            _result.setAppLaunchCount(_tmpAppLaunchCount);
            final boolean _tmpIsNeedRemind;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsNeedRemind);
            _tmpIsNeedRemind = _tmp != 0;
            _result.setNeedRemind(_tmpIsNeedRemind);
            final long _tmpNumberOfArtViews;
            _tmpNumberOfArtViews = _cursor.getLong(_cursorIndexOfNumberOfArtViews);
            _result.setNumberOfArtViews(_tmpNumberOfArtViews);
            final Long _tmpInstallTime;
            // The NULL check keeps a missing install time as null rather than reading it as a
            // number.
            if (_cursor.isNull(_cursorIndexOfInstallTime)) {
              _tmpInstallTime = null;
            } else {
              _tmpInstallTime = _cursor.getLong(_cursorIndexOfInstallTime);
            }
            _result.setInstallTime(converter.toDate(_tmpInstallTime));
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Each run closes its own cursor; the shared statement stays open.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public AppStatistics getStatistics() {
    // Acquired per call and released together with the cursor in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM appStatistics", 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAppLaunchCount = CursorUtil.getColumnIndexOrThrow(_cursor, "app_launch_count");
      final int _cursorIndexOfIsNeedRemind = CursorUtil.getColumnIndexOrThrow(_cursor, "is_need_remind");
      final int _cursorIndexOfNumberOfArtViews = CursorUtil.getColumnIndexOrThrow(_cursor, "number_of_art_views");
      final int _cursorIndexOfInstallTime = CursorUtil.getColumnIndexOrThrow(_cursor, "install_time");
      final AppStatistics _result;
      // Same mapping as in observeStatistics: first row only, null when the table is empty.
      if(_cursor.moveToFirst()) {
        _result = new AppStatistics();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final long _tmpAppLaunchCount;
        _tmpAppLaunchCount = _cursor.getLong(_cursorIndexOfAppLaunchCount);
        _result.setAppLaunchCount(_tmpAppLaunchCount);
        final boolean _tmpIsNeedRemind;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsNeedRemind);
        _tmpIsNeedRemind = _tmp != 0;
        _result.setNeedRemind(_tmpIsNeedRemind);
        final long _tmpNumberOfArtViews;
        _tmpNumberOfArtViews = _cursor.getLong(_cursorIndexOfNumberOfArtViews);
        _result.setNumberOfArtViews(_tmpNumberOfArtViews);
        final Long _tmpInstallTime;
        if (_cursor.isNull(_cursorIndexOfInstallTime)) {
          _tmpInstallTime = null;
        } else {
          _tmpInstallTime = _cursor.getLong(_cursorIndexOfInstallTime);
        }
        _result.setInstallTime(converter.toDate(_tmpInstallTime));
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
