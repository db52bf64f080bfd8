/*
 * Shows a help list in which problem rows and answer rows share one data list. Tapping a closed
 * problem inserts its answer right after it; the answer is fetched over the network once and then
 * reused from mAnswers. Tapping an open problem removes the row after it. getItemViewType decides
 * by each item's isProblem flag, onCreateViewHolder picks a layout from that type, and convert
 * binds the title or renders the answer's HTML.
 */
package com.bralanor.look.main.personal.adapter;

import android.content.Context;
import android.text.Html;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralanor.library.net.RetrofitClient;
import com.bralanor.library.util.log.LatteLogger;
import com.bralanor.look.R;
import com.bralanor.look.adapter.CommonAdapter;
import com.bralanor.look.adapter.ViewHolder;
import com.bralanor.look.main.personal.api.MyApi;
import com.bralanor.look.main.personal.entity.ProblemOrAnswerData;
import com.bralanor.look.ui.MImageGetter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HelpCenterAdapter extends CommonAdapter<ProblemOrAnswerData> {

  /**
   * View types returned by getItemViewType and checked in both onCreateViewHolder and convert.
   */
  private final int KEY_PROBLEM = 0;
  private final int KEY_ANSWER = 1;
  /**
   * Answers already fetched, matched by id in getAnswer; entries are only ever added.
   */
  private List<ProblemOrAnswerData> mAnswers;

  public HelpCenterAdapter(Context context, List<ProblemOrAnswerData> datas) {
    super(context, R.layout.item_address, datas);
    mAnswers = new ArrayList<>();
  }

  @Override
  public void convert(ViewHolder holder, final int position, final ProblemOrAnswerData data) {
    // A problem row's click listener is set anew on every bind, so it uses the position and item
    // of the latest bind.
    int viewType = getItemViewType(position);
    if (viewType == KEY_PROBLEM) {
      holder.setText(R.id.tv_problem, data.title)
          .setBackgroundRes(R.id.iv_more,
              data.isExpend ? R.drawable.up_gray : R.drawable.down_gray);
      holder.getConvertView().setOnClickListener(v -> {
        if (data.isExpend) {
          data.isExpend = false;
          // Collapsing assumes the answer sits directly after its problem, which getAnswer ensures
          // by inserting at the next index.
          mDatas.remove(position + 1);
          notifyDataSetChanged();
        } else {
          getAnswer(position, data);
        }
      });

    } else {
      TextView view = holder.getView(R.id.tv_answer);
      // The answer's des holds HTML, and MImageGetter, given the TextView and context, supplies
      // the drawables for its image tags.
      view.setText(Html.fromHtml(data.des, new MImageGetter(view, mContext), null));
    }
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    ViewHolder holder;
    // Here the row layout comes from the view type rather than from the layout given to the super
    // constructor.
    if (viewType == KEY_PROBLEM) {
      holder = ViewHolder.get(mContext, null, parent, R.layout.item_help_problem, -1);
    } else {
      holder = ViewHolder.get(mContext, null, parent, R.layout.item_help_answer, -1);
    }
    setListener(parent, holder, viewType);

    return holder;
  }

  @Override
  public int getItemViewType(int position) {
    return mDatas.get(position).isProblem ? KEY_PROBLEM : KEY_ANSWER;
  }

  /**
   * A cached answer is inserted at once at pos + 1 and marks the problem open. Otherwise the
   * answer is requested by the problem's id and inserted when the response arrives, with isProblem
   * forced to false so getItemViewType treats it as an answer row.
   */
  private void getAnswer(int pos, ProblemOrAnswerData data) {
    ProblemOrAnswerData cached = null;
    for (ProblemOrAnswerData answer : mAnswers) {
      if (answer.id == data.id) {
        cached = answer;
        break;
      }
    }
    if (cached != null) {
      data.isExpend = true;
      mDatas.add(pos + 1, cached);
      notifyDataSetChanged();
    } else {
      RetrofitClient.getInstance().create(MyApi.class).getAnswer(data.id)
          .enqueue(new Callback<ProblemOrAnswerData>() {
            @Override
            public void onResponse(Call<ProblemOrAnswerData> call,
                Response<ProblemOrAnswerData> response) {
              ProblemOrAnswerData answer = response.body();
              // A second tap's answer finds the problem open already; rows above may have
              // opened meanwhile, so the answer goes under the problem where it is now.
              if (answer == null || data.isExpend) return;
              data.isExpend = true;
              answer.isProblem = false;
              mDatas.add(mDatas.indexOf(data) + 1, answer);
              notifyDataSetChanged();
              LatteLogger.d("lllll", "getAnswer,pos-->" + pos + ",data-->" + answer + ",count，"
                  + getItemCount());
              //缓存answer的哟好处就是，点击取消在重新展开的时候不用再次去请求接口
              mAnswers.add(answer);
            }

            @Override
            public void onFailure(Call<ProblemOrAnswerData> call, Throwable t) {

            }
          });
    }
  }
}
