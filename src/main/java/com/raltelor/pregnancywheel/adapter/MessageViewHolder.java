/*
 * Holds a list row that shows one text message, looking up its TextView once at construction so
 * setMessage only has to set the text.
 */
package com.raltelor.pregnancywheel.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.raltelor.pregnancywheel.R;

public class MessageViewHolder extends RecyclerView.ViewHolder {

    private TextView messageView;

    public MessageViewHolder(View itemView) {
        super(itemView);
        messageView = itemView.findViewById(R.id.empty_item_message);
    }

    public void setMessage(String message){
        messageView.setText(message);
    }
}
