/*
 * Stores, changes, clears and reads rows of the User table through the RoomDatabase held in __db.
 * Each write runs one prepared statement inside a transaction that is marked successful only when
 * the statement completes. getCurrentUserList reads a one-off snapshot. getAllUsers and
 * findUserByID instead return Flowables from RxRoom, which re-run their query callable whenever
 * the "user" table is invalidated. The boolean multi_customer is stored as the integer 1 or 0 and
 * turned back into a boolean on every read.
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

import com.ixlavio.kinesis.database.entities.User;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UserDao_Impl implements UserDao {
  private final RoomDatabase __db;

  // Writes with INSERT OR REPLACE keyed on user_id, so inserting an existing user_id replaces that
  // row.
  private final EntityInsertionAdapter __insertionAdapterOfUser;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfUser;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfUser;

  private final SharedSQLiteStatement __preparedStmtOfClearUsers;

  public UserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUser = new EntityInsertionAdapter<User>(__db) {
      @Override
      public String createQuery() {
        // The eight placeholders are filled by position, so this column list must stay in step
        // with bind indexes 1 to 8 below.
        return "INSERT OR REPLACE INTO `User`(`user_id`,`user_first_name`,`user_last_name`,`user_distance_unit`,`user_email`,`token`,`default_customer`,`multi_customer`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        // user_id and user_distance_unit are bound with bindLong, so they are never stored as
        // NULL.
        stmt.bindLong(1, value.getUser_id());
        if (value.getUser_first_name() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUser_first_name());
        }
        if (value.getUser_last_name() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUser_last_name());
        }
        stmt.bindLong(4, value.getUser_distance_unit());
        if (value.getUser_email() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUser_email());
        }
        if (value.getToken() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getToken());
        }
        if (value.getDefault_customer() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDefault_customer());
        }
        // The boolean is stored as an integer: true becomes 1 and false becomes 0. Reads turn it
        // back with "!= 0".
        final int _tmp;
        _tmp = value.getMulti_customer() ? 1 : 0;
        stmt.bindLong(8, _tmp);
      }
    };
    this.__deletionAdapterOfUser = new EntityDeletionOrUpdateAdapter<User>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched only on user_id, and every other field of the passed User is ignored.
        return "DELETE FROM `User` WHERE `user_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        stmt.bindLong(1, value.getUser_id());
      }
    };
    this.__updateAdapterOfUser = new EntityDeletionOrUpdateAdapter<User>(__db) {
      @Override
      public String createQuery() {
        // user_id is both set and matched. Both values come from getUser_id, so the other columns
        // are rewritten in place and the key never changes.
        return "UPDATE OR REPLACE `User` SET `user_id` = ?,`user_first_name` = ?,`user_last_name` = ?,`user_distance_unit` = ?,`user_email` = ?,`token` = ?,`default_customer` = ?,`multi_customer` = ? WHERE `user_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        stmt.bindLong(1, value.getUser_id());
        if (value.getUser_first_name() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUser_first_name());
        }
        if (value.getUser_last_name() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUser_last_name());
        }
        stmt.bindLong(4, value.getUser_distance_unit());
        if (value.getUser_email() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUser_email());
        }
        if (value.getToken() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getToken());
        }
        if (value.getDefault_customer() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDefault_customer());
        }
        final int _tmp;
        _tmp = value.getMulti_customer() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        // Parameter 9 fills the WHERE clause, the ninth "?" in the UPDATE string.
        stmt.bindLong(9, value.getUser_id());
      }
    };
    this.__preparedStmtOfClearUsers = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // SQLite table names are case-insensitive, so "user" here names the same table as `User`
        // in the other statements and removes every row.
        final String _query = "DELETE FROM user";
        return _query;
      }
    };
  }

  @Override
  public void insertUser(final User user) {
    __db.assertNotSuspendingTransaction();
    // If the adapter throws, the transaction ends without being marked successful, so the write is
    // rolled back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfUser.insert(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteUser(final User user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfUser.handle(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateUser(final User user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfUser.handle(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearUsers() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction starts. It is released in finally
    // after endTransaction, so it is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearUsers.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearUsers.release(_stmt);
    }
  }

  @Override
  public Flowable<List<User>> getAllUsers() {
    // The query is prepared once when getAllUsers is called. The returned Flowable re-runs it as
    // often as the table changes.
    final String _sql = "select * from user";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table array names "user", so RxRoom re-runs call() on each invalidation of that table.
    // The false argument means the query is not wrapped in a transaction.
    return RxRoom.createFlowable(__db, false, new String[]{"user"}, new Callable<List<User>>() {
      @Override
      public List<User> call() throws Exception {
        // Each run opens a fresh cursor and closes it in finally. The statement is not released
        // here, because later runs reuse it.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfUserFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_first_name");
          final int _cursorIndexOfUserLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_last_name");
          final int _cursorIndexOfUserDistanceUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "user_distance_unit");
          final int _cursorIndexOfUserEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "user_email");
          final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
          final int _cursorIndexOfDefaultCustomer = CursorUtil.getColumnIndexOrThrow(_cursor, "default_customer");
          final int _cursorIndexOfMultiCustomer = CursorUtil.getColumnIndexOrThrow(_cursor, "multi_customer");
          // The list is sized to the row count, so an empty table emits an empty list.
          final List<User> _result = new ArrayList<User>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final User _item;
            final int _tmpUser_id;
            _tmpUser_id = _cursor.getInt(_cursorIndexOfUserId);
            final String _tmpUser_first_name;
            _tmpUser_first_name = _cursor.getString(_cursorIndexOfUserFirstName);
            final String _tmpUser_last_name;
            _tmpUser_last_name = _cursor.getString(_cursorIndexOfUserLastName);
            final int _tmpUser_distance_unit;
            _tmpUser_distance_unit = _cursor.getInt(_cursorIndexOfUserDistanceUnit);
            final String _tmpUser_email;
            _tmpUser_email = _cursor.getString(_cursorIndexOfUserEmail);
            final String _tmpToken;
            _tmpToken = _cursor.getString(_cursorIndexOfToken);
            final String _tmpDefault_customer;
            _tmpDefault_customer = _cursor.getString(_cursorIndexOfDefaultCustomer);
            final boolean _tmpMulti_customer;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfMultiCustomer);
            // Any nonzero stored value reads as true: 1 gives true and 0 gives false.
            _tmpMulti_customer = _tmp != 0;
            _item = new User(_tmpUser_id,_tmpUser_first_name,_tmpUser_last_name,_tmpUser_distance_unit,_tmpUser_email,_tmpToken,_tmpDefault_customer,_tmpMulti_customer);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement is released only when this callable is finalized by the garbage collector,
      // so it stays held for as long as the Flowable's callable is reachable.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<User> getCurrentUserList() {
    // Runs the same query as getAllUsers but blocks once and returns a snapshot. The statement is
    // released right after the single read.
    final String _sql = "select * from user";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfUserFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_first_name");
      final int _cursorIndexOfUserLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_last_name");
      final int _cursorIndexOfUserDistanceUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "user_distance_unit");
      final int _cursorIndexOfUserEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "user_email");
      final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
      final int _cursorIndexOfDefaultCustomer = CursorUtil.getColumnIndexOrThrow(_cursor, "default_customer");
      final int _cursorIndexOfMultiCustomer = CursorUtil.getColumnIndexOrThrow(_cursor, "multi_customer");
      final List<User> _result = new ArrayList<User>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final User _item;
        final int _tmpUser_id;
        _tmpUser_id = _cursor.getInt(_cursorIndexOfUserId);
        final String _tmpUser_first_name;
        _tmpUser_first_name = _cursor.getString(_cursorIndexOfUserFirstName);
        final String _tmpUser_last_name;
        _tmpUser_last_name = _cursor.getString(_cursorIndexOfUserLastName);
        final int _tmpUser_distance_unit;
        _tmpUser_distance_unit = _cursor.getInt(_cursorIndexOfUserDistanceUnit);
        final String _tmpUser_email;
        _tmpUser_email = _cursor.getString(_cursorIndexOfUserEmail);
        final String _tmpToken;
        _tmpToken = _cursor.getString(_cursorIndexOfToken);
        final String _tmpDefault_customer;
        _tmpDefault_customer = _cursor.getString(_cursorIndexOfDefaultCustomer);
        final boolean _tmpMulti_customer;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfMultiCustomer);
        _tmpMulti_customer = _tmp != 0;
        _item = new User(_tmpUser_id,_tmpUser_first_name,_tmpUser_last_name,_tmpUser_distance_unit,_tmpUser_email,_tmpToken,_tmpDefault_customer,_tmpMulti_customer);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Flowable<User> findUserByID(final int id) {
    // "limit 1" caps the result at one row. The id is bound before the Flowable is built, so every
    // re-run looks up the same user.
    final String _sql = "select * from user where user_id = ? limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // The Flowable re-runs this lookup whenever the "user" table changes, not only when the
    // matching row changes.
    return RxRoom.createFlowable(__db, false, new String[]{"user"}, new Callable<User>() {
      @Override
      public User call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfUserFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_first_name");
          final int _cursorIndexOfUserLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_last_name");
          final int _cursorIndexOfUserDistanceUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "user_distance_unit");
          final int _cursorIndexOfUserEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "user_email");
          final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
          final int _cursorIndexOfDefaultCustomer = CursorUtil.getColumnIndexOrThrow(_cursor, "default_customer");
          final int _cursorIndexOfMultiCustomer = CursorUtil.getColumnIndexOrThrow(_cursor, "multi_customer");
          final User _result;
          // With no matching row, moveToFirst returns false and call() returns null.
          if(_cursor.moveToFirst()) {
            final int _tmpUser_id;
            _tmpUser_id = _cursor.getInt(_cursorIndexOfUserId);
            final String _tmpUser_first_name;
            _tmpUser_first_name = _cursor.getString(_cursorIndexOfUserFirstName);
            final String _tmpUser_last_name;
            _tmpUser_last_name = _cursor.getString(_cursorIndexOfUserLastName);
            final int _tmpUser_distance_unit;
            _tmpUser_distance_unit = _cursor.getInt(_cursorIndexOfUserDistanceUnit);
            final String _tmpUser_email;
            _tmpUser_email = _cursor.getString(_cursorIndexOfUserEmail);
            final String _tmpToken;
            _tmpToken = _cursor.getString(_cursorIndexOfToken);
            final String _tmpDefault_customer;
            _tmpDefault_customer = _cursor.getString(_cursorIndexOfDefaultCustomer);
            final boolean _tmpMulti_customer;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfMultiCustomer);
            _tmpMulti_customer = _tmp != 0;
            _result = new User(_tmpUser_id,_tmpUser_first_name,_tmpUser_last_name,_tmpUser_distance_unit,_tmpUser_email,_tmpToken,_tmpDefault_customer,_tmpMulti_customer);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the bound statement once this callable is garbage-collected, because every re-run
      // of call() has been reusing it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
