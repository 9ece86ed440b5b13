/*
 * Shows today's and this month's totals: overall takings, card and cash takings, and user counts,
 * all fetched from the order-report endpoint. onCreateView binds the text views and makes the
 * full-report panel open ReportDetailActivity. Each onResume calls loadData, which shows the
 * spinner and requests Constant.API_ORDER_REPORT with the stored resid. The reply comes back to
 * this fragment through DownloadResponse. successResponse hides the spinner and fills the views
 * from the reply's "response" object, while both error callbacks hide it and show a toast.
 */
package com.miterel.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.smart.takeawayadmin.R;
import com.miterel.Constant.Constant;
import com.miterel.admin.ReportDetailActivity;
import com.miterel.listener.DownloadResponse;
import com.miterel.network.NetworkLoader;
import com.miterel.util.LocalFile;

import java.util.HashMap;

import org.json.JSONObject;

public class HomeFragment extends Fragment implements DownloadResponse {

    private TextView txt_today_earning, txt_card_today, txt_cash_today, txt_user_today;
    private TextView txt_monthly_earning, txt_card_monthly, txt_cash_monthly, txt_user_monthly;
    private ProgressBar progressBar1;
    private LocalFile localFile;
    private RelativeLayout rlt_full_report;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // All eight text views and the spinner are bound here, before onResume can start a request
        // whose reply writes to them.
        View view = inflater.inflate(R.layout.adapter_home, container, false);
        progressBar1 = (ProgressBar) view.findViewById(R.id.progressBar1);
        // localFile supplies the resid sent with every report request; it is created here because
        // loadData, run from onResume, reads it.
        localFile = new LocalFile(getActivity());
        txt_today_earning = (TextView) view.findViewById(R.id.txt_today_earning);

        /*todays earning*/
        txt_card_today = (TextView) view.findViewById(R.id.txt_card_today);
        txt_cash_today = (TextView) view.findViewById(R.id.txt_cash_today);
        rlt_full_report = (RelativeLayout) view.findViewById(R.id.rlt_full_report);
        // Tapping the panel only opens the detail screen; no data is passed with the intent.
        rlt_full_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getActivity(), ReportDetailActivity.class);
                startActivity(intent);
            }
        });
        txt_user_today = (TextView) view.findViewById(R.id.txt_user_today);

        /*monthly earning*/
        txt_monthly_earning = (TextView) view.findViewById(R.id.txt_monthly_earning);
        txt_card_monthly = (TextView) view.findViewById(R.id.txt_card_monthly);
        txt_cash_monthly = (TextView) view.findViewById(R.id.txt_cash_monthly);
        txt_user_monthly = (TextView) view.findViewById(R.id.txt_user_monthly);
        return view;
    }


    /**
     * Sends one parameter, resid. The reply arrives later through successResponse or one of the
     * error callbacks, and each of them hides the spinner again. The request type 1 is passed, but
     * successResponse never checks it.
     */
    private void loadData() {
        showProgress();
        HashMap<String, String> map = new HashMap<>();
        map.put("resid", localFile.getKeyResId());
        NetworkLoader loader = new NetworkLoader(getActivity(), map, this);
        loader.requestForDownload(Constant.API_ORDER_REPORT, 1);
    }


    private void showProgress() {
        progressBar1.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        progressBar1.setVisibility(View.GONE);
    }


    @Override
    public void successResponse(JSONObject obj, int type) {
        hideProgress();
        try {
            // Every value is read as a string from the "response" object. A missing key throws,
            // and the catch leaves that view and each later one with its old text, while the views
            // filled earlier keep their new values.
            JSONObject resObj = obj.getJSONObject("response");

            /*set today earning*/
            txt_today_earning.setText(getActivity().getResources().getString(R.string.pound_sign)+resObj.getString("total_daily_price"));
            txt_card_today.setText(getActivity().getResources().getString(R.string.pound_sign)+resObj.getString("total_daily_price_by_card"));
            txt_cash_today.setText(getActivity().getResources().getString(R.string.pound_sign)+resObj.getString("total_daily_price_by_cash"));
            txt_user_today.setText(resObj.getString("total_daily_user"));

            /*monthly*/
            txt_monthly_earning.setText(getActivity().getResources().getString(R.string.pound_sign)+resObj.getString("total_montly_price"));
            txt_card_monthly.setText(getActivity().getResources().getString(R.string.pound_sign)+resObj.getString("total_montly_price_by_card"));
            txt_cash_monthly.setText(getActivity().getResources().getString(R.string.pound_sign)+resObj.getString("total_montly_price_by_cash"));
            txt_user_monthly.setText(resObj.getString("total_montly_user"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void errorResponse(String msg) {
        hideProgress();
        // On error the totals keep whatever they showed before. Only the message is shown, and
        // only while the fragment is in its activity.
        if (getActivity() != null)
            Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void errorAppResponse(String msg) {
        hideProgress();
        if (getActivity() != null)
            Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }
}
