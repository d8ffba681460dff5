/*
 * Stores and reads a single row of user settings in the `user_preference` table through Room,
 * mapping between UserPreference objects and flat SQL columns. Each write goes through one of two
 * adapters, insert-or-replace or update-by-id, which bind the same thirteen values in the same
 * order, and each runs inside its own transaction. Each read selects the whole table and builds
 * one UserPreference from the first row, or null when the table is empty, once on demand or
 * repeatedly as LiveData that refreshes after writes. The two UserLocation values are spread over
 * three columns each on write and rebuilt on read.
 */
package ru.ixnolin.android.realm;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import java.util.concurrent.Callable;

import ru.ixnolin.android.model.UserLocation;
import ru.ixnolin.android.model.UserPreference;

/**
 * Every method goes through the one RoomDatabase held in __db, and the adapters built in the
 * constructor carry the SQL and binding for writes.
 */
public final class UserPreferenceDaoImpl implements UserPreferenceDAO {
  /**
   * Database handle shared by both adapters and every query. Transactions, invalidation tracking
   * and LiveData creation all go through it.
   */
  private final androidx.room.RoomDatabase __db;

  /**
   * Adapter for saveUserPreference. It compiles the INSERT OR REPLACE statement and fills it from
   * a UserPreference through bind().
   */
  private final androidx.room.EntityInsertionAdapter<UserPreference> __insertionAdapterOfUserPreference;

  /**
   * Adapter for updateUserPreference. Its statement matches rows by id, so the id must already
   * exist for anything to change.
   */
  private final androidx.room.EntityDeletionOrUpdateAdapter<UserPreference> __updateAdapterOfUserPreference;

