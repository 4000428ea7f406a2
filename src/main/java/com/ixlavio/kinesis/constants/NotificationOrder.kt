/*
 * Pairs each sort field with an ascending and a descending value, ten entries in all.
 */
package com.ixlavio.kinesis.constants

enum class NotificationOrder {
    Name_Asc,
    Name_Desc,
    Reg_Asc,
    Reg_Desc,
    Date_Asc,
    Date_Desc,
    Speed_Asc,
    Speed_Desc,
    Mile_Asc,
    Mile_Desc
}
