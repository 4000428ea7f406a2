/*
 * Stores and reads notification rows in a single SQLite table through Room, mapping each row to
 * and from a NotificationEntry with 26 columns. Writes go through prebuilt insert, update and
 * delete statements that bind entity fields by position, and each write runs inside its own
 * database transaction. Reads either run once on the calling thread and return a list or a single
 * entry, or return an RxJava Flowable that re-runs its query whenever Room reports a change to the
 * table. Every read converts columns back by name, so the column lists in the SQL, the bind
 * positions and the NotificationEntry constructor order must stay in step.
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

import com.ixlavio.kinesis.database.entities.NotificationEntry;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements NotificationDAO on top of one RoomDatabase passed to the constructor; all statement
 * helpers below are built once per instance and share that database, so an instance should not
 * outlive the database it was created with.
 */
public final class NotificationDAO_Impl implements NotificationDAO {
  /**
   * Database that owns the connection, transactions and invalidation tracking; every method here
   * routes its work through it, and the Flowable methods register with it so table changes trigger
   * re-queries.
   */
  private final RoomDatabase __db;

  /**
   * Builds and caches the compiled INSERT statement for NotificationEntry; insertNotification and
   * insertNotifications both rely on it, so a change to its column order affects single and batch
   * inserts alike.
   */
  private final EntityInsertionAdapter __insertionAdapterOfNotificationEntry;

