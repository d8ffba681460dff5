/*
 * Maps rows of the art_info table to ArtInfo objects and back, through the RoomDatabase passed to
 * the constructor. Two adapters built once in the constructor hold the write statements: an insert
 * that ignores rows whose uid already exists, and a delete by uid. Three reads split rows by
 * isForWidget. The LiveData query and the snapshot return rows stored as 0, while getArtInfoList
 * returns rows stored as 1. The nested Images object is flattened into the single preview column,
 * so a null preview and a null Images are stored the same way.
 */
package ru.ixnolin.android.realm;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import ru.ixnolin.android.model.ArtInfo;
import ru.ixnolin.android.model.Images;

final public class ArtInfoDaoImpl implements ArtInfoDAO {
  /**
   * Shared by both adapters and every query, so all of them use that database's connection and
   * transaction state.
   */
  private final RoomDatabase database;

  /**
   * Holds the insert SQL and the bind step, and is applied to each element of a list in
   * insertArtInfoList.
   */
  private final EntityInsertionAdapter<ArtInfo> insertionAdapter;

  /**
   * Holds the delete-by-uid SQL, used by deleteArtInfo.
   */
  private final EntityDeletionOrUpdateAdapter<ArtInfo> deletionAdapter;

  /**
   * Only builds the two adapters. The database is not queried here.
   */
  public ArtInfoDaoImpl(RoomDatabase database) {
    this.database = database;
    // Binds in the order of the column list in createQuery(): uid, displayAuthor, displayTitle,
    // isForWidget, preview.
    this.insertionAdapter = new EntityInsertionAdapter<ArtInfo>(database) {
      @Override
      public void bind(SupportSQLiteStatement stmt, ArtInfo value) {
        // A null uid is bound as NULL. uid is NOT NULL in the table, so under OR IGNORE such a row
        // is skipped rather than stored.
        if (value.getUid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUid());
        }
        if (value.getDisplayAuthor() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDisplayAuthor());
        }
        if (value.getDisplayTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDisplayTitle());
        }
        final int _tmp;
        // The boolean is stored as 1 or 0, so rows written here always match exactly one of the
        // two isForWidget filters used by the read methods.
        _tmp = value.isForWidget() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        // Images is flattened to its preview string. A null Images and an Images with a null
        // preview both bind NULL. Either way the reads return a null Images, so an empty Images
        // object does not survive a round trip.
        final Images _tmpImages;
        _tmpImages = value.getImages();
        if (_tmpImages != null) {
          if (_tmpImages.getPreview() == null) {
            stmt.bindNull(5);
          } else {
            stmt.bindString(5, _tmpImages.getPreview());
          }
        } else {
          stmt.bindNull(5);
        }
      }

      @Override
      public String createQuery() {
        // With OR IGNORE, an object whose uid already exists is dropped and the stored row stays,
        // as ArtInfoDAO.insertArtInfoList declares.
        return "INSERT OR IGNORE INTO `art_info` (`uid`,`displayAuthor`,`displayTitle`,`isForWidget`,`preview`) VALUES (?,?,?,?,?)";
      }
    };
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<ArtInfo>(database) {
      @Override
      public void bind(SupportSQLiteStatement stmt, ArtInfo value) {
        // Only the uid is bound, so the other fields of the passed object are ignored. If no row
        // has that uid, nothing is deleted.
        if (value.getUid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUid());
        }
      }

      @Override
      public String createQuery() {
        return "DELETE FROM `art_info` WHERE `uid` = ?";
      }
    };
  }

  @Override
  public LiveData<List<ArtInfo>> getArtInfoLiveData() {
    // Selects the rows stored with isForWidget false (0). getArtInfoList reads the others.
    final String _sql = "SELECT * FROM art_info WHERE isForWidget = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // call() may run more than once, so the statement is not finished in call()'s finally block.
    // It is passed to release() only from finalize.
    return this.database.getInvalidationTracker().createLiveData(new String[]{"art_info"}, false, new Callable<List<ArtInfo>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<ArtInfo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Column indexes are looked up once by name before the loop, so the column order of
          // SELECT * does not matter. A missing column throws here instead of giving wrong values.
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfDisplayAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "displayAuthor");
          final int _cursorIndexOfDisplayTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "displayTitle");
          final int _cursorIndexOfIsForWidget = CursorUtil.getColumnIndexOrThrow(_cursor, "isForWidget");
          final int _cursorIndexOfPreview = CursorUtil.getColumnIndexOrThrow(_cursor, "preview");
          // The list capacity is taken from the row count. An empty table gives an empty list, not
          // null.
          final List<ArtInfo> _result = new ArrayList<ArtInfo>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Images _tmpImages;
            // A NULL preview yields a null Images. Otherwise a new Images holds that string, which
            // undoes the flattening done in bind.
            if (! (_cursor.isNull(_cursorIndexOfPreview))) {
              _tmpImages = new Images();
              final String _tmpPreview;
              _tmpPreview = _cursor.getString(_cursorIndexOfPreview);
              _tmpImages.setPreview(_tmpPreview);
            } else {
              _tmpImages = null;
            }
            final ArtInfo _item = new ArtInfo();
            final String _tmpUid;
            _tmpUid = _cursor.getString(_cursorIndexOfUid);
            _item.setUid(_tmpUid);
            final String _tmpDisplayAuthor;
            _tmpDisplayAuthor = _cursor.getString(_cursorIndexOfDisplayAuthor);
            _item.setDisplayAuthor(_tmpDisplayAuthor);
            final String _tmpDisplayTitle;
            _tmpDisplayTitle = _cursor.getString(_cursorIndexOfDisplayTitle);
            _item.setDisplayTitle(_tmpDisplayTitle);
            final boolean _tmpIsForWidget;
            // Any non-zero stored value reads as true. The bind step writes only 1 or 0.
            _tmpIsForWidget = _cursor.getInt(_cursorIndexOfIsForWidget) != 0;
            _item.setForWidget(_tmpIsForWidget);
            _item.setImages(_tmpImages);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public List<ArtInfo> getArtInfoSnapshot() {
    final String _sql = "SELECT * FROM art_info WHERE isForWidget = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Refuses to run inside a suspending transaction held by a coroutine, where a blocking query
    // could wait on that same transaction.
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfDisplayAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "displayAuthor");
      final int _cursorIndexOfDisplayTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "displayTitle");
      final int _cursorIndexOfIsForWidget = CursorUtil.getColumnIndexOrThrow(_cursor, "isForWidget");
      final int _cursorIndexOfPreview = CursorUtil.getColumnIndexOrThrow(_cursor, "preview");
      final List<ArtInfo> _result = new ArrayList<ArtInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Images _tmpImages;
        if (! (_cursor.isNull(_cursorIndexOfPreview))) {
          _tmpImages = new Images();
          final String _tmpPreview;
          _tmpPreview = _cursor.getString(_cursorIndexOfPreview);
          _tmpImages.setPreview(_tmpPreview);
        } else {
          _tmpImages = null;
        }
        final ArtInfo _item = new ArtInfo();
        final String _tmpUid;
        _tmpUid = _cursor.getString(_cursorIndexOfUid);
        _item.setUid(_tmpUid);
        final String _tmpDisplayAuthor;
        _tmpDisplayAuthor = _cursor.getString(_cursorIndexOfDisplayAuthor);
        _item.setDisplayAuthor(_tmpDisplayAuthor);
        final String _tmpDisplayTitle;
        _tmpDisplayTitle = _cursor.getString(_cursorIndexOfDisplayTitle);
        _item.setDisplayTitle(_tmpDisplayTitle);
        final boolean _tmpIsForWidget;
        _tmpIsForWidget = _cursor.getInt(_cursorIndexOfIsForWidget) != 0;
        _item.setForWidget(_tmpIsForWidget);
        _item.setImages(_tmpImages);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The statement is passed to release() only after the cursor is closed, on both the normal
      // and the exception path.
      _statement.release();
    }
  }

  @Override
  public void insertArtInfoList(List<? extends ArtInfo> artInfoList) {
    // The whole list is written between beginTransaction() and endTransaction().
    // setTransactionSuccessful() is reached only if every row is written without throwing.
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      // Elements are inserted in list order, and duplicate uids within one list are resolved by OR
      // IGNORE. For [A with uid x, B with uid x], only A is stored. An empty list commits a
      // transaction that writes nothing.
      insertionAdapter.insert(artInfoList);
      this.database.setTransactionSuccessful();
    } finally {
      // endTransaction() commits only if setTransactionSuccessful() was reached. Otherwise it
      // rolls back, so either all new rows from one call are kept or none are.
      this.database.endTransaction();
    }
  }

  // Removes the row with the same uid
  @Override
  public void deleteArtInfo(ArtInfo artInfo) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      // handle() runs the delete inside the transaction opened above. The number of rows it
      // reports is not returned by this method.
      deletionAdapter.handle(artInfo);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public List<ArtInfo> getArtInfoList() {
    final String _sql = "SELECT * FROM art_info WHERE isForWidget = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfDisplayAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "displayAuthor");
      final int _cursorIndexOfDisplayTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "displayTitle");
      final int _cursorIndexOfIsForWidget = CursorUtil.getColumnIndexOrThrow(_cursor, "isForWidget");
      final int _cursorIndexOfPreview = CursorUtil.getColumnIndexOrThrow(_cursor, "preview");
      final List<ArtInfo> _result = new ArrayList<ArtInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Images _tmpImages;
        if (! (_cursor.isNull(_cursorIndexOfPreview))) {
          _tmpImages = new Images();
          final String _tmpPreview;
          _tmpPreview = _cursor.getString(_cursorIndexOfPreview);
          _tmpImages.setPreview(_tmpPreview);
        } else {
          _tmpImages = null;
        }
        final ArtInfo _item = new ArtInfo();
        final String _tmpUid;
        _tmpUid = _cursor.getString(_cursorIndexOfUid);
        _item.setUid(_tmpUid);
        final String _tmpDisplayAuthor;
        _tmpDisplayAuthor = _cursor.getString(_cursorIndexOfDisplayAuthor);
        _item.setDisplayAuthor(_tmpDisplayAuthor);
        final String _tmpDisplayTitle;
        _tmpDisplayTitle = _cursor.getString(_cursorIndexOfDisplayTitle);
        _item.setDisplayTitle(_tmpDisplayTitle);
        final boolean _tmpIsForWidget;
        _tmpIsForWidget = _cursor.getInt(_cursorIndexOfIsForWidget) != 0;
        _item.setForWidget(_tmpIsForWidget);
        _item.setImages(_tmpImages);
        _result.add(_item);
      }
      // An empty result gives an empty list, as in getArtInfoSnapshot().
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
