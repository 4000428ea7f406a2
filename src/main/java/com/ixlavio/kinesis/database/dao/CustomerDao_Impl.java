/*
 * Maps Customer objects to and from rows of the Customer table, which is keyed on customer_id as
 * the delete and update WHERE clauses show. The constructor builds four reusable statement
 * builders on the one RoomDatabase: an insert, a delete, an update and a delete-all. Each write
 * method wraps exactly one of them in a transaction that is marked successful only if the
 * statement did not throw. The two reads rebuild Customer objects column by column, turning each
 * 0/1 integer back into a boolean. getAllCustomers returns a Flowable that re-runs its query
 * whenever the customer table changes, while findCustomerByID runs once on the calling thread and
 * returns one row or null.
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

import com.ixlavio.kinesis.database.entities.Customer;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class CustomerDao_Impl implements CustomerDao {
  /**
   * Shared by every adapter, statement and query below, and the owner of the transactions each
   * write method opens.
   */
  private final RoomDatabase db;

  /**
   * Built once in the constructor and reused for every single or list insert; because the SQL is
   * INSERT OR REPLACE, a row whose key is already present is replaced rather than rejected.
   */
  private final EntityInsertionAdapter<Customer> __insertionAdapterOfCustomer;

  private final EntityDeletionOrUpdateAdapter<Customer> __deletionAdapterOfCustomer;

  private final EntityDeletionOrUpdateAdapter<Customer> __updateAdapterOfCustomer;

  /**
   * One delete-all statement shared across calls; clearCustomers must acquire it and release it
   * again on every run.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearCustomers;

  public CustomerDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.__insertionAdapterOfCustomer = new EntityInsertionAdapter<Customer>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the bind indexes in bind below: customer_id is 1,
        // telematics_fleet_type is 4 and is_atom_only_customer is 17, so adding or moving a column
        // means renumbering every later bind.
        return "INSERT OR REPLACE INTO `Customer`(`customer_id`,`customer_name`,`kinesis_cust_service_tel_no`,`telematics_fleet_type`,`customer_services_tel_no`,`eroute_app_url`,`multi_brand_customer`,`show_velos_feature`,`kinesis_core_customer`,`country_code`,`show_telematics_mpg_feature`,`last_updated`,`has_live_map`,`has_journey_history`,`has_driver_performance`,`has_group_manage`,`is_atom_only_customer`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Customer value) {
        // A null String is bound as SQL NULL so the slot is never left unbound; the same pattern
        // repeats for every String column.
        if (value.getCustomer_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCustomer_id());
        }
        if (value.getCustomer_name() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCustomer_name());
        }
        if (value.getKinesis_cust_service_tel_no() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getKinesis_cust_service_tel_no());
        }
        // The fleet type is a primitive, so it has no null branch and is widened to long for
        // binding.
        stmt.bindLong(4, value.getTelematics_fleet_type());
        if (value.getCustomer_services_tel_no() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCustomer_services_tel_no());
        }
        if (value.getEroute_app_url() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getEroute_app_url());
        }
        final int _tmp;
        // SQLite has no boolean type, so each flag is stored as 1 for true and 0 for false; the
        // reads below turn any nonzero value back into true.
        _tmp = value.getMulti_brand_customer() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getShow_velos_feature() ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.getKinesis_core_customer() ? 1 : 0;
        stmt.bindLong(9, _tmp_2);
        if (value.getCountry_code() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCountry_code());
        }
        final int _tmp_3;
        _tmp_3 = value.getShow_telematics_mpg_feature() ? 1 : 0;
        stmt.bindLong(11, _tmp_3);
        // last_updated is bound as a long unchanged, with no conversion, so it reads back as the
        // same number.
        stmt.bindLong(12, value.getLast_updated());
        final int _tmp_4;
        _tmp_4 = value.getHas_live_map() ? 1 : 0;
        stmt.bindLong(13, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.getHas_journey_history() ? 1 : 0;
        stmt.bindLong(14, _tmp_5);
        final int _tmp_6;
        _tmp_6 = value.getHas_driver_performance() ? 1 : 0;
        stmt.bindLong(15, _tmp_6);
        final int _tmp_7;
        _tmp_7 = value.getHas_group_manage() ? 1 : 0;
        stmt.bindLong(16, _tmp_7);
        final int _tmp_8;
        _tmp_8 = value.is_atom_only_customer() ? 1 : 0;
        stmt.bindLong(17, _tmp_8);
      }
    };
    this.__deletionAdapterOfCustomer = new EntityDeletionOrUpdateAdapter<Customer>(__db) {
      @Override
      public String createQuery() {
        // Only the key is used, so a Customer whose other fields are stale still deletes the
        // matching row; with a null id the comparison = NULL matches no row in SQL, so nothing is
        // deleted.
        return "DELETE FROM `Customer` WHERE `customer_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Customer value) {
        if (value.getCustomer_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCustomer_id());
        }
      }
    };
    this.__updateAdapterOfCustomer = new EntityDeletionOrUpdateAdapter<Customer>(__db) {
      @Override
      public String createQuery() {
        // Eighteen placeholders: 17 for the SET list in the same order as the insert, plus one for
        // the WHERE key. OR REPLACE means that if the new values collide with another row's unique
        // key, that other row is removed so the update can go ahead.
        return "UPDATE OR REPLACE `Customer` SET `customer_id` = ?,`customer_name` = ?,`kinesis_cust_service_tel_no` = ?,`telematics_fleet_type` = ?,`customer_services_tel_no` = ?,`eroute_app_url` = ?,`multi_brand_customer` = ?,`show_velos_feature` = ?,`kinesis_core_customer` = ?,`country_code` = ?,`show_telematics_mpg_feature` = ?,`last_updated` = ?,`has_live_map` = ?,`has_journey_history` = ?,`has_driver_performance` = ?,`has_group_manage` = ?,`is_atom_only_customer` = ? WHERE `customer_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Customer value) {
        if (value.getCustomer_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCustomer_id());
        }
        if (value.getCustomer_name() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCustomer_name());
        }
        if (value.getKinesis_cust_service_tel_no() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getKinesis_cust_service_tel_no());
        }
        stmt.bindLong(4, value.getTelematics_fleet_type());
        if (value.getCustomer_services_tel_no() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCustomer_services_tel_no());
        }
        if (value.getEroute_app_url() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getEroute_app_url());
        }
        final int _tmp;
        _tmp = value.getMulti_brand_customer() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getShow_velos_feature() ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.getKinesis_core_customer() ? 1 : 0;
        stmt.bindLong(9, _tmp_2);
        if (value.getCountry_code() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCountry_code());
        }
        final int _tmp_3;
        _tmp_3 = value.getShow_telematics_mpg_feature() ? 1 : 0;
        stmt.bindLong(11, _tmp_3);
        stmt.bindLong(12, value.getLast_updated());
        final int _tmp_4;
        _tmp_4 = value.getHas_live_map() ? 1 : 0;
        stmt.bindLong(13, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.getHas_journey_history() ? 1 : 0;
        stmt.bindLong(14, _tmp_5);
        final int _tmp_6;
        _tmp_6 = value.getHas_driver_performance() ? 1 : 0;
        stmt.bindLong(15, _tmp_6);
        final int _tmp_7;
        _tmp_7 = value.getHas_group_manage() ? 1 : 0;
        stmt.bindLong(16, _tmp_7);
        final int _tmp_8;
        _tmp_8 = value.is_atom_only_customer() ? 1 : 0;
        stmt.bindLong(17, _tmp_8);
        // The WHERE slot takes the same id as SET slot 1, so the row updated is the one whose id
        // matches this object and its key never changes; if no row has that id, nothing is
        // written.
        if (value.getCustomer_id() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getCustomer_id());
        }
      }
    };
    this.__preparedStmtOfClearCustomers = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // SQLite table names are case-insensitive, so this lowercase name targets the same
        // Customer table; the lack of a WHERE clause removes every row.
        final String _query = "DELETE FROM customer";
        return _query;
      }
    };
  }

  @Override
  public void insertCustomer(Customer customer) {
    // Room's check that this blocking call is not made from inside a suspending transaction, done
    // before any transaction is opened.
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      __insertionAdapterOfCustomer.insert(customer);
      // Reached only if the insert did not throw; endTransaction in the finally block then
      // commits, and on an exception it rolls back instead.
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void insertCustomers(ArrayList<Customer> customerList) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // The whole list goes through one transaction, so if any single row fails the throw skips
      // setTransactionSuccessful and none of the list is kept; an empty list commits with no
      // change.
      __insertionAdapterOfCustomer.insert(customerList);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void deleteCustomer(Customer customer) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // Deletes the row matching the customer's id; if no row matches, nothing changes and no
      // error is raised.
      __deletionAdapterOfCustomer.handle(customer);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void updateCustomer(Customer customer) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // Rewrites every column of the row whose id matches; a missing row leaves the table
      // unchanged.
      __updateAdapterOfCustomer.handle(customer);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void clearCustomers() {
    db.assertNotSuspendingTransaction();
    // Acquired before the transaction opens so the same statement object can be handed back in the
    // finally block whatever happens inside.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearCustomers.acquire();
    db.beginTransaction();
    try {
      // The count of deleted rows that this call returns is ignored, so clearing an empty table
      // behaves the same as clearing a full one.
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      // Released only after endTransaction, so the shared statement is returned to the pool even
      // when the delete throws.
      __preparedStmtOfClearCustomers.release(_stmt);
    }
  }

  @Override
  public Flowable<List<Customer>> getAllCustomers() {
    final String _sql = "select * from customer";
    // Acquired once per getAllCustomers call, not once per emission: every run of call() reuses
    // it, which is why it is freed in finalize and not in call's finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room watches the customer table and runs call() again on subscription and after each change
    // to that table, so subscribers get a fresh full list every time; false means the query is not
    // wrapped in a transaction.
    return RxRoom.createFlowable(db, false, new String[]{"customer"}, new Callable<List<Customer>>() {
      @Override
      public List<Customer> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false);
        try {
          // Column positions are looked up by name on every run and throw if a column is missing,
          // so the order in which select * returns columns does not matter.
          final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
          final int _cursorIndexOfCustomerName = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_name");
          final int _cursorIndexOfKinesisCustServiceTelNo = CursorUtil.getColumnIndexOrThrow(_cursor, "kinesis_cust_service_tel_no");
          final int _cursorIndexOfTelematicsFleetType = CursorUtil.getColumnIndexOrThrow(_cursor, "telematics_fleet_type");
          final int _cursorIndexOfCustomerServicesTelNo = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_services_tel_no");
          final int _cursorIndexOfErouteAppUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "eroute_app_url");
          final int _cursorIndexOfMultiBrandCustomer = CursorUtil.getColumnIndexOrThrow(_cursor, "multi_brand_customer");
          final int _cursorIndexOfShowVelosFeature = CursorUtil.getColumnIndexOrThrow(_cursor, "show_velos_feature");
          final int _cursorIndexOfKinesisCoreCustomer = CursorUtil.getColumnIndexOrThrow(_cursor, "kinesis_core_customer");
          final int _cursorIndexOfCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "country_code");
          final int _cursorIndexOfShowTelematicsMpgFeature = CursorUtil.getColumnIndexOrThrow(_cursor, "show_telematics_mpg_feature");
          final int _cursorIndexOfLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "last_updated");
          final int _cursorIndexOfHasLiveMap = CursorUtil.getColumnIndexOrThrow(_cursor, "has_live_map");
          final int _cursorIndexOfHasJourneyHistory = CursorUtil.getColumnIndexOrThrow(_cursor, "has_journey_history");
          final int _cursorIndexOfHasDriverPerformance = CursorUtil.getColumnIndexOrThrow(_cursor, "has_driver_performance");
          final int _cursorIndexOfHasGroupManage = CursorUtil.getColumnIndexOrThrow(_cursor, "has_group_manage");
          final int _cursorIndexOfIsAtomOnlyCustomer = CursorUtil.getColumnIndexOrThrow(_cursor, "is_atom_only_customer");
          // Sized to the row count; an empty table yields an empty list rather than null.
          final List<Customer> _result = new ArrayList<Customer>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Customer _item;
            final String _tmpCustomer_id;
            _tmpCustomer_id = _cursor.getString(_cursorIndexOfCustomerId);
            final String _tmpCustomer_name;
            _tmpCustomer_name = _cursor.getString(_cursorIndexOfCustomerName);
            final String _tmpKinesis_cust_service_tel_no;
            _tmpKinesis_cust_service_tel_no = _cursor.getString(_cursorIndexOfKinesisCustServiceTelNo);
            final int _tmpTelematics_fleet_type;
            _tmpTelematics_fleet_type = _cursor.getInt(_cursorIndexOfTelematicsFleetType);
            final String _tmpCustomer_services_tel_no;
            _tmpCustomer_services_tel_no = _cursor.getString(_cursorIndexOfCustomerServicesTelNo);
            final String _tmpEroute_app_url;
            _tmpEroute_app_url = _cursor.getString(_cursorIndexOfErouteAppUrl);
            final boolean _tmpMulti_brand_customer;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfMultiBrandCustomer);
            // Any nonzero value counts as true, for example a stored 1 gives true and 0 gives
            // false.
            _tmpMulti_brand_customer = _tmp != 0;
            final boolean _tmpShow_velos_feature;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfShowVelosFeature);
            _tmpShow_velos_feature = _tmp_1 != 0;
            final boolean _tmpKinesis_core_customer;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfKinesisCoreCustomer);
            _tmpKinesis_core_customer = _tmp_2 != 0;
            final String _tmpCountry_code;
            _tmpCountry_code = _cursor.getString(_cursorIndexOfCountryCode);
            final boolean _tmpShow_telematics_mpg_feature;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfShowTelematicsMpgFeature);
            _tmpShow_telematics_mpg_feature = _tmp_3 != 0;
            final long _tmpLast_updated;
            _tmpLast_updated = _cursor.getLong(_cursorIndexOfLastUpdated);
            final boolean _tmpHas_live_map;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfHasLiveMap);
            _tmpHas_live_map = _tmp_4 != 0;
            final boolean _tmpHas_journey_history;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfHasJourneyHistory);
            _tmpHas_journey_history = _tmp_5 != 0;
            final boolean _tmpHas_driver_performance;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfHasDriverPerformance);
            _tmpHas_driver_performance = _tmp_6 != 0;
            final boolean _tmpHas_group_manage;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfHasGroupManage);
            _tmpHas_group_manage = _tmp_7 != 0;
            final boolean _tmpIs_atom_only_customer;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfIsAtomOnlyCustomer);
            _tmpIs_atom_only_customer = _tmp_8 != 0;
            // Arguments must follow the Customer constructor's parameter order, which mirrors the
            // column order of the insert.
            _item = new Customer(_tmpCustomer_id,_tmpCustomer_name,_tmpKinesis_cust_service_tel_no,_tmpTelematics_fleet_type,_tmpCustomer_services_tel_no,_tmpEroute_app_url,_tmpMulti_brand_customer,_tmpShow_velos_feature,_tmpKinesis_core_customer,_tmpCountry_code,_tmpShow_telematics_mpg_feature,_tmpLast_updated,_tmpHas_live_map,_tmpHas_journey_history,_tmpHas_driver_performance,_tmpHas_group_manage,_tmpIs_atom_only_customer);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed on every run, even when mapping throws, while the statement stays
          // open for later runs.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Frees the shared statement only once the callable itself is garbage collected, since any
        // earlier release would break later emissions.
        _statement.release();
      }
    });
  }

  @Override
  public Customer findCustomerByID(String id) {
    // Runs on the calling thread and returns at once, unlike getAllCustomers, so it is not re-run
    // when the table changes.
    final String _sql = "select * from customer where customer_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id is bound as NULL, and since customer_id = NULL matches nothing, the method then
    // returns null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false);
    try {
      final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
      final int _cursorIndexOfCustomerName = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_name");
      final int _cursorIndexOfKinesisCustServiceTelNo = CursorUtil.getColumnIndexOrThrow(_cursor, "kinesis_cust_service_tel_no");
      final int _cursorIndexOfTelematicsFleetType = CursorUtil.getColumnIndexOrThrow(_cursor, "telematics_fleet_type");
      final int _cursorIndexOfCustomerServicesTelNo = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_services_tel_no");
      final int _cursorIndexOfErouteAppUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "eroute_app_url");
      final int _cursorIndexOfMultiBrandCustomer = CursorUtil.getColumnIndexOrThrow(_cursor, "multi_brand_customer");
      final int _cursorIndexOfShowVelosFeature = CursorUtil.getColumnIndexOrThrow(_cursor, "show_velos_feature");
      final int _cursorIndexOfKinesisCoreCustomer = CursorUtil.getColumnIndexOrThrow(_cursor, "kinesis_core_customer");
      final int _cursorIndexOfCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "country_code");
      final int _cursorIndexOfShowTelematicsMpgFeature = CursorUtil.getColumnIndexOrThrow(_cursor, "show_telematics_mpg_feature");
      final int _cursorIndexOfLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "last_updated");
      final int _cursorIndexOfHasLiveMap = CursorUtil.getColumnIndexOrThrow(_cursor, "has_live_map");
      final int _cursorIndexOfHasJourneyHistory = CursorUtil.getColumnIndexOrThrow(_cursor, "has_journey_history");
      final int _cursorIndexOfHasDriverPerformance = CursorUtil.getColumnIndexOrThrow(_cursor, "has_driver_performance");
      final int _cursorIndexOfHasGroupManage = CursorUtil.getColumnIndexOrThrow(_cursor, "has_group_manage");
      final int _cursorIndexOfIsAtomOnlyCustomer = CursorUtil.getColumnIndexOrThrow(_cursor, "is_atom_only_customer");
      final Customer _result;
      // Only the first row is read; as customer_id is the key there is at most one, and with no
      // match the result is null.
      if(_cursor.moveToFirst()) {
        final String _tmpCustomer_id;
        _tmpCustomer_id = _cursor.getString(_cursorIndexOfCustomerId);
        final String _tmpCustomer_name;
        _tmpCustomer_name = _cursor.getString(_cursorIndexOfCustomerName);
        final String _tmpKinesis_cust_service_tel_no;
        _tmpKinesis_cust_service_tel_no = _cursor.getString(_cursorIndexOfKinesisCustServiceTelNo);
        final int _tmpTelematics_fleet_type;
        _tmpTelematics_fleet_type = _cursor.getInt(_cursorIndexOfTelematicsFleetType);
        final String _tmpCustomer_services_tel_no;
        _tmpCustomer_services_tel_no = _cursor.getString(_cursorIndexOfCustomerServicesTelNo);
        final String _tmpEroute_app_url;
        _tmpEroute_app_url = _cursor.getString(_cursorIndexOfErouteAppUrl);
        final boolean _tmpMulti_brand_customer;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfMultiBrandCustomer);
        _tmpMulti_brand_customer = _tmp != 0;
        final boolean _tmpShow_velos_feature;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfShowVelosFeature);
        _tmpShow_velos_feature = _tmp_1 != 0;
        final boolean _tmpKinesis_core_customer;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfKinesisCoreCustomer);
        _tmpKinesis_core_customer = _tmp_2 != 0;
        final String _tmpCountry_code;
        _tmpCountry_code = _cursor.getString(_cursorIndexOfCountryCode);
        final boolean _tmpShow_telematics_mpg_feature;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfShowTelematicsMpgFeature);
        _tmpShow_telematics_mpg_feature = _tmp_3 != 0;
        final long _tmpLast_updated;
        _tmpLast_updated = _cursor.getLong(_cursorIndexOfLastUpdated);
        final boolean _tmpHas_live_map;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfHasLiveMap);
        _tmpHas_live_map = _tmp_4 != 0;
        final boolean _tmpHas_journey_history;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfHasJourneyHistory);
        _tmpHas_journey_history = _tmp_5 != 0;
        final boolean _tmpHas_driver_performance;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfHasDriverPerformance);
        _tmpHas_driver_performance = _tmp_6 != 0;
        final boolean _tmpHas_group_manage;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfHasGroupManage);
        _tmpHas_group_manage = _tmp_7 != 0;
        final boolean _tmpIs_atom_only_customer;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfIsAtomOnlyCustomer);
        _tmpIs_atom_only_customer = _tmp_8 != 0;
        _result = new Customer(_tmpCustomer_id,_tmpCustomer_name,_tmpKinesis_cust_service_tel_no,_tmpTelematics_fleet_type,_tmpCustomer_services_tel_no,_tmpEroute_app_url,_tmpMulti_brand_customer,_tmpShow_velos_feature,_tmpKinesis_core_customer,_tmpCountry_code,_tmpShow_telematics_mpg_feature,_tmpLast_updated,_tmpHas_live_map,_tmpHas_journey_history,_tmpHas_driver_performance,_tmpHas_group_manage,_tmpIs_atom_only_customer);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // This statement serves one query only, so it is released here right after the cursor is
      // closed, in contrast to the Flowable query above.
      _statement.release();
    }
  }
}
