/*
 * Gives each subclass shared handles to the URL constructor, the logging service, the settings
 * helper and the display helper, each taken from its singleton accessor when the subclass is
 * built.
 */
package com.ixlavio.kinesis.baseclasses

import com.ixlavio.kinesis.common.LoggingService
import com.ixlavio.kinesis.communications.URLConstructor
import com.ixlavio.kinesis.helperclasses.DisplayHelper
import com.ixlavio.kinesis.helperclasses.SettingHelper

abstract class BaseHelper {
    val urlConstructor: URLConstructor = URLConstructor.getConstructor()
    val log: LoggingService = LoggingService.getSharedService()
    val settings: SettingHelper = SettingHelper.getInstance()
    val display: DisplayHelper = DisplayHelper.getInstance()
}
