/*
 * Reads and writes the user table. Callers can observe the table or one user through a Flowable,
 * or take a synchronous snapshot of all users.
 */
package com.ixlavio.kinesis.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.ixlavio.kinesis.database.entities.User

import io.reactivex.Flowable

/**
 * Interface to handle Operation on User Table in DB
 */
@Dao
interface UserDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertUser(user: User)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateUser(user: User)

    @Delete
    fun deleteUser(user: User)

    @Query("DELETE FROM USER")
    fun clearUsers()


    @Query("select * from user")
    fun getAllUsers(): Flowable<List<User>>

    /**
     * A one-shot version of getAllUsers that reads the table once on the calling thread and does
     * not observe later changes.
     */
    @Query("select * from user ")
    fun getCurrentUserList(): List<User>

    /**
     * limit 1 keeps only the first row that matches. Like the other single-object Flowables, it
     * emits nothing while no user has this adminID.
     */
    @Query("select * from user where adminID=:id limit 1")
    fun findUserByID(id: Int): Flowable<User>


}
