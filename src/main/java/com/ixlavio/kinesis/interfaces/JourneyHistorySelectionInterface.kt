package com.ixlavio.kinesis.interfaces

/**
 * Implemented by whatever receives a chosen journey period; start and end may be null, while
 * duration and distance are always supplied.
 */
interface JourneyHistorySelectionInterface {
   /// Handle the selection of a journey period between the two dates
   /// start String?: start date of the selection
   /// end String?: end date of the selection
   /// duration Int: duration of the selection
   /// distance String: distance of the selection
   fun SelectWithDates(start: String?, end: String?, duration: Int, distance: String)
}
