/*
 * Draws the home top bar bound to a CheckRead. Taps on the search field, its frame, the message
 * button or the record icon each send a SearchEvent constant through the router under
 * SEARCH_EVENT.
 */
package com.bralanor.look.main.index.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bralanor.look.R;
import com.bralanor.look.event.EventCreator;
import com.bralanor.look.event.EventRouter;
import com.bralanor.look.event.SearchEvent;
import com.bralanor.look.main.index.entity.CheckRead;

/**
 * 搜索栏
 */

public class SearchBarBinder extends BaseViewBinder<CheckRead, SearchBarBinder.ViewHolder> {

    public SearchBarBinder(EventRouter router) {
        super(router);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.layout_index_top_bar, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull CheckRead item) {
        holder.update(item);
    }

    @Override
    protected String action() {
        return EventCreator.SEARCH_EVENT;
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        FrameLayout search;
        FrameLayout message;
        AppCompatImageView record;
        View dot;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            search = itemView.findViewById(R.id.fl_research);
            message = itemView.findViewById(R.id.fl_msg);
            record = itemView.findViewById(R.id.iv_record);
            dot = itemView.findViewById(R.id.view_msg);
            search.setOnClickListener(this);
            message.setOnClickListener(this);
            record.setOnClickListener(this);
            // The search field inside the frame is wired too, and onClick maps it to the same
            // event as the frame.
            itemView.findViewById(R.id.et_research).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // The holder is the listener for all four views, so the view id picks the event; both
            // search ids give TOP_SEARCH, and any other id sends nothing.
            switch (v.getId()) {
                case R.id.et_research:
                case R.id.fl_research:
                    event(SearchEvent.TOP_SEARCH);
                    break;
                case R.id.fl_msg:
                    event(SearchEvent.TOP_MESSAGE);
                    break;
                case R.id.iv_record:
                    event(SearchEvent.TOP_RECORD);
                    break;
            }
        }

        /**
         * Takes the bound CheckRead, which must be non-null because its unread field is read; the
         * dot is set INVISIBLE, which keeps its layout space, unlike GONE.
         */
        public void update(CheckRead checkRead) {
            boolean unread = checkRead.unread;
            dot.setVisibility(View.INVISIBLE);
        }
    }

}
