/*
 * Builds a fixed main-menu page from the fragment_main_menu_2 layout, where each tile sends the
 * user to another screen through NavigateTo. onCreateView finds the views and wires the tiles
 * whose destination never changes. It keeps the live map, journey history and driver performance
 * tiles in fields. On every resume, onResume checks core's permission calls again and gives each
 * of those three tiles either its icon and destination, or a lock icon and a click that does
 * nothing. onResume therefore needs onCreateView to have run first.
 */
package com.ixlavio.kinesis.views.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.ixlavio.kinesis.R
import com.ixlavio.kinesis.baseclasses.BaseFragment
import com.ixlavio.kinesis.constants.Fragments

import io.reactivex.disposables.Disposable

class MainMenuFragment2 : BaseFragment() {
    /**
     * These views are assigned in onCreateView, and onResume reads the three button and three
     * image fields, so it depends on those assignments having happened.
     */
    lateinit var notificationButton: RelativeLayout
    lateinit var notificationBadge: TextView
    lateinit var liveMapButton: RelativeLayout
    lateinit var journeyHistoryButton: RelativeLayout
    lateinit var driverPerformanceButton: RelativeLayout
    lateinit var liveMapImage: ImageView
    lateinit var journeyHistoryImage: ImageView
    lateinit var driverPerformanceImage: ImageView
    var subscription: Disposable? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base class result is discarded, and only the layout inflated below is returned.
        super.onCreateView(inflater, container, savedInstanceState)
        // If inflation gives null, a blank View is returned instead and none of the lateinit
        // fields are assigned.
        return inflater.inflate(R.layout.fragment_main_menu_2, container, false)
            ?.apply {
                // Only the tiles whose icon and destination depend on permissions are kept in
                // fields; their click listeners are set later, in onResume.
                liveMapButton = findViewById<RelativeLayout>(R.id.main_menu_live_map)
                journeyHistoryButton = findViewById<RelativeLayout>(R.id.main_menu_journey_history)
                driverPerformanceButton = findViewById<RelativeLayout>(R.id.main_menu_driver_performance)
                liveMapImage = findViewById<ImageView>(R.id.live_map_button)
                journeyHistoryImage = findViewById<ImageView>(R.id.jh_button)
                driverPerformanceImage = findViewById<ImageView>(R.id.dp_button)
                // Tiles with a fixed destination are wired once here, and the ?. calls skip any
                // tile whose id is not in the layout.
                findViewById<RelativeLayout>(R.id.main_menu_vehicle_performance)?.setOnClickListener {
                    NavigateTo(Fragments.Vehicle_Performance_Sort_Picker_Fragment)
                }
                findViewById<RelativeLayout>(R.id.main_menu_contact_us).apply {
                    // The shows_contact_us boolean resource decides whether the tile appears at
                    // all; when it is false, the tile is set to GONE so it takes no space, and its
                    // click does nothing.
                    if (this@MainMenuFragment2.resources.getBoolean(R.bool.shows_contact_us)) {
                        this?.setOnClickListener {
                            NavigateTo(Fragments.Contact_Us_Menu)
                        }
                        this?.visibility = View.VISIBLE
                    } else {
                        this?.setOnClickListener { }
                        this?.visibility = View.GONE
                    }
                }
                findViewById<RelativeLayout>(R.id.main_menu_invoices)?.setOnClickListener {
                    NavigateTo(Fragments.Invoice_Tiles)
                }
                findViewById<RelativeLayout>(R.id.main_menu_info)?.setOnClickListener {
                    NavigateTo(Fragments.OnBoarding)
                }
                findViewById<RelativeLayout>(R.id.main_menu_scanner)?.setOnClickListener {
                    NavigateTo(Fragments.Barcode_Fragment)
                }
                findViewById<RelativeLayout>(R.id.main_menu_speeding)?.setOnClickListener {
                    NavigateTo(Fragments.Speeding_Search_Type_Picker)
                }
                // Unlike the tiles above, these two are looked up without ?. and stored in fields,
                // so both ids have to exist in the layout.
                notificationButton = findViewById(R.id.main_menu_notifications)
                notificationButton.setOnClickListener {
                    NavigateTo(Fragments.Notification_Menu)
                }
                notificationBadge = findViewById(R.id.main_notification_badge)
                log.Log("Menu Page 1 Created")
            } ?: View(context)
    }

    /**
     * Each branch sets both the icon and the listener on every resume, so a permission change
     * since the last visit shows up when the page comes back.
     */
    override fun onResume() {
        super.onResume()
        log.Log("Menu Page 1 Resumed")
        if (core.CanShowLiveMap()) {
            liveMapImage.setImageResource(R.drawable.menu_livemap)
            liveMapButton.setOnClickListener {
                NavigateTo(Fragments.Live_Map)
            }
        } else {
            // The empty listener replaces any navigating listener set on an earlier resume, so a
            // tile that has become locked no longer opens its screen.
            liveMapImage.setImageResource(R.drawable.lock)
            liveMapButton.setOnClickListener { }
        }
        if (core.CanShowJH()) {
            journeyHistoryImage.setImageResource(R.drawable.menu_jhistory)
            journeyHistoryButton.setOnClickListener {
                NavigateTo(Fragments.Journey_History_Sort_Picker_Fragment)
            }
        } else {
            journeyHistoryImage.setImageResource(R.drawable.lock)
            journeyHistoryButton.setOnClickListener { }
        }
        // As on the first page, an Atom-only customer is shown the marketing page
        if (core.IsAtomCustomer()) {
            driverPerformanceImage.setImageResource(R.drawable.menu_dperf)
            driverPerformanceButton.setOnClickListener {
                NavigateTo(Fragments.Driver_Performance_Marketing_Page)
            }
        } else if (core.CanShowDP()) {
            driverPerformanceImage.setImageResource(R.drawable.menu_dperf)
            driverPerformanceButton.setOnClickListener {
                NavigateTo(Fragments.Driver_Performance_Search_Type_Picker)
            }
        } else {
            driverPerformanceImage.setImageResource(R.drawable.lock)
            driverPerformanceButton.setOnClickListener { }
        }
    }

    companion object {
        /**
         * Keeps the Fragments value both in fragmentID and, as its ordinal under the "index" key,
         * in the arguments bundle; for example, the third declared enum constant is stored as 2.
         */
        fun newInstance(index: Fragments) = MainMenuFragment2().apply {
            fragmentID = index
            val args = Bundle()
            args.putInt("index", index.ordinal)
            arguments = args
        }
    }
}
