/*
 * Gives Room's generated code the insert, update, delete and read operations on the customer
 * table. Writes run on the calling thread, while getAllCustomers returns a Flowable that emits
 * again after each change to the table.
 */
package com.ixlavio.kinesis.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.ixlavio.kinesis.database.entities.Customer

import io.reactivex.Flowable

import java.util.ArrayList

/**
 * Interface to handle Operation on Customer Table in DB
 */
@Dao
interface CustomerDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertCustomer(customer: Customer)

    /**
     * REPLACE deletes any row with the same primary key before inserting, so saving the same list
     * twice overwrites the rows instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertCustomers(customers: ArrayList<Customer>)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateCustomer(customer: Customer)

    @Delete
    fun deleteCustomer(customer: Customer)

    @Query("DELETE FROM customer")
    fun clearCustomers()


    @Query("select * from customer")
    fun getAllCustomers(): Flowable<List<Customer>>

    /**
     * Returns null when no customer has this guid. Like every non-reactive query here, it runs on
     * the calling thread, which Room rejects on the main thread unless the builder allows it.
     */
    @Query("select * from customer where guid=:id")
    fun findCustomerByID(id: String): Customer?


}
