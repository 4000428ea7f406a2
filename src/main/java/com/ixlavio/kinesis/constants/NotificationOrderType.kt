/*
 * Lists five sort fields; NotificationOrder spells DateTime as Date_Asc and Date_Desc.
 */
package com.ixlavio.kinesis.constants

enum class NotificationOrderType {
    Name,
    Reg,
    DateTime,
    Speed,
    Mile
}
