/*
 * Bottom sheet listing episode numbers in a five-column grid, with the playing one passed to
 * PlayItemAdapter. It builds its view in onCreateDialog inside
 * BasicBottomDialogFragment.bottomDialog. It listens on the EventBus only between onStart and
 * onStop, and closes when a ChangePlayItem or PlayItem event arrives.
 */
package com.bralanor.look.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bralanor.look.R;
import com.bralanor.look.main.index.adapter.PlayItemAdapter;
import com.bralanor.look.main.index.entity.ChangePlayItem;
import com.bralanor.look.main.index.entity.PlayItem;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 选集: a bottom sheet with every episode number; PlayItemAdapter posts the choice (ChangePlayItem
 * for another episode, PlayItem for the one playing) and the sheet closes on either.
 */
public class PlayItemFragment extends DialogFragment {
    /**
     * Tag to pass to show() and to find the sheet again in the fragment manager.
     */
    public static String TAG = PlayItemFragment.class.getSimpleName();
    private static final String KEY_DATA = "KEY_DATA";
    private static final String KEY_PLAYING_POS = "KEY_PLAYING_POS";

    /**
     * data holds the episode numbers; playingPos is handed unchanged to
     * PlayItemAdapter.setPlayingPos.
     */
    public static PlayItemFragment instance(ArrayList<Integer> data, int playingPos) {
        Bundle args = new Bundle();
        args.putIntegerArrayList(KEY_DATA, data);
        args.putInt(KEY_PLAYING_POS, playingPos);
        PlayItemFragment fragment = new PlayItemFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with a null root because the view goes into a plain Dialog, not into a
        // container.
        View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_play_item, null);
        // The sheet must be built through instance(), whose arguments are read here.
        ArrayList<Integer> data = getArguments().getIntegerArrayList(KEY_DATA);
        PlayItemAdapter adapter = new PlayItemAdapter(getActivity(), R.layout.item_play_item_linear, data);
        adapter.setPlayingPos(getArguments().getInt(KEY_PLAYING_POS));
        RecyclerView recyclerView = view.findViewById(R.id.rv_play_item);
        // Five episode numbers per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        recyclerView.setAdapter(adapter);
        view.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Returned in place of the default dialog, so the sheet sits at the bottom across the
        // screen in the myDialog style.
        return BasicBottomDialogFragment.bottomDialog(getActivity(), view);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only while started, so events posted while the sheet is stopped are not
        // received.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onChangePlayItem(ChangePlayItem item) {
        // dismissAllowingStateLoss tolerates an event that arrives after the state has been saved,
        // where a plain dismiss would throw.
        dismissAllowingStateLoss();
    }

    @Subscribe
    public void onPlayItem(PlayItem item) {
        dismissAllowingStateLoss();
    }
}
