/*
 * Records eye vision values and charts their history. onBindView sets up the header and the input
 * watchers, then initChart1 configures the line chart and starts getVisuals, which fetches every
 * record from time 0 until now. setData1 sorts the records by creation time and builds two series,
 * left eye tagged 1 and right eye tagged 2. Tapping a point reads that tag, finds the other eye's
 * value for the same timestamp in mVisualData1 and opens EyeDegreeFragment. A successful submit
 * clears both inputs and fetches the history again.
 */
package com.bralanor.look.main.personal.page;

import android.graphics.DashPathEffect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.bralanor.library.delegates.LatteDelegate;
import com.bralanor.library.net.RetrofitClient;
import com.bralanor.library.util.ResourceUtil;
import com.bralanor.library.util.StatusBarUtil;
import com.bralanor.library.util.log.LatteLogger;
import com.bralanor.look.R;
import com.bralanor.look.main.personal.api.MyApi;
import com.bralanor.look.main.personal.dialog.EyeDegreeFragment;
import com.bralanor.look.main.personal.entity.VisualData;
import com.bralanor.look.main.personal.ui.EyeInputEditText;
import com.bralanor.look.sign.entity.PersonalInfo;
import com.bralanor.look.utils.HttpUtil;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EyeDegreeRecordingDelegate extends LatteDelegate
        implements OnChartValueSelectedListener {
    @BindView(R.id.et_left_eye)
    EyeInputEditText mEtLeftEye;
    @BindView(R.id.et_right_eye)
    EyeInputEditText mEtRightEye;
    @BindView(R.id.iv_start)
    ImageView mIvStart;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.chart1)
    LineChart mChart1;

    /**
     * Holds the last non-empty list returned by getVisuals, sorted in place by setData1;
     * onValueSelected searches it for the other eye's value.
     */
    private List<VisualData> mVisualData1;

    /**
     * Filled with the two styled sets only when the chart has no data yet; it is then wrapped in
     * the chart's LineData.
     */
    List<ILineDataSet> mSets1 = new ArrayList<>(2);
    /**
     * Formats an x value, which is a creation timestamp in milliseconds, as a month/day label such
     * as 03/07.
     */
    private SimpleDateFormat mFormat = new SimpleDateFormat("MM/dd");
    /**
     * Dashes 5 pixels long with 5-pixel gaps, starting at phase 0, for the x-axis grid lines.
     */
    DashPathEffect mDashPathEffect = new DashPathEffect(new float[]{5, 5}, 0f);

    @Override
    public Object setLayout() {
        return R.layout.delegate_version_recording;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        StatusBarUtil.setStatusColor(_mActivity, false, true, R.color.white);
        mIvStart.setVisibility(View.VISIBLE);
        mIvStart.setImageResource(R.drawable.back_black);
        mTvTitle.setText("视力记录");
        mEtLeftEye.addTextWatcher();
        mEtRightEye.addTextWatcher();
        initChart1();
    }

    private void initChart1() {
        mChart1.setDrawGridBackground(false);
        mChart1.setNoDataText(ResourceUtil.getString(R.string.no_chart_data));
        Description description = mChart1.getDescription();
        description.setEnabled(false);
        mChart1.setOnChartValueSelectedListener(this);

        XAxis xAxis = mChart1.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(true);
        // Each x value is a record's created time stored as a float; it is cast back to long
        // milliseconds before formatting.
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                String format = mFormat.format(new Date((long) value));
                LatteLogger.d("chart111", format);
                return format;
            }
        });
        xAxis.setGridColor(ResourceUtil.getColor(R.color.color999999));
        xAxis.setGridDashedLine(mDashPathEffect);

        YAxis leftAxis = mChart1.getAxisLeft();
        leftAxis.setDrawGridLines(true);
        leftAxis.setDrawZeroLine(false);
        leftAxis.setGridColor(ResourceUtil.getColor(R.color.color999999));
        //右侧Y轴失能
        mChart1.getAxisRight().setEnabled(false);

        //可拖动
        mChart1.setDragEnabled(true);
        //可触摸
        mChart1.setTouchEnabled(true);
        // This only enqueues the request; the chart receives its data later, in the callback.
        getVisuals();
        mChart1.animateX(1500);
        Legend legend = mChart1.getLegend();
        legend.setEnabled(false);
    }

    private void getVisuals() {
        // The time range runs from 0 to the current time in milliseconds, so the whole history is
        // requested.
        RetrofitClient.getInstance().create(MyApi.class)
                .getVisuals(PersonalInfo.get().id, 0L, new Date().getTime())
                .enqueue(new Callback<List<VisualData>>() {
                    @Override
                    public void onResponse(Call<List<VisualData>> call, Response<List<VisualData>> response) {
                        if (HttpUtil.showErrorResponseSecondUi(_mActivity, response)) {
                            return;
                        }
                        List<VisualData> body = response.body();
                        // With no records the chart data is cleared so its no-data text appears;
                        // mVisualData1 keeps its previous list.
                        if (body == null || body.size() == 0) {
                            mChart1.setData(null);
                            return;
                        }
                        mVisualData1 = body;
                        setData1(mVisualData1);
                    }

                    @Override
                    public void onFailure(Call<List<VisualData>> call, Throwable t) {
                        ToastUtils.showShort(t.getMessage());
                    }
                });
    }

    private void setData1(List<VisualData> visualData) {
        // Sorts ascending by created, in place. For example, records created at 300, 100 and 200
        // become 100, 200, 300, so the line is drawn left to right in time order.
        Collections.sort(visualData, new Comparator<VisualData>() {
            @Override
            public int compare(VisualData o1, VisualData o2) {
                return Long.compare(o1.created, o2.created);
            }
        });
        int size = visualData.size();
        ArrayList<Entry> values1 = new ArrayList<>(size);
        ArrayList<Entry> values2 = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            VisualData e = visualData.get(i);
            // The third Entry argument tags the point's eye: 1 for left, 2 for right.
            // onValueSelected reads this tag back through getData.
            values1.add(new Entry(e.created, e.leftEye, 1));
            values2.add(new Entry(e.created, e.rightEye, 2));
        }

        LineDataSet set1, set2;

        // If the chart already has data, the values of its first two sets are replaced in place,
        // then LineData and the chart are notified and the view is redrawn.
        if (mChart1.getData() != null &&
                mChart1.getData().getDataSetCount() > 0) {

            LineData data = mChart1.getData();
            set1 = (LineDataSet) data.getDataSetByIndex(0);
            set2 = (LineDataSet) data.getDataSetByIndex(1);
            set1.setValues(values1);
            set2.setValues(values2);

            data.notifyDataChanged();
            mChart1.notifyDataSetChanged();
            mChart1.invalidate();

        } else {
            // create a dataset and give it a type
            set1 = new LineDataSet(values1, "Left");
            set2 = new LineDataSet(values2, "Right");

            // Both sets share the same styling except colour: 3-pixel width, point circles, no
            // value labels, no fill and cubic Bezier curves.
            set1.setDrawIcons(false);
            set2.setDrawIcons(false);

            set1.setLineWidth(3f);
            set2.setLineWidth(3f);
            set1.setColor(ResourceUtil.getColor(R.color.colorlefteye));
            set2.setColor(ResourceUtil.getColor(R.color.colorrighteye));
            set1.setDrawCircles(true);
            set2.setDrawCircles(true);
            set1.setDrawValues(false);
            set2.setDrawValues(false);
            set1.setDrawFilled(false);
            set2.setDrawFilled(false);
            set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            set2.setMode(LineDataSet.Mode.CUBIC_BEZIER);

            mSets1.add(set1);
            mSets1.add(set2);

            LineData data = new LineData(mSets1);

            // set data
            mChart1.setData(data);
        }
    }


    @OnClick({R.id.iv_start, R.id.btn_submit_eye_degree})
    public void onViewClicked(View view) {
        // The back icon and the submit button share this handler, so it switches on the clicked
        // view's id.
        switch (view.getId()) {
            case R.id.iv_start:
                pop();
                break;
            case R.id.btn_submit_eye_degree:
                onSubmit();
                break;
        }
    }

    private void onSubmit() {
        // Both fields must be non-empty; only emptiness is checked here, not the range of the
        // value.
        if (TextUtils.isEmpty(mEtLeftEye.getText()) || TextUtils.isEmpty(mEtRightEye.getText())) {
            ToastUtils.showShort("请输入视力");
            return;
        }

        // The raw text of both fields is sent. On success the fields are cleared and getVisuals
        // reloads the chart so it includes the new record.
        RetrofitClient.getInstance().create(MyApi.class)
                .setVisual(PersonalInfo.get().id, mEtLeftEye.getText().toString(), mEtRightEye.getText().toString())
                .enqueue(new Callback<VisualData>() {
                    @Override
                    public void onResponse(Call<VisualData> call, Response<VisualData> response) {
                        if (HttpUtil.showErrorResponseSecondUi(_mActivity, response)) {
                            return;
                        }
                        ToastUtils.showShort("添加成功");
                        mEtLeftEye.setText("");
                        mEtRightEye.setText("");
                        getVisuals();
                    }

                    @Override
                    public void onFailure(Call<VisualData> call, Throwable t) {
                        ToastUtils.showShort(t.getMessage());
                    }
                });
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        EyeDegreeFragment fragment = null;
        // x is the tapped record's created time; y is the value of the tapped eye.
        long x = (long) e.getX();
        float y = e.getY();
        int data = (int) e.getData();
        // The tag picks which eye y belongs to. For example, tapping a left point at time T with y
        // 4.8 sets leftEye to 4.8, and the loop then copies rightEye from the record created at T.
        if (data == 1 || data == 2) {
            float leftEye = 0f, rightEye = 0f;
            if (data == 1) {
                leftEye = y;
            }
            if (data == 2) {
                rightEye = y;
            }
            Iterator<VisualData> iterator = mVisualData1.iterator();
            while (iterator.hasNext()) {
                VisualData next = iterator.next();
                // Records are matched on creation time; the first match supplies the other eye's
                // value and ends the loop.
                if (next.created == e.getX()) {
                    if (data == 1) {
                        rightEye = next.rightEye;
                    } else {
                        leftEye = next.leftEye;
                    }
                    break;
                }
            }
            fragment = EyeDegreeFragment.getInstance(x, leftEye, rightEye);
        }
        fragment.show(getFragmentManager(), EyeDegreeFragment.TAG);
    }

    @Override
    public void onNothingSelected() {
    }


    /**
     * The argument bundle is empty; the page reads no arguments.
     */
    public static EyeDegreeRecordingDelegate newInstance() {
        Bundle args = new Bundle();
        EyeDegreeRecordingDelegate fragment = new EyeDegreeRecordingDelegate();
        fragment.setArguments(args);
        return fragment;
    }
}
