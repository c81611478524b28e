/*
 * Stores and reads custom parameter rows in the `custom_params` table through a Room database,
 * with each operation delivering its result to a Kotlin `Continuation`. Writes go through the
 * single insertion adapter built in the constructor and run inside a transaction. Reads take a
 * pooled query, turn every cursor row into a `CustomParam`, and release the cursor and query in
 * `finally` blocks. The two read methods use the same row mapping and differ only in the `WHERE`
 * clause and its bound track id.
 */
package webtrekk.android.sdk.data.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import webtrekk.android.sdk.data.entity.CustomParam;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CustomParamDao_Impl implements CustomParamDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CustomParam> __insertionAdapterOfCustomParam;

  public CustomParamDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCustomParam = new EntityInsertionAdapter<CustomParam>(__db) {
      @Override
      protected String createQuery() {
        // `nullif(?, 0)` stores an id of 0 as NULL rather than a literal 0, so an unsaved
        // `CustomParam` with id 0 is not written with key 0, while an id such as 7 is inserted as
        // 7; `OR ABORT` makes a conflicting row fail the statement.
        return "INSERT OR ABORT INTO `custom_params` (`custom_id`,`track_id`,`param_key`,`param_value`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, CustomParam value) {
        // Bind positions 1 to 4 follow the column order in the INSERT text. A null key or value is
        // bound as SQL NULL, since `bindString` cannot take null.
        stmt.bindLong(1, value.getCustomParamId());
        stmt.bindLong(2, value.getTrackId());
        if (value.getParamKey() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getParamKey());
        }
        if (value.getParamValue() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getParamValue());
        }
      }
    };
  }

  @Override
  public Object setCustomParams(final List<CustomParam> customParams,
      Continuation<? super List<Long>> $completion) {
    // The `true` flag runs the callable as a transactional database call, off the caller's thread,
    // and resumes `$completion` with the id list.
    return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        // The transaction makes the list insert all-or-nothing: if one row aborts,
        // `endTransaction` runs without `setTransactionSuccessful` and the rows inserted before it
        // are rolled back.
        __db.beginTransaction();
        try {
          // Returns one row id per input element, in input order; an empty list gives an empty
          // result.
          List<Long> _result = __insertionAdapterOfCustomParam.insertAndReturnIdsList(customParams);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object getCustomParams(Continuation<? super List<CustomParam>> $completion) {
    final String _sql = "SELECT * FROM custom_params";
    // The pooled statement is acquired with zero arguments and must be released after use, which
    // the `finally` block inside the callable does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The signal lets cancelling the coroutine stop the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<CustomParam>>() {
      @Override
      public List<CustomParam> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name once, before the loop; a missing column throws
          // instead of reading the wrong field.
          final int _cursorIndexOfCustomParamId = CursorUtil.getColumnIndexOrThrow(_cursor, "custom_id");
          final int _cursorIndexOfTrackId = CursorUtil.getColumnIndexOrThrow(_cursor, "track_id");
          final int _cursorIndexOfParamKey = CursorUtil.getColumnIndexOrThrow(_cursor, "param_key");
          final int _cursorIndexOfParamValue = CursorUtil.getColumnIndexOrThrow(_cursor, "param_value");
          // Presized to the row count, so adding rows does not grow the list.
          final List<CustomParam> _result = new ArrayList<CustomParam>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CustomParam _item;
            final long _tmpCustomParamId;
            _tmpCustomParamId = _cursor.getLong(_cursorIndexOfCustomParamId);
            final long _tmpTrackId;
            _tmpTrackId = _cursor.getLong(_cursorIndexOfTrackId);
            final String _tmpParamKey;
            // The `isNull` checks keep a SQL NULL as a Java null instead of depending on what
            // `getString` returns for it.
            if (_cursor.isNull(_cursorIndexOfParamKey)) {
              _tmpParamKey = null;
            } else {
              _tmpParamKey = _cursor.getString(_cursorIndexOfParamKey);
            }
            final String _tmpParamValue;
            if (_cursor.isNull(_cursorIndexOfParamValue)) {
              _tmpParamValue = null;
            } else {
              _tmpParamValue = _cursor.getString(_cursorIndexOfParamValue);
            }
            _item = new CustomParam(_tmpCustomParamId,_tmpTrackId,_tmpParamKey,_tmpParamValue);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing the cursor and releasing the statement also happen when mapping throws, so the
          // pooled query is always returned.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object getCustomParamsByTrackId(final long trackId,
      Continuation<? super List<CustomParam>> $completion) {
    final String _sql = "SELECT * FROM custom_params WHERE track_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The track id fills the single `?` at position 1, matching the argument count of 1 given to
    // `acquire`.
    _statement.bindLong(_argIndex, trackId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<CustomParam>>() {
      @Override
      public List<CustomParam> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfCustomParamId = CursorUtil.getColumnIndexOrThrow(_cursor, "custom_id");
          final int _cursorIndexOfTrackId = CursorUtil.getColumnIndexOrThrow(_cursor, "track_id");
          final int _cursorIndexOfParamKey = CursorUtil.getColumnIndexOrThrow(_cursor, "param_key");
          final int _cursorIndexOfParamValue = CursorUtil.getColumnIndexOrThrow(_cursor, "param_value");
          // The row mapping is the same as in `getCustomParams`, so any change to column handling
          // must be made in both methods.
          final List<CustomParam> _result = new ArrayList<CustomParam>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CustomParam _item;
            final long _tmpCustomParamId;
            _tmpCustomParamId = _cursor.getLong(_cursorIndexOfCustomParamId);
            final long _tmpTrackId;
            _tmpTrackId = _cursor.getLong(_cursorIndexOfTrackId);
            final String _tmpParamKey;
            if (_cursor.isNull(_cursorIndexOfParamKey)) {
              _tmpParamKey = null;
            } else {
              _tmpParamKey = _cursor.getString(_cursorIndexOfParamKey);
            }
            final String _tmpParamValue;
            if (_cursor.isNull(_cursorIndexOfParamValue)) {
              _tmpParamValue = null;
            } else {
              _tmpParamValue = _cursor.getString(_cursorIndexOfParamValue);
            }
            _item = new CustomParam(_tmpCustomParamId,_tmpTrackId,_tmpParamKey,_tmpParamValue);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // No type converters are needed, because every column maps directly to a `long` or a `String`.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
