/*
 * Stores and reads NotificationCount rows, each made of seven integer columns. The constructor
 * builds an insert adapter and a delete-all statement on one RoomDatabase. insertCount writes one
 * row inside a transaction, replacing any row it collides with on a unique key, and
 * clearNotificationCount empties the table. getNotificationCount returns a Flowable that emits
 * every stored row and emits again whenever the table changes.
 */
package com.ixlavio.kinesis.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixlavio.kinesis.database.entities.NotificationCount;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO for NotificationCount.
 */
@SuppressWarnings("unchecked")
public final class NotificationCountDAO_Impl implements NotificationCountDAO {
  private final RoomDatabase db;

  /**
   * Because its SQL is INSERT OR REPLACE, a row that clashes with an existing key overwrites that
   * row instead of failing.
   */
  private final EntityInsertionAdapter<NotificationCount> __insertionAdapterOfNotificationCount;

  private final SharedSQLiteStatement __preparedStmtOfClearNotificationCount;

  public NotificationCountDAO_Impl(RoomDatabase __db) {
    this.db = __db;
    this.__insertionAdapterOfNotificationCount = new EntityInsertionAdapter<NotificationCount>(__db) {
      @Override
      public String createQuery() {
        // The bind indexes 1 to 7 below follow this column order, so id is slot 1 and powerLoss is
        // slot 7.
        return "INSERT OR REPLACE INTO `NotificationCount`(`id`,`speeding`,`oOH`,`mileage`,`geofence`,`idling`,`powerLoss`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotificationCount value) {
        // Every field is numeric and is bound with bindLong, so there is no null branch here.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getSpeeding());
        stmt.bindLong(3, value.getOOH());
        stmt.bindLong(4, value.getMileage());
        stmt.bindLong(5, value.getGeofence());
        stmt.bindLong(6, value.getIdling());
        stmt.bindLong(7, value.getPowerLoss());
      }
    };
    this.__preparedStmtOfClearNotificationCount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The lowercase name matches the NotificationCount table because SQLite ignores case in
        // table names, and with no WHERE clause every row is removed.
        final String _query = "DELETE FROM notificationcount";
        return _query;
      }
    };
  }

  @Override
  public void insertCount(NotificationCount count) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      __insertionAdapterOfNotificationCount.insert(count);
      // Reached only if the insert did not throw; otherwise endTransaction rolls the write back.
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void clearNotificationCount() {
    db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearNotificationCount.acquire();
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      // Returned to the shared pool after the transaction ends, even when the delete fails.
      __preparedStmtOfClearNotificationCount.release(_stmt);
    }
  }

  @Override
  public Flowable<List<NotificationCount>> getNotificationCount() {
    // Every stored row, whatever its id, as the declared query reads them.
    final String _sql = "select * from notificationcount";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Runs call() on subscription and again after each change to notificationcount, reusing the
    // one statement acquired above.
    return RxRoom.createFlowable(db, false, new String[]{"notificationcount"}, new Callable<List<NotificationCount>>() {
      @Override
      public List<NotificationCount> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false);
        try {
          // Columns are resolved by name on each run and throw if any is missing.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSpeeding = CursorUtil.getColumnIndexOrThrow(_cursor, "speeding");
          final int _cursorIndexOfOOH = CursorUtil.getColumnIndexOrThrow(_cursor, "oOH");
          final int _cursorIndexOfMileage = CursorUtil.getColumnIndexOrThrow(_cursor, "mileage");
          final int _cursorIndexOfGeofence = CursorUtil.getColumnIndexOrThrow(_cursor, "geofence");
          final int _cursorIndexOfIdling = CursorUtil.getColumnIndexOrThrow(_cursor, "idling");
          final int _cursorIndexOfPowerLoss = CursorUtil.getColumnIndexOrThrow(_cursor, "powerLoss");
          // An empty table emits an empty list, never null.
          final List<NotificationCount> _result = new ArrayList<NotificationCount>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final NotificationCount _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpSpeeding;
            _tmpSpeeding = _cursor.getInt(_cursorIndexOfSpeeding);
            final int _tmpOOH;
            _tmpOOH = _cursor.getInt(_cursorIndexOfOOH);
            final int _tmpMileage;
            _tmpMileage = _cursor.getInt(_cursorIndexOfMileage);
            final int _tmpGeofence;
            _tmpGeofence = _cursor.getInt(_cursorIndexOfGeofence);
            final int _tmpIdling;
            _tmpIdling = _cursor.getInt(_cursorIndexOfIdling);
            final int _tmpPowerLoss;
            _tmpPowerLoss = _cursor.getInt(_cursorIndexOfPowerLoss);
            // Arguments must follow the NotificationCount constructor's parameter order, the same
            // order the insert binds.
            _item = new NotificationCount(_tmpId,_tmpSpeeding,_tmpOOH,_tmpMileage,_tmpGeofence,_tmpIdling,_tmpPowerLoss);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement serves every emission, so it is freed only when the callable is garbage
        // collected.
        _statement.release();
      }
    });
  }
}
