/*
 * Stores, changes, clears and reads rows of the telematics_group table through the RoomDatabase
 * held in __db. Each write method opens a transaction on that database, runs one prepared
 * statement, marks the transaction successful and always ends it. The statements come from
 * adapters built once in the constructor and reused on every call. Each read runs a select, looks
 * up each column's index by name, builds TelematicsGroup objects from the rows, and then closes
 * the cursor and releases the query. Every public method first calls
 * assertNotSuspendingTransaction on the database.
 */
package com.ixlavio.kinesis.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixlavio.kinesis.database.entities.TelematicsGroup;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TelematicsGroupDao_Impl implements TelematicsGroupDao {
  private final RoomDatabase __db;

  // Writes with INSERT OR REPLACE, so inserting a group whose id already exists replaces that row
  // instead of failing on the key.
  private final EntityInsertionAdapter __insertionAdapterOfTelematicsGroup;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfTelematicsGroup;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfTelematicsGroup;

  // Clears every row of the table; clearTelematicsGroup acquires it before each use and releases
  // it afterwards.
  private final SharedSQLiteStatement __preparedStmtOfClearTelematicsGroup;

  public TelematicsGroupDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTelematicsGroup = new EntityInsertionAdapter<TelematicsGroup>(__db) {
      @Override
      public String createQuery() {
        // The column order here must match bind indexes 1 to 5 in bind below, because the
        // placeholders are filled by position.
        return "INSERT OR REPLACE INTO `telematics_group`(`id`,`name`,`color`,`type`,`members`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TelematicsGroup value) {
        // Each nullable String is bound with bindNull when it is null, so the column stores SQL
        // NULL rather than a text value.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getColor() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getColor());
        }
        if (value.getType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getType());
        }
        // members is bound with bindLong, so it is never stored as NULL.
        stmt.bindLong(5, value.getMembers());
      }
    };
    this.__deletionAdapterOfTelematicsGroup = new EntityDeletionOrUpdateAdapter<TelematicsGroup>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched only on id, and every other field of the passed group is ignored; a
        // null id binds NULL, and because "id = NULL" is never true in SQL, no row is deleted.
        return "DELETE FROM `telematics_group` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TelematicsGroup value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfTelematicsGroup = new EntityDeletionOrUpdateAdapter<TelematicsGroup>(__db) {
      @Override
      public String createQuery() {
        // id appears twice: once in SET and once in WHERE. Both values come from getId, so an
        // update rewrites the other columns of the row with that id but never moves the row to a
        // new id.
        return "UPDATE OR REPLACE `telematics_group` SET `id` = ?,`name` = ?,`color` = ?,`type` = ?,`members` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TelematicsGroup value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getColor() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getColor());
        }
        if (value.getType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getType());
        }
        stmt.bindLong(5, value.getMembers());
        // Parameter 6 fills the WHERE clause, the sixth "?" in the UPDATE string.
        if (value.getId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getId());
        }
      }
    };
    this.__preparedStmtOfClearTelematicsGroup = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM telematics_group";
        return _query;
      }
    };
  }

  @Override
  public void insertTelematicsGroup(final TelematicsGroup telematics) {
    __db.assertNotSuspendingTransaction();
    // If the adapter throws, setTransactionSuccessful is skipped, and endTransaction in finally
    // rolls the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfTelematicsGroup.insert(telematics);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteTelematicsGroup(final TelematicsGroup telematics) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfTelematicsGroup.handle(telematics);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateTelematicsGroup(final TelematicsGroup telematics) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfTelematicsGroup.handle(telematics);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearTelematicsGroup() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction starts. It is released in finally
    // after endTransaction, so it goes back for reuse even when the delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearTelematicsGroup.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearTelematicsGroup.release(_stmt);
    }
  }

  @Override
  public List<TelematicsGroup> getAllTelematicsGroups() {
    // There is no ORDER BY, so rows come back in whatever order SQLite returns them.
    final String _sql = "select * from telematics_group";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // getColumnIndexOrThrow throws when a column is missing from the result, so a renamed or
      // dropped column fails here rather than reading the wrong data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfMembers = CursorUtil.getColumnIndexOrThrow(_cursor, "members");
      // The list is sized to the row count, so an empty table yields an empty list, never null.
      final List<TelematicsGroup> _result = new ArrayList<TelematicsGroup>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TelematicsGroup _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpColor;
        _tmpColor = _cursor.getString(_cursorIndexOfColor);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final int _tmpMembers;
        _tmpMembers = _cursor.getInt(_cursorIndexOfMembers);
        _item = new TelematicsGroup(_tmpId,_tmpName,_tmpColor,_tmpType,_tmpMembers);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public TelematicsGroup findTelematicsGroupByID(final int id) {
    // The int id is bound with bindLong as parameter 1, while the write adapters bind id with
    // bindString.
    final String _sql = "select * from telematics_group where id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfMembers = CursorUtil.getColumnIndexOrThrow(_cursor, "members");
      final TelematicsGroup _result;
      // Only the first row is read. With no match, moveToFirst returns false and the method
      // returns null, which callers must handle.
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpColor;
        _tmpColor = _cursor.getString(_cursorIndexOfColor);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final int _tmpMembers;
        _tmpMembers = _cursor.getInt(_cursorIndexOfMembers);
        _result = new TelematicsGroup(_tmpId,_tmpName,_tmpColor,_tmpType,_tmpMembers);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query released in finally, so both happen even when reading a
      // row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
