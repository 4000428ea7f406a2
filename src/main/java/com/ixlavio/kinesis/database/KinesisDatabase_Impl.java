/*
 * Builds and checks the SQLite schema behind KinesisDatabase for Room: nine entity tables plus
 * Room's room_master_table. RoomOpenHelper calls the delegate below while opening the file:
 * createAllTables for a new file, dropAllTables then createAllTables on a destructive migration,
 * onPreMigrate, onValidateSchema and onPostMigrate around migrations, and onOpen on every open,
 * which hands the database to the invalidation tracker. The table names appear in five places that
 * must agree: the CREATE and DROP statements, the validation TableInfo names, the tracker list and
 * the DELETE statements in clearAllTables. Each DAO getter builds its implementation once per
 * database object and caches it.
 */
package com.ixlavio.kinesis.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.ixlavio.kinesis.database.dao.UserDao;
import com.ixlavio.kinesis.database.dao.UserDao_Impl;
import com.ixlavio.kinesis.database.dao.CustomerDao;
import com.ixlavio.kinesis.database.dao.CustomerDao_Impl;
import com.ixlavio.kinesis.database.dao.SettingDao;
import com.ixlavio.kinesis.database.dao.SettingDao_Impl;
import com.ixlavio.kinesis.database.dao.NotificationCountDAO;
import com.ixlavio.kinesis.database.dao.NotificationCountDAO_Impl;
import com.ixlavio.kinesis.database.dao.NotificationDAO;
import com.ixlavio.kinesis.database.dao.NotificationDAO_Impl;
import com.ixlavio.kinesis.database.dao.VehicleDao;
import com.ixlavio.kinesis.database.dao.VehicleDao_Impl;
import com.ixlavio.kinesis.database.dao.VehiclesGroupDao;
import com.ixlavio.kinesis.database.dao.VehiclesGroupDao_Impl;
import com.ixlavio.kinesis.database.dao.TelematicsGroupDao;
import com.ixlavio.kinesis.database.dao.TelematicsGroupDao_Impl;
import com.ixlavio.kinesis.database.dao.TelematicsDao;
import com.ixlavio.kinesis.database.dao.TelematicsDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class KinesisDatabase_Impl extends KinesisDatabase {
  // One cached DAO per field, filled on first use by the getters at the end. They are volatile so
  // that a thread taking the unlocked fast path and seeing a non-null value also sees a fully
  // built DAO.
  private volatile UserDao _userDao;
  private volatile CustomerDao _customerDao;
  private volatile SettingDao _settingDao;
  private volatile NotificationCountDAO _notificationCountDao;
  private volatile NotificationDAO _notificationDao;
  private volatile VehicleDao _vehicleDao;
  private volatile VehiclesGroupDao _vehiclesGroupDao;
  private volatile TelematicsGroupDao _telematicsGroupDao;
  private volatile TelematicsDao _telematicsDao;

  // Room calls this once, while the database object is built. It returns a helper that opens the
  // file lazily, so none of the delegate methods below run until the first readable or writable
  // database is requested.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 6 is the schema version Room compares with the file's own version to decide whether to
    // migrate. The first of the two strings passed after the delegate is the identity written into
    // room_master_table at the end of createAllTables, and Room checks the stored value against it
    // on every open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(6) {
      // Runs for a new file and again after dropAllTables during a destructive migration. Every
      // column of the nine entity tables is NOT NULL, so an insert that leaves any field null
      // fails at the SQLite level.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Keyed on the integer user_id, so a second row with the same id conflicts rather than
        // adding a user. multi_customer is stored as INTEGER because SQLite has no boolean type.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `User` (`user_id` INTEGER NOT NULL, `user_first_name` TEXT NOT NULL, `user_last_name` TEXT NOT NULL, `user_distance_unit` INTEGER NOT NULL, `user_email` TEXT NOT NULL, `token` TEXT NOT NULL, `default_customer` TEXT NOT NULL, `multi_customer` INTEGER NOT NULL, PRIMARY KEY(`user_id`))");
        // The four has_ columns carry DEFAULT '0', so rows written without them read back as 0.
        // onValidateSchema expects those same defaults, so dropping a DEFAULT here without
        // changing the validation breaks the open.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Customer` (`customer_id` TEXT NOT NULL, `customer_name` TEXT NOT NULL, `kinesis_cust_service_tel_no` TEXT NOT NULL, `telematics_fleet_type` INTEGER NOT NULL, `customer_services_tel_no` TEXT NOT NULL, `eroute_app_url` TEXT NOT NULL, `multi_brand_customer` INTEGER NOT NULL, `show_velos_feature` INTEGER NOT NULL, `kinesis_core_customer` INTEGER NOT NULL, `country_code` TEXT NOT NULL, `show_telematics_mpg_feature` INTEGER NOT NULL, `last_updated` INTEGER NOT NULL, `has_live_map` INTEGER NOT NULL DEFAULT '0', `has_journey_history` INTEGER NOT NULL DEFAULT '0', `has_driver_performance` INTEGER NOT NULL DEFAULT '0', `has_group_manage` INTEGER NOT NULL DEFAULT '0', `is_atom_only_customer` INTEGER NOT NULL, PRIMARY KEY(`customer_id`))");
        // One row per setting_key, with a non-null column for each kind of value (integer,
        // boolean, long, string, float), so every row fills all five.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Setting` (`setting_key` TEXT NOT NULL, `setting_type` TEXT NOT NULL, `setting_integer` INTEGER NOT NULL, `setting_boolean` INTEGER NOT NULL, `setting_long` INTEGER NOT NULL, `setting_string` TEXT NOT NULL, `setting_float` REAL NOT NULL, PRIMARY KEY(`setting_key`))");
        // Keyed on an integer id; the other six columns are plain integer counts named as they
        // stand.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `NotificationCount` (`id` INTEGER NOT NULL, `speeding` INTEGER NOT NULL, `oOH` INTEGER NOT NULL, `mileage` INTEGER NOT NULL, `geofence` INTEGER NOT NULL, `idling` INTEGER NOT NULL, `powerLoss` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Keyed on the text notificationId; the is- columns are booleans stored as 0 or 1, and the
        // notification badge filters on isRead and alertTypeId.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `NotificationEntry` (`notificationId` TEXT NOT NULL, `isSent` INTEGER NOT NULL, `isSeen` INTEGER NOT NULL, `isRead` INTEGER NOT NULL, `isConfirmed` INTEGER NOT NULL, `isUploaded` INTEGER NOT NULL, `alertType` INTEGER NOT NULL, `alertName` TEXT NOT NULL, `speed` INTEGER NOT NULL, `roadSpeedLimit` INTEGER NOT NULL, `odometerValue` INTEGER NOT NULL, `journeyStartLongitude` REAL NOT NULL, `journeyStartLatitude` REAL NOT NULL, `dateTime` TEXT NOT NULL, `alertTypeId` INTEGER NOT NULL, `address` TEXT NOT NULL, `pulseAlertId` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `serviceId` TEXT NOT NULL, `driverName` TEXT NOT NULL, `vehicleRegistration` TEXT NOT NULL, `updatedAt` TEXT NOT NULL, `speedUnit` TEXT NOT NULL, `odometerUnit` TEXT NOT NULL, PRIMARY KEY(`notificationId`))");
        // Keyed on the integer id; lat, lon and direction are REAL, and speed and visible are
        // INTEGER.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Vehicle` (`id` INTEGER NOT NULL, `private_vehicle` INTEGER NOT NULL, `driver_id` TEXT NOT NULL, `post_code` TEXT NOT NULL, `speed` INTEGER NOT NULL, `lon` REAL NOT NULL, `driver_name` TEXT NOT NULL, `direction` REAL NOT NULL, `mobile_phone` TEXT NOT NULL, `speed_measure_text` TEXT NOT NULL, `groups` TEXT NOT NULL, `service_id` TEXT NOT NULL, `lat` REAL NOT NULL, `device_group_color` TEXT NOT NULL, `town` TEXT NOT NULL, `driver_name_list_display` TEXT NOT NULL, `country` TEXT NOT NULL, `driver_group_color` TEXT NOT NULL, `group_color` TEXT NOT NULL, `street` TEXT NOT NULL, `ignition` TEXT NOT NULL, `time` TEXT NOT NULL, `device_groups` TEXT NOT NULL, `vehicle_registration` TEXT NOT NULL, `driver_groups` TEXT NOT NULL, `visible` INTEGER NOT NULL, `type` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // Has the same five columns as telematics_group on the next line, but the two are separate
        // tables with separate entities and DAOs.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `VehiclesGroup` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `color` TEXT NOT NULL, `type` TEXT NOT NULL, `members` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Its lower-case name is used in every later place as well, including the validation,
        // tracker and DELETE statements, so renaming it means changing all of them.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `telematics_group` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `color` TEXT NOT NULL, `type` TEXT NOT NULL, `members` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Keyed on telematics_object_id text; all other columns are text.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Telematics` (`telematics_object_id` TEXT NOT NULL, `driver_id` TEXT NOT NULL, `driver_name` TEXT NOT NULL, `mobile_phone` TEXT NOT NULL, `service_id` TEXT NOT NULL, `vehicle_registration` TEXT NOT NULL, `cardpack_ref` TEXT NOT NULL, `type` TEXT NOT NULL, PRIMARY KEY(`telematics_object_id`))");
        // Room's own bookkeeping table: one row, always id 42, holding the schema identity.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps that single row with id 42, so running this again after a
        // destructive migration overwrites the identity rather than adding a second row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3b8f38ccc5cc38e2b8052511a066b819')");
      }

      // Used for destructive migration only. Each DROP uses IF EXISTS, so a file missing some
      // tables still drops cleanly. room_master_table is left in place, and the createAllTables
      // that follows replaces its row.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `User`");
        _db.execSQL("DROP TABLE IF EXISTS `Customer`");
        _db.execSQL("DROP TABLE IF EXISTS `Setting`");
        _db.execSQL("DROP TABLE IF EXISTS `NotificationCount`");
        _db.execSQL("DROP TABLE IF EXISTS `NotificationEntry`");
        _db.execSQL("DROP TABLE IF EXISTS `Vehicle`");
        _db.execSQL("DROP TABLE IF EXISTS `VehiclesGroup`");
        _db.execSQL("DROP TABLE IF EXISTS `telematics_group`");
        _db.execSQL("DROP TABLE IF EXISTS `Telematics`");
        // mCallbacks holds the RoomDatabase callbacks added when the database was built, and may
        // be null when none were added.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            // Runs after all nine tables are gone, so a callback sees an empty schema.
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs after the tables exist and the identity row is written, so callbacks can already
      // insert seed rows.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open of the file, not just the first.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stored before the tracker is set up, so queries and the tracker use this connection from
        // here on.
        mDatabase = _db;
        // Installs the tracking that lets observers of the tables listed in
        // createInvalidationTracker hear about changes; it must run before any observed query.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs before any migration step and removes Room's full-text sync triggers, so migrations
      // don't trip over them.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Nothing to do after migrations, since onValidateSchema has already checked the result.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Compares each of the nine tables as found in the file with the shape listed here, in
      // order, and returns failure at the first one that differs; tables after it are not checked.
      // Room calls this after migrations, and a failure there stops the open with the expected and
      // found shapes in the message.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each map's initial size equals its column count, 8 for User. Column takes the name,
        // SQLite type, whether it is NOT NULL, its position in the primary key (0 for none) and
        // its default. Here user_id gets position 1 because it is the whole key.
        final HashMap<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(8);
        _columnsUser.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("user_first_name", new TableInfo.Column("user_first_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("user_last_name", new TableInfo.Column("user_last_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("user_distance_unit", new TableInfo.Column("user_distance_unit", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("user_email", new TableInfo.Column("user_email", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("token", new TableInfo.Column("token", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("default_customer", new TableInfo.Column("default_customer", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("multi_customer", new TableInfo.Column("multi_customer", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty sets of foreign keys and indices, so an index or foreign key added to an entity
        // must appear here as well as in the CREATE statement, or validation fails.
        final HashSet<TableInfo.ForeignKey> _foreignKeysUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUser = new TableInfo("User", _columnsUser, _foreignKeysUser, _indicesUser);
        // Reads the live columns, keys and indices of the table from the open file for comparison.
        final TableInfo _existingUser = TableInfo.read(_db, "User");
        // A file whose User table lacks, say, multi_customer yields 7 found columns against 8
        // expected, so this returns failure naming the User entity and printing both shapes.
        if (! _infoUser.equals(_existingUser)) {
          return new RoomOpenHelper.ValidationResult(false, "User(com.ixlavio.kinesis.database.entities.User).\n"
                  + " Expected:\n" + _infoUser + "\n"
                  + " Found:\n" + _existingUser);
        }
        // 17 columns; customer_id is the text primary key, position 1.
        final HashMap<String, TableInfo.Column> _columnsCustomer = new HashMap<String, TableInfo.Column>(17);
        _columnsCustomer.put("customer_id", new TableInfo.Column("customer_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomer.put("customer_name", new TableInfo.Column("customer_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomer.put("kinesis_cust_service_tel_no", new TableInfo.Column("kinesis_cust_service_tel_no", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomer.put("telematics_fleet_type", new TableInfo.Column("telematics_fleet_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomer.put("customer_services_tel_no", new TableInfo.Column("customer_services_tel_no", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomer.put("eroute_app_url", new TableInfo.Column("eroute_app_url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomer.put("multi_brand_customer", new TableInfo.Column("multi_brand_customer", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomer.put("show_velos_feature", new TableInfo.Column("show_velos_feature", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomer.put("kinesis_core_customer", new TableInfo.Column("kinesis_core_customer", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomer.put("country_code", new TableInfo.Column("country_code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomer.put("show_telematics_mpg_feature", new TableInfo.Column("show_telematics_mpg_feature", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomer.put("last_updated", new TableInfo.Column("last_updated", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The default is given as the literal '0', quotes included, matching the DEFAULT clause in
        // the CREATE statement. The same holds for the next three has_ columns.
        _columnsCustomer.put("has_live_map", new TableInfo.Column("has_live_map", "INTEGER", true, 0, "'0'", TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomer.put("has_journey_history", new TableInfo.Column("has_journey_history", "INTEGER", true, 0, "'0'", TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomer.put("has_driver_performance", new TableInfo.Column("has_driver_performance", "INTEGER", true, 0, "'0'", TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomer.put("has_group_manage", new TableInfo.Column("has_group_manage", "INTEGER", true, 0, "'0'", TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomer.put("is_atom_only_customer", new TableInfo.Column("is_atom_only_customer", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCustomer = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCustomer = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCustomer = new TableInfo("Customer", _columnsCustomer, _foreignKeysCustomer, _indicesCustomer);
        final TableInfo _existingCustomer = TableInfo.read(_db, "Customer");
        if (! _infoCustomer.equals(_existingCustomer)) {
          return new RoomOpenHelper.ValidationResult(false, "Customer(com.ixlavio.kinesis.database.entities.Customer).\n"
                  + " Expected:\n" + _infoCustomer + "\n"
                  + " Found:\n" + _existingCustomer);
        }
        // 7 columns keyed on setting_key; setting_float is the table's only REAL column.
        final HashMap<String, TableInfo.Column> _columnsSetting = new HashMap<String, TableInfo.Column>(7);
        _columnsSetting.put("setting_key", new TableInfo.Column("setting_key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSetting.put("setting_type", new TableInfo.Column("setting_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSetting.put("setting_integer", new TableInfo.Column("setting_integer", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSetting.put("setting_boolean", new TableInfo.Column("setting_boolean", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSetting.put("setting_long", new TableInfo.Column("setting_long", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSetting.put("setting_string", new TableInfo.Column("setting_string", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSetting.put("setting_float", new TableInfo.Column("setting_float", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSetting = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSetting = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSetting = new TableInfo("Setting", _columnsSetting, _foreignKeysSetting, _indicesSetting);
        final TableInfo _existingSetting = TableInfo.read(_db, "Setting");
        if (! _infoSetting.equals(_existingSetting)) {
          return new RoomOpenHelper.ValidationResult(false, "Setting(com.ixlavio.kinesis.database.entities.Setting).\n"
                  + " Expected:\n" + _infoSetting + "\n"
                  + " Found:\n" + _existingSetting);
        }
        // 7 integer columns keyed on id.
        final HashMap<String, TableInfo.Column> _columnsNotificationCount = new HashMap<String, TableInfo.Column>(7);
        _columnsNotificationCount.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationCount.put("speeding", new TableInfo.Column("speeding", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationCount.put("oOH", new TableInfo.Column("oOH", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationCount.put("mileage", new TableInfo.Column("mileage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationCount.put("geofence", new TableInfo.Column("geofence", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationCount.put("idling", new TableInfo.Column("idling", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationCount.put("powerLoss", new TableInfo.Column("powerLoss", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotificationCount = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotificationCount = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNotificationCount = new TableInfo("NotificationCount", _columnsNotificationCount, _foreignKeysNotificationCount, _indicesNotificationCount);
        final TableInfo _existingNotificationCount = TableInfo.read(_db, "NotificationCount");
        if (! _infoNotificationCount.equals(_existingNotificationCount)) {
          return new RoomOpenHelper.ValidationResult(false, "NotificationCount(com.ixlavio.kinesis.database.entities.NotificationCount).\n"
                  + " Expected:\n" + _infoNotificationCount + "\n"
                  + " Found:\n" + _existingNotificationCount);
        }
        // 26 columns, the largest check after Vehicle; notificationId is the only key column.
        final HashMap<String, TableInfo.Column> _columnsNotificationEntry = new HashMap<String, TableInfo.Column>(26);
        _columnsNotificationEntry.put("notificationId", new TableInfo.Column("notificationId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationEntry.put("isSent", new TableInfo.Column("isSent", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationEntry.put("isSeen", new TableInfo.Column("isSeen", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationEntry.put("isRead", new TableInfo.Column("isRead", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationEntry.put("isConfirmed", new TableInfo.Column("isConfirmed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationEntry.put("isUploaded", new TableInfo.Column("isUploaded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationEntry.put("alertType", new TableInfo.Column("alertType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationEntry.put("alertName", new TableInfo.Column("alertName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationEntry.put("speed", new TableInfo.Column("speed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationEntry.put("roadSpeedLimit", new TableInfo.Column("roadSpeedLimit", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationEntry.put("odometerValue", new TableInfo.Column("odometerValue", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The two journeyStart coordinates and the latitude and longitude further down are REAL,
        // as in the CREATE statement.
        _columnsNotificationEntry.put("journeyStartLongitude", new TableInfo.Column("journeyStartLongitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationEntry.put("journeyStartLatitude", new TableInfo.Column("journeyStartLatitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationEntry.put("dateTime", new TableInfo.Column("dateTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationEntry.put("alertTypeId", new TableInfo.Column("alertTypeId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationEntry.put("address", new TableInfo.Column("address", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationEntry.put("pulseAlertId", new TableInfo.Column("pulseAlertId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationEntry.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationEntry.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationEntry.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationEntry.put("serviceId", new TableInfo.Column("serviceId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationEntry.put("driverName", new TableInfo.Column("driverName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationEntry.put("vehicleRegistration", new TableInfo.Column("vehicleRegistration", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationEntry.put("updatedAt", new TableInfo.Column("updatedAt", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationEntry.put("speedUnit", new TableInfo.Column("speedUnit", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationEntry.put("odometerUnit", new TableInfo.Column("odometerUnit", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotificationEntry = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotificationEntry = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNotificationEntry = new TableInfo("NotificationEntry", _columnsNotificationEntry, _foreignKeysNotificationEntry, _indicesNotificationEntry);
        final TableInfo _existingNotificationEntry = TableInfo.read(_db, "NotificationEntry");
        if (! _infoNotificationEntry.equals(_existingNotificationEntry)) {
          return new RoomOpenHelper.ValidationResult(false, "NotificationEntry(com.ixlavio.kinesis.database.entities.NotificationEntry).\n"
                  + " Expected:\n" + _infoNotificationEntry + "\n"
                  + " Found:\n" + _existingNotificationEntry);
        }
        // 27 columns keyed on the integer id.
        final HashMap<String, TableInfo.Column> _columnsVehicle = new HashMap<String, TableInfo.Column>(27);
        _columnsVehicle.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVehicle.put("private_vehicle", new TableInfo.Column("private_vehicle", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVehicle.put("driver_id", new TableInfo.Column("driver_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVehicle.put("post_code", new TableInfo.Column("post_code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVehicle.put("speed", new TableInfo.Column("speed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVehicle.put("lon", new TableInfo.Column("lon", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVehicle.put("driver_name", new TableInfo.Column("driver_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVehicle.put("direction", new TableInfo.Column("direction", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVehicle.put("mobile_phone", new TableInfo.Column("mobile_phone", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVehicle.put("speed_measure_text", new TableInfo.Column("speed_measure_text", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVehicle.put("groups", new TableInfo.Column("groups", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVehicle.put("service_id", new TableInfo.Column("service_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVehicle.put("lat", new TableInfo.Column("lat", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVehicle.put("device_group_color", new TableInfo.Column("device_group_color", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVehicle.put("town", new TableInfo.Column("town", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVehicle.put("driver_name_list_display", new TableInfo.Column("driver_name_list_display", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVehicle.put("country", new TableInfo.Column("country", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVehicle.put("driver_group_color", new TableInfo.Column("driver_group_color", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVehicle.put("group_color", new TableInfo.Column("group_color", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVehicle.put("street", new TableInfo.Column("street", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVehicle.put("ignition", new TableInfo.Column("ignition", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVehicle.put("time", new TableInfo.Column("time", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVehicle.put("device_groups", new TableInfo.Column("device_groups", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVehicle.put("vehicle_registration", new TableInfo.Column("vehicle_registration", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVehicle.put("driver_groups", new TableInfo.Column("driver_groups", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVehicle.put("visible", new TableInfo.Column("visible", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVehicle.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVehicle = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVehicle = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVehicle = new TableInfo("Vehicle", _columnsVehicle, _foreignKeysVehicle, _indicesVehicle);
        final TableInfo _existingVehicle = TableInfo.read(_db, "Vehicle");
        if (! _infoVehicle.equals(_existingVehicle)) {
          return new RoomOpenHelper.ValidationResult(false, "Vehicle(com.ixlavio.kinesis.database.entities.Vehicle).\n"
                  + " Expected:\n" + _infoVehicle + "\n"
                  + " Found:\n" + _existingVehicle);
        }
        // 5 columns keyed on the text id.
        final HashMap<String, TableInfo.Column> _columnsVehiclesGroup = new HashMap<String, TableInfo.Column>(5);
        _columnsVehiclesGroup.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVehiclesGroup.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVehiclesGroup.put("color", new TableInfo.Column("color", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVehiclesGroup.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVehiclesGroup.put("members", new TableInfo.Column("members", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVehiclesGroup = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVehiclesGroup = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVehiclesGroup = new TableInfo("VehiclesGroup", _columnsVehiclesGroup, _foreignKeysVehiclesGroup, _indicesVehiclesGroup);
        final TableInfo _existingVehiclesGroup = TableInfo.read(_db, "VehiclesGroup");
        if (! _infoVehiclesGroup.equals(_existingVehiclesGroup)) {
          return new RoomOpenHelper.ValidationResult(false, "VehiclesGroup(com.ixlavio.kinesis.database.entities.VehiclesGroup).\n"
                  + " Expected:\n" + _infoVehiclesGroup + "\n"
                  + " Found:\n" + _existingVehiclesGroup);
        }
        // Same five columns as VehiclesGroup, checked against the table named telematics_group.
        final HashMap<String, TableInfo.Column> _columnsTelematicsGroup = new HashMap<String, TableInfo.Column>(5);
        _columnsTelematicsGroup.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTelematicsGroup.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTelematicsGroup.put("color", new TableInfo.Column("color", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTelematicsGroup.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTelematicsGroup.put("members", new TableInfo.Column("members", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTelematicsGroup = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTelematicsGroup = new HashSet<TableInfo.Index>(0);
        // The TableInfo name must be the real table name, since that name is also what
        // TableInfo.read looks up in the file.
        final TableInfo _infoTelematicsGroup = new TableInfo("telematics_group", _columnsTelematicsGroup, _foreignKeysTelematicsGroup, _indicesTelematicsGroup);
        final TableInfo _existingTelematicsGroup = TableInfo.read(_db, "telematics_group");
        if (! _infoTelematicsGroup.equals(_existingTelematicsGroup)) {
          return new RoomOpenHelper.ValidationResult(false, "telematics_group(com.ixlavio.kinesis.database.entities.TelematicsGroup).\n"
                  + " Expected:\n" + _infoTelematicsGroup + "\n"
                  + " Found:\n" + _existingTelematicsGroup);
        }
        // 8 text columns keyed on telematics_object_id.
        final HashMap<String, TableInfo.Column> _columnsTelematics = new HashMap<String, TableInfo.Column>(8);
        _columnsTelematics.put("telematics_object_id", new TableInfo.Column("telematics_object_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTelematics.put("driver_id", new TableInfo.Column("driver_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTelematics.put("driver_name", new TableInfo.Column("driver_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTelematics.put("mobile_phone", new TableInfo.Column("mobile_phone", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTelematics.put("service_id", new TableInfo.Column("service_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTelematics.put("vehicle_registration", new TableInfo.Column("vehicle_registration", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTelematics.put("cardpack_ref", new TableInfo.Column("cardpack_ref", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTelematics.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTelematics = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTelematics = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTelematics = new TableInfo("Telematics", _columnsTelematics, _foreignKeysTelematics, _indicesTelematics);
        final TableInfo _existingTelematics = TableInfo.read(_db, "Telematics");
        if (! _infoTelematics.equals(_existingTelematics)) {
          return new RoomOpenHelper.ValidationResult(false, "Telematics(com.ixlavio.kinesis.database.entities.Telematics).\n"
                  + " Expected:\n" + _infoTelematics + "\n"
                  + " Found:\n" + _existingTelematics);
        }
        // Reached only when all nine tables match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "3b8f38ccc5cc38e2b8052511a066b819", "4386a3f45ad427c61f784024ad63aee1");
    // Uses the database name from the builder configuration. With a null name SQLite opens an
    // in-memory database, and callback is the RoomOpenHelper built above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the builder, normally the framework SQLite helper; creating it does
    // not open the file yet.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // The two empty maps mean there are no full-text shadow tables and no views to map back to
  // tables.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Observers of any of these nine tables, such as DAO queries returning streams, are told when
    // a transaction touching them ends.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "User","Customer","Setting","NotificationCount","NotificationEntry","Vehicle","VehiclesGroup","telematics_group","Telematics");
  }

  // Empties every table but keeps the schema, the version and the identity row.
  @Override
  public void clearAllTables() {
    // Fails on the main thread unless the database was built to allow main-thread queries, because
    // the deletes and VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All nine DELETEs run in one transaction, so either every table is emptied or, if one
      // fails, none are.
      super.beginTransaction();
      // Order does not matter here, since no table declares foreign keys.
      _db.execSQL("DELETE FROM `User`");
      _db.execSQL("DELETE FROM `Customer`");
      _db.execSQL("DELETE FROM `Setting`");
      _db.execSQL("DELETE FROM `NotificationCount`");
      _db.execSQL("DELETE FROM `NotificationEntry`");
      _db.execSQL("DELETE FROM `Vehicle`");
      _db.execSQL("DELETE FROM `VehiclesGroup`");
      _db.execSQL("DELETE FROM `telematics_group`");
      _db.execSQL("DELETE FROM `Telematics`");
      // Without this the transaction is rolled back in endTransaction and the tables keep their
      // rows.
      super.setTransactionSuccessful();
    } finally {
      // In finally so a failed DELETE still ends the transaction; ending it also lets the
      // invalidation tracker notify observers.
      super.endTransaction();
      // Copies the write-ahead log into the main file; the cursor is closed at once because only
      // the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. If clearAllTables was called within an outer
      // transaction, the database is still in it here, and the space freed by the deletes is left
      // unreclaimed.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Double-checked lazy creation, and the same pattern repeats in the eight getters below. All
  // nine lock on this database object, so a first call to one getter briefly blocks first calls to
  // the others.
  @Override
  public UserDao userDao() {
    // Fast path without the lock once the DAO exists.
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        // Checked again under the lock, since another thread may have built it while this one
        // waited, so only one UserDao_Impl is ever kept.
        if(_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
        return _userDao;
      }
    }
  }

  // Builds CustomerDao_Impl on first use and returns that same object afterwards.
  @Override
  public CustomerDao customerDao() {
    if (_customerDao != null) {
      return _customerDao;
    } else {
      synchronized(this) {
        if(_customerDao == null) {
          _customerDao = new CustomerDao_Impl(this);
        }
        return _customerDao;
      }
    }
  }

  // Builds SettingDao_Impl on first use and returns that same object afterwards.
  @Override
  public SettingDao settingDao() {
    if (_settingDao != null) {
      return _settingDao;
    } else {
      synchronized(this) {
        if(_settingDao == null) {
          _settingDao = new SettingDao_Impl(this);
        }
        return _settingDao;
      }
    }
  }

  // Builds NotificationCountDAO_Impl on first use and returns that same object afterwards.
  @Override
  public NotificationCountDAO notificationCountDao() {
    if (_notificationCountDao != null) {
      return _notificationCountDao;
    } else {
      synchronized(this) {
        if(_notificationCountDao == null) {
          _notificationCountDao = new NotificationCountDAO_Impl(this);
        }
        return _notificationCountDao;
      }
    }
  }

  // Builds NotificationDAO_Impl on first use, the DAO whose observed stream drives the
  // notification badge.
  @Override
  public NotificationDAO notificationDao() {
    if (_notificationDao != null) {
      return _notificationDao;
    } else {
      synchronized(this) {
        if(_notificationDao == null) {
          _notificationDao = new NotificationDAO_Impl(this);
        }
        return _notificationDao;
      }
    }
  }

  // Builds VehicleDao_Impl on first use and returns that same object afterwards.
  @Override
  public VehicleDao vehicleDao() {
    if (_vehicleDao != null) {
      return _vehicleDao;
    } else {
      synchronized(this) {
        if(_vehicleDao == null) {
          _vehicleDao = new VehicleDao_Impl(this);
        }
        return _vehicleDao;
      }
    }
  }

  // Builds VehiclesGroupDao_Impl on first use and returns that same object afterwards.
  @Override
  public VehiclesGroupDao vehiclesGroupDao() {
    if (_vehiclesGroupDao != null) {
      return _vehiclesGroupDao;
    } else {
      synchronized(this) {
        if(_vehiclesGroupDao == null) {
          _vehiclesGroupDao = new VehiclesGroupDao_Impl(this);
        }
        return _vehiclesGroupDao;
      }
    }
  }

  // Builds TelematicsGroupDao_Impl on first use. Its queries run against the telematics_group
  // table.
  @Override
  public TelematicsGroupDao telematicsGroupDao() {
    if (_telematicsGroupDao != null) {
      return _telematicsGroupDao;
    } else {
      synchronized(this) {
        if(_telematicsGroupDao == null) {
          _telematicsGroupDao = new TelematicsGroupDao_Impl(this);
        }
        return _telematicsGroupDao;
      }
    }
  }

  // Builds TelematicsDao_Impl on first use and returns that same object afterwards.
  @Override
  public TelematicsDao telematicsDao() {
    if (_telematicsDao != null) {
      return _telematicsDao;
    } else {
      synchronized(this) {
        if(_telematicsDao == null) {
          _telematicsDao = new TelematicsDao_Impl(this);
        }
        return _telematicsDao;
      }
    }
  }
}
