/*
 * Maps Vehicle objects to and from rows of the SQLite vehicle table through Room. It supports
 * insert-or-replace, delete by id, update by id, clearing the whole table, and three reads. The
 * constructor builds four statement holders once over the shared RoomDatabase. Each write method
 * opens a transaction, runs one holder against its argument, marks success and ends the
 * transaction in a finally block. The reads acquire a pooled query and walk the cursor, rebuilding
 * each row as a Vehicle from all 27 columns, looked up by name and passed in the Vehicle
 * constructor's order. Every method runs synchronously on the calling thread.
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

import com.ixlavio.kinesis.database.entities.Vehicle;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter fields below are declared with raw types while their instances are typed to Vehicle,
 * and this annotation silences the unchecked warnings that mix produces.
 */
@SuppressWarnings("unchecked")
public final class VehicleDao_Impl implements VehicleDao {
  /**
   * Every operation in this class runs against this database, both for transactions and for
   * queries, so all of them share its connection and transaction state.
   */
  private final RoomDatabase __db;

  /**
   * Holds the insert statement and its binding; insertVehicle is its only caller here.
   */
  private final EntityInsertionAdapter __insertionAdapterOfVehicle;

  /**
   * Holds the delete-by-id statement; deleteVehicle is its only caller here.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfVehicle;

  /**
   * Holds the update-by-id statement; updateVehicle is its only caller here.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfVehicle;

  /**
   * A reusable compiled statement for wiping the table; clearVehicles must acquire it and release
   * it after each use.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearVehicles;

  /**
   * The adapters are built once per DAO instance, so the SQL text and bind order defined here
   * apply to every later call.
   */
  public VehicleDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVehicle = new EntityInsertionAdapter<Vehicle>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes this an upsert: when the new row breaks a uniqueness constraint, SQLite
        // deletes the conflicting row and inserts this one. The column list fixes placeholder
        // positions 1 to 27, which bind must follow exactly.
        return "INSERT OR REPLACE INTO `Vehicle`(`id`,`private_vehicle`,`driver_id`,`post_code`,`speed`,`lon`,`driver_name`,`direction`,`mobile_phone`,`speed_measure_text`,`groups`,`service_id`,`lat`,`device_group_color`,`town`,`driver_name_list_display`,`country`,`driver_group_color`,`group_color`,`street`,`ignition`,`time`,`device_groups`,`vehicle_registration`,`driver_groups`,`visible`,`type`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Vehicle value) {
        // Placeholder positions are 1-based and match the column list order; position 1 is id,
        // read here from the int getter and widened to long.
        stmt.bindLong(1, value.getId());
        final int _tmp;
        // SQLite has no boolean type, so private_vehicle is stored as 1 for true and 0 for false;
        // the readers turn any nonzero value back into true.
        _tmp = value.getPrivate_vehicle() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        // Each nullable string column is checked first so that a null reference goes to bindNull
        // rather than bindString, leaving a SQL NULL in the row.
        if (value.getDriver_id() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDriver_id());
        }
        if (value.getPost_code() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPost_code());
        }
        // Speed is an int widened to long, and lon is a double bound as a REAL at position 6.
        stmt.bindLong(5, value.getSpeed());
        stmt.bindDouble(6, value.getLon());
        if (value.getDriver_name() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDriver_name());
        }
        // Direction is a double and is bound at position 8, between driver_name and mobile_phone,
        // because it sits there in the column list.
        stmt.bindDouble(8, value.getDirection());
        if (value.getMobile_phone() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getMobile_phone());
        }
        if (value.getSpeed_measure_text() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getSpeed_measure_text());
        }
        if (value.getGroups() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getGroups());
        }
        if (value.getService_id() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getService_id());
        }
        // Lat goes to position 13, not next to lon, since the column list puts it after
        // service_id; reordering either list without the other would swap values silently.
        stmt.bindDouble(13, value.getLat());
        if (value.getDevice_group_color() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getDevice_group_color());
        }
        if (value.getTown() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getTown());
        }
        if (value.getDriver_name_list_display() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getDriver_name_list_display());
        }
        if (value.getCountry() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getCountry());
        }
        if (value.getDriver_group_color() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getDriver_group_color());
        }
        if (value.getGroup_color() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getGroup_color());
        }
        if (value.getStreet() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getStreet());
        }
        if (value.getIgnition() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getIgnition());
        }
        if (value.getTime() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getTime());
        }
        if (value.getDevice_groups() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getDevice_groups());
        }
        if (value.getVehicle_registration() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getVehicle_registration());
        }
        if (value.getDriver_groups() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getDriver_groups());
        }
        final int _tmp_1;
        // Visible uses the same 1/0 encoding as private_vehicle and takes position 26.
        _tmp_1 = value.getVisible() ? 1 : 0;
        stmt.bindLong(26, _tmp_1);
        // Type is the 27th and last placeholder, so the 27 question marks in the query are all
        // bound once bind returns.
        if (value.getType() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getType());
        }
      }
    };
    // Deletion matches on id alone, so every other field of the passed Vehicle is ignored.
    this.__deletionAdapterOfVehicle = new EntityDeletionOrUpdateAdapter<Vehicle>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Vehicle` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Vehicle value) {
        // Only the id is bound. A Vehicle whose id matches no row deletes nothing and throws
        // nothing.
        stmt.bindLong(1, value.getId());
      }
    };
    // The update adapter rewrites every column of the row chosen by id.
    this.__updateAdapterOfVehicle = new EntityDeletionOrUpdateAdapter<Vehicle>(__db) {
      @Override
      public String createQuery() {
        // The statement has 28 placeholders. The first 27 set the columns in the same order as the
        // insert, and the 28th selects the row in the WHERE clause. With OR REPLACE, a new value
        // that clashes with a unique constraint in another row removes that other row.
        return "UPDATE OR REPLACE `Vehicle` SET `id` = ?,`private_vehicle` = ?,`driver_id` = ?,`post_code` = ?,`speed` = ?,`lon` = ?,`driver_name` = ?,`direction` = ?,`mobile_phone` = ?,`speed_measure_text` = ?,`groups` = ?,`service_id` = ?,`lat` = ?,`device_group_color` = ?,`town` = ?,`driver_name_list_display` = ?,`country` = ?,`driver_group_color` = ?,`group_color` = ?,`street` = ?,`ignition` = ?,`time` = ?,`device_groups` = ?,`vehicle_registration` = ?,`driver_groups` = ?,`visible` = ?,`type` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Vehicle value) {
        // Positions 1 to 27 mirror the insert binding one for one, so the two lists must be edited
        // together.
        stmt.bindLong(1, value.getId());
        final int _tmp;
        _tmp = value.getPrivate_vehicle() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        if (value.getDriver_id() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDriver_id());
        }
        if (value.getPost_code() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPost_code());
        }
        stmt.bindLong(5, value.getSpeed());
        stmt.bindDouble(6, value.getLon());
        if (value.getDriver_name() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDriver_name());
        }
        stmt.bindDouble(8, value.getDirection());
        if (value.getMobile_phone() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getMobile_phone());
        }
        if (value.getSpeed_measure_text() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getSpeed_measure_text());
        }
        if (value.getGroups() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getGroups());
        }
        if (value.getService_id() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getService_id());
        }
        stmt.bindDouble(13, value.getLat());
        if (value.getDevice_group_color() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getDevice_group_color());
        }
        if (value.getTown() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getTown());
        }
        if (value.getDriver_name_list_display() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getDriver_name_list_display());
        }
        if (value.getCountry() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getCountry());
        }
        if (value.getDriver_group_color() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getDriver_group_color());
        }
        if (value.getGroup_color() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getGroup_color());
        }
        if (value.getStreet() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getStreet());
        }
        if (value.getIgnition() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getIgnition());
        }
        if (value.getTime() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getTime());
        }
        if (value.getDevice_groups() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getDevice_groups());
        }
        if (value.getVehicle_registration() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getVehicle_registration());
        }
        if (value.getDriver_groups() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getDriver_groups());
        }
        final int _tmp_1;
        _tmp_1 = value.getVisible() ? 1 : 0;
        stmt.bindLong(26, _tmp_1);
        if (value.getType() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getType());
        }
        // Position 28 is the WHERE id and gets the same value as position 1. The matched row
        // therefore keeps its id, and this adapter can never move a row to a new id.
        stmt.bindLong(28, value.getId());
      }
    };
    // The clear statement takes no arguments, so one compiled copy can be shared across calls.
    this.__preparedStmtOfClearVehicles = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // With no WHERE clause every row is deleted. The lower-case name refers to the same table
        // as the quoted Vehicle above, because SQLite compares table names without regard to case.
        final String _query = "DELETE FROM vehicle";
        return _query;
      }
    };
  }

  /**
   * Inserts or replaces one vehicle inside its own transaction.
   */
  @Override
  public void insertVehicle(Vehicle vehicle) {
    // Room's guard against running this blocking write while a suspending transaction is open on
    // the database; the check comes before beginTransaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter binds the Vehicle to the insert statement and runs it; its row id result is
      // not used here.
      __insertionAdapterOfVehicle.insert(vehicle);
      // Success is marked only after the insert returns. If the insert throws, this line is
      // skipped and endTransaction rolls the work back.
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction runs on every path, so the transaction is always closed, whether the insert
      // committed or failed.
      __db.endTransaction();
    }
  }

  /**
   * Deletes the row whose id equals vehicle.getId(), using the same transaction pattern as
   * insertVehicle.
   */
  @Override
  public void deleteVehicle(Vehicle vehicle) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds only the id and runs the delete; the affected-row count it yields is
      // discarded, so callers cannot tell whether a row existed.
      __deletionAdapterOfVehicle.handle(vehicle);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Overwrites all columns of the row with the vehicle's id; if no row has that id, the call
   * changes nothing.
   */
  @Override
  public void updateVehicle(Vehicle vehicle) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The row count from handle is discarded, so callers cannot tell an update from a no-op.
      __updateAdapterOfVehicle.handle(vehicle);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes every vehicle row in one statement and one transaction.
   */
  @Override
  public void clearVehicles() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction starts and released only after it
    // ends, so it stays reserved for the whole call.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearVehicles.acquire();
    __db.beginTransaction();
    try {
      // The count of deleted rows is not returned, and an empty table is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction in the finally block, which hands the statement back
      // for reuse even when the delete throws.
      __preparedStmtOfClearVehicles.release(_stmt);
    }
  }

  /**
   * Returns every stored vehicle as a new list.
   */
  @Override
  public List<Vehicle> getAllVehicles() {
    // There is no ORDER BY, so the list order is whatever order SQLite returns the rows in.
    final String _sql = "select * from vehicle";
    // The query object is taken from Room's pool with zero bind arguments and must be released in
    // the finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column indexes are looked up by name once, before the loop. Each lookup throws if its
      // column is missing, so the table must hold all 27 names or the call fails before reading
      // any row.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPrivateVehicle = CursorUtil.getColumnIndexOrThrow(_cursor, "private_vehicle");
      final int _cursorIndexOfDriverId = CursorUtil.getColumnIndexOrThrow(_cursor, "driver_id");
      final int _cursorIndexOfPostCode = CursorUtil.getColumnIndexOrThrow(_cursor, "post_code");
      final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
      final int _cursorIndexOfLon = CursorUtil.getColumnIndexOrThrow(_cursor, "lon");
      final int _cursorIndexOfDriverName = CursorUtil.getColumnIndexOrThrow(_cursor, "driver_name");
      final int _cursorIndexOfDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "direction");
      final int _cursorIndexOfMobilePhone = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile_phone");
      final int _cursorIndexOfSpeedMeasureText = CursorUtil.getColumnIndexOrThrow(_cursor, "speed_measure_text");
      final int _cursorIndexOfGroups = CursorUtil.getColumnIndexOrThrow(_cursor, "groups");
      final int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "service_id");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfDeviceGroupColor = CursorUtil.getColumnIndexOrThrow(_cursor, "device_group_color");
      final int _cursorIndexOfTown = CursorUtil.getColumnIndexOrThrow(_cursor, "town");
      final int _cursorIndexOfDriverNameListDisplay = CursorUtil.getColumnIndexOrThrow(_cursor, "driver_name_list_display");
      final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
      final int _cursorIndexOfDriverGroupColor = CursorUtil.getColumnIndexOrThrow(_cursor, "driver_group_color");
      final int _cursorIndexOfGroupColor = CursorUtil.getColumnIndexOrThrow(_cursor, "group_color");
      final int _cursorIndexOfStreet = CursorUtil.getColumnIndexOrThrow(_cursor, "street");
      final int _cursorIndexOfIgnition = CursorUtil.getColumnIndexOrThrow(_cursor, "ignition");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfDeviceGroups = CursorUtil.getColumnIndexOrThrow(_cursor, "device_groups");
      final int _cursorIndexOfVehicleRegistration = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicle_registration");
      final int _cursorIndexOfDriverGroups = CursorUtil.getColumnIndexOrThrow(_cursor, "driver_groups");
      final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "visible");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      // The list is sized to the cursor's row count up front. An empty table gives an empty list,
      // never null.
      final List<Vehicle> _result = new ArrayList<Vehicle>(_cursor.getCount());
      // moveToNext starts before the first row, so the first call lands on row one, and the loop
      // ends after the last row.
      while(_cursor.moveToNext()) {
        final Vehicle _item;
        final int _tmpId;
        // Id was written as a long but is read back as an int to match the Vehicle constructor.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final boolean _tmpPrivate_vehicle;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfPrivateVehicle);
        // The stored integer becomes true for any nonzero value, so 1 and, say, 5 both read as
        // true.
        _tmpPrivate_vehicle = _tmp != 0;
        final String _tmpDriver_id;
        _tmpDriver_id = _cursor.getString(_cursorIndexOfDriverId);
        final String _tmpPost_code;
        _tmpPost_code = _cursor.getString(_cursorIndexOfPostCode);
        final int _tmpSpeed;
        _tmpSpeed = _cursor.getInt(_cursorIndexOfSpeed);
        final double _tmpLon;
        _tmpLon = _cursor.getDouble(_cursorIndexOfLon);
        final String _tmpDriver_name;
        _tmpDriver_name = _cursor.getString(_cursorIndexOfDriverName);
        final double _tmpDirection;
        _tmpDirection = _cursor.getDouble(_cursorIndexOfDirection);
        final String _tmpMobile_phone;
        _tmpMobile_phone = _cursor.getString(_cursorIndexOfMobilePhone);
        final String _tmpSpeed_measure_text;
        _tmpSpeed_measure_text = _cursor.getString(_cursorIndexOfSpeedMeasureText);
        final String _tmpGroups;
        _tmpGroups = _cursor.getString(_cursorIndexOfGroups);
        final String _tmpService_id;
        _tmpService_id = _cursor.getString(_cursorIndexOfServiceId);
        final double _tmpLat;
        _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
        final String _tmpDevice_group_color;
        _tmpDevice_group_color = _cursor.getString(_cursorIndexOfDeviceGroupColor);
        final String _tmpTown;
        _tmpTown = _cursor.getString(_cursorIndexOfTown);
        final String _tmpDriver_name_list_display;
        _tmpDriver_name_list_display = _cursor.getString(_cursorIndexOfDriverNameListDisplay);
        final String _tmpCountry;
        _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
        final String _tmpDriver_group_color;
        _tmpDriver_group_color = _cursor.getString(_cursorIndexOfDriverGroupColor);
        final String _tmpGroup_color;
        _tmpGroup_color = _cursor.getString(_cursorIndexOfGroupColor);
        final String _tmpStreet;
        _tmpStreet = _cursor.getString(_cursorIndexOfStreet);
        final String _tmpIgnition;
        _tmpIgnition = _cursor.getString(_cursorIndexOfIgnition);
        final String _tmpTime;
        _tmpTime = _cursor.getString(_cursorIndexOfTime);
        final String _tmpDevice_groups;
        _tmpDevice_groups = _cursor.getString(_cursorIndexOfDeviceGroups);
        final String _tmpVehicle_registration;
        _tmpVehicle_registration = _cursor.getString(_cursorIndexOfVehicleRegistration);
        final String _tmpDriver_groups;
        _tmpDriver_groups = _cursor.getString(_cursorIndexOfDriverGroups);
        final boolean _tmpVisible;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfVisible);
        _tmpVisible = _tmp_1 != 0;
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        // The constructor arguments follow the same order as the insert column list; a change to
        // Vehicle's constructor order must be matched here and in both other readers.
        _item = new Vehicle(_tmpId,_tmpPrivate_vehicle,_tmpDriver_id,_tmpPost_code,_tmpSpeed,_tmpLon,_tmpDriver_name,_tmpDirection,_tmpMobile_phone,_tmpSpeed_measure_text,_tmpGroups,_tmpService_id,_tmpLat,_tmpDevice_group_color,_tmpTown,_tmpDriver_name_list_display,_tmpCountry,_tmpDriver_group_color,_tmpGroup_color,_tmpStreet,_tmpIgnition,_tmpTime,_tmpDevice_groups,_tmpVehicle_registration,_tmpDriver_groups,_tmpVisible,_tmpType);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query returned to the pool even if building a Vehicle throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up a single vehicle by its integer id, returning null when none matches.
   */
  @Override
  public Vehicle findVehicleByID(int vehicle_id) {
    final String _sql = "select * from vehicle where id = ?";
    // The pooled query is acquired with room for one argument, which is the id bound just below at
    // position 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int id is widened to long for binding; for example, 42 is bound as 42L and compared with
    // the stored integer.
    _statement.bindLong(_argIndex, vehicle_id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPrivateVehicle = CursorUtil.getColumnIndexOrThrow(_cursor, "private_vehicle");
      final int _cursorIndexOfDriverId = CursorUtil.getColumnIndexOrThrow(_cursor, "driver_id");
      final int _cursorIndexOfPostCode = CursorUtil.getColumnIndexOrThrow(_cursor, "post_code");
      final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
      final int _cursorIndexOfLon = CursorUtil.getColumnIndexOrThrow(_cursor, "lon");
      final int _cursorIndexOfDriverName = CursorUtil.getColumnIndexOrThrow(_cursor, "driver_name");
      final int _cursorIndexOfDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "direction");
      final int _cursorIndexOfMobilePhone = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile_phone");
      final int _cursorIndexOfSpeedMeasureText = CursorUtil.getColumnIndexOrThrow(_cursor, "speed_measure_text");
      final int _cursorIndexOfGroups = CursorUtil.getColumnIndexOrThrow(_cursor, "groups");
      final int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "service_id");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfDeviceGroupColor = CursorUtil.getColumnIndexOrThrow(_cursor, "device_group_color");
      final int _cursorIndexOfTown = CursorUtil.getColumnIndexOrThrow(_cursor, "town");
      final int _cursorIndexOfDriverNameListDisplay = CursorUtil.getColumnIndexOrThrow(_cursor, "driver_name_list_display");
      final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
      final int _cursorIndexOfDriverGroupColor = CursorUtil.getColumnIndexOrThrow(_cursor, "driver_group_color");
      final int _cursorIndexOfGroupColor = CursorUtil.getColumnIndexOrThrow(_cursor, "group_color");
      final int _cursorIndexOfStreet = CursorUtil.getColumnIndexOrThrow(_cursor, "street");
      final int _cursorIndexOfIgnition = CursorUtil.getColumnIndexOrThrow(_cursor, "ignition");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfDeviceGroups = CursorUtil.getColumnIndexOrThrow(_cursor, "device_groups");
      final int _cursorIndexOfVehicleRegistration = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicle_registration");
      final int _cursorIndexOfDriverGroups = CursorUtil.getColumnIndexOrThrow(_cursor, "driver_groups");
      final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "visible");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final Vehicle _result;
      // Only the first row is read. If the cursor is empty, moveToFirst returns false and the
      // method returns null.
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final boolean _tmpPrivate_vehicle;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfPrivateVehicle);
        _tmpPrivate_vehicle = _tmp != 0;
        final String _tmpDriver_id;
        _tmpDriver_id = _cursor.getString(_cursorIndexOfDriverId);
        final String _tmpPost_code;
        _tmpPost_code = _cursor.getString(_cursorIndexOfPostCode);
        final int _tmpSpeed;
        _tmpSpeed = _cursor.getInt(_cursorIndexOfSpeed);
        final double _tmpLon;
        _tmpLon = _cursor.getDouble(_cursorIndexOfLon);
        final String _tmpDriver_name;
        _tmpDriver_name = _cursor.getString(_cursorIndexOfDriverName);
        final double _tmpDirection;
        _tmpDirection = _cursor.getDouble(_cursorIndexOfDirection);
        final String _tmpMobile_phone;
        _tmpMobile_phone = _cursor.getString(_cursorIndexOfMobilePhone);
        final String _tmpSpeed_measure_text;
        _tmpSpeed_measure_text = _cursor.getString(_cursorIndexOfSpeedMeasureText);
        final String _tmpGroups;
        _tmpGroups = _cursor.getString(_cursorIndexOfGroups);
        final String _tmpService_id;
        _tmpService_id = _cursor.getString(_cursorIndexOfServiceId);
        final double _tmpLat;
        _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
        final String _tmpDevice_group_color;
        _tmpDevice_group_color = _cursor.getString(_cursorIndexOfDeviceGroupColor);
        final String _tmpTown;
        _tmpTown = _cursor.getString(_cursorIndexOfTown);
        final String _tmpDriver_name_list_display;
        _tmpDriver_name_list_display = _cursor.getString(_cursorIndexOfDriverNameListDisplay);
        final String _tmpCountry;
        _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
        final String _tmpDriver_group_color;
        _tmpDriver_group_color = _cursor.getString(_cursorIndexOfDriverGroupColor);
        final String _tmpGroup_color;
        _tmpGroup_color = _cursor.getString(_cursorIndexOfGroupColor);
        final String _tmpStreet;
        _tmpStreet = _cursor.getString(_cursorIndexOfStreet);
        final String _tmpIgnition;
        _tmpIgnition = _cursor.getString(_cursorIndexOfIgnition);
        final String _tmpTime;
        _tmpTime = _cursor.getString(_cursorIndexOfTime);
        final String _tmpDevice_groups;
        _tmpDevice_groups = _cursor.getString(_cursorIndexOfDeviceGroups);
        final String _tmpVehicle_registration;
        _tmpVehicle_registration = _cursor.getString(_cursorIndexOfVehicleRegistration);
        final String _tmpDriver_groups;
        _tmpDriver_groups = _cursor.getString(_cursorIndexOfDriverGroups);
        final boolean _tmpVisible;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfVisible);
        _tmpVisible = _tmp_1 != 0;
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _result = new Vehicle(_tmpId,_tmpPrivate_vehicle,_tmpDriver_id,_tmpPost_code,_tmpSpeed,_tmpLon,_tmpDriver_name,_tmpDirection,_tmpMobile_phone,_tmpSpeed_measure_text,_tmpGroups,_tmpService_id,_tmpLat,_tmpDevice_group_color,_tmpTown,_tmpDriver_name_list_display,_tmpCountry,_tmpDriver_group_color,_tmpGroup_color,_tmpStreet,_tmpIgnition,_tmpTime,_tmpDevice_groups,_tmpVehicle_registration,_tmpDriver_groups,_tmpVisible,_tmpType);
      } else {
        // A missing id is reported as null rather than as an exception, so callers must check the
        // result.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released on both the found and not-found paths.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up a vehicle by its service_id string, using the same column mapping as the other
   * readers.
   */
  @Override
  public Vehicle findVehicleByServiceID(String serviceID) {
    final String _sql = "select * from vehicle where service_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument is bound as SQL NULL. In SQL, service_id = NULL is never true, so a null
    // serviceID always yields a null result, even for rows whose service_id is NULL.
    if (serviceID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, serviceID);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPrivateVehicle = CursorUtil.getColumnIndexOrThrow(_cursor, "private_vehicle");
      final int _cursorIndexOfDriverId = CursorUtil.getColumnIndexOrThrow(_cursor, "driver_id");
      final int _cursorIndexOfPostCode = CursorUtil.getColumnIndexOrThrow(_cursor, "post_code");
      final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
      final int _cursorIndexOfLon = CursorUtil.getColumnIndexOrThrow(_cursor, "lon");
      final int _cursorIndexOfDriverName = CursorUtil.getColumnIndexOrThrow(_cursor, "driver_name");
      final int _cursorIndexOfDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "direction");
      final int _cursorIndexOfMobilePhone = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile_phone");
      final int _cursorIndexOfSpeedMeasureText = CursorUtil.getColumnIndexOrThrow(_cursor, "speed_measure_text");
      final int _cursorIndexOfGroups = CursorUtil.getColumnIndexOrThrow(_cursor, "groups");
      final int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "service_id");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfDeviceGroupColor = CursorUtil.getColumnIndexOrThrow(_cursor, "device_group_color");
      final int _cursorIndexOfTown = CursorUtil.getColumnIndexOrThrow(_cursor, "town");
      final int _cursorIndexOfDriverNameListDisplay = CursorUtil.getColumnIndexOrThrow(_cursor, "driver_name_list_display");
      final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
      final int _cursorIndexOfDriverGroupColor = CursorUtil.getColumnIndexOrThrow(_cursor, "driver_group_color");
      final int _cursorIndexOfGroupColor = CursorUtil.getColumnIndexOrThrow(_cursor, "group_color");
      final int _cursorIndexOfStreet = CursorUtil.getColumnIndexOrThrow(_cursor, "street");
      final int _cursorIndexOfIgnition = CursorUtil.getColumnIndexOrThrow(_cursor, "ignition");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfDeviceGroups = CursorUtil.getColumnIndexOrThrow(_cursor, "device_groups");
      final int _cursorIndexOfVehicleRegistration = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicle_registration");
      final int _cursorIndexOfDriverGroups = CursorUtil.getColumnIndexOrThrow(_cursor, "driver_groups");
      final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "visible");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final Vehicle _result;
      // If several rows share the same service_id, only the first returned is used. With no ORDER
      // BY, which row that is depends on SQLite.
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final boolean _tmpPrivate_vehicle;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfPrivateVehicle);
        _tmpPrivate_vehicle = _tmp != 0;
        final String _tmpDriver_id;
        _tmpDriver_id = _cursor.getString(_cursorIndexOfDriverId);
        final String _tmpPost_code;
        _tmpPost_code = _cursor.getString(_cursorIndexOfPostCode);
        final int _tmpSpeed;
        _tmpSpeed = _cursor.getInt(_cursorIndexOfSpeed);
        final double _tmpLon;
        _tmpLon = _cursor.getDouble(_cursorIndexOfLon);
        final String _tmpDriver_name;
        _tmpDriver_name = _cursor.getString(_cursorIndexOfDriverName);
        final double _tmpDirection;
        _tmpDirection = _cursor.getDouble(_cursorIndexOfDirection);
        final String _tmpMobile_phone;
        _tmpMobile_phone = _cursor.getString(_cursorIndexOfMobilePhone);
        final String _tmpSpeed_measure_text;
        _tmpSpeed_measure_text = _cursor.getString(_cursorIndexOfSpeedMeasureText);
        final String _tmpGroups;
        _tmpGroups = _cursor.getString(_cursorIndexOfGroups);
        final String _tmpService_id;
        _tmpService_id = _cursor.getString(_cursorIndexOfServiceId);
        final double _tmpLat;
        _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
        final String _tmpDevice_group_color;
        _tmpDevice_group_color = _cursor.getString(_cursorIndexOfDeviceGroupColor);
        final String _tmpTown;
        _tmpTown = _cursor.getString(_cursorIndexOfTown);
        final String _tmpDriver_name_list_display;
        _tmpDriver_name_list_display = _cursor.getString(_cursorIndexOfDriverNameListDisplay);
        final String _tmpCountry;
        _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
        final String _tmpDriver_group_color;
        _tmpDriver_group_color = _cursor.getString(_cursorIndexOfDriverGroupColor);
        final String _tmpGroup_color;
        _tmpGroup_color = _cursor.getString(_cursorIndexOfGroupColor);
        final String _tmpStreet;
        _tmpStreet = _cursor.getString(_cursorIndexOfStreet);
        final String _tmpIgnition;
        _tmpIgnition = _cursor.getString(_cursorIndexOfIgnition);
        final String _tmpTime;
        _tmpTime = _cursor.getString(_cursorIndexOfTime);
        final String _tmpDevice_groups;
        _tmpDevice_groups = _cursor.getString(_cursorIndexOfDeviceGroups);
        final String _tmpVehicle_registration;
        _tmpVehicle_registration = _cursor.getString(_cursorIndexOfVehicleRegistration);
        final String _tmpDriver_groups;
        _tmpDriver_groups = _cursor.getString(_cursorIndexOfDriverGroups);
        final boolean _tmpVisible;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfVisible);
        _tmpVisible = _tmp_1 != 0;
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _result = new Vehicle(_tmpId,_tmpPrivate_vehicle,_tmpDriver_id,_tmpPost_code,_tmpSpeed,_tmpLon,_tmpDriver_name,_tmpDirection,_tmpMobile_phone,_tmpSpeed_measure_text,_tmpGroups,_tmpService_id,_tmpLat,_tmpDevice_group_color,_tmpTown,_tmpDriver_name_list_display,_tmpCountry,_tmpDriver_group_color,_tmpGroup_color,_tmpStreet,_tmpIgnition,_tmpTime,_tmpDevice_groups,_tmpVehicle_registration,_tmpDriver_groups,_tmpVisible,_tmpType);
      } else {
        // A null result means no row had a matching service_id, or that the argument itself was
        // null.
        _result = null;
      }
      return _result;
    } finally {
      // Cleanup follows the same order as in the other readers: first the cursor is closed, then
      // the statement is released.
      _cursor.close();
      _statement.release();
    }
  }
}
