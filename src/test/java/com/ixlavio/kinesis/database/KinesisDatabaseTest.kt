/*
 * Checks the Room database KinesisDatabase. It must open at schema version 6, migrate a version-5
 * file without losing customer rows, and let each DAO insert, find, update, delete and clear its
 * entity. Each test starts with the database file deleted and closes the last opened instance
 * afterwards. Observable queries are checked through onWrite, which subscribes, takes the current
 * value, performs a write and waits for a changed value. raw edits the closed file directly to set
 * up states Room itself would not produce.
 */
package com.ixlavio.kinesis.database

import android.database.sqlite.SQLiteDatabase
import androidx.room.Room
import com.ixlavio.kinesis.database.entities.*
import io.reactivex.Flowable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit.SECONDS

@RunWith(RobolectricTestRunner::class)
class KinesisDatabaseTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Holds the latest instance built by open, so close can shut it after each test.
     */
    private var db: KinesisDatabase? = null

    /**
     * Opens the database as KinesisActivity builds it, but with one query thread: on several, Room 2.2's
     * invalidation tracker can add a new Flowable's triggers only after its first value, so that a
     * write made at once, as onWrite does, is never seen.
     */
    private fun open(): KinesisDatabase = Room.databaseBuilder(context, KinesisDatabase::class.java, "kinesisDB")
        .allowMainThreadQueries().addMigrations(MIGRATION_5_6).fallbackToDestructiveMigration()
        .setQueryExecutor(Executors.newSingleThreadExecutor()).build()
        .also { db = it; it.openHelper.writableDatabase }

    /** Runs SQL on the closed database file, past Room. */
    private fun raw(vararg sql: String) = SQLiteDatabase.openDatabase(context.getDatabasePath("kinesisDB").path, null,
        SQLiteDatabase.OPEN_READWRITE).use { d -> sql.forEach(d::execSQL) }

    /** The first value after [write] that differs from the value before it: the Flowable follows the table. */
    private fun <T : Any> Flowable<T>.onWrite(write: () -> Unit): T {
        // Values arrive on the query thread, so a blocking queue hands them to the test thread.
        val seen = LinkedBlockingQueue<T>()
        val sub = subscribe { seen.put(it) }
        try {
            // Waiting for the first value ensures the subscription is in place before writing.
            // Each wait is bounded at 120 seconds.
            val before = seen.poll(120, SECONDS)
            write()
            // Values equal to before are skipped, since the query can emit again unchanged. A
            // timed-out poll returns null, which ends the sequence and makes first throw.
            return generateSequence { seen.poll(120, SECONDS) }.first { it != before }
        } finally { sub.dispose() }
    }

    /**
     * Each test starts without a database file.
     */
    @Before fun clean() { context.deleteDatabase("kinesisDB") }
    @After fun close() { db?.close() }

    @Test fun opensAtVersion6WithAValidSchema() {
        // The first open creates the file at the current version.
        open().close()
        // without room_master_table Room checks every table against the entities on open
        raw("DROP TABLE room_master_table")
        // This reopen succeeds only if every table matches its entity, and the version must read
        // 6.
        assertEquals(6, open().openHelper.writableDatabase.version)
    }

    @Test fun migration5To6KeepsCustomersAndValidates() {
        // Creates a current-version file, then rewinds it to version 5 by hand.
        open().close()
        // Rebuilds Customer with the version-5 column set and one row whose booleans are stored as
        // 0 and 1. The changed identity hash and user_version 5 make Room treat the file as
        // version 5 and run MIGRATION_5_6.
        raw("DROP TABLE Customer",
            "CREATE TABLE Customer (customer_id TEXT NOT NULL, customer_name TEXT NOT NULL, kinesis_cust_service_tel_no TEXT NOT NULL, " +
                "telematics_fleet_type INTEGER NOT NULL, customer_services_tel_no TEXT NOT NULL, eroute_app_url TEXT NOT NULL, " +
                "multi_brand_customer INTEGER NOT NULL, show_velos_feature INTEGER NOT NULL, kinesis_core_customer INTEGER NOT NULL, " +
                "country_code TEXT NOT NULL, show_telematics_mpg_feature INTEGER NOT NULL, last_updated INTEGER NOT NULL, " +
                "is_atom_only_customer INTEGER NOT NULL, PRIMARY KEY(customer_id))",
            "INSERT INTO Customer VALUES ('c1', 'Acme', '01', 2, '02', 'u', 1, 0, 1, '33', 0, 9, 1)",
            "UPDATE room_master_table SET identity_hash = 'v5'",
            "PRAGMA user_version = 5")
        // Room migrates, then validates the schema (it throws if invalid) and keeps the row
        val c = open().customerDao().findCustomerByID("c1")
        assertEquals(6, db!!.openHelper.writableDatabase.version)
        // The migrated row must equal this entity: the integer columns 1 and 0 read back as true
        // and false.
        assertEquals(Customer("c1", "Acme", "01", 2, "02", "u", true, false, true, "33", false, 9, is_atom_only_customer = true), c)
    }

    @Test fun userDao() { open().userDao().run {
        val u = User(7, "Ann", "Lee", 1, "a@b.c", "tok", "c1", false)
        // getAllUsers emits the inserted user once the insert lands.
        assertEquals(listOf(u), getAllUsers().onWrite { insertUser(u) })
        val u2 = u.copy(token = "tok2", multi_customer = true)
        // findUserByID(7) follows the row and emits the updated copy. The update matches on id 7.
        assertEquals(u2, findUserByID(7).onWrite { updateUser(u2) })
        assertEquals(listOf(u2), getCurrentUserList())
        deleteUser(u2); assertEquals(emptyList<User>(), getCurrentUserList())
        // Reinserting and then clearing drives the observed list to empty.
        insertUser(u); assertEquals(emptyList<User>(), getAllUsers().onWrite { clearUsers() })
    } }

    @Test fun customerDao() { open().customerDao().run {
        // Fields not given take the entity's defaults, so only id, name and country code are set.
        val c = Customer("c1", "Acme", country_code = "49")
        assertEquals(listOf(c), getAllCustomers().onWrite { insertCustomer(c) })
        val c2 = c.copy(customer_name = "Acme 2", has_live_map = true, last_updated = 5)
        updateCustomer(c2); assertEquals(c2, findCustomerByID("c1"))
        deleteCustomer(c2); assertNull(findCustomerByID("c1"))
        // Two rows are inserted at once, and clearing must remove both for the list to be empty.
        insertCustomers(arrayListOf(c, c.copy(customer_id = "c2")))
        assertEquals(emptyList<Customer>(), getAllCustomers().onWrite { clearCustomers() })
    } }

    @Test fun settingDao() { open().settingDao().run {
        val s = Setting("k", "Settings_Float", setting_float = 1.5f)
        assertEquals(listOf(s), getAllSettings().onWrite { insertSetting(s) })
        val s2 = s.copy(setting_float = 2.5f, setting_boolean = true)
        // findSettingByKey is observed, while retrieveSettingByKey reads once and returns null for
        // a missing key.
        assertEquals(s2, findSettingByKey("k").onWrite { updateSetting(s2) })
        deleteSetting(s2); assertNull(retrieveSettingByKey("k"))
        insertSetting(s); assertEquals(s, retrieveSettingByKey("k"))
        assertEquals(emptyList<Setting>(), getAllSettings().onWrite { clearSettings() })
    } }

    @Test fun notificationCountDao() { open().notificationCountDao().run {
        val n = NotificationCount(1, speeding = 3, powerLoss = 1)
        assertEquals(listOf(n), getNotificationCount().onWrite { insertCount(n) })
        val n2 = n.copy(idling = 4)
        // Inserting again with id 1 replaces the row rather than adding one.
        assertEquals(listOf(n2), getNotificationCount().onWrite { insertCount(n2) })
        // A new id 2 adds a second row, listed after id 1.
        assertEquals(listOf(n2, n.copy(id = 2)), getNotificationCount().onWrite { insertCount(n.copy(id = 2)) })
        assertEquals(emptyList<NotificationCount>(), getNotificationCount().onWrite { clearNotificationCount() })
    } }

    @Test fun notificationDao() { open().notificationDao().run {
        // 1 shl 40 is 1099511627776, past Int range, so the test checks that odometerValue keeps a
        // full Long.
        val n = NotificationEntry("n1", isRead = true, alertType = 1, odometerValue = 1L shl 40, latitude = 54.1, speedUnit = "mph")
        // A read entry of alert type 1 appears in the subscribed query for type 1.
        assertEquals(listOf(n), getSubscribeableNotifications(1).onWrite { insertNotification(n) })
        assertEquals(listOf(n), getReadNotifications())
        val n2 = n.copy(isUploaded = true)
        assertEquals(listOf(n2), observeAllNotifications().onWrite { updateNotification(n2) })
        assertEquals(listOf(n2), getUploadedNotifications())
        // Once uploaded, the entry no longer comes back from getReadNotifications, even though
        // isRead is still true.
        assertEquals(emptyList<NotificationEntry>(), getReadNotifications())
        insertNotifications(arrayListOf(n.copy(notificationId = "n2", alertType = 14)))
        // The second entry, with alert type 14, is found by getNotifications(14).
        assertEquals(listOf("n2"), getNotifications(14).map { it.notificationId })
        deleteNotificationWith("n1"); assertNull(findNotificationByID("n1"))
        assertEquals(listOf("n2"), getAllNotifications().map { it.notificationId })
        clearNotifications(); assertEquals(emptyList<NotificationEntry>(), getAllNotifications())
    } }

    @Test fun vehicleDao() { open().vehicleDao().run {
        val v = Vehicle(3, service_id = "s3", groups = "g1,g2", lat = 54.1, lon = -1.5, visible = false)
        insertVehicle(v); assertEquals(listOf(v), getAllVehicles())
        // Vehicle 3 is found both by its id and by its service id "s3".
        assertEquals(v, findVehicleByServiceID("s3"))
        val v2 = v.copy(speed = 30); updateVehicle(v2); assertEquals(v2, findVehicleByID(3))
        deleteVehicle(v2); assertNull(findVehicleByID(3))
        insertVehicle(v); clearVehicles(); assertEquals(emptyList<Vehicle>(), getAllVehicles())
    } }

    @Test fun vehiclesGroupDao() { open().vehiclesGroupDao().run {
        val g = VehiclesGroup("5", "Vans", "#fff", "2", 4)
        insertVehicleGroup(g); assertEquals(listOf(g), getAllVehicleGroups())
        // The group id is a String in the entity but is looked up by Int: "5" is found by 5.
        val g2 = g.copy(members = 6); updateVehicleGroup(g2); assertEquals(g2, findVehicleGroupByID(5))
        deleteVehicleGroup(g2); assertNull(findVehicleGroupByID(5))
        insertVehicleGroup(g); clearVehicleGroup(); assertEquals(emptyList<VehiclesGroup>(), getAllVehicleGroups())
    } }

    @Test fun telematicsGroupDao() { open().telematicsGroupDao().run {
        val g = TelematicsGroup("6", "Drivers", "#000", "3", 2)
        insertTelematicsGroup(g); assertEquals(listOf(g), getAllTelematicsGroups())
        // As with vehicle groups, the id "6" is found by the Int 6.
        val g2 = g.copy(name = "All"); updateTelematicsGroup(g2); assertEquals(g2, findTelematicsGroupByID(6))
        deleteTelematicsGroup(g2); assertNull(findTelematicsGroupByID(6))
        insertTelematicsGroup(g); clearTelematicsGroup(); assertEquals(emptyList<TelematicsGroup>(), getAllTelematicsGroups())
    } }

    @Test fun telematicsDao() { open().telematicsDao().run {
        val t = Telematics("9", "d9", "Sam", "077", "s9", "AB12 CDE", "cp", "1")
        insertTelematics(t); assertEquals(listOf(t), getAllTelematics())
        // The telematics id "9" is found by the Int 9. The update changes only type.
        val t2 = t.copy(type = "2"); updateTelematics(t2); assertEquals(t2, findTelematicsByID(9))
        deleteTelematics(t2); assertNull(findTelematicsByID(9))
        insertTelematics(t); clearTelematics(); assertEquals(emptyList<Telematics>(), getAllTelematics())
    } }
}
