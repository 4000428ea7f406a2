/*
 * Lets the user view and edit the server address. The text field is prefilled from URLConstructor,
 * and two buttons replace its text with preset string resources. Update passes the current text to
 * URLConstructor and then navigates to the login fragment, while cancel navigates there without
 * saving.
 */
package com.ixlavio.kinesis.views.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import com.ixlavio.kinesis.R
import com.ixlavio.kinesis.baseclasses.BaseFragment
import com.ixlavio.kinesis.communications.URLConstructor
import com.ixlavio.kinesis.constants.Fragments

class ServerFragment: BaseFragment() {

    /**
     * Set in onCreateView, so setLiveServer, setDevServer and update must only run after the view
     * has been created.
     */
    lateinit var serverFreetext: EditText

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        super.onCreateView(inflater, container, savedInstanceState)

        val view = inflater.inflate(R.layout.fragment_server, container,false)

        view?.let { v ->

            serverFreetext = v.findViewById(R.id.freetext_server)
            serverFreetext.setText(URLConstructor.constructor.ServerString())

            v.findViewById<TextView>(R.id.button_cancel_server)?.setOnClickListener {
                cancel()
            }

            v.findViewById<TextView>(R.id.button_dev_server)?.setOnClickListener {
                setDevServer()
            }

            v.findViewById<TextView>(R.id.button_live_server)?.setOnClickListener {
                setLiveServer()
            }

            v.findViewById<TextView>(R.id.button_update_server)?.setOnClickListener {
                update()
            }
        }

        return view
    }

    /**
     * Only changes the field; nothing is stored until update runs.
     */
    fun setLiveServer() {
        serverFreetext.setText(R.string.server_live)
    }

    fun setDevServer() {
        serverFreetext.setText(R.string.server_development)
    }

    fun cancel() {
        NavigateTo(Fragments.Login_Fragment)
    }

    /**
     * Saves the text exactly as typed before leaving, so an edit is dropped if cancel is pressed
     * instead.
     */
    fun update(){
        URLConstructor.constructor.updateServer(serverFreetext.text.toString())
        NavigateTo(Fragments.Login_Fragment)
    }

    companion object {

        /**
         * Records the index both as fragmentID and as its ordinal under the key index in the
         * arguments bundle.
         */
        fun newInstance(index: Fragments): ServerFragment{

            val fragment = ServerFragment()
            val args = Bundle()
            fragment.fragmentID = index
            args.putInt("index", index.ordinal)
            fragment.arguments = args

            return fragment
        }
    }
}
