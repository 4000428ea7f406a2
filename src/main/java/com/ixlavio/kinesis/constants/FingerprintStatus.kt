/*
 * Declares four fingerprint and password-saving states, with Not_Selected first at ordinal zero.
 */
package com.ixlavio.kinesis.constants

enum class FingerprintStatus {
    Not_Selected,
    No_Password_Save,
    Fingerprint_Enabled,
    Password_Save;
}
