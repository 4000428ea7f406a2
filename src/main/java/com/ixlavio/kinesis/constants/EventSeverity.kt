/*
 * Declares three severities plus None, which comes last and so has the highest ordinal.
 */
package com.ixlavio.kinesis.constants

enum class EventSeverity {
    Low_Severity,
    Medium_Severity,
    High_Severity,
    None
}
