/*
 * Shows each string of moreOptionsArray as one row and reports taps through a local broadcast. The
 * broadcast has the action "MORE_OPTIONS_PRESSED" and carries the row's key under "value". Only
 * the key "openLocalFile" gets a readable label; every other key is shown exactly as stored.
 */
package com.welrovo.fiveloop

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView

/**
 * The row count and row order come straight from moreOptionsArray, so position n always shows
 * element n.
 */
class MoreOptionsAdapter(val moreOptionsArray: ArrayList<String>) : RecyclerView.Adapter<MoreOptionsAdapter.MoreOptionsHolder>() {

    class MoreOptionsHolder(itemView : View) : RecyclerView.ViewHolder(itemView) {
        val celltext:TextView = itemView.findViewById(R.id.row_moreoptions_text)
        val cellicon: ImageView = itemView.findViewById(R.id.row_moreoptions_icon)
        val cellspacer: ImageView = itemView.findViewById(R.id.row_moreoptions_linebreak)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MoreOptionsHolder {
        return MoreOptionsHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.row_more_options,parent,false))
    }

    override fun getItemCount(): Int {
        return moreOptionsArray.count()
    }

    override fun onBindViewHolder(holder: MoreOptionsHolder, position: Int) {
        val cellname = moreOptionsArray[position]
        // For example, "openLocalFile" shows as "Load Local Video", while any other key, such as
        // "Settings", shows as "Settings".
        when (cellname) {
            "openLocalFile" -> {
                holder.celltext.text = "Load Local Video"
            }
            else -> {
                holder.celltext.text = cellname
            }
        }

        holder.cellspacer.alpha = 0.3f

        // The listener is set again on every bind, so a recycled row reports the key of its
        // current position. It sends the raw key rather than the label, so receivers must match on
        // "openLocalFile".
        holder.itemView.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                // broadcast the pressed option locally
                val intent = Intent("MORE_OPTIONS_PRESSED")
                intent.putExtra("value",cellname)
                LocalBroadcastManager.getInstance(holder.itemView.context).sendBroadcast(intent)

            }
        })
    }




}
