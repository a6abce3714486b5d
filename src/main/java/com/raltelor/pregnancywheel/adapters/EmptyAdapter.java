/*
 * Inflates the list_item_empty layout for exactly one row and hands the text given at construction
 * to that row's MessageViewHolder.
 */
package com.raltelor.pregnancywheel.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raltelor.pregnancywheel.R;
import com.raltelor.pregnancywheel.adapter.MessageViewHolder;

public class EmptyAdapter extends RecyclerView.Adapter<MessageViewHolder> {
    private String emptyText;

    public EmptyAdapter(String emptyText) {
        this.emptyText = emptyText;
    }

    @Override
    public int getItemCount() {
        // Fixed at one, so onBindViewHolder is only ever called with position 0 and binds the same
        // text.
        return 1;
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_empty, parent, false);
        return new MessageViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        holder.setMessage(emptyText);
    }
}
