/*
 * Maps Setting objects to rows of the setting table and back through Room. The constructor builds
 * one statement wrapper for each write: insert, delete by key, update by key and delete all. Each
 * write method runs its wrapper inside its own transaction on the shared RoomDatabase.
 * getAllSettings and findSettingByKey return RxJava Flowables that rerun their query whenever the
 * setting table changes, while retrieveSettingByKey queries once and returns. All three reads turn
 * cursor rows into Setting with the same column-by-column mapping, with the boolean stored as 1 or
 * 0 and the float bound as a double.
 */
package com.ixlavio.kinesis.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixlavio.kinesis.database.entities.Setting;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked","deprecation"})
public final class SettingDao_Impl implements SettingDao {
  // Every adapter and query below is built against this database, and all writes begin and end
  // their transactions on it.
  private final RoomDatabase __db;

  // Holds the compiled INSERT and the bind logic, so insertSetting only has to wrap a call to
  // insert in a transaction.
  private final EntityInsertionAdapter __insertionAdapterOfSetting;

  // Deletes match a row by setting_key alone.
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfSetting;

  // Updates find their target row by setting_key alone, through the WHERE clause.
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfSetting;

  // Shared so that repeated clearSettings calls reuse one compiled DELETE statement instead of
  // compiling it each time.
  private final SharedSQLiteStatement __preparedStmtOfClearSettings;

