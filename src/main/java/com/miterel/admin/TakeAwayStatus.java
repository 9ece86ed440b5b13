/*
 * Shows a restaurant's per-day takeaway status entries and lets the user toggle an entry or add a
 * new one. On every resume it fetches the list for the restaurant id from LocalFile, rebuilds the
 * shared statusList in place and tells AdapterStatus to redraw. A row tap comes back through
 * onClickPos and opens a confirmation dialog that offers the opposite status; the update button
 * opens a dialog that adds a day with active status. The fetch, toggle and add requests all use
 * service code 1, so every reply goes through the same parsing in successResponse. The progress
 * bar is shown before each request and hidden on every callback.
 */
package com.miterel.admin;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.miterel.Constant.Constant;
import com.miterel.adapter.AdapterStatus;
import com.miterel.listener.DownloadResponse;
import com.miterel.listener.onClickPosition;
import com.miterel.network.NetworkLoader;
import com.miterel.objects.Status;
import com.miterel.util.LocalFile;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TakeAwayStatus extends AppBase implements DownloadResponse, onClickPosition {
    private Button btn_update;
    private RecyclerView recyclerView;
    /**
     * The adapter is built over this list, and loading clears and refills it in place before
     * notifying, so the field must keep pointing at the same list instance.
     */
    private List<Status> statusList = new ArrayList<>();
    private ProgressBar progressBar1;
    private AdapterStatus mAdapter;
    private LocalFile localFile;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_takeaway_status);

        initComponents();
        setHeader();

    }

    private void initComponents() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
        btn_update = (Button) findViewById(R.id.btn_update);
        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addTakeawayStatus();
            }
        });
        // The activity is passed as both the context and the click listener, so row taps arrive in
        // onClickPos.
        mAdapter = new AdapterStatus(this, statusList, this);
        RecyclerView.LayoutManager recyclerLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(recyclerLayoutManager);
        recyclerView.setAdapter(mAdapter);
        // localFile is created here in onCreate, which runs before onResume, so it exists when
        // loadTakeawayStatus first reads the restaurant id.
        localFile = new LocalFile(this);
    }

    /**
     * Sends only the restaurant id; the reply comes back to successResponse under service code 1.
     */
    private void loadTakeawayStatus() {
        showProgress();

        HashMap<String, String> map = new HashMap<>();
        map.put("resid", localFile.getKeyResId());
        NetworkLoader loader = new NetworkLoader(this, map, this);
        loader.requestForDownload(Constant.API_FETCH_TAKEAWAY_STATUS, 1);
    }

    /**
     * Expects a "response" array whose objects carry id, day_name, status, msg and create_at, each
     * turned into one Status; an array of three objects gives three rows. A missing key throws
     * inside the loop: rows parsed before it stay in the list, and the adapter is not notified.
     */
    private void setJSONValues(JSONObject object) {
        try {
            statusList.clear();
            JSONArray jsonArray = object.getJSONArray("response");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                Status status = new Status();
                status.setId(obj.getString("id"));
                status.setName(obj.getString("day_name"));
                status.setStatus(obj.getString("status"));
                status.setMsg(obj.getString("msg"));
                status.setDate(obj.getString("create_at"));
                statusList.add(status);
            }
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every request here uses code 1, so any success reply is parsed as a status list; other codes
     * only hide the progress bar.
     */
    @Override
    public void successResponse(JSONObject response, int serviceCode) {
        hideProgress();
        switch (serviceCode) {
            case 1:
                try {
                    setJSONValues(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Both error callbacks hide the progress bar first so it never stays visible after a failed
     * request.
     */
    @Override
    public void errorResponse(String errorMsg) {
        hideProgress();
        Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void errorAppResponse(String errorMsg) {
        hideProgress();
        Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Reloading on each resume refreshes the list whenever the screen comes back into view.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadTakeawayStatus();
    }

    /**
     * The type argument is ignored, so every row tap is treated as a toggle request.
     */
    @Override
    public void onClickPos(int position, int type) {
        updateTakeawayStatus(position);
    }

    private void showProgress() {
        progressBar1.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        progressBar1.setVisibility(View.GONE);
    }

    private void updateTakeawayStatus(final int pos) {
        // pos indexes statusList. The dialog offers the opposite of the entry's current status.
        final Status status = statusList.get(pos);
        // The day name is passed only for the dialog text; the request later takes it from the
        // entry again.
        updateTakeawayStatus(getAlternateStatus(status.getStatus()), status.getName(), pos);
    }

    /**
     * The entry is looked up again by pos when Yes is pressed, so the request uses whatever sits
     * at that index when the user confirms, not when the dialog opened.
     */
    public void updateTakeawayStatus(final String status, String day, final int pos) {
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.accept_order_dialog, null);
        dialogBuilder.setView(dialogView);
        TextView txt_dialog = (TextView) dialogView.findViewById(R.id.txt_dialog);
        txt_dialog.setText("Are you want to " + status + "  Takeaway at " + day + "?");
        Button btnYes = (Button) dialogView.findViewById(R.id.btn_yes);
        Button btnNo = (Button) dialogView.findViewById(R.id.btn_no);
        final AlertDialog alertDialog = dialogBuilder.create();
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateTakeawayStatus(statusList.get(pos), status);
                alertDialog.dismiss();
            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * An entry holding Constant.status_active maps to Constant.status_inactive, and any other
     * value maps to Constant.status_active. A null status throws NullPointerException here.
     */
    private String getAlternateStatus(String status) {
        return status.equals(Constant.status_active) ? Constant.status_inactive : Constant.status_active;
    }

    /**
     * Sends the toggle to the add endpoint, carrying the entry's day and its existing message with
     * the new status.
     */
    private void updateTakeawayStatus(Status obj, String status) {
        showProgress();
        HashMap<String, String> map = new HashMap<>();
        map.put("resid", localFile.getKeyResId());
        map.put("day", obj.getName());
        map.put("status", status);
        map.put("msg", obj.getMsg());
        NetworkLoader loader = new NetworkLoader(this, map, this);
        loader.requestForDownload(Constant.API_ADD_TAKEAWAY_STATUS, 1);
    }

    /**
     * New entries are always sent as active; the day and message come from the add dialog.
     */
    private void addTakeawayStatus(String day, String msg) {
        showProgress();
        HashMap<String, String> map = new HashMap<>();
        map.put("resid", localFile.getKeyResId());
        map.put("day", day);
        map.put("status", Constant.status_active);
        map.put("msg", msg);
        NetworkLoader loader = new NetworkLoader(this, map, this);
        loader.requestForDownload(Constant.API_ADD_TAKEAWAY_STATUS, 1);
    }

    /**
     * The day list comes from the arr_days string resource, and the dialog stays open until a day
     * is chosen.
     */
    public void addTakeawayStatus() {
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_add_status, null);
        dialogBuilder.setView(dialogView);
        TextView alert_txt = (TextView) dialogView.findViewById(R.id.alert_txt);
        alert_txt.setText("Add New Area");
        Button btnYes = (Button) dialogView.findViewById(R.id.btn_yes);
        Button btnNo = (Button) dialogView.findViewById(R.id.btn_no);
        final EditText txt_msg = (EditText) dialogView.findViewById(R.id.txt_msg);
        ArrayAdapter<String> days = new ArrayAdapter<>(this, R.layout.drop_down_days_list, R.id.text1,
                getResources().getStringArray(R.array.arr_days));
        final MaterialBetterSpinner spn_days = (MaterialBetterSpinner) dialogView.findViewById(R.id.spn_days);
        spn_days.setAdapter(days);
        final AlertDialog alertDialog = dialogBuilder.create();
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This is the default message: choosing day D gives "Takeaway will close at D".
                String msg = "Takeaway will close at";
                // With no day chosen, only a toast appears and the dialog is not dismissed.
                if (spn_days.getText().toString().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Select Week of Day please", Toast.LENGTH_SHORT).show();
                } else {
                    msg = msg + " " + spn_days.getText().toString().trim();
                    // A typed message replaces the default entirely rather than being appended.
                    // Emptiness is checked after trimming, so input made only of spaces keeps the
                    // default.
                    if (!txt_msg.getText().toString().trim().isEmpty()) {
                        msg = txt_msg.getText().toString().trim();
                    }
                    addTakeawayStatus(spn_days.getText().toString().trim(), msg);
                    alertDialog.dismiss();
                }
            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * txt_hdr and img_hdr are assigned here without being declared in this class, so they come
     * from AppBase; the header image closes the screen.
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
        setHdrTxt("Takeaway Availability");
        img_hdr.setVisibility(View.VISIBLE);
    }
}
