/*
 * Shows a row of numbered episode buttons and highlights the one at mPlayingPos. Tapping the
 * highlighted button posts PlayItem with its position. Tapping any other button moves the
 * highlight there, posts ChangePlayItem and rebinds all rows. Both events go through the default
 * EventBus and carry the zero-based position.
 */
package com.bralanor.look.main.index.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bralanor.library.util.ResourceUtil;
import com.bralanor.look.R;
import com.bralanor.look.adapter.CommonAdapter;
import com.bralanor.look.adapter.ViewHolder;
import com.bralanor.look.main.index.entity.ChangePlayItem;
import com.bralanor.look.main.index.entity.PlayItem;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PlayItemAdapter extends CommonAdapter<Integer> {
    /**
     * With the default of 0, the first button is highlighted until setPlayingPos or a tap changes
     * it.
     */
    private int mPlayingPos = 0;

    public PlayItemAdapter(Context context, int layoutId, List<Integer> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void convert(ViewHolder holder, final int pos, Integer item) {
        final TextView textView = holder.getView(R.id.tv_num);
        // The label is the zero-based position plus one, so position 0 shows "1".
        textView.setText(pos + 1 + "");
        if (mPlayingPos == pos) {
            textView.setTextColor(ResourceUtil.getColor(R.color.theme_blue));
            textView.setSelected(true);
        } else {
            textView.setTextColor(ResourceUtil.getColor(R.color.color333333));
            textView.setSelected(false);
        }
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected state set at the last bind decides which event a tap posts.
                if (textView.isSelected()) {
                    EventBus.getDefault().post(new PlayItem(pos));
                } else {
                    mPlayingPos = pos;
                    EventBus.getDefault().post(new ChangePlayItem(pos));
                    // A full rebind is needed so the previously highlighted button loses its
                    // colour and selection.
                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * This does not notify the adapter, so the caller must refresh the rows for the change to
     * show.
     */
    public void setPlayingPos(int pos) {
        this.mPlayingPos = pos;
    }
}
