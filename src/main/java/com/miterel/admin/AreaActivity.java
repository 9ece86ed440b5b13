/*
 * Lists the areas stored for the saved resid and lets the user add, edit or delete them through
 * dialogs. The list loads in onResume, and every request, whether a load or a change, goes through
 * NetworkLoader with type 1. So each successful reply reaches setJSONValues, which rebuilds the
 * list from the reply's "response" array. The adapter reports row taps through onClickPos, where
 * type 1 asks to delete and type 2 to edit. showProgress runs before each request, and
 * hideProgress runs in each of the three callbacks.
 */
package com.miterel.admin;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.miterel.Constant.Constant;
import com.miterel.adapter.AdapterArea;
import com.miterel.listener.DownloadResponse;
import com.miterel.listener.onClickPosition;
import com.miterel.network.NetworkLoader;
import com.miterel.objects.Area;
import com.miterel.util.LocalFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AreaActivity extends AppBase implements DownloadResponse,onClickPosition {
    private RecyclerView recyclerView;
    private AdapterArea mAdapter;
    private ProgressBar progressBar1;

    /**
     * The adapter holds this same list object, so it is cleared and refilled in place rather than
     * replaced, and notifyDataSetChanged then shows the new contents.
     */
    private List<Area> areas=new ArrayList<>();
    private LocalFile localFile;
    private Button btn_area;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area);
        // Created before the first onResume, because loadAreas reads the resid from it.
        localFile=new LocalFile(this);
        setHeader();
        initComponents();
    }

    private void initComponents() {

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);

        btn_area =(Button)findViewById(R.id.btn_area);
        btn_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddNewArea();
            }
        });

        // The activity is passed as the click listener, so row taps come back to onClickPos.
        mAdapter = new AdapterArea(this,areas,this);
        RecyclerView.LayoutManager recyclerLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(recyclerLayoutManager);
        recyclerView.setAdapter(mAdapter);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to the screen, including the first start; this is the only place
        // the list is loaded without a change.
        loadAreas();
    }

    private void loadAreas() {
        showProgress();
        HashMap<String, String> map = new HashMap<>();
        map.put("resid", localFile.getKeyResId());
        NetworkLoader loader = new NetworkLoader(this, map, this);
        // Type 1 comes back in successResponse and selects the parsing branch.
        loader.requestForDownload(Constant.API_AREA, 1);
    }

    private void setJSONValues(JSONObject obj) {
        try {
            areas.clear();
            JSONArray objArr= obj.getJSONArray("response");
            // Each element must have id, name, price and create_at; getString throws on a missing
            // key, and the catch below then stops the loop.
            for(int i=0;i<objArr.length();i++){
                JSONObject objVal=objArr.getJSONObject(i);
                Area area=new Area();
                area.setId(objVal.getString("id"));
                area.setName(objVal.getString("name"));
                area.setPrice(objVal.getString("price"));
                area.setDate(objVal.getString("create_at"));
                areas.add(area);
            }
            // The adapter is notified once, after the whole array has been read.
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void successResponse(JSONObject obj, int type) {
        hideProgress();
        // Every request here uses type 1, so the default branch only shows for a type this screen
        // never sends.
        switch (type) {

            case 1:
                setJSONValues(obj);
                break;

            default:
                Toast.makeText(getApplicationContext(), "Invalid Values in Success For Area", Toast.LENGTH_LONG).show();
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
        // Both branches use position as an index into areas. Type 1 opens the delete confirmation
        // and type 2 opens the edit dialog prefilled with that row's values.
        switch (type) {
            case 1:
                Area area=areas.get(position);
                deleteArea(area.getId());
                break;
            case 2:
                Area obj = areas.get(position);
                editArea(obj.getId(),obj.getName(),obj.getPrice());
                break;
            default:
                Toast.makeText(getApplicationContext(), "Invalid Postision in Area", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    private void showProgress() {
        progressBar1.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        progressBar1.setVisibility(View.GONE);
    }

    public void deleteArea(final String id) {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.accept_order_dialog, null);
        dialogBuilder.setView(dialogView);
        TextView txt_dialog=(TextView)dialogView.findViewById(R.id.txt_dialog);
        // The delete request is sent only from the Yes button; No just closes the dialog.
        txt_dialog.setText("Are you want to delete Area?");

        final Button btnYes = (Button) dialogView.findViewById(R.id.btn_yes);
        Button btnNo= (Button) dialogView.findViewById(R.id.btn_no);
        final AlertDialog b = dialogBuilder.create();
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                        deleteAreaCode(id);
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

    public void editArea(final String id,String name,String price) {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.dialog_edit_area, null);
        dialogBuilder.setView(dialogView);
        TextView txt_dialog=(TextView) dialogView.findViewById(R.id.alert_txt);
        txt_dialog.setText("Update Area"+name);

        final Button btnYes = (Button) dialogView.findViewById(R.id.btn_yes);
        Button btnNo= (Button) dialogView.findViewById(R.id.btn_no);
        final EditText input_name=(EditText)dialogView.findViewById(R.id.input_name);
        input_name.setText(name);
        // Places the cursor at the end of the prefilled text.
        input_name.setSelection(name.length());
        final EditText input_price=(EditText)dialogView.findViewById(R.id.input_price);
        input_price.setText(price);
        input_price.setSelection(price.length());
        final AlertDialog b = dialogBuilder.create();
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             // The name must contain more than spaces, while the price only has to be non-empty.
             // On a failed check the dialog stays open, because dismiss runs only in the success
             // branch.
             if(input_name.getText().toString().trim().isEmpty()){
                 Toast.makeText(getApplicationContext(),"Area Name "+getResources().getString(R.string.str_required), Toast.LENGTH_LONG).show();
             }else if(input_price.getText().toString().isEmpty()){
                 Toast.makeText(getApplicationContext(),"Area Price "+getResources().getString(R.string.str_required), Toast.LENGTH_LONG).show();
             }else{
                 // Arguments follow updateAreaCode's order: name, then price, then id.
                 updateAreaCode(input_name.getText().toString().trim(),input_price.getText().toString().trim(),id);
                 b.dismiss();
             }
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

    /**
     * Uses the same layout as the edit dialog, but with empty fields and the confirm button
     * relabelled.
     */
    public void AddNewArea(){

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.dialog_edit_area, null);
        dialogBuilder.setView(dialogView);
        TextView txt_dialog=(TextView) dialogView.findViewById(R.id.alert_txt);
        // The checks below match the edit dialog: a failed check leaves the dialog open.
        txt_dialog.setText("Add New Area");

        final Button btnYes = (Button) dialogView.findViewById(R.id.btn_yes);
        btnYes.setText("Add Area");
        Button btnNo= (Button) dialogView.findViewById(R.id.btn_no);
        final EditText input_name=(EditText)dialogView.findViewById(R.id.input_name);
        final EditText input_price=(EditText)dialogView.findViewById(R.id.input_price);
        final AlertDialog b = dialogBuilder.create();
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(input_name.getText().toString().trim().isEmpty()){
                    Toast.makeText(getApplicationContext(),"Area Name "+getResources().getString(R.string.str_required), Toast.LENGTH_LONG).show();
                }else if(input_price.getText().toString().isEmpty()){
                    Toast.makeText(getApplicationContext(),"Area Price "+getResources().getString(R.string.str_required), Toast.LENGTH_LONG).show();
                }else{
                    AddAreaCode(input_name.getText().toString().trim(),input_price.getText().toString().trim());
                    b.dismiss();
                }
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

    /**
     * Sends the resid with the area id; the reply is parsed as the new area list.
     */
    private void deleteAreaCode(String id){
        showProgress();
        HashMap<String, String> map = new HashMap<>();
        map.put("resid", localFile.getKeyResId());
        map.put("id", id);
        NetworkLoader loader = new NetworkLoader(this, map, this);
        loader.requestForDownload(Constant.API_AREA_DELETE, 1);

    }

    /**
     * Sends resid, id, name and price; like every request here, it uses type 1, so the reply
     * replaces the list.
     */
    private void updateAreaCode(String name,String price,String id){
        showProgress();
        HashMap<String, String> map = new HashMap<>();
        map.put("resid", localFile.getKeyResId());
        map.put("id", id);
        map.put("name", name);
        map.put("price", price);
        NetworkLoader loader = new NetworkLoader(this, map, this);
        loader.requestForDownload(Constant.API_AREA_EDIT, 1);

    }

    /**
     * Sends no id, only resid, name and price.
     */
    private void AddAreaCode(String name,String price){
        showProgress();
        HashMap<String, String> map = new HashMap<>();
        map.put("resid", localFile.getKeyResId());
        map.put("name", name);
        map.put("price", price);
        NetworkLoader loader = new NetworkLoader(this, map, this);
        loader.requestForDownload(Constant.API_AREA_ADD, 1);
    }

    /**
     * Must run before setHdrTxt, because txt_hdr is assigned here.
     */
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
        setHdrTxt("Areas");
        img_hdr.setVisibility(View.VISIBLE);

    }
}
