/*
 * Maps Telematics objects to rows of the telematics table and back through Room. The constructor
 * prepares insert, delete-by-id, update-by-id and delete-all statements, and each write method
 * runs its statement in its own transaction on the shared RoomDatabase. Both reads query once on
 * the caller's thread. getAllTelematics returns every row as a list, and findTelematicsByID
 * returns the first row that matches the given id, or null. All eight columns are strings, so each
 * field is bound either as text or as NULL.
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

import com.ixlavio.kinesis.database.entities.Telematics;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TelematicsDao_Impl implements TelematicsDao {
  // Every adapter and query below is built against this database, and all writes begin and end
  // their transactions on it.
  private final RoomDatabase __db;

  // Holds the compiled INSERT and its bind logic for the eight columns.
  private final EntityInsertionAdapter __insertionAdapterOfTelematics;

  // Deletes match a row by telematics_object_id alone.
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfTelematics;

  // Updates find their target row by telematics_object_id alone, through the WHERE clause.
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfTelematics;

  // Reused across clearTelematics calls instead of compiling the DELETE each time.
  private final SharedSQLiteStatement __preparedStmtOfClearTelematics;

  public TelematicsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTelematics = new EntityInsertionAdapter<Telematics>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means an insert that breaks a uniqueness constraint removes the conflicting
        // row first. Re-inserting a known id under such a constraint therefore overwrites the row
        // instead of failing.
        return "INSERT OR REPLACE INTO `Telematics`(`telematics_object_id`,`driver_id`,`driver_name`,`mobile_phone`,`service_id`,`vehicle_registration`,`cardpack_ref`,`type`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Telematics value) {
        // Placeholders are 1-based and follow the column order of the INSERT list. Every field is
        // a String, so each one is checked for null and bound with either bindNull or bindString.
        if (value.getTelematics_object_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTelematics_object_id());
        }
        if (value.getDriver_id() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDriver_id());
        }
        if (value.getDriver_name() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDriver_name());
        }
        if (value.getMobile_phone() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMobile_phone());
        }
        if (value.getService_id() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getService_id());
        }
        if (value.getVehicle_registration() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getVehicle_registration());
        }
        if (value.getCardpack_ref() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCardpack_ref());
        }
        if (value.getType() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getType());
        }
      }
    };
    this.__deletionAdapterOfTelematics = new EntityDeletionOrUpdateAdapter<Telematics>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Telematics` WHERE `telematics_object_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Telematics value) {
        // Only the id is bound, so a Telematics that carries just the right id deletes the whole
        // row.
        if (value.getTelematics_object_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTelematics_object_id());
        }
      }
    };
    this.__updateAdapterOfTelematics = new EntityDeletionOrUpdateAdapter<Telematics>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means that if the new values break a uniqueness constraint, the other
        // conflicting row is removed instead of the update failing.
        return "UPDATE OR REPLACE `Telematics` SET `telematics_object_id` = ?,`driver_id` = ?,`driver_name` = ?,`mobile_phone` = ?,`service_id` = ?,`vehicle_registration` = ?,`cardpack_ref` = ?,`type` = ? WHERE `telematics_object_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Telematics value) {
        if (value.getTelematics_object_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTelematics_object_id());
        }
        if (value.getDriver_id() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDriver_id());
        }
        if (value.getDriver_name() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDriver_name());
        }
        if (value.getMobile_phone() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMobile_phone());
        }
        if (value.getService_id() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getService_id());
        }
        if (value.getVehicle_registration() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getVehicle_registration());
        }
        if (value.getCardpack_ref() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCardpack_ref());
        }
        if (value.getType() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getType());
        }
        // The id is bound twice, as the new value at position 1 and as the WHERE match at position
        // 9. Both come from the same getter, so an update never changes a row's id. An id that no
        // row has updates nothing.
        if (value.getTelematics_object_id() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getTelematics_object_id());
        }
      }
    };
    this.__preparedStmtOfClearTelematics = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row but leaves the table and its schema in place.
        final String _query = "DELETE FROM telematics";
        return _query;
      }
    };
  }

  @Override
  public void insertTelematics(final Telematics telematics) {
    __db.assertNotSuspendingTransaction();
    // If the adapter throws, setTransactionSuccessful is skipped and endTransaction rolls the
    // insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfTelematics.insert(telematics);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteTelematics(final Telematics telematics) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the id and runs the DELETE. An id that no row has changes nothing.
      __deletionAdapterOfTelematics.handle(telematics);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateTelematics(final Telematics telematics) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfTelematics.handle(telematics);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearTelematics() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction opens and released in finally after it ends, so the shared
    // statement is returned for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearTelematics.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearTelematics.release(_stmt);
    }
  }

  @Override
  public List<Telematics> getAllTelematics() {
    final String _sql = "select * from telematics";
    // No arguments are bound, so the parameter count is 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs immediately on the caller's thread. Unlike a Flowable read, later changes to the table
    // are not reported.
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column indexes are looked up by name. getColumnIndexOrThrow throws if the result lacks one
      // of these columns.
      final int _cursorIndexOfTelematics_object_id = CursorUtil.getColumnIndexOrThrow(_cursor, "telematics_object_id");
      final int _cursorIndexOfDriver_id = CursorUtil.getColumnIndexOrThrow(_cursor, "driver_id");
      final int _cursorIndexOfDriver_name = CursorUtil.getColumnIndexOrThrow(_cursor, "driver_name");
      final int _cursorIndexOfMobile_phone = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile_phone");
      final int _cursorIndexOfService_id = CursorUtil.getColumnIndexOrThrow(_cursor, "service_id");
      final int _cursorIndexOfVehicle_registration = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicle_registration");
      final int _cursorIndexOfCardpack_ref = CursorUtil.getColumnIndexOrThrow(_cursor, "cardpack_ref");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      // Sized from the row count. An empty table yields an empty list, not null.
      final List<Telematics> _result = new ArrayList<Telematics>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Telematics _item;
        final String _tmpTelematics_object_id;
        // getString returns null for a NULL column, so fields saved as null come back as null.
        _tmpTelematics_object_id = _cursor.getString(_cursorIndexOfTelematics_object_id);
        final String _tmpDriver_id;
        _tmpDriver_id = _cursor.getString(_cursorIndexOfDriver_id);
        final String _tmpDriver_name;
        _tmpDriver_name = _cursor.getString(_cursorIndexOfDriver_name);
        final String _tmpMobile_phone;
        _tmpMobile_phone = _cursor.getString(_cursorIndexOfMobile_phone);
        final String _tmpService_id;
        _tmpService_id = _cursor.getString(_cursorIndexOfService_id);
        final String _tmpVehicle_registration;
        _tmpVehicle_registration = _cursor.getString(_cursorIndexOfVehicle_registration);
        final String _tmpCardpack_ref;
        _tmpCardpack_ref = _cursor.getString(_cursorIndexOfCardpack_ref);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item = new Telematics(_tmpTelematics_object_id,_tmpDriver_id,_tmpDriver_name,_tmpMobile_phone,_tmpService_id,_tmpVehicle_registration,_tmpCardpack_ref,_tmpType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The statement is released together with the cursor because nothing uses it after this
      // method returns.
      _statement.release();
    }
  }

  @Override
  public Telematics findTelematicsByID(final int id) {
    final String _sql = "select * from telematics where telematics_object_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int id is bound with bindLong as an integer parameter, unlike the writes above, which
    // bind telematics_object_id with bindString.
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfTelematics_object_id = CursorUtil.getColumnIndexOrThrow(_cursor, "telematics_object_id");
      final int _cursorIndexOfDriver_id = CursorUtil.getColumnIndexOrThrow(_cursor, "driver_id");
      final int _cursorIndexOfDriver_name = CursorUtil.getColumnIndexOrThrow(_cursor, "driver_name");
      final int _cursorIndexOfMobile_phone = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile_phone");
      final int _cursorIndexOfService_id = CursorUtil.getColumnIndexOrThrow(_cursor, "service_id");
      final int _cursorIndexOfVehicle_registration = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicle_registration");
      final int _cursorIndexOfCardpack_ref = CursorUtil.getColumnIndexOrThrow(_cursor, "cardpack_ref");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final Telematics _result;
      // Only the first matching row is read. If no row matches, the result is null.
      if (_cursor.moveToFirst()) {
        final String _tmpTelematics_object_id;
        _tmpTelematics_object_id = _cursor.getString(_cursorIndexOfTelematics_object_id);
        final String _tmpDriver_id;
        _tmpDriver_id = _cursor.getString(_cursorIndexOfDriver_id);
        final String _tmpDriver_name;
        _tmpDriver_name = _cursor.getString(_cursorIndexOfDriver_name);
        final String _tmpMobile_phone;
        _tmpMobile_phone = _cursor.getString(_cursorIndexOfMobile_phone);
        final String _tmpService_id;
        _tmpService_id = _cursor.getString(_cursorIndexOfService_id);
        final String _tmpVehicle_registration;
        _tmpVehicle_registration = _cursor.getString(_cursorIndexOfVehicle_registration);
        final String _tmpCardpack_ref;
        _tmpCardpack_ref = _cursor.getString(_cursorIndexOfCardpack_ref);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _result = new Telematics(_tmpTelematics_object_id,_tmpDriver_id,_tmpDriver_name,_tmpMobile_phone,_tmpService_id,_tmpVehicle_registration,_tmpCardpack_ref,_tmpType);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Released in finally, so the statement is returned even when reading the cursor throws.
      _statement.release();
    }
  }
}
