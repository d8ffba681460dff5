/*
 * Reads and writes rows of the mete_data table through a Room database. Each MeteoData is
 * flattened into four columns, and its now and forecast members are turned into text by two
 * converter objects on the way in and rebuilt from that text on the way out. Writes run inside
 * their own transaction. Reads return only the first row of an unordered SELECT, and the LiveData
 * read re-runs the same query whenever the invalidation tracker sees the table change. The
 * converters and prepared statements are shared by all calls on one instance.
 */
package ru.ixnolin.android.realm;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import ru.ixnolin.android.model.meteoData.ForecastListTypeConverters;
import ru.ixnolin.android.model.meteoData.MeteoData;
import ru.ixnolin.android.model.meteoData.WeatherInfoTypeConverters;

@SuppressWarnings("unchecked")
public final class MeteoDataDaoImpl implements MeteoDataDAO {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<MeteoData> __insertionAdapterOfMeteoData;

  /**
   * One converter instance per DAO is used by the insert binding and by both readers, so text
   * written by save is read back by restore on the same object.
   */
  private final WeatherInfoTypeConverters __weatherInfoTypeConverters = new WeatherInfoTypeConverters();

  private final ForecastListTypeConverters __forecastListTypeConverters = new ForecastListTypeConverters();

  private final SharedSQLiteStatement __preparedStmtOfClear;

  public MeteoDataDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMeteoData = new EntityInsertionAdapter<MeteoData>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes an insert whose row conflicts on a unique key delete the old row first,
        // so saving again with the same key overwrites the row instead of failing.
        return "INSERT OR REPLACE INTO `mete_data` (`id`,`now`,`forecast`,`datetimeLocal`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MeteoData value) {
        stmt.bindLong(1, value.getId());
        final String _tmp;
        _tmp = __weatherInfoTypeConverters.save(value.getNow());
        // A converter result of null is stored as SQL NULL, and the readers hand that null
        // straight back to restore.
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = __forecastListTypeConverters.saveList(value.getForecast());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
        stmt.bindLong(4, value.getDatetimeLocal());
      }
    };
    // The statement is compiled once and handed out by acquire; it must be given back with release
    // after each use so that the next clear can reuse it.
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM mete_data";
        return _query;
      }
    };
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      // Without this mark, endTransaction rolls the delete back, so a thrown update leaves the
      // table as it was.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public void insertMeteoData(MeteoData meteoData) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMeteoData.insert(meteoData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<MeteoData> getMeteoDataLiveData() {
    final String _sql = "SELECT * FROM mete_data";
    // Acquired once here and reused by every run of the callable, so it is not released after each
    // query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Passing mete_data registers the table with the invalidation tracker. A write through clear
    // or insertMeteoData marks it changed, and the callable runs again, yielding null once the
    // table is empty.
    return __db.getInvalidationTracker().createLiveData(new String[]{"mete_data"}, false, new Callable<MeteoData>() {
      @Override
      public MeteoData call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfNow = CursorUtil.getColumnIndexOrThrow(_cursor, "now");
          final int _cursorIndexOfForecast = CursorUtil.getColumnIndexOrThrow(_cursor, "forecast");
          final int _cursorIndexOfDatetimeLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "datetimeLocal");
          final MeteoData _result;
          // Only the first row is mapped; with no ORDER BY, the query does not fix which row comes
          // first if the table holds several.
          if(_cursor.moveToFirst()) {
            _result = new MeteoData();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _result.setId(_tmpId);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfNow);
            _result.setNow(__weatherInfoTypeConverters.restore(_tmp));
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfForecast);
            _result.setForecast(__forecastListTypeConverters.restoreList(_tmp_2));
            final long _tmpDatetimeLocal;
            _tmpDatetimeLocal = _cursor.getLong(_cursorIndexOfDatetimeLocal);
            _result.setDatetimeLocal(_tmpDatetimeLocal);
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
  public MeteoData getMeteoData() {
    final String _sql = "SELECT * FROM mete_data";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfNow = CursorUtil.getColumnIndexOrThrow(_cursor, "now");
      final int _cursorIndexOfForecast = CursorUtil.getColumnIndexOrThrow(_cursor, "forecast");
      final int _cursorIndexOfDatetimeLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "datetimeLocal");
      final MeteoData _result;
      if(_cursor.moveToFirst()) {
        _result = new MeteoData();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfNow);
        _result.setNow(__weatherInfoTypeConverters.restore(_tmp));
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfForecast);
        _result.setForecast(__forecastListTypeConverters.restoreList(_tmp_2));
        final long _tmpDatetimeLocal;
        _tmpDatetimeLocal = _cursor.getLong(_cursorIndexOfDatetimeLocal);
        _result.setDatetimeLocal(_tmpDatetimeLocal);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Unlike the LiveData path, this statement is used only once, so it goes back to the pool
      // right after the cursor is closed.
      _statement.release();
    }
  }
}