  public SettingDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSetting = new EntityInsertionAdapter<Setting>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means an insert that breaks a uniqueness constraint removes the conflicting
        // row first. Inserting a Setting whose key already exists under such a constraint
        // therefore overwrites all seven columns instead of failing.
        return "INSERT OR REPLACE INTO `Setting`(`setting_key`,`setting_type`,`setting_integer`,`setting_boolean`,`setting_long`,`setting_string`,`setting_float`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Setting value) {
        // Placeholders are 1-based and follow the column order of the INSERT list. Null strings go
        // through bindNull because bindString is not given a null value.
        if (value.getSetting_key() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSetting_key());
        }
        if (value.getSetting_type() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSetting_type());
        }
        // The integer, long and float getters return primitives, so these columns always receive
        // the getter's value and never NULL.
        stmt.bindLong(3, value.getSetting_integer());
        final int _tmp;
        // SQLite has no boolean type, so true is stored as 1 and false as 0. The reads below treat
        // any non-zero value as true.
        _tmp = value.getSetting_boolean() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        stmt.bindLong(5, value.getSetting_long());
        if (value.getSetting_string() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSetting_string());
        }
        // The float is widened to double for binding. Reading it back with getFloat narrows it
        // again, so 0.1f comes back as 0.1f.
        stmt.bindDouble(7, value.getSetting_float());
      }
    };
    this.__deletionAdapterOfSetting = new EntityDeletionOrUpdateAdapter<Setting>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Setting` WHERE `setting_key` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Setting value) {
        // Only the key is bound and the other fields of the Setting are ignored. A Setting that
        // carries just the right key therefore deletes the whole row.
        if (value.getSetting_key() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSetting_key());
        }
      }
    };
    this.__updateAdapterOfSetting = new EntityDeletionOrUpdateAdapter<Setting>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means that if the new values break a uniqueness constraint, the other
        // conflicting row is removed instead of the update failing.
        return "UPDATE OR REPLACE `Setting` SET `setting_key` = ?,`setting_type` = ?,`setting_integer` = ?,`setting_boolean` = ?,`setting_long` = ?,`setting_string` = ?,`setting_float` = ? WHERE `setting_key` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Setting value) {
        if (value.getSetting_key() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSetting_key());
        }
        if (value.getSetting_type() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSetting_type());
        }
        stmt.bindLong(3, value.getSetting_integer());
        final int _tmp;
        _tmp = value.getSetting_boolean() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        stmt.bindLong(5, value.getSetting_long());
        if (value.getSetting_string() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSetting_string());
        }
        stmt.bindDouble(7, value.getSetting_float());
        // The key is bound twice, as the new value at position 1 in the SET list and as the WHERE
        // match at position 8. Both come from the same getter, so this update never changes a
        // row's key. A Setting whose key matches no row updates nothing.
        if (value.getSetting_key() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSetting_key());
        }
      }
    };
    this.__preparedStmtOfClearSettings = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row but leaves the table and its schema in place.
        final String _query = "DELETE FROM setting";
        return _query;
      }
    };
  }

  @Override
  public void insertSetting(final Setting setting) {
    __db.assertNotSuspendingTransaction();
    // If the adapter throws, setTransactionSuccessful is skipped and endTransaction rolls the
    // write back. A failed write therefore leaves no partial change.
    __db.beginTransaction();
    try {
      __insertionAdapterOfSetting.insert(setting);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteSetting(final Setting setting) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the key and runs the DELETE. A key that no row has changes nothing.
      __deletionAdapterOfSetting.handle(setting);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateSetting(final Setting setting) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfSetting.handle(setting);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearSettings() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction opens and released in the finally
    // block after the transaction ends. It is handed back for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearSettings.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearSettings.release(_stmt);
    }
  }

  @Override
  public Flowable<List<Setting>> getAllSettings() {
    final String _sql = "select * from setting";
    // Acquired once for the whole life of the Flowable, not once per run, because the callable
    // below reruns on every change to the setting table.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // false means each run is not wrapped in a transaction. The table-name array is the set Room
    // watches, so every insert, update, delete or clear in this class triggers a fresh query.
    return RxRoom.createFlowable(__db, false, new String[]{"setting"}, new Callable<List<Setting>>() {
      @Override
      public List<Setting> call() throws Exception {
        // Runs on each invalidation. For example, after insertSetting adds a third row to a table
        // that held two, this runs again and builds a list of three.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Column indexes are looked up by name on every run. getColumnIndexOrThrow throws if the
          // result lacks one of these columns.
          final int _cursorIndexOfSettingKey = CursorUtil.getColumnIndexOrThrow(_cursor, "setting_key");
          final int _cursorIndexOfSettingType = CursorUtil.getColumnIndexOrThrow(_cursor, "setting_type");
          final int _cursorIndexOfSettingInteger = CursorUtil.getColumnIndexOrThrow(_cursor, "setting_integer");
          final int _cursorIndexOfSettingBoolean = CursorUtil.getColumnIndexOrThrow(_cursor, "setting_boolean");
          final int _cursorIndexOfSettingLong = CursorUtil.getColumnIndexOrThrow(_cursor, "setting_long");
          final int _cursorIndexOfSettingString = CursorUtil.getColumnIndexOrThrow(_cursor, "setting_string");
          final int _cursorIndexOfSettingFloat = CursorUtil.getColumnIndexOrThrow(_cursor, "setting_float");
          // Sized from the row count. An empty table yields an empty list, not null.
          final List<Setting> _result = new ArrayList<Setting>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Setting _item;
            final String _tmpSetting_key;
            _tmpSetting_key = _cursor.getString(_cursorIndexOfSettingKey);
            final String _tmpSetting_type;
            _tmpSetting_type = _cursor.getString(_cursorIndexOfSettingType);
            final int _tmpSetting_integer;
            _tmpSetting_integer = _cursor.getInt(_cursorIndexOfSettingInteger);
            final boolean _tmpSetting_boolean;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSettingBoolean);
            // Any non-zero stored value reads as true, which matches the 1/0 written by the
            // adapters.
            _tmpSetting_boolean = _tmp != 0;
            final long _tmpSetting_long;
            _tmpSetting_long = _cursor.getLong(_cursorIndexOfSettingLong);
            final String _tmpSetting_string;
            _tmpSetting_string = _cursor.getString(_cursorIndexOfSettingString);
            final float _tmpSetting_float;
            _tmpSetting_float = _cursor.getFloat(_cursorIndexOfSettingFloat);
            _item = new Setting(_tmpSetting_key,_tmpSetting_type,_tmpSetting_integer,_tmpSetting_boolean,_tmpSetting_long,_tmpSetting_string,_tmpSetting_float);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query statement is released only when this callable is garbage-collected, because the
      // Flowable may rerun it at any time until then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<Setting> findSettingByKey(final String settingKey) {
    final String _sql = "select * from setting where setting_key = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null key binds NULL. In SQL, setting_key = NULL is never true, so the query then matches
    // no row.
    if (settingKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, settingKey);
    }
    // Watches the whole setting table, so a change to any row reruns this lookup, even a change to
    // a row with another key.
    return RxRoom.createFlowable(__db, false, new String[]{"setting"}, new Callable<Setting>() {
      @Override
      public Setting call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfSettingKey = CursorUtil.getColumnIndexOrThrow(_cursor, "setting_key");
          final int _cursorIndexOfSettingType = CursorUtil.getColumnIndexOrThrow(_cursor, "setting_type");
          final int _cursorIndexOfSettingInteger = CursorUtil.getColumnIndexOrThrow(_cursor, "setting_integer");
          final int _cursorIndexOfSettingBoolean = CursorUtil.getColumnIndexOrThrow(_cursor, "setting_boolean");
          final int _cursorIndexOfSettingLong = CursorUtil.getColumnIndexOrThrow(_cursor, "setting_long");
          final int _cursorIndexOfSettingString = CursorUtil.getColumnIndexOrThrow(_cursor, "setting_string");
          final int _cursorIndexOfSettingFloat = CursorUtil.getColumnIndexOrThrow(_cursor, "setting_float");
          final Setting _result;
          // Only the first matching row is read. If no row matches, the result is null.
          if(_cursor.moveToFirst()) {
            final String _tmpSetting_key;
            _tmpSetting_key = _cursor.getString(_cursorIndexOfSettingKey);
            final String _tmpSetting_type;
            _tmpSetting_type = _cursor.getString(_cursorIndexOfSettingType);
            final int _tmpSetting_integer;
            _tmpSetting_integer = _cursor.getInt(_cursorIndexOfSettingInteger);
            final boolean _tmpSetting_boolean;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSettingBoolean);
            _tmpSetting_boolean = _tmp != 0;
            final long _tmpSetting_long;
            _tmpSetting_long = _cursor.getLong(_cursorIndexOfSettingLong);
            final String _tmpSetting_string;
            _tmpSetting_string = _cursor.getString(_cursorIndexOfSettingString);
            final float _tmpSetting_float;
            _tmpSetting_float = _cursor.getFloat(_cursorIndexOfSettingFloat);
            _result = new Setting(_tmpSetting_key,_tmpSetting_type,_tmpSetting_integer,_tmpSetting_boolean,_tmpSetting_long,_tmpSetting_string,_tmpSetting_float);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Synchronous counterpart of findSettingByKey. It runs the same query once on the caller's
  // thread and returns a Setting, or null if no row matches.
  @Override
  public Setting retrieveSettingByKey(final String settingKey) {
    final String _sql = "select * from setting where setting_key = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (settingKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, settingKey);
    }
    // Checked after binding and before the query runs, so a call made in the wrong context fails
    // before it touches the database.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfSettingKey = CursorUtil.getColumnIndexOrThrow(_cursor, "setting_key");
      final int _cursorIndexOfSettingType = CursorUtil.getColumnIndexOrThrow(_cursor, "setting_type");
      final int _cursorIndexOfSettingInteger = CursorUtil.getColumnIndexOrThrow(_cursor, "setting_integer");
      final int _cursorIndexOfSettingBoolean = CursorUtil.getColumnIndexOrThrow(_cursor, "setting_boolean");
      final int _cursorIndexOfSettingLong = CursorUtil.getColumnIndexOrThrow(_cursor, "setting_long");
      final int _cursorIndexOfSettingString = CursorUtil.getColumnIndexOrThrow(_cursor, "setting_string");
      final int _cursorIndexOfSettingFloat = CursorUtil.getColumnIndexOrThrow(_cursor, "setting_float");
      final Setting _result;
      if(_cursor.moveToFirst()) {
        final String _tmpSetting_key;
        _tmpSetting_key = _cursor.getString(_cursorIndexOfSettingKey);
        final String _tmpSetting_type;
        _tmpSetting_type = _cursor.getString(_cursorIndexOfSettingType);
        final int _tmpSetting_integer;
        _tmpSetting_integer = _cursor.getInt(_cursorIndexOfSettingInteger);
        final boolean _tmpSetting_boolean;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSettingBoolean);
        _tmpSetting_boolean = _tmp != 0;
        final long _tmpSetting_long;
        _tmpSetting_long = _cursor.getLong(_cursorIndexOfSettingLong);
        final String _tmpSetting_string;
        _tmpSetting_string = _cursor.getString(_cursorIndexOfSettingString);
        final float _tmpSetting_float;
        _tmpSetting_float = _cursor.getFloat(_cursorIndexOfSettingFloat);
        _result = new Setting(_tmpSetting_key,_tmpSetting_type,_tmpSetting_integer,_tmpSetting_boolean,_tmpSetting_long,_tmpSetting_string,_tmpSetting_float);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Released here because, unlike in the Flowable reads, nothing reruns this statement once
      // the method returns.
      _statement.release();
    }
  }
}