  /**
   * Builds and caches the compiled UPDATE statement used by updateNotification; it locates the row
   * to change by notificationId, which is bound a second time after the 26 column values.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfNotificationEntry;

  /**
   * Reusable DELETE statement keyed by notificationId; it is acquired and released around each
   * call to deleteNotificationWith so the compiled statement can be handed out again.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteNotificationWith;

  /**
   * Reusable DELETE statement with no WHERE clause, so it removes every row of the table; used
   * only by clearNotifications.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearNotifications;

  /**
   * Creates the statement helpers up front but compiles none of them here; each helper builds its
   * statement from createQuery when it is first used, and all four hold a reference to the same
   * database.
   */
  public NotificationDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The anonymous adapter supplies the SQL text and the binding routine; the adapter itself
    // handles compiling, executing and reusing the statement for single entries and for
    // collections.
    this.__insertionAdapterOfNotificationEntry = new EntityInsertionAdapter<NotificationEntry>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE makes an insert whose key already exists delete the old row and write
        // the new one instead of failing, so re-inserting a notification with a known
        // notificationId overwrites every stored column. The 26 placeholders match bind positions
        // 1 to 26 in the order of the column list.
        return "INSERT OR REPLACE INTO `NotificationEntry`(`notificationId`,`isSent`,`isSeen`,`isRead`,`isConfirmed`,`isUploaded`,`alertType`,`alertName`,`speed`,`roadSpeedLimit`,`odometerValue`,`journeyStartLongitude`,`journeyStartLatitude`,`dateTime`,`alertTypeId`,`address`,`pulseAlertId`,`timestamp`,`latitude`,`longitude`,`serviceId`,`driverName`,`vehicleRegistration`,`updatedAt`,`speedUnit`,`odometerUnit`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotificationEntry value) {
        // SQLite bind positions start at 1, and a null Java string must be bound with bindNull
        // because bindString does not accept null; the same null check is repeated for every
        // String field below.
        if (value.getNotificationId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getNotificationId());
        }
        final int _tmp;
        // Booleans are stored as 1 for true and 0 for false; the read paths turn any nonzero value
        // back into true, and the filtered queries rely on exactly 1 and 0 being stored.
        _tmp = value.isSent() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isSeen() ? 1 : 0;
        stmt.bindLong(3, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isRead() ? 1 : 0;
        stmt.bindLong(4, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isConfirmed() ? 1 : 0;
        stmt.bindLong(5, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isUploaded() ? 1 : 0;
        stmt.bindLong(6, _tmp_4);
        // Integer fields are widened to long because SupportSQLiteStatement offers only bindLong
        // for whole numbers; the read paths narrow alertType, speed, roadSpeedLimit and
        // alertTypeId back to int.
        stmt.bindLong(7, value.getAlertType());
        if (value.getAlertName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAlertName());
        }
        // speed and roadSpeedLimit are read back with getInt, so only values that fit in an int
        // round-trip unchanged; odometerValue at position 11 is read back as a long.
        stmt.bindLong(9, value.getSpeed());
        stmt.bindLong(10, value.getRoadSpeedLimit());
        stmt.bindLong(11, value.getOdometerValue());
        // Coordinates are bound as doubles, journey start longitude before latitude at positions
        // 12 and 13, while the current position at 19 and 20 is latitude before longitude;
        // swapping either pair in the SQL without the binds would silently mix them up.
        stmt.bindDouble(12, value.getJourneyStartLongitude());
        stmt.bindDouble(13, value.getJourneyStartLatitude());
        if (value.getDateTime() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getDateTime());
        }
        stmt.bindLong(15, value.getAlertTypeId());
        if (value.getAddress() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getAddress());
        }
        if (value.getPulseAlertId() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getPulseAlertId());
        }
        // The timestamp is bound as a long and read back with getLong, so its full range is kept,
        // unlike the int columns.
        stmt.bindLong(18, value.getTimestamp());
        stmt.bindDouble(19, value.getLatitude());
        stmt.bindDouble(20, value.getLongitude());
        if (value.getServiceId() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getServiceId());
        }
        if (value.getDriverName() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getDriverName());
        }
        if (value.getVehicleRegistration() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getVehicleRegistration());
        }
        // updatedAt is stored as text, the same as dateTime at position 14, so any ordering by
        // these columns would compare strings, not times.
        if (value.getUpdatedAt() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getUpdatedAt());
        }
        if (value.getSpeedUnit() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getSpeedUnit());
        }
        if (value.getOdometerUnit() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getOdometerUnit());
        }
      }
    };
    // Update adapter whose handle method runs the UPDATE for one entity and reports how many rows
    // changed; updateNotification ignores that count.
    this.__updateAdapterOfNotificationEntry = new EntityDeletionOrUpdateAdapter<NotificationEntry>(__db) {
      @Override
      public String createQuery() {
        // The 27th placeholder is the WHERE key. If no row has the given notificationId, the
        // statement changes nothing and no row is created. The OR REPLACE clause makes a
        // uniqueness conflict caused by the new values delete the conflicting row instead of
        // aborting the update.
        return "UPDATE OR REPLACE `NotificationEntry` SET `notificationId` = ?,`isSent` = ?,`isSeen` = ?,`isRead` = ?,`isConfirmed` = ?,`isUploaded` = ?,`alertType` = ?,`alertName` = ?,`speed` = ?,`roadSpeedLimit` = ?,`odometerValue` = ?,`journeyStartLongitude` = ?,`journeyStartLatitude` = ?,`dateTime` = ?,`alertTypeId` = ?,`address` = ?,`pulseAlertId` = ?,`timestamp` = ?,`latitude` = ?,`longitude` = ?,`serviceId` = ?,`driverName` = ?,`vehicleRegistration` = ?,`updatedAt` = ?,`speedUnit` = ?,`odometerUnit` = ? WHERE `notificationId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotificationEntry value) {
        // Positions 1 to 26 are bound exactly as in the insert adapter, so both statements must be
        // edited together when a column is added, removed or reordered.
        if (value.getNotificationId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getNotificationId());
        }
        // Same 1 or 0 encoding as on insert, so a flag written by update matches the isRead = 1
        // and similar filters in the read queries.
        final int _tmp;
        _tmp = value.isSent() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isSeen() ? 1 : 0;
        stmt.bindLong(3, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isRead() ? 1 : 0;
        stmt.bindLong(4, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isConfirmed() ? 1 : 0;
        stmt.bindLong(5, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isUploaded() ? 1 : 0;
        stmt.bindLong(6, _tmp_4);
        stmt.bindLong(7, value.getAlertType());
        if (value.getAlertName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAlertName());
        }
        stmt.bindLong(9, value.getSpeed());
        stmt.bindLong(10, value.getRoadSpeedLimit());
        stmt.bindLong(11, value.getOdometerValue());
        stmt.bindDouble(12, value.getJourneyStartLongitude());
        stmt.bindDouble(13, value.getJourneyStartLatitude());
        if (value.getDateTime() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getDateTime());
        }
        stmt.bindLong(15, value.getAlertTypeId());
        if (value.getAddress() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getAddress());
        }
        if (value.getPulseAlertId() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getPulseAlertId());
        }
        // Timestamp, latitude and longitude keep the same positions 18 to 20 as in the insert
        // binding so that one column list serves both statements.
        stmt.bindLong(18, value.getTimestamp());
        stmt.bindDouble(19, value.getLatitude());
        stmt.bindDouble(20, value.getLongitude());
        if (value.getServiceId() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getServiceId());
        }
        if (value.getDriverName() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getDriverName());
        }
        if (value.getVehicleRegistration() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getVehicleRegistration());
        }
        if (value.getUpdatedAt() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getUpdatedAt());
        }
        if (value.getSpeedUnit() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getSpeedUnit());
        }
        if (value.getOdometerUnit() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getOdometerUnit());
        }
        // Position 27 fills the WHERE clause with the entry's own notificationId. Because position
        // 1 receives the same value, the key column is rewritten to itself; for example an entry
        // with id n1 updates the row whose id is n1 and leaves its id as n1. A null id binds NULL,
        // which matches no row, so nothing is updated.
        if (value.getNotificationId() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getNotificationId());
        }
      }
    };
    // The shared statement is compiled once and reused while no other caller holds it; acquire
    // hands it out and release must be called afterwards, which deleteNotificationWith does in its
    // finally block.
    this.__preparedStmtOfDeleteNotificationWith = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The lowercase table name still refers to the NotificationEntry table because SQLite
        // compares table names without regard to case.
        String _query = "DELETE FROM notificationentry where notificationId = ?";
        return _query;
      }
    };
    // Separate shared statement for the unfiltered delete, so clearing the table does not contend
    // with deleteNotificationWith for the same compiled statement.
    this.__preparedStmtOfClearNotifications = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "DELETE FROM notificationentry";
        return _query;
      }
    };
  }

  /**
   * Inserts one entry, replacing any existing row with the same key, inside a transaction of its
   * own.
   */
  @Override
  public void insertNotification(final NotificationEntry notificationEntry) {
    // Room throws here if the calling thread is inside a suspending transaction, which keeps this
    // blocking call out of that context; beginTransaction on the next line also enforces Room's
    // main-thread check unless main-thread queries were allowed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // setTransactionSuccessful is reached only if the insert did not throw; on an exception,
      // endTransaction in the finally block rolls the insert back and the exception propagates to
      // the caller.
      __insertionAdapterOfNotificationEntry.insert(notificationEntry);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts all entries of the list in one transaction, so either every row is written or, if any
   * insert throws, none of them are. An empty list commits an empty transaction. If two entries
   * share a notificationId, the later one replaces the earlier because the statement is INSERT OR
   * REPLACE.
   */
  @Override
  public void insertNotifications(final ArrayList<NotificationEntry> notifications) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter reuses one compiled statement for the whole list, rebinding it for each entry
      // in list order.
      __insertionAdapterOfNotificationEntry.insert(notifications);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Overwrites the stored row that has the entry's notificationId with all of the entry's current
   * field values; an entry whose id is not stored leaves the table unchanged without any error.
   */
  @Override
  public void updateNotification(final NotificationEntry notificationEntry) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of changed rows, which is discarded here, so callers cannot tell
      // whether a matching row existed.
      __updateAdapterOfNotificationEntry.handle(notificationEntry);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the row or rows whose notificationId equals the argument. Passing null binds NULL, and
   * notificationId = NULL is never true in SQL, so nothing is deleted.
   */
  @Override
  public void deleteNotificationWith(final String notificationId) {
    __db.assertNotSuspendingTransaction();
    // The argument is bound before the transaction begins; the statement is held by this call
    // until it is released in the finally block below.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteNotificationWith.acquire();
    int _argIndex = 1;
    if (notificationId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, notificationId);
    }
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of deleted rows, which is ignored; deleting an id
      // that is not stored simply removes nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing after endTransaction returns the shared statement for reuse even when the delete
      // threw; skipping the release would make later calls compile a fresh statement instead of
      // reusing this one.
      __preparedStmtOfDeleteNotificationWith.release(_stmt);
    }
  }

  /**
   * Removes every row of the table in one transaction; after the commit, active Flowables from
   * this class are notified of the change and re-run their queries, which then emit empty lists.
   */
  @Override
  public void clearNotifications() {
    __db.assertNotSuspendingTransaction();
    // No arguments need binding because the DELETE has no WHERE clause.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearNotifications.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearNotifications.release(_stmt);
    }
  }

  /**
   * Returns a stream of the full table contents. The query runs when a subscriber connects and
   * again each time Room reports that notificationentry changed, so every insert, update, delete
   * or clear made through this DAO leads to a fresh list being emitted.
   */
  @Override
  public Flowable<List<NotificationEntry>> observeAllNotifications() {
    final String _sql = "select * from notificationentry";
    // The query object is acquired once and kept for the life of the Flowable, because the
    // callable below runs it again on every change; it is released only in finalize, not after
    // each run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The false argument runs each re-query outside a transaction, and the table-name array is
    // what ties invalidation to re-running the callable; a query that read another table would
    // need that table listed here too.
    return RxRoom.createFlowable(__db, false, new String[]{"notificationentry"}, new Callable<List<NotificationEntry>>() {
      @Override
      public List<NotificationEntry> call() throws Exception {
        // Each run opens a new cursor on the same bound statement, so the emitted list always
        // reflects the table as it was when that run started.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Column positions are looked up by name once per run rather than assumed from SELECT *
          // order; getColumnIndexOrThrow throws IllegalArgumentException if a name is missing, so
          // renaming a column without updating these lookups fails on the first read.
          final int _cursorIndexOfNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationId");
          final int _cursorIndexOfIsSent = CursorUtil.getColumnIndexOrThrow(_cursor, "isSent");
          final int _cursorIndexOfIsSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "isSeen");
          final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
          final int _cursorIndexOfIsConfirmed = CursorUtil.getColumnIndexOrThrow(_cursor, "isConfirmed");
          final int _cursorIndexOfIsUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploaded");
          final int _cursorIndexOfAlertType = CursorUtil.getColumnIndexOrThrow(_cursor, "alertType");
          final int _cursorIndexOfAlertName = CursorUtil.getColumnIndexOrThrow(_cursor, "alertName");
          final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
          final int _cursorIndexOfRoadSpeedLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "roadSpeedLimit");
          final int _cursorIndexOfOdometerValue = CursorUtil.getColumnIndexOrThrow(_cursor, "odometerValue");
          final int _cursorIndexOfJourneyStartLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "journeyStartLongitude");
          final int _cursorIndexOfJourneyStartLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "journeyStartLatitude");
          final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "dateTime");
          final int _cursorIndexOfAlertTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "alertTypeId");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfPulseAlertId = CursorUtil.getColumnIndexOrThrow(_cursor, "pulseAlertId");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceId");
          final int _cursorIndexOfDriverName = CursorUtil.getColumnIndexOrThrow(_cursor, "driverName");
          final int _cursorIndexOfVehicleRegistration = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleRegistration");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
          final int _cursorIndexOfSpeedUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "speedUnit");
          final int _cursorIndexOfOdometerUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "odometerUnit");
          // The list is sized from the row count up front; an empty table yields an empty list,
          // never null.
          final List<NotificationEntry> _result = new ArrayList<NotificationEntry>(_cursor.getCount());
          // A fresh cursor is positioned before the first row, so moveToNext both advances and
          // ends the loop once it returns false after the last row.
          while(_cursor.moveToNext()) {
            final NotificationEntry _item;
            final String _tmpNotificationId;
            // getString returns null for a NULL column, so nullable text fields come back as null
            // rather than as an empty string.
            _tmpNotificationId = _cursor.getString(_cursorIndexOfNotificationId);
            final boolean _tmpIsSent;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsSent);
            // Any nonzero stored value reads as true, matching the 1 or 0 written by the adapters;
            // for example a stored 1 gives true and a stored 0 gives false.
            _tmpIsSent = _tmp != 0;
            final boolean _tmpIsSeen;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsSeen);
            _tmpIsSeen = _tmp_1 != 0;
            final boolean _tmpIsRead;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsRead);
            _tmpIsRead = _tmp_2 != 0;
            final boolean _tmpIsConfirmed;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsConfirmed);
            _tmpIsConfirmed = _tmp_3 != 0;
            final boolean _tmpIsUploaded;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsUploaded);
            _tmpIsUploaded = _tmp_4 != 0;
            final int _tmpAlertType;
            _tmpAlertType = _cursor.getInt(_cursorIndexOfAlertType);
            final String _tmpAlertName;
            _tmpAlertName = _cursor.getString(_cursorIndexOfAlertName);
            final int _tmpSpeed;
            _tmpSpeed = _cursor.getInt(_cursorIndexOfSpeed);
            final int _tmpRoadSpeedLimit;
            _tmpRoadSpeedLimit = _cursor.getInt(_cursorIndexOfRoadSpeedLimit);
            final long _tmpOdometerValue;
            // odometerValue and timestamp are the only two whole-number columns read as long; the
            // other whole-number columns are narrowed to int.
            _tmpOdometerValue = _cursor.getLong(_cursorIndexOfOdometerValue);
            final double _tmpJourneyStartLongitude;
            _tmpJourneyStartLongitude = _cursor.getDouble(_cursorIndexOfJourneyStartLongitude);
            final double _tmpJourneyStartLatitude;
            _tmpJourneyStartLatitude = _cursor.getDouble(_cursorIndexOfJourneyStartLatitude);
            final String _tmpDateTime;
            _tmpDateTime = _cursor.getString(_cursorIndexOfDateTime);
            final int _tmpAlertTypeId;
            _tmpAlertTypeId = _cursor.getInt(_cursorIndexOfAlertTypeId);
            final String _tmpAddress;
            _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            final String _tmpPulseAlertId;
            _tmpPulseAlertId = _cursor.getString(_cursorIndexOfPulseAlertId);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final double _tmpLatitude;
            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            final double _tmpLongitude;
            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            final String _tmpServiceId;
            _tmpServiceId = _cursor.getString(_cursorIndexOfServiceId);
            final String _tmpDriverName;
            _tmpDriverName = _cursor.getString(_cursorIndexOfDriverName);
            final String _tmpVehicleRegistration;
            _tmpVehicleRegistration = _cursor.getString(_cursorIndexOfVehicleRegistration);
            final String _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
            final String _tmpSpeedUnit;
            _tmpSpeedUnit = _cursor.getString(_cursorIndexOfSpeedUnit);
            final String _tmpOdometerUnit;
            _tmpOdometerUnit = _cursor.getString(_cursorIndexOfOdometerUnit);
            // Arguments are passed by position, so their order must match the NotificationEntry
            // constructor exactly; swapping two fields of the same type, such as the two latitude
            // and longitude pairs, would compile but store values in the wrong fields.
            _item = new NotificationEntry(_tmpNotificationId,_tmpIsSent,_tmpIsSeen,_tmpIsRead,_tmpIsConfirmed,_tmpIsUploaded,_tmpAlertType,_tmpAlertName,_tmpSpeed,_tmpRoadSpeedLimit,_tmpOdometerValue,_tmpJourneyStartLongitude,_tmpJourneyStartLatitude,_tmpDateTime,_tmpAlertTypeId,_tmpAddress,_tmpPulseAlertId,_tmpTimestamp,_tmpLatitude,_tmpLongitude,_tmpServiceId,_tmpDriverName,_tmpVehicleRegistration,_tmpUpdatedAt,_tmpSpeedUnit,_tmpOdometerUnit);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor on every run, including runs that throw while
          // reading a column.
          _cursor.close();
        }
      }

      // The query object is returned to Room's pool only when this callable is garbage collected,
      // since the Flowable may run it any number of times before then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Reads the whole table once on the calling thread and returns it as a new list; unlike
   * observeAllNotifications it does not follow later changes.
   */
  @Override
  public List<NotificationEntry> getAllNotifications() {
    final String _sql = "select * from notificationentry";
    // A query with zero arguments is taken from Room's pool here and must be returned by release
    // in the finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The check runs before the query so a call from inside a suspending transaction fails before
    // any cursor is opened.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationId");
      final int _cursorIndexOfIsSent = CursorUtil.getColumnIndexOrThrow(_cursor, "isSent");
      final int _cursorIndexOfIsSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "isSeen");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      final int _cursorIndexOfIsConfirmed = CursorUtil.getColumnIndexOrThrow(_cursor, "isConfirmed");
      final int _cursorIndexOfIsUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploaded");
      final int _cursorIndexOfAlertType = CursorUtil.getColumnIndexOrThrow(_cursor, "alertType");
      final int _cursorIndexOfAlertName = CursorUtil.getColumnIndexOrThrow(_cursor, "alertName");
      final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
      final int _cursorIndexOfRoadSpeedLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "roadSpeedLimit");
      final int _cursorIndexOfOdometerValue = CursorUtil.getColumnIndexOrThrow(_cursor, "odometerValue");
      final int _cursorIndexOfJourneyStartLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "journeyStartLongitude");
      final int _cursorIndexOfJourneyStartLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "journeyStartLatitude");
      final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "dateTime");
      final int _cursorIndexOfAlertTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "alertTypeId");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfPulseAlertId = CursorUtil.getColumnIndexOrThrow(_cursor, "pulseAlertId");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceId");
      final int _cursorIndexOfDriverName = CursorUtil.getColumnIndexOrThrow(_cursor, "driverName");
      final int _cursorIndexOfVehicleRegistration = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleRegistration");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
      final int _cursorIndexOfSpeedUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "speedUnit");
      final int _cursorIndexOfOdometerUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "odometerUnit");
      // An empty table gives an empty list rather than null, so callers can iterate without a null
      // check.
      final List<NotificationEntry> _result = new ArrayList<NotificationEntry>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NotificationEntry _item;
        final String _tmpNotificationId;
        _tmpNotificationId = _cursor.getString(_cursorIndexOfNotificationId);
        final boolean _tmpIsSent;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSent);
        _tmpIsSent = _tmp != 0;
        final boolean _tmpIsSeen;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSeen);
        _tmpIsSeen = _tmp_1 != 0;
        final boolean _tmpIsRead;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsRead);
        _tmpIsRead = _tmp_2 != 0;
        final boolean _tmpIsConfirmed;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsConfirmed);
        _tmpIsConfirmed = _tmp_3 != 0;
        final boolean _tmpIsUploaded;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsUploaded);
        _tmpIsUploaded = _tmp_4 != 0;
        final int _tmpAlertType;
        _tmpAlertType = _cursor.getInt(_cursorIndexOfAlertType);
        final String _tmpAlertName;
        _tmpAlertName = _cursor.getString(_cursorIndexOfAlertName);
        final int _tmpSpeed;
        _tmpSpeed = _cursor.getInt(_cursorIndexOfSpeed);
        final int _tmpRoadSpeedLimit;
        _tmpRoadSpeedLimit = _cursor.getInt(_cursorIndexOfRoadSpeedLimit);
        final long _tmpOdometerValue;
        _tmpOdometerValue = _cursor.getLong(_cursorIndexOfOdometerValue);
        final double _tmpJourneyStartLongitude;
        _tmpJourneyStartLongitude = _cursor.getDouble(_cursorIndexOfJourneyStartLongitude);
        final double _tmpJourneyStartLatitude;
        _tmpJourneyStartLatitude = _cursor.getDouble(_cursorIndexOfJourneyStartLatitude);
        final String _tmpDateTime;
        _tmpDateTime = _cursor.getString(_cursorIndexOfDateTime);
        final int _tmpAlertTypeId;
        _tmpAlertTypeId = _cursor.getInt(_cursorIndexOfAlertTypeId);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        final String _tmpPulseAlertId;
        _tmpPulseAlertId = _cursor.getString(_cursorIndexOfPulseAlertId);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        final String _tmpServiceId;
        _tmpServiceId = _cursor.getString(_cursorIndexOfServiceId);
        final String _tmpDriverName;
        _tmpDriverName = _cursor.getString(_cursorIndexOfDriverName);
        final String _tmpVehicleRegistration;
        _tmpVehicleRegistration = _cursor.getString(_cursorIndexOfVehicleRegistration);
        final String _tmpUpdatedAt;
        _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        final String _tmpSpeedUnit;
        _tmpSpeedUnit = _cursor.getString(_cursorIndexOfSpeedUnit);
        final String _tmpOdometerUnit;
        _tmpOdometerUnit = _cursor.getString(_cursorIndexOfOdometerUnit);
        // Same positional constructor call as in every other read path; any change to
        // NotificationEntry's constructor must be applied to all six copies in this class.
        _item = new NotificationEntry(_tmpNotificationId,_tmpIsSent,_tmpIsSeen,_tmpIsRead,_tmpIsConfirmed,_tmpIsUploaded,_tmpAlertType,_tmpAlertName,_tmpSpeed,_tmpRoadSpeedLimit,_tmpOdometerValue,_tmpJourneyStartLongitude,_tmpJourneyStartLatitude,_tmpDateTime,_tmpAlertTypeId,_tmpAddress,_tmpPulseAlertId,_tmpTimestamp,_tmpLatitude,_tmpLongitude,_tmpServiceId,_tmpDriverName,_tmpVehicleRegistration,_tmpUpdatedAt,_tmpSpeedUnit,_tmpOdometerUnit);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The cursor is closed before the query object is released, and both happen even if reading
      // a row throws.
      _statement.release();
    }
  }

  /**
   * Returns, once and synchronously, the rows whose alertType equals the argument; with no
   * matching rows the result is an empty list.
   */
  @Override
  public List<NotificationEntry> getNotifications(final int alertType) {
    final String _sql = "select * from notificationentry where alertType = ?";
    // The second argument tells Room the query has one placeholder, and the int is widened to long
    // for bindLong.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, alertType);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationId");
      final int _cursorIndexOfIsSent = CursorUtil.getColumnIndexOrThrow(_cursor, "isSent");
      final int _cursorIndexOfIsSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "isSeen");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      final int _cursorIndexOfIsConfirmed = CursorUtil.getColumnIndexOrThrow(_cursor, "isConfirmed");
      final int _cursorIndexOfIsUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploaded");
      final int _cursorIndexOfAlertType = CursorUtil.getColumnIndexOrThrow(_cursor, "alertType");
      final int _cursorIndexOfAlertName = CursorUtil.getColumnIndexOrThrow(_cursor, "alertName");
      final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
      final int _cursorIndexOfRoadSpeedLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "roadSpeedLimit");
      final int _cursorIndexOfOdometerValue = CursorUtil.getColumnIndexOrThrow(_cursor, "odometerValue");
      final int _cursorIndexOfJourneyStartLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "journeyStartLongitude");
      final int _cursorIndexOfJourneyStartLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "journeyStartLatitude");
      final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "dateTime");
      final int _cursorIndexOfAlertTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "alertTypeId");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfPulseAlertId = CursorUtil.getColumnIndexOrThrow(_cursor, "pulseAlertId");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceId");
      final int _cursorIndexOfDriverName = CursorUtil.getColumnIndexOrThrow(_cursor, "driverName");
      final int _cursorIndexOfVehicleRegistration = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleRegistration");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
      final int _cursorIndexOfSpeedUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "speedUnit");
      final int _cursorIndexOfOdometerUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "odometerUnit");
      // Rows come back in whatever order SQLite returns them, because the query has no ORDER BY
      // clause.
      final List<NotificationEntry> _result = new ArrayList<NotificationEntry>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NotificationEntry _item;
        final String _tmpNotificationId;
        _tmpNotificationId = _cursor.getString(_cursorIndexOfNotificationId);
        final boolean _tmpIsSent;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSent);
        _tmpIsSent = _tmp != 0;
        final boolean _tmpIsSeen;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSeen);
        _tmpIsSeen = _tmp_1 != 0;
        final boolean _tmpIsRead;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsRead);
        _tmpIsRead = _tmp_2 != 0;
        final boolean _tmpIsConfirmed;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsConfirmed);
        _tmpIsConfirmed = _tmp_3 != 0;
        final boolean _tmpIsUploaded;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsUploaded);
        _tmpIsUploaded = _tmp_4 != 0;
        final int _tmpAlertType;
        _tmpAlertType = _cursor.getInt(_cursorIndexOfAlertType);
        final String _tmpAlertName;
        _tmpAlertName = _cursor.getString(_cursorIndexOfAlertName);
        final int _tmpSpeed;
        _tmpSpeed = _cursor.getInt(_cursorIndexOfSpeed);
        final int _tmpRoadSpeedLimit;
        _tmpRoadSpeedLimit = _cursor.getInt(_cursorIndexOfRoadSpeedLimit);
        final long _tmpOdometerValue;
        _tmpOdometerValue = _cursor.getLong(_cursorIndexOfOdometerValue);
        final double _tmpJourneyStartLongitude;
        _tmpJourneyStartLongitude = _cursor.getDouble(_cursorIndexOfJourneyStartLongitude);
        final double _tmpJourneyStartLatitude;
        _tmpJourneyStartLatitude = _cursor.getDouble(_cursorIndexOfJourneyStartLatitude);
        final String _tmpDateTime;
        _tmpDateTime = _cursor.getString(_cursorIndexOfDateTime);
        final int _tmpAlertTypeId;
        _tmpAlertTypeId = _cursor.getInt(_cursorIndexOfAlertTypeId);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        final String _tmpPulseAlertId;
        _tmpPulseAlertId = _cursor.getString(_cursorIndexOfPulseAlertId);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        final String _tmpServiceId;
        _tmpServiceId = _cursor.getString(_cursorIndexOfServiceId);
        final String _tmpDriverName;
        _tmpDriverName = _cursor.getString(_cursorIndexOfDriverName);
        final String _tmpVehicleRegistration;
        _tmpVehicleRegistration = _cursor.getString(_cursorIndexOfVehicleRegistration);
        final String _tmpUpdatedAt;
        _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        final String _tmpSpeedUnit;
        _tmpSpeedUnit = _cursor.getString(_cursorIndexOfSpeedUnit);
        final String _tmpOdometerUnit;
        _tmpOdometerUnit = _cursor.getString(_cursorIndexOfOdometerUnit);
        _item = new NotificationEntry(_tmpNotificationId,_tmpIsSent,_tmpIsSeen,_tmpIsRead,_tmpIsConfirmed,_tmpIsUploaded,_tmpAlertType,_tmpAlertName,_tmpSpeed,_tmpRoadSpeedLimit,_tmpOdometerValue,_tmpJourneyStartLongitude,_tmpJourneyStartLatitude,_tmpDateTime,_tmpAlertTypeId,_tmpAddress,_tmpPulseAlertId,_tmpTimestamp,_tmpLatitude,_tmpLongitude,_tmpServiceId,_tmpDriverName,_tmpVehicleRegistration,_tmpUpdatedAt,_tmpSpeedUnit,_tmpOdometerUnit);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Releasing the query object in finally returns it to the pool after the single run, unlike
      // the Flowable methods, which keep theirs until finalize.
      _statement.release();
    }
  }

  /**
   * Observable version of getNotifications. The alertType is bound once when the Flowable is
   * built, so every re-run uses that same value; to follow a different type, call this method
   * again.
   */
  @Override
  public Flowable<List<NotificationEntry>> getSubscribeableNotifications(final int alertType) {
    final String _sql = "select * from notificationentry where alertType = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Because the binding is fixed here, re-runs reuse it without rebinding; the Flowable
    // re-queries on any change to the table, even changes to rows of other alert types, and may
    // then emit a list equal to the previous one.
    _statement.bindLong(_argIndex, alertType);
    return RxRoom.createFlowable(__db, false, new String[]{"notificationentry"}, new Callable<List<NotificationEntry>>() {
      @Override
      public List<NotificationEntry> call() throws Exception {
        // Each run opens a new cursor from the same bound statement, so the filter stays the one
        // chosen when the Flowable was created.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationId");
          final int _cursorIndexOfIsSent = CursorUtil.getColumnIndexOrThrow(_cursor, "isSent");
          final int _cursorIndexOfIsSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "isSeen");
          final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
          final int _cursorIndexOfIsConfirmed = CursorUtil.getColumnIndexOrThrow(_cursor, "isConfirmed");
          final int _cursorIndexOfIsUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploaded");
          final int _cursorIndexOfAlertType = CursorUtil.getColumnIndexOrThrow(_cursor, "alertType");
          final int _cursorIndexOfAlertName = CursorUtil.getColumnIndexOrThrow(_cursor, "alertName");
          final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
          final int _cursorIndexOfRoadSpeedLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "roadSpeedLimit");
          final int _cursorIndexOfOdometerValue = CursorUtil.getColumnIndexOrThrow(_cursor, "odometerValue");
          final int _cursorIndexOfJourneyStartLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "journeyStartLongitude");
          final int _cursorIndexOfJourneyStartLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "journeyStartLatitude");
          final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "dateTime");
          final int _cursorIndexOfAlertTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "alertTypeId");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfPulseAlertId = CursorUtil.getColumnIndexOrThrow(_cursor, "pulseAlertId");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceId");
          final int _cursorIndexOfDriverName = CursorUtil.getColumnIndexOrThrow(_cursor, "driverName");
          final int _cursorIndexOfVehicleRegistration = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleRegistration");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
          final int _cursorIndexOfSpeedUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "speedUnit");
          final int _cursorIndexOfOdometerUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "odometerUnit");
          // A change that removes the last matching row leads to an empty list being emitted, not
          // to the stream completing.
          final List<NotificationEntry> _result = new ArrayList<NotificationEntry>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final NotificationEntry _item;
            final String _tmpNotificationId;
            _tmpNotificationId = _cursor.getString(_cursorIndexOfNotificationId);
            final boolean _tmpIsSent;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsSent);
            _tmpIsSent = _tmp != 0;
            final boolean _tmpIsSeen;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsSeen);
            _tmpIsSeen = _tmp_1 != 0;
            final boolean _tmpIsRead;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsRead);
            _tmpIsRead = _tmp_2 != 0;
            final boolean _tmpIsConfirmed;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsConfirmed);
            _tmpIsConfirmed = _tmp_3 != 0;
            final boolean _tmpIsUploaded;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsUploaded);
            _tmpIsUploaded = _tmp_4 != 0;
            final int _tmpAlertType;
            _tmpAlertType = _cursor.getInt(_cursorIndexOfAlertType);
            final String _tmpAlertName;
            _tmpAlertName = _cursor.getString(_cursorIndexOfAlertName);
            final int _tmpSpeed;
            _tmpSpeed = _cursor.getInt(_cursorIndexOfSpeed);
            final int _tmpRoadSpeedLimit;
            _tmpRoadSpeedLimit = _cursor.getInt(_cursorIndexOfRoadSpeedLimit);
            final long _tmpOdometerValue;
            _tmpOdometerValue = _cursor.getLong(_cursorIndexOfOdometerValue);
            final double _tmpJourneyStartLongitude;
            _tmpJourneyStartLongitude = _cursor.getDouble(_cursorIndexOfJourneyStartLongitude);
            final double _tmpJourneyStartLatitude;
            _tmpJourneyStartLatitude = _cursor.getDouble(_cursorIndexOfJourneyStartLatitude);
            final String _tmpDateTime;
            _tmpDateTime = _cursor.getString(_cursorIndexOfDateTime);
            final int _tmpAlertTypeId;
            _tmpAlertTypeId = _cursor.getInt(_cursorIndexOfAlertTypeId);
            final String _tmpAddress;
            _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            final String _tmpPulseAlertId;
            _tmpPulseAlertId = _cursor.getString(_cursorIndexOfPulseAlertId);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final double _tmpLatitude;
            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            final double _tmpLongitude;
            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            final String _tmpServiceId;
            _tmpServiceId = _cursor.getString(_cursorIndexOfServiceId);
            final String _tmpDriverName;
            _tmpDriverName = _cursor.getString(_cursorIndexOfDriverName);
            final String _tmpVehicleRegistration;
            _tmpVehicleRegistration = _cursor.getString(_cursorIndexOfVehicleRegistration);
            final String _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
            final String _tmpSpeedUnit;
            _tmpSpeedUnit = _cursor.getString(_cursorIndexOfSpeedUnit);
            final String _tmpOdometerUnit;
            _tmpOdometerUnit = _cursor.getString(_cursorIndexOfOdometerUnit);
            _item = new NotificationEntry(_tmpNotificationId,_tmpIsSent,_tmpIsSeen,_tmpIsRead,_tmpIsConfirmed,_tmpIsUploaded,_tmpAlertType,_tmpAlertName,_tmpSpeed,_tmpRoadSpeedLimit,_tmpOdometerValue,_tmpJourneyStartLongitude,_tmpJourneyStartLatitude,_tmpDateTime,_tmpAlertTypeId,_tmpAddress,_tmpPulseAlertId,_tmpTimestamp,_tmpLatitude,_tmpLongitude,_tmpServiceId,_tmpDriverName,_tmpVehicleRegistration,_tmpUpdatedAt,_tmpSpeedUnit,_tmpOdometerUnit);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed per run; the query object stays acquired so the next re-run
          // can reuse it.
          _cursor.close();
        }
      }

      // Returns the query object to Room's pool once this callable is no longer referenced, which
      // happens only after the Flowable itself is dropped.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns the rows marked read that are neither uploaded nor confirmed. For example, a row
   * stored with isRead 1, isUploaded 0 and isConfirmed 0 is returned; the same row after
   * isUploaded becomes 1 is left out here and is returned by getUploadedNotifications instead, as
   * long as isConfirmed is still 0.
   */
  @Override
  public List<NotificationEntry> getReadNotifications() {
    // The filter compares flags with = 1 and = 0, which works because the adapters store booleans
    // as exactly 1 or 0; a row holding some other nonzero value would read as true in Java yet
    // fail isRead = 1.
    final String _sql = "select * from notificationentry where isRead = 1 AND isUploaded = 0 AND isConfirmed = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationId");
      final int _cursorIndexOfIsSent = CursorUtil.getColumnIndexOrThrow(_cursor, "isSent");
      final int _cursorIndexOfIsSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "isSeen");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      final int _cursorIndexOfIsConfirmed = CursorUtil.getColumnIndexOrThrow(_cursor, "isConfirmed");
      final int _cursorIndexOfIsUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploaded");
      final int _cursorIndexOfAlertType = CursorUtil.getColumnIndexOrThrow(_cursor, "alertType");
      final int _cursorIndexOfAlertName = CursorUtil.getColumnIndexOrThrow(_cursor, "alertName");
      final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
      final int _cursorIndexOfRoadSpeedLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "roadSpeedLimit");
      final int _cursorIndexOfOdometerValue = CursorUtil.getColumnIndexOrThrow(_cursor, "odometerValue");
      final int _cursorIndexOfJourneyStartLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "journeyStartLongitude");
      final int _cursorIndexOfJourneyStartLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "journeyStartLatitude");
      final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "dateTime");
      final int _cursorIndexOfAlertTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "alertTypeId");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfPulseAlertId = CursorUtil.getColumnIndexOrThrow(_cursor, "pulseAlertId");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceId");
      final int _cursorIndexOfDriverName = CursorUtil.getColumnIndexOrThrow(_cursor, "driverName");
      final int _cursorIndexOfVehicleRegistration = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleRegistration");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
      final int _cursorIndexOfSpeedUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "speedUnit");
      final int _cursorIndexOfOdometerUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "odometerUnit");
      // An empty list means no row is currently read, not uploaded and not confirmed.
      final List<NotificationEntry> _result = new ArrayList<NotificationEntry>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NotificationEntry _item;
        final String _tmpNotificationId;
        _tmpNotificationId = _cursor.getString(_cursorIndexOfNotificationId);
        final boolean _tmpIsSent;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSent);
        _tmpIsSent = _tmp != 0;
        final boolean _tmpIsSeen;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSeen);
        _tmpIsSeen = _tmp_1 != 0;
        final boolean _tmpIsRead;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsRead);
        _tmpIsRead = _tmp_2 != 0;
        final boolean _tmpIsConfirmed;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsConfirmed);
        _tmpIsConfirmed = _tmp_3 != 0;
        final boolean _tmpIsUploaded;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsUploaded);
        _tmpIsUploaded = _tmp_4 != 0;
        final int _tmpAlertType;
        _tmpAlertType = _cursor.getInt(_cursorIndexOfAlertType);
        final String _tmpAlertName;
        _tmpAlertName = _cursor.getString(_cursorIndexOfAlertName);
        final int _tmpSpeed;
        _tmpSpeed = _cursor.getInt(_cursorIndexOfSpeed);
        final int _tmpRoadSpeedLimit;
        _tmpRoadSpeedLimit = _cursor.getInt(_cursorIndexOfRoadSpeedLimit);
        final long _tmpOdometerValue;
        _tmpOdometerValue = _cursor.getLong(_cursorIndexOfOdometerValue);
        final double _tmpJourneyStartLongitude;
        _tmpJourneyStartLongitude = _cursor.getDouble(_cursorIndexOfJourneyStartLongitude);
        final double _tmpJourneyStartLatitude;
        _tmpJourneyStartLatitude = _cursor.getDouble(_cursorIndexOfJourneyStartLatitude);
        final String _tmpDateTime;
        _tmpDateTime = _cursor.getString(_cursorIndexOfDateTime);
        final int _tmpAlertTypeId;
        _tmpAlertTypeId = _cursor.getInt(_cursorIndexOfAlertTypeId);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        final String _tmpPulseAlertId;
        _tmpPulseAlertId = _cursor.getString(_cursorIndexOfPulseAlertId);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        final String _tmpServiceId;
        _tmpServiceId = _cursor.getString(_cursorIndexOfServiceId);
        final String _tmpDriverName;
        _tmpDriverName = _cursor.getString(_cursorIndexOfDriverName);
        final String _tmpVehicleRegistration;
        _tmpVehicleRegistration = _cursor.getString(_cursorIndexOfVehicleRegistration);
        final String _tmpUpdatedAt;
        _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        final String _tmpSpeedUnit;
        _tmpSpeedUnit = _cursor.getString(_cursorIndexOfSpeedUnit);
        final String _tmpOdometerUnit;
        _tmpOdometerUnit = _cursor.getString(_cursorIndexOfOdometerUnit);
        _item = new NotificationEntry(_tmpNotificationId,_tmpIsSent,_tmpIsSeen,_tmpIsRead,_tmpIsConfirmed,_tmpIsUploaded,_tmpAlertType,_tmpAlertName,_tmpSpeed,_tmpRoadSpeedLimit,_tmpOdometerValue,_tmpJourneyStartLongitude,_tmpJourneyStartLatitude,_tmpDateTime,_tmpAlertTypeId,_tmpAddress,_tmpPulseAlertId,_tmpTimestamp,_tmpLatitude,_tmpLongitude,_tmpServiceId,_tmpDriverName,_tmpVehicleRegistration,_tmpUpdatedAt,_tmpSpeedUnit,_tmpOdometerUnit);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // As in the other one-shot reads, the cursor is closed and the query object returned to the
      // pool whether the loop finishes or throws.
      _statement.release();
    }
  }

  /**
   * Returns the rows that are uploaded but not yet confirmed, whatever their isRead value; once
   * isConfirmed is set to 1 through updateNotification, a row drops out of both this query and
   * getReadNotifications.
   */
  @Override
  public List<NotificationEntry> getUploadedNotifications() {
    // Unlike getReadNotifications, this filter ignores isRead, so a row with isRead 0, isUploaded
    // 1 and isConfirmed 0 is still returned.
    final String _sql = "select * from notificationentry where isUploaded = 1 AND isConfirmed = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationId");
      final int _cursorIndexOfIsSent = CursorUtil.getColumnIndexOrThrow(_cursor, "isSent");
      final int _cursorIndexOfIsSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "isSeen");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      final int _cursorIndexOfIsConfirmed = CursorUtil.getColumnIndexOrThrow(_cursor, "isConfirmed");
      final int _cursorIndexOfIsUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploaded");
      final int _cursorIndexOfAlertType = CursorUtil.getColumnIndexOrThrow(_cursor, "alertType");
      final int _cursorIndexOfAlertName = CursorUtil.getColumnIndexOrThrow(_cursor, "alertName");
      final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
      final int _cursorIndexOfRoadSpeedLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "roadSpeedLimit");
      final int _cursorIndexOfOdometerValue = CursorUtil.getColumnIndexOrThrow(_cursor, "odometerValue");
      final int _cursorIndexOfJourneyStartLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "journeyStartLongitude");
      final int _cursorIndexOfJourneyStartLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "journeyStartLatitude");
      final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "dateTime");
      final int _cursorIndexOfAlertTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "alertTypeId");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfPulseAlertId = CursorUtil.getColumnIndexOrThrow(_cursor, "pulseAlertId");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceId");
      final int _cursorIndexOfDriverName = CursorUtil.getColumnIndexOrThrow(_cursor, "driverName");
      final int _cursorIndexOfVehicleRegistration = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleRegistration");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
      final int _cursorIndexOfSpeedUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "speedUnit");
      final int _cursorIndexOfOdometerUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "odometerUnit");
      // With no uploaded and unconfirmed rows the method returns an empty list, never null.
      final List<NotificationEntry> _result = new ArrayList<NotificationEntry>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NotificationEntry _item;
        final String _tmpNotificationId;
        _tmpNotificationId = _cursor.getString(_cursorIndexOfNotificationId);
        final boolean _tmpIsSent;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSent);
        _tmpIsSent = _tmp != 0;
        final boolean _tmpIsSeen;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSeen);
        _tmpIsSeen = _tmp_1 != 0;
        final boolean _tmpIsRead;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsRead);
        _tmpIsRead = _tmp_2 != 0;
        final boolean _tmpIsConfirmed;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsConfirmed);
        _tmpIsConfirmed = _tmp_3 != 0;
        final boolean _tmpIsUploaded;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsUploaded);
        _tmpIsUploaded = _tmp_4 != 0;
        final int _tmpAlertType;
        _tmpAlertType = _cursor.getInt(_cursorIndexOfAlertType);
        final String _tmpAlertName;
        _tmpAlertName = _cursor.getString(_cursorIndexOfAlertName);
        final int _tmpSpeed;
        _tmpSpeed = _cursor.getInt(_cursorIndexOfSpeed);
        final int _tmpRoadSpeedLimit;
        _tmpRoadSpeedLimit = _cursor.getInt(_cursorIndexOfRoadSpeedLimit);
        final long _tmpOdometerValue;
        _tmpOdometerValue = _cursor.getLong(_cursorIndexOfOdometerValue);
        final double _tmpJourneyStartLongitude;
        _tmpJourneyStartLongitude = _cursor.getDouble(_cursorIndexOfJourneyStartLongitude);
        final double _tmpJourneyStartLatitude;
        _tmpJourneyStartLatitude = _cursor.getDouble(_cursorIndexOfJourneyStartLatitude);
        final String _tmpDateTime;
        _tmpDateTime = _cursor.getString(_cursorIndexOfDateTime);
        final int _tmpAlertTypeId;
        _tmpAlertTypeId = _cursor.getInt(_cursorIndexOfAlertTypeId);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        final String _tmpPulseAlertId;
        _tmpPulseAlertId = _cursor.getString(_cursorIndexOfPulseAlertId);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        final String _tmpServiceId;
        _tmpServiceId = _cursor.getString(_cursorIndexOfServiceId);
        final String _tmpDriverName;
        _tmpDriverName = _cursor.getString(_cursorIndexOfDriverName);
        final String _tmpVehicleRegistration;
        _tmpVehicleRegistration = _cursor.getString(_cursorIndexOfVehicleRegistration);
        final String _tmpUpdatedAt;
        _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        final String _tmpSpeedUnit;
        _tmpSpeedUnit = _cursor.getString(_cursorIndexOfSpeedUnit);
        final String _tmpOdometerUnit;
        _tmpOdometerUnit = _cursor.getString(_cursorIndexOfOdometerUnit);
        _item = new NotificationEntry(_tmpNotificationId,_tmpIsSent,_tmpIsSeen,_tmpIsRead,_tmpIsConfirmed,_tmpIsUploaded,_tmpAlertType,_tmpAlertName,_tmpSpeed,_tmpRoadSpeedLimit,_tmpOdometerValue,_tmpJourneyStartLongitude,_tmpJourneyStartLatitude,_tmpDateTime,_tmpAlertTypeId,_tmpAddress,_tmpPulseAlertId,_tmpTimestamp,_tmpLatitude,_tmpLongitude,_tmpServiceId,_tmpDriverName,_tmpVehicleRegistration,_tmpUpdatedAt,_tmpSpeedUnit,_tmpOdometerUnit);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up a single entry by notificationId and returns it, or returns null when no row matches.
   */
  @Override
  public NotificationEntry findNotificationByID(final String notificationId) {
    final String _sql = "select * from notificationentry where notificationId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, and notificationId = NULL matches no row in SQL, so a null argument
    // always leads to a null result.
    if (notificationId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, notificationId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationId");
      final int _cursorIndexOfIsSent = CursorUtil.getColumnIndexOrThrow(_cursor, "isSent");
      final int _cursorIndexOfIsSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "isSeen");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      final int _cursorIndexOfIsConfirmed = CursorUtil.getColumnIndexOrThrow(_cursor, "isConfirmed");
      final int _cursorIndexOfIsUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploaded");
      final int _cursorIndexOfAlertType = CursorUtil.getColumnIndexOrThrow(_cursor, "alertType");
      final int _cursorIndexOfAlertName = CursorUtil.getColumnIndexOrThrow(_cursor, "alertName");
      final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
      final int _cursorIndexOfRoadSpeedLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "roadSpeedLimit");
      final int _cursorIndexOfOdometerValue = CursorUtil.getColumnIndexOrThrow(_cursor, "odometerValue");
      final int _cursorIndexOfJourneyStartLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "journeyStartLongitude");
      final int _cursorIndexOfJourneyStartLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "journeyStartLatitude");
      final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "dateTime");
      final int _cursorIndexOfAlertTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "alertTypeId");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfPulseAlertId = CursorUtil.getColumnIndexOrThrow(_cursor, "pulseAlertId");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceId");
      final int _cursorIndexOfDriverName = CursorUtil.getColumnIndexOrThrow(_cursor, "driverName");
      final int _cursorIndexOfVehicleRegistration = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleRegistration");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
      final int _cursorIndexOfSpeedUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "speedUnit");
      final int _cursorIndexOfOdometerUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "odometerUnit");
      // Holds either the mapped entry or null; it is declared final and assigned exactly once on
      // each branch below.
      final NotificationEntry _result;
      // Only the first row is mapped; if more than one row had the same notificationId, the rest
      // would be ignored, and which one comes first is not fixed because the query has no ORDER
      // BY.
      if(_cursor.moveToFirst()) {
        final String _tmpNotificationId;
        _tmpNotificationId = _cursor.getString(_cursorIndexOfNotificationId);
        final boolean _tmpIsSent;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSent);
        _tmpIsSent = _tmp != 0;
        final boolean _tmpIsSeen;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSeen);
        _tmpIsSeen = _tmp_1 != 0;
        final boolean _tmpIsRead;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsRead);
        _tmpIsRead = _tmp_2 != 0;
        final boolean _tmpIsConfirmed;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsConfirmed);
        _tmpIsConfirmed = _tmp_3 != 0;
        final boolean _tmpIsUploaded;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsUploaded);
        _tmpIsUploaded = _tmp_4 != 0;
        final int _tmpAlertType;
        _tmpAlertType = _cursor.getInt(_cursorIndexOfAlertType);
        final String _tmpAlertName;
        _tmpAlertName = _cursor.getString(_cursorIndexOfAlertName);
        final int _tmpSpeed;
        _tmpSpeed = _cursor.getInt(_cursorIndexOfSpeed);
        final int _tmpRoadSpeedLimit;
        _tmpRoadSpeedLimit = _cursor.getInt(_cursorIndexOfRoadSpeedLimit);
        final long _tmpOdometerValue;
        _tmpOdometerValue = _cursor.getLong(_cursorIndexOfOdometerValue);
        final double _tmpJourneyStartLongitude;
        _tmpJourneyStartLongitude = _cursor.getDouble(_cursorIndexOfJourneyStartLongitude);
        final double _tmpJourneyStartLatitude;
        _tmpJourneyStartLatitude = _cursor.getDouble(_cursorIndexOfJourneyStartLatitude);
        final String _tmpDateTime;
        _tmpDateTime = _cursor.getString(_cursorIndexOfDateTime);
        final int _tmpAlertTypeId;
        _tmpAlertTypeId = _cursor.getInt(_cursorIndexOfAlertTypeId);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        final String _tmpPulseAlertId;
        _tmpPulseAlertId = _cursor.getString(_cursorIndexOfPulseAlertId);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        final String _tmpServiceId;
        _tmpServiceId = _cursor.getString(_cursorIndexOfServiceId);
        final String _tmpDriverName;
        _tmpDriverName = _cursor.getString(_cursorIndexOfDriverName);
        final String _tmpVehicleRegistration;
        _tmpVehicleRegistration = _cursor.getString(_cursorIndexOfVehicleRegistration);
        final String _tmpUpdatedAt;
        _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        final String _tmpSpeedUnit;
        _tmpSpeedUnit = _cursor.getString(_cursorIndexOfSpeedUnit);
        final String _tmpOdometerUnit;
        _tmpOdometerUnit = _cursor.getString(_cursorIndexOfOdometerUnit);
        // Builds the entry with the same positional constructor call as the list queries, so the
        // field order here must match theirs.
        _result = new NotificationEntry(_tmpNotificationId,_tmpIsSent,_tmpIsSeen,_tmpIsRead,_tmpIsConfirmed,_tmpIsUploaded,_tmpAlertType,_tmpAlertName,_tmpSpeed,_tmpRoadSpeedLimit,_tmpOdometerValue,_tmpJourneyStartLongitude,_tmpJourneyStartLatitude,_tmpDateTime,_tmpAlertTypeId,_tmpAddress,_tmpPulseAlertId,_tmpTimestamp,_tmpLatitude,_tmpLongitude,_tmpServiceId,_tmpDriverName,_tmpVehicleRegistration,_tmpUpdatedAt,_tmpSpeedUnit,_tmpOdometerUnit);
      } else {
        // No matching row gives null instead of an exception, so callers must check the result
        // before using it.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The cursor and the query object are both freed in finally, including the path that returns
      // null.
      _statement.release();
    }
  }
}
