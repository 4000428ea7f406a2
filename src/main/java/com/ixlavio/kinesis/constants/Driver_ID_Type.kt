/*
 * Declares three driver identification kinds, with ordinals fixed by declaration order.
 */
package com.ixlavio.kinesis.constants

enum class Driver_ID_Type {
    Service_ID_User,
    Driver_ID_User,
    Driver_ID_No_Vehicle;
}
