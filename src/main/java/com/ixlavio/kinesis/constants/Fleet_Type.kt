/*
 * Declares three fleet kinds; Mixed_Fleet is its own value and cannot combine the other two.
 */
package com.ixlavio.kinesis.constants

enum class Fleet_Type {
    Non_Driver_ID,
    Driver_ID,
    Mixed_Fleet;
}
