/*
 * Lets the user pick a start date and an end date and fetch a sales summary for that range. Both
 * date fields share one DateDialogFragment, and the isStart flag, set by whichever field was
 * tapped, tells onDateChange where to write the picked date. The report button checks both fields,
 * disables itself and posts resid plus the two dates through NetworkLoader. Every callback
 * re-enables the button and hides the progress bar, and a success fills the totals from the
 * reply's response object.
 */
package com.miterel.admin;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.miterel.Constant.Constant;
import com.miterel.dialog.DateDialogFragment;
import com.miterel.listener.DateListener;
import com.miterel.listener.DownloadResponse;
import com.miterel.network.NetworkLoader;
import com.miterel.util.LocalFile;

import java.util.HashMap;

import org.json.JSONObject;

public class ReportDetailActivity extends AppBase implements DownloadResponse, DateListener {

    //normal variable
    private LocalFile localFile;
    /**
     * Created once in onCreate and reused for both fields, with this activity as its date
     * listener.
     */
    private DateDialogFragment dateDialogFragment;
    /**
     * True when the start field opened the picker and false for the end field; onDateChange reads
     * it to choose which field gets the date.
     */
    private boolean isStart = false;

    //widgets
    private ProgressBar progressBar1;
    private EditText edt_to_dt, edt_from_dt;
    private Button btn_report;
    private TextView txt_total_price, txt_by_card, txt_by_cash, txt_by_collection, txt_by_delivery;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_detail);
        localFile = new LocalFile(this);
        dateDialogFragment = new DateDialogFragment();
        dateDialogFragment.setDateListener(this);
        //inti widgets
        initComponents();
    }

    //show date dialog fragment
    private void showDateDialogFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        dateDialogFragment.show(fragmentManager, "Data Dialog");
    }


    private void initComponents() {
        //text view
        txt_total_price = (TextView) findViewById(R.id.txt_total_price);
        txt_by_card = (TextView) findViewById(R.id.txt_by_card);
        txt_by_cash = (TextView) findViewById(R.id.txt_by_cash);
        txt_by_collection = (TextView) findViewById(R.id.txt_by_collection);
        txt_by_delivery = (TextView) findViewById(R.id.txt_by_delivery);
        //progress bar
        progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
        //edit text
        edt_to_dt = (EditText) findViewById(R.id.edt_to_dt);
        edt_to_dt.setClickable(false);
        edt_to_dt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isStart = false;
                showDateDialogFragment();
            }
        });

        //from Time
        edt_from_dt = (EditText) findViewById(R.id.edt_from_dt);
        edt_from_dt.setClickable(false);
        edt_from_dt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isStart = true;
                showDateDialogFragment();
            }
        });
        //button
        btn_report = (Button) findViewById(R.id.btn_report);
        btn_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The start date is checked before the end date, so when both are empty only the
                // start message shows. Values are trimmed before they are sent.
                if (edt_from_dt.getText().toString().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Start Date Required!", Toast.LENGTH_SHORT).show();
                } else if (edt_to_dt.getText().toString().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "End Date Required!", Toast.LENGTH_SHORT).show();
                } else {
                    loadReport(edt_from_dt.getText().toString().trim(),
                            edt_to_dt.getText().toString().trim());
                }
            }
        });
        //screen header
        setHeader();
    }

    /*Network request loader section */
    private void loadReport(String from, String to) {
        // Stays disabled until a callback arrives, so a second request cannot start while one is
        // pending; all three callbacks enable it again.
        btn_report.setEnabled(false);
        //show the progress here
        progressBar1.setVisibility(View.VISIBLE);
        //Do the background job
        HashMap<String, String> map = new HashMap<>();
        map.put("resid", localFile.getKeyResId());
        map.put("start_date", from);
        map.put("end_date", to);
        // Providing the header and JSONLoader Call backs
        NetworkLoader loader = new NetworkLoader(this, map, this);
        loader.requestForDownload(Constant.API_USER_REPORT, 1);
    }

    /*load data on the screen*/
    private void loadReportData(JSONObject obj) {
        try {
            JSONObject resObj = obj.getJSONObject("response");
            // Prices get the pound_sign string resource as a prefix, so a total_price of 12.50
            // shows as that sign followed by 12.50. The two counts get an Order suffix, as in 3
            // Order. A missing key throws, which leaves that field and every later field
            // unchanged.
            txt_total_price.setText(getResources().getString(R.string.pound_sign) + resObj.getString("total_price"));
            txt_by_card.setText(getResources().getString(R.string.pound_sign) + resObj.getString("total_price_by_card"));
            txt_by_cash.setText(getResources().getString(R.string.pound_sign) + resObj.getString("total_price_by_cash"));
            txt_by_collection.setText(resObj.getString("total_collection") + " Order");
            txt_by_delivery.setText(resObj.getString("total_delivery") + " Order");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * type is not checked because this screen only sends request type 1.
     */
    @Override
    public void successResponse(JSONObject obj, int type) {
        //hide progress bar
        progressBar1.setVisibility(View.GONE);
        btn_report.setEnabled(true);
        //loade data on screen
        loadReportData(obj);
    }

    @Override
    public void errorResponse(String msg) {
        btn_report.setEnabled(true);
        //hide progress bar
        progressBar1.setVisibility(View.GONE);
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();

    }

    @Override
    public void errorAppResponse(String msg) {
        btn_report.setEnabled(true);
        //hide progress bar
        progressBar1.setVisibility(View.GONE);
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDateChange(String year, String month, String day) {
        if (isStart) {
            // The parts are joined with hyphens as year-month-day, exactly as the listener passes
            // them; no padding is added here.
            edt_from_dt.setText(year + "-" + month + "-" + day);
        } else {
            edt_to_dt.setText(year + "-" + month + "-" + day);
        }
    }

    /**
     * Binds the toolbar and the inherited header fields under the title Report; tapping the header
     * image finishes the activity.
     */
    private void setHeader() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        txt_hdr = (TextView) findViewById(R.id.txt_header);
        img_hdr = (ImageView) findViewById(R.id.img_hdr);
        img_hdr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                supportFinishAfterTransition();
            }
        });
        setHdrTxt("Report");
        img_hdr.setVisibility(View.VISIBLE);
    }
}
