/*
 * Declares six log levels; compareTo follows declaration order, so Verbose ranks above Error.
 */
package com.ixlavio.kinesis.constants

enum class ErrorLevels {
    Info,
    Warn,
    Error,
    Assert,
    Debug,
    Verbose;
}
