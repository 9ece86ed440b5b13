/*
 * Shows the weekly open and close time rows for one tag passed in the launch intent, and lets the
 * user switch a row's status or add a new row. Rows are fetched once in onCreate with type 1 and
 * parsed by setJSONValues. Tapping a row asks for confirmation to switch to the opposite status,
 * then sends that row's day and times again with the new status. The update button opens
 * UpdateTime for a result under request code 200, and the returned day and times are sent as
 * active. Both write paths use API_ADD_TAKEAWAY_TIME with type 1, so their replies are parsed as a
 * new list.
 */
package com.miterel.admin;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.miterel.Constant.Constant;
import com.miterel.adapter.AdapterTime;
import com.miterel.listener.DownloadResponse;
import com.miterel.listener.onClickPosition;
import com.miterel.network.NetworkLoader;
import com.miterel.objects.TimeStatus;
import com.miterel.util.LocalFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CollectionTime extends AppBase implements DownloadResponse,onClickPosition {
    private RecyclerView recyclerView;
    private AdapterTime mAdapter;
    private ProgressBar progressBar1;
    private TextView txt_title;
    private Button btn_update;

    /**
     * Shared with the adapter and refilled in place, so the adapter always reads this same object.
     */
    private List<TimeStatus> timeStatus=new ArrayList<>();
    private LocalFile localFile;
    /**
     * Filled from the launch intent in onCreate and used in the title, the header and every
     * request.
     */
    private String tag="";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_time);
        // The launching intent must carry extras; getString returns null when "tag" is absent.
        tag=getIntent().getExtras().getString("tag");

        // Runs after tag is read, because the header text is the tag.
        setHeader();
        initComponents();
        // Must follow initComponents, which assigns localFile and progressBar1 used by the
        // request.
        loadCollectionTime();
    }


    private void initComponents() {

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
        txt_title=(TextView)findViewById(R.id.txt_title);
        txt_title.setText("Availability for "+tag);
        btn_update=(Button)findViewById(R.id.btn_update);
        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(CollectionTime.this,UpdateTime.class);
                intent.putExtra("tag",tag);
                // Request code 200 is the one onActivityResult checks.
                startActivityForResult(intent,200);
            }
        });

        mAdapter = new AdapterTime(this,timeStatus,this);

        RecyclerView.LayoutManager recyclerLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(recyclerLayoutManager);
        recyclerView.setAdapter(mAdapter);

        // Assigned here rather than in onCreate, so any request must come after initComponents.
        localFile=new LocalFile(this);

    }

    private void loadCollectionTime() {
        showProgress();
        HashMap<String, String> map = new HashMap<>();
        map.put("resid", localFile.getKeyResId());
        map.put("tag", tag);
        NetworkLoader loader = new NetworkLoader(this, map, this);
        loader.requestForDownload(Constant.API_TIME_STATUS, 1);
    }
    private void setJSONValues(JSONObject obj) {
        try {
            timeStatus.clear();
            JSONArray objArr= obj.getJSONArray("response");
            for(int i=0;i<objArr.length();i++){
                JSONObject objVal=objArr.getJSONObject(i);
                TimeStatus status=new TimeStatus();
                // Each element needs all seven keys; a missing one throws, and the catch ends the
                // parse.
                status.setId(objVal.getString("id"));
                status.setCloseTime(objVal.getString("close_time"));
                status.setOpenTime(objVal.getString("open_time"));
                status.setDayStatus(objVal.getString("day_status"));
                status.setWeekOfDay(objVal.getString("week_of_day"));
                status.setTimeStatus(objVal.getString("time_status"));
                status.setTag(objVal.getString("tag"));
                timeStatus.add(status);
            }
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void successResponse(JSONObject obj, int type) {
        hideProgress();
        switch (type) {

            case 1:
                try{
                    setJSONValues(obj);
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;

            // Replies of other types are ignored without a message.
            default:
                break;
        }
    }

    @Override
    public void errorResponse(String msg) {
        hideProgress();
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void errorAppResponse(String msg) {
        hideProgress();
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onClickPos(int position, int type) {
        // The tap type is ignored; any tap on a row starts the status switch for that position.
        updateTimeStatus(position);
    }

    private void showProgress() {
        progressBar1.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        progressBar1.setVisibility(View.GONE);
    }

    private void updateTimeStatus(int pos){

        TimeStatus status=timeStatus.get(pos);
        // Computes the opposite status and passes it, with the row's day and tag, to the
        // confirmation dialog overload.
        updateTimeStatus(getAlternateStatus(status.getTimeStatus()),status.getWeekOfDay(),status.getTag(),pos);

    }
    public void updateTimeStatus(final String status,final String day,final String tag,final int pos) {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.accept_order_dialog, null);
        dialogBuilder.setView(dialogView);

        final TextView txt_dialog=(TextView)dialogView.findViewById(R.id.txt_dialog);
        // Builds the question from the target status, the tag and the day.
        txt_dialog.setText("Are you want to "+status+" for "+tag+" at "+day+"?");
        final Button btnYes = (Button) dialogView.findViewById(R.id.btn_yes);
        Button btnNo= (Button) dialogView.findViewById(R.id.btn_no);
        final AlertDialog b = dialogBuilder.create();
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The row is read again from the current list when Yes is pressed, and its saved
                // times are sent with the chosen status.
                updateTimeStatus(timeStatus.get(pos),status);
                b.dismiss();
            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                b.dismiss();
            }
        });
        b.show();

    }

    private String getAlternateStatus(String status){

        // Anything other than the active value maps to active, so active becomes inactive, and
        // inactive or any other text becomes active.
        return (status.equals(Constant.status_active))?Constant.status_inactive:Constant.status_active;

    }
    /**
     * Sends the row's own tag, day, open time and close time unchanged, so only the status differs
     * from the stored row.
     */
    private void updateTimeStatus(TimeStatus obj,String status){
        showProgress();
        HashMap<String, String> map = new HashMap<>();
        map.put("resid", localFile.getKeyResId());
        map.put("tag", obj.getTag());
        map.put("day", obj.getWeekOfDay());
        map.put("open_time", obj.getOpenTime());
        map.put("close_time", obj.getCloseTime());
        map.put("status", status);
        NetworkLoader loader = new NetworkLoader(this, map, this);
        loader.requestForDownload(Constant.API_ADD_TAKEAWAY_TIME, 1);

    }
    /**
     * Uses the activity's tag, not a row's tag, and always sends the active status.
     */
    private void addTimeStatus(final String day,String open_time,String close_time){

        showProgress();
        HashMap<String, String> map = new HashMap<>();
        map.put("resid", localFile.getKeyResId());
        map.put("tag", tag);
        map.put("day", day);
        map.put("open_time", open_time);
        map.put("close_time", close_time);
        map.put("status", Constant.status_active);
        NetworkLoader loader = new NetworkLoader(this, map, this);
        loader.requestForDownload(Constant.API_ADD_TAKEAWAY_TIME, 1);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the UpdateTime launch triggers an add.
        if(resultCode==RESULT_OK && requestCode==200){

            // A missing data intent skips the add; extras absent from the intent reach the request
            // as null.
            if(data!=null)
                addTimeStatus(data.getStringExtra("day"),data.getStringExtra("open_time"),data.getStringExtra("close_time"));
        }
    }

    private void setHeader() {
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        txt_hdr = (TextView) findViewById(R.id.txt_header);
        img_hdr = (ImageView) findViewById(R.id.img_hdr);
        img_hdr.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                backToParent();
            }
        });
        setHdrTxt(tag);
        img_hdr.setVisibility(View.VISIBLE);

    }
}