  public UserPreferenceDaoImpl(
      androidx.room.RoomDatabase __db) {
    this.__db = __db;
    // The adapter takes the database so it can compile and cache the statement returned by
    // createQuery().
    this.__insertionAdapterOfUserPreference = new androidx.room.EntityInsertionAdapter<UserPreference>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the bind indexes in bind(): id is 1, the flags are 2–7, the
        // selected location is 8–10 and the auto-detected location is 11–13. Adding or moving a
        // column means renumbering every bind below and in the update adapter. REPLACE means a row
        // with the same id is overwritten rather than rejected.
        return "INSERT OR REPLACE INTO `user_preference` (`id`,`is24HourFormat`,`isCelsiusUnit`,`tutorialImageCount`,`isLocationPresmissionDenied`,`isShowSecondArtTutorial`,`isShowFirstArtTutorial`,`hashId`,`name`,`country`,`auto_detectLocationhashId`,`auto_detectLocationname`,`auto_detectLocationcountry`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, UserPreference value) {
        // The id is bound as a long, and with INSERT OR REPLACE the row for this id is replaced.
        stmt.bindLong(1, value.getId());
        final Integer _tmp;
        // is24HourFormat is a nullable Boolean, so it has three states. null is stored as SQL
        // NULL, true as 1 and false as 0, and the reader turns NULL back into null rather than
        // false.
        _tmp = value.is24HourFormat() == null ? null : (value.is24HourFormat() ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
        final int _tmp_1;
        // Primitive boolean flags are always stored as exactly 0 or 1, so these columns never hold
        // NULL from this code.
        _tmp_1 = value.isCelsiusUnit() ? 1 : 0;
        stmt.bindLong(3, _tmp_1);
        // The tutorial image count is stored as is, with no conversion.
        stmt.bindLong(4, value.getTutorialImageCount());
        final int _tmp_2;
        _tmp_2 = value.isLocationPresmissionDenied() ? 1 : 0;
        stmt.bindLong(5, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isShowSecondArtTutorial() ? 1 : 0;
        stmt.bindLong(6, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isShowFirstArtTutorial() ? 1 : 0;
        stmt.bindLong(7, _tmp_4);
        final UserLocation _tmp_5;
        // The selected location is flattened into the hashId, name and country columns. A null
        // location becomes three NULLs, and null fields inside a present location become single
        // NULLs. On read, three NULLs turn back into a null location, so a UserLocation whose
        // three fields are all null is read back as null, not as an empty object.
        _tmp_5 = value.getSelectedUserLocation();
        if (_tmp_5 != null) {
          if (_tmp_5.getHashId() == null) {
            stmt.bindNull(8);
          } else {
            stmt.bindString(8, _tmp_5.getHashId());
          }
          if (_tmp_5.getName() == null) {
            stmt.bindNull(9);
          } else {
            stmt.bindString(9, _tmp_5.getName());
          }
          if (_tmp_5.getCountry() == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindString(10, _tmp_5.getCountry());
          }
        } else {
          stmt.bindNull(8);
          stmt.bindNull(9);
          stmt.bindNull(10);
        }
        final UserLocation _tmp_6;
        // The auto-detected location uses the same three-column scheme under the
        // auto_detectLocation prefix, bound at 11 to 13.
        _tmp_6 = value.getAutoDetectLocation();
        if (_tmp_6 != null) {
          if (_tmp_6.getHashId() == null) {
            stmt.bindNull(11);
          } else {
            stmt.bindString(11, _tmp_6.getHashId());
          }
          if (_tmp_6.getName() == null) {
            stmt.bindNull(12);
          } else {
            stmt.bindString(12, _tmp_6.getName());
          }
          if (_tmp_6.getCountry() == null) {
            stmt.bindNull(13);
          } else {
            stmt.bindString(13, _tmp_6.getCountry());
          }
        } else {
          stmt.bindNull(11);
          stmt.bindNull(12);
          stmt.bindNull(13);
        }
      }
    };
    // The update adapter reuses the column layout of the insert. Its handle() returns how many
    // rows the UPDATE changed.
    this.__updateAdapterOfUserPreference = new androidx.room.EntityDeletionOrUpdateAdapter<UserPreference>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation fail the statement instead of resolving it. The
        // final ? is the WHERE id, so a preference whose id has no row updates nothing and raises
        // no error.
        return "UPDATE OR ABORT `user_preference` SET `id` = ?,`is24HourFormat` = ?,`isCelsiusUnit` = ?,`tutorialImageCount` = ?,`isLocationPresmissionDenied` = ?,`isShowSecondArtTutorial` = ?,`isShowFirstArtTutorial` = ?,`hashId` = ?,`name` = ?,`country` = ?,`auto_detectLocationhashId` = ?,`auto_detectLocationname` = ?,`auto_detectLocationcountry` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, UserPreference value) {
        // Indexes 1 to 13 repeat the insert binding exactly. A change to one bind() must be
        // mirrored in the other, or the two write paths will store different layouts.
        stmt.bindLong(1, value.getId());
        final Integer _tmp;
        _tmp = value.is24HourFormat() == null ? null : (value.is24HourFormat() ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
        final int _tmp_1;
        _tmp_1 = value.isCelsiusUnit() ? 1 : 0;
        stmt.bindLong(3, _tmp_1);
        stmt.bindLong(4, value.getTutorialImageCount());
        final int _tmp_2;
        _tmp_2 = value.isLocationPresmissionDenied() ? 1 : 0;
        stmt.bindLong(5, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isShowSecondArtTutorial() ? 1 : 0;
        stmt.bindLong(6, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isShowFirstArtTutorial() ? 1 : 0;
        stmt.bindLong(7, _tmp_4);
        final UserLocation _tmp_5;
        _tmp_5 = value.getSelectedUserLocation();
        if (_tmp_5 != null) {
          if (_tmp_5.getHashId() == null) {
            stmt.bindNull(8);
          } else {
            stmt.bindString(8, _tmp_5.getHashId());
          }
          if (_tmp_5.getName() == null) {
            stmt.bindNull(9);
          } else {
            stmt.bindString(9, _tmp_5.getName());
          }
          if (_tmp_5.getCountry() == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindString(10, _tmp_5.getCountry());
          }
        } else {
          stmt.bindNull(8);
          stmt.bindNull(9);
          stmt.bindNull(10);
        }
        final UserLocation _tmp_6;
        _tmp_6 = value.getAutoDetectLocation();
        if (_tmp_6 != null) {
          if (_tmp_6.getHashId() == null) {
            stmt.bindNull(11);
          } else {
            stmt.bindString(11, _tmp_6.getHashId());
          }
          if (_tmp_6.getName() == null) {
            stmt.bindNull(12);
          } else {
            stmt.bindString(12, _tmp_6.getName());
          }
          if (_tmp_6.getCountry() == null) {
            stmt.bindNull(13);
          } else {
            stmt.bindString(13, _tmp_6.getCountry());
          }
        } else {
          stmt.bindNull(11);
          stmt.bindNull(12);
          stmt.bindNull(13);
        }
        // Index 14 feeds WHERE `id` = ?. Because index 1 binds the same id, the id column is
        // rewritten with its current value and the row is never moved to another key.
        stmt.bindLong(14, value.getId());
      }
    };
  }

  /**
   * Runs the update between beginTransaction() and setTransactionSuccessful(), with
   * endTransaction() in finally so it is reached whether or not the adapter throws. If the adapter
   * throws, setTransactionSuccessful() is skipped.
   */
  @Override
  public void updateUserPreference(final UserPreference preference) {
    // Room's guard against running this blocking call while a suspending transaction is active on
    // the database.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of changed rows that handle() returns is dropped, so the caller cannot tell an
      // update of zero rows from a successful one.
      __updateAdapterOfUserPreference.handle(preference);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same transaction pattern as updateUserPreference, but it inserts. A row with the same id is
   * replaced, so calling this repeatedly with one id keeps a single row.
   */
  @Override
  public void saveUserPreference(final UserPreference preference) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // INSERT OR REPLACE writes the row whether or not the id exists yet, unlike the update path.
      __insertionAdapterOfUserPreference.insert(preference);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Reads the preference synchronously on the calling thread and returns null when the table holds
   * no rows.
   */
  @Override
  public UserPreference getUserPreference() {
    // There is no WHERE or ORDER BY. If several rows exist, only the first one the cursor returns
    // is used, and which one that is is not fixed by this query.
    final String _sql = "SELECT * FROM user_preference";
    // The statement comes from Room's pool with zero bind arguments. It is released in the finally
    // block so it goes back to the pool after use.
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The query runs without copying the cursor and without a cancellation signal. The cursor is
    // closed in the finally block.
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name, not by position. getColumnIndexOrThrow throws if any
      // of the thirteen columns is missing from the SELECT * result.
      final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIs24HourFormat = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is24HourFormat");
      final int _cursorIndexOfIsCelsiusUnit = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isCelsiusUnit");
      final int _cursorIndexOfTutorialImageCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "tutorialImageCount");
      final int _cursorIndexOfLocationPresmissionDenied = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isLocationPresmissionDenied");
      final int _cursorIndexOfShowSecondArtTutorial = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isShowSecondArtTutorial");
      final int _cursorIndexOfShowFirstArtTutorial = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isShowFirstArtTutorial");
      final int _cursorIndexOfHashId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "hashId");
      final int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfCountry = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "country");
      final int _cursorIndexOfHashId_1 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "auto_detectLocationhashId");
      final int _cursorIndexOfName_1 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "auto_detectLocationname");
      final int _cursorIndexOfCountry_1 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "auto_detectLocationcountry");
      final UserPreference _result;
      // moveToFirst() is false on an empty table, which leads to the null result below. Later rows
      // are never read.
      if (_cursor.moveToFirst()) {
        final UserLocation selectedUserLocation;
        // The selected location is null only when all three columns are NULL. For example, hashId
        // NULL, name "X" and country NULL still build a UserLocation with null hashId and country.
        if ((_cursor.isNull(_cursorIndexOfHashId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfCountry))) {
          selectedUserLocation = null;
        } else {
          final String _tmpHashId;
          // Each string is read separately, so a NULL column becomes a null field while its
          // neighbours keep their values.
          _tmpHashId = _cursor.getString(_cursorIndexOfHashId);
          final String _tmpName;
          _tmpName = _cursor.getString(_cursorIndexOfName);
          final String _tmpCountry;
          _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
          selectedUserLocation = new ru.ixnolin.android.model.UserLocation(_tmpHashId,_tmpName,_tmpCountry);
        }
        final UserLocation autoDetectLocation;
        if ((_cursor.isNull(_cursorIndexOfHashId_1) && _cursor.isNull(_cursorIndexOfName_1) && _cursor.isNull(_cursorIndexOfCountry_1))) {
          autoDetectLocation = null;
        } else {
          final String _tmpHashId_1;
          _tmpHashId_1 = _cursor.getString(_cursorIndexOfHashId_1);
          final String _tmpName_1;
          _tmpName_1 = _cursor.getString(_cursorIndexOfName_1);
          final String _tmpCountry_1;
          _tmpCountry_1 = _cursor.getString(_cursorIndexOfCountry_1);
          autoDetectLocation = new ru.ixnolin.android.model.UserLocation(_tmpHashId_1,_tmpName_1,_tmpCountry_1);
        }
        // The object is built with the no-argument constructor and filled through setters. The two
        // locations, resolved above, are set last.
        _result = new UserPreference();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final Boolean _tmpIs24HourFormat;
        final Integer _tmp;
        // NULL and 0 are kept apart here: NULL gives a null Boolean, and any other value is
        // compared with 0.
        if (_cursor.isNull(_cursorIndexOfIs24HourFormat)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIs24HourFormat);
        }
        if (_tmp == null) {
          _tmpIs24HourFormat = null;
        } else {
          _tmpIs24HourFormat = _tmp != 0;
        }
        _result.setIs24HourFormat(_tmpIs24HourFormat);
        final boolean _tmpIsCelsiusUnit;
        final int _tmp_1;
        // The primitive flags are read with getInt and compared with 0, so any nonzero stored
        // value, not only 1, reads as true.
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsCelsiusUnit);
        _tmpIsCelsiusUnit = _tmp_1 != 0;
        _result.setCelsiusUnit(_tmpIsCelsiusUnit);
        final int _tmpTutorialImageCount;
        _tmpTutorialImageCount = _cursor.getInt(_cursorIndexOfTutorialImageCount);
        _result.setTutorialImageCount(_tmpTutorialImageCount);
        final boolean _tmpIsLocationPresmissionDenied;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfLocationPresmissionDenied);
        _tmpIsLocationPresmissionDenied = _tmp_2 != 0;
        _result.setLocationPresmissionDenied(_tmpIsLocationPresmissionDenied);
        final boolean _tmpIsShowSecondArtTutorial;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfShowSecondArtTutorial);
        _tmpIsShowSecondArtTutorial = _tmp_3 != 0;
        _result.setShowSecondArtTutorial(_tmpIsShowSecondArtTutorial);
        final boolean _tmpIsShowFirstArtTutorial;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfShowFirstArtTutorial);
        _tmpIsShowFirstArtTutorial = _tmp_4 != 0;
        _result.setShowFirstArtTutorial(_tmpIsShowFirstArtTutorial);
        _result.setSelectedUserLocation(selectedUserLocation);
        _result.setAutoDetectLocation(autoDetectLocation);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled statement is released, so neither leaks even when
      // mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns a LiveData that Room fills by running the query in call(), and runs again after writes
   * that invalidate `user_preference`.
   */
  @Override
  public LiveData<UserPreference> getLiveUserPreference() {
    final String _sql = "SELECT * FROM user_preference";
    // The statement is acquired once and reused by every run of call(). Unlike the synchronous
    // read, it is not released after each query.
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 0);
    // The table name array tells the invalidation tracker which writes trigger a re-query. Both
    // adapters write `user_preference`, so every save or update refreshes active observers. false
    // means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"user_preference"}, false, new Callable<UserPreference>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public UserPreference call() throws Exception {
        // Room runs this on its own executor while the LiveData is active, so the synchronous
        // transaction guard used in getUserPreference is absent here.
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfIs24HourFormat = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is24HourFormat");
          final int _cursorIndexOfIsCelsiusUnit = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isCelsiusUnit");
          final int _cursorIndexOfTutorialImageCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "tutorialImageCount");
          final int _cursorIndexOfLocationPresmissionDenied = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isLocationPresmissionDenied");
          final int _cursorIndexOfShowSecondArtTutorial = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isShowSecondArtTutorial");
          final int _cursorIndexOfShowFirstArtTutorial = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isShowFirstArtTutorial");
          final int _cursorIndexOfHashId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "hashId");
          final int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfCountry = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "country");
          final int _cursorIndexOfHashId_1 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "auto_detectLocationhashId");
          final int _cursorIndexOfName_1 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "auto_detectLocationname");
          final int _cursorIndexOfCountry_1 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "auto_detectLocationcountry");
          final UserPreference _result;
          // The mapping below repeats getUserPreference line for line, including the all-NULL
          // location rule and the nullable 24-hour flag. Both must change together.
          if (_cursor.moveToFirst()) {
            final UserLocation selectedUserLocation;
            if ((_cursor.isNull(_cursorIndexOfHashId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfCountry))) {
              selectedUserLocation = null;
            } else {
              final String _tmpHashId;
              _tmpHashId = _cursor.getString(_cursorIndexOfHashId);
              final String _tmpName;
              _tmpName = _cursor.getString(_cursorIndexOfName);
              final String _tmpCountry;
              _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
              selectedUserLocation = new ru.ixnolin.android.model.UserLocation(_tmpHashId,_tmpName,_tmpCountry);
            }
            final UserLocation autoDetectLocation;
            if ((_cursor.isNull(_cursorIndexOfHashId_1) && _cursor.isNull(_cursorIndexOfName_1) && _cursor.isNull(_cursorIndexOfCountry_1))) {
              autoDetectLocation = null;
            } else {
              final String _tmpHashId_1;
              _tmpHashId_1 = _cursor.getString(_cursorIndexOfHashId_1);
              final String _tmpName_1;
              _tmpName_1 = _cursor.getString(_cursorIndexOfName_1);
              final String _tmpCountry_1;
              _tmpCountry_1 = _cursor.getString(_cursorIndexOfCountry_1);
              autoDetectLocation = new ru.ixnolin.android.model.UserLocation(_tmpHashId_1,_tmpName_1,_tmpCountry_1);
            }
            _result = new UserPreference();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _result.setId(_tmpId);
            final Boolean _tmpIs24HourFormat;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfIs24HourFormat)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfIs24HourFormat);
            }
            if (_tmp == null) {
              _tmpIs24HourFormat = null;
            } else {
              _tmpIs24HourFormat = _tmp != 0;
            }
            _result.setIs24HourFormat(_tmpIs24HourFormat);
            final boolean _tmpIsCelsiusUnit;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsCelsiusUnit);
            _tmpIsCelsiusUnit = _tmp_1 != 0;
            _result.setCelsiusUnit(_tmpIsCelsiusUnit);
            final int _tmpTutorialImageCount;
            _tmpTutorialImageCount = _cursor.getInt(_cursorIndexOfTutorialImageCount);
            _result.setTutorialImageCount(_tmpTutorialImageCount);
            final boolean _tmpIsLocationPresmissionDenied;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfLocationPresmissionDenied);
            _tmpIsLocationPresmissionDenied = _tmp_2 != 0;
            _result.setLocationPresmissionDenied(_tmpIsLocationPresmissionDenied);
            final boolean _tmpIsShowSecondArtTutorial;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfShowSecondArtTutorial);
            _tmpIsShowSecondArtTutorial = _tmp_3 != 0;
            _result.setShowSecondArtTutorial(_tmpIsShowSecondArtTutorial);
            final boolean _tmpIsShowFirstArtTutorial;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfShowFirstArtTutorial);
            _tmpIsShowFirstArtTutorial = _tmp_4 != 0;
            _result.setShowFirstArtTutorial(_tmpIsShowFirstArtTutorial);
            _result.setSelectedUserLocation(selectedUserLocation);
            _result.setAutoDetectLocation(autoDetectLocation);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed after each run, and the statement stays open for the next
          // invalidation.
          _cursor.close();
        }
      }
    });
  }
}
