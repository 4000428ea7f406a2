/*
 * Persists VehiclesGroup rows in SQLite through Room. The constructor builds an insert adapter, a
 * delete adapter, an update adapter and a shared clear statement, all tied to the same database.
 * Each write method runs its statement in its own transaction, which commits only if the statement
 * finishes without throwing. The two read methods run a query, map each cursor row to a
 * VehiclesGroup from the five columns id, name, color, type and members, and then release the
 * cursor and the statement.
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

import com.ixlavio.kinesis.database.entities.VehiclesGroup;

import java.util.ArrayList;
import java.util.List;

public final class VehiclesGroupDao_Impl implements VehiclesGroupDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfVehiclesGroup;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfVehiclesGroup;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfVehiclesGroup;

  private final SharedSQLiteStatement __preparedStmtOfClearVehicleGroup;

  public VehiclesGroupDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVehiclesGroup = new EntityInsertionAdapter<VehiclesGroup>(__db) {
      @Override
      public String createQuery() {
        // If a constraint conflicts, the existing row is replaced instead of the insert failing.
        // Placeholders 1 to 5 follow the column order bound below.
        return "INSERT OR REPLACE INTO `VehiclesGroup`(`id`,`name`,`color`,`type`,`members`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VehiclesGroup value) {
        // A text field that is null binds SQL NULL explicitly, because bindString does not accept
        // a null value.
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
        // members is a primitive int widened to a long, so this column is never bound as NULL.
        stmt.bindLong(5, value.getMembers());
      }
    };
    this.__deletionAdapterOfVehiclesGroup = new EntityDeletionOrUpdateAdapter<VehiclesGroup>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `VehiclesGroup` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VehiclesGroup value) {
        // A group whose id is null binds NULL, and id = NULL matches no row, so nothing is
        // deleted.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfVehiclesGroup = new EntityDeletionOrUpdateAdapter<VehiclesGroup>(__db) {
      @Override
      public String createQuery() {
        // The id is bound twice: placeholder 1 sets the id column and placeholder 6 picks the row.
        // A group with id g1 binds g1 in both places, so the row it came from is rewritten. OR
        // REPLACE lets the update overwrite a row it would clash with on a constraint.
        return "UPDATE OR REPLACE `VehiclesGroup` SET `id` = ?,`name` = ?,`color` = ?,`type` = ?,`members` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VehiclesGroup value) {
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
        if (value.getId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getId());
        }
      }
    };
    // Held for reuse across calls: acquire hands out the compiled statement and release gives it
    // back.
    this.__preparedStmtOfClearVehicleGroup = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM vehiclesgroup";
        return _query;
      }
    };
  }

  @Override
  public void insertVehicleGroup(VehiclesGroup group) {
    // Room's guard, which throws if this blocking call runs inside a coroutine-suspending
    // transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfVehiclesGroup.insert(group);
      // Marking success before endTransaction is what commits. If insert throws, this line is
      // skipped and endTransaction rolls the write back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteVehicleGroup(VehiclesGroup group) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of affected rows, which is ignored here.
      __deletionAdapterOfVehiclesGroup.handle(group);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateVehicleGroup(VehiclesGroup group) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfVehiclesGroup.handle(group);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearVehicleGroup() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released only after endTransaction in
    // the finally block, so it is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearVehicleGroup.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearVehicleGroup.release(_stmt);
    }
  }

  @Override
  public List<VehiclesGroup> getAllVehicleGroups() {
    final String _sql = "select * from vehiclesgroup";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfMembers = CursorUtil.getColumnIndexOrThrow(_cursor, "members");
      // Column indexes are resolved once, before the loop, and getColumnIndexOrThrow throws if a
      // column is missing. The list is presized to the row count. An empty table gives an empty
      // list, not null.
      final List<VehiclesGroup> _result = new ArrayList<VehiclesGroup>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final VehiclesGroup _item;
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
        _item = new VehiclesGroup(_tmpId,_tmpName,_tmpColor,_tmpType,_tmpMembers);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query object is released even if mapping throws; release
      // returns the query object to Room's shared pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public VehiclesGroup findVehicleGroupByID(int vehicleId) {
    final String _sql = "select * from vehiclesgroup where id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // vehicleId is bound as a long at placeholder 1, so for 7 the query runs as where id = 7.
    _statement.bindLong(_argIndex, vehicleId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfMembers = CursorUtil.getColumnIndexOrThrow(_cursor, "members");
      final VehiclesGroup _result;
      // Only the first row is read. When nothing matches, null is returned, so callers must handle
      // a missing group.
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
        _result = new VehiclesGroup(_tmpId,_tmpName,_tmpColor,_tmpType,_tmpMembers);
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
