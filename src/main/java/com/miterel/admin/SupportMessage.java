/*
 * Sends a free-text support message to the server and closes once the server answers with a
 * message. onCreate wires the header, builds one ProgressDialog and looks up the widgets before it
 * attaches the send listener, which needs btn_send_support to have been found already. Sending
 * shows the dialog and posts the text with the stored resid and takeaway name. Each of the three
 * callbacks dismisses the dialog and shows a toast.
 */
package com.miterel.admin;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.miterel.Constant.Constant;
import com.miterel.listener.DownloadResponse;
import com.miterel.network.NetworkLoader;
import com.miterel.util.LocalFile;

import java.util.HashMap;

import org.json.JSONObject;

public class SupportMessage extends AppBase implements DownloadResponse {

    //widget
    private Button btn_send_support;
    private EditText input_support_msg;
    /**
     * Built once by setUpDialog in onCreate; showDialog and dismissDialog expect it to exist
     * already.
     */
    private ProgressDialog dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support);
        //screen header
        setHeader();
        //dialog
        setUpDialog();
        //Init components
        initComponents();
        //action
        btn_send_support.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty or whitespace-only field is rejected. Other text is sent trimmed.
                if (input_support_msg.getText().toString().trim().isEmpty()) {
                    input_support_msg.setError(getResources().getString(R.string.str_required));
                    input_support_msg.requestFocus();
                } else {
                    sendRequest(input_support_msg.getText().toString().trim());
                }
            }
        });
    }

    private void initComponents() {
        //button
        btn_send_support = (Button) findViewById(R.id.btn_send_support);
        //edit text
        input_support_msg = (EditText) findViewById(R.id.input_support_msg);
    }

    /*Network request loader section */
    private void sendRequest(String msg) {
        showDialog();
        LocalFile localFile = new LocalFile(this);
        //Do the background job
        HashMap<String, String> map = new HashMap<>();
        map.put("message", msg);
        map.put("resid", localFile.getKeyResId());
        map.put("takeaway_name", localFile.getKeyTakeAwayName());
        /*
        Providing the header and JSONLoader Call backs*/
        NetworkLoader loader = new NetworkLoader(this, map, this);
        // Only request type 1 is sent, so successResponse ignores type.
        loader.requestForDownload(Constant.API_SUPPORT, 1);
    }

    @Override
    public void successResponse(JSONObject obj, int type) {
        dismissDialog();
        try {
            // A reply without msg throws here, and the catch then skips the finish, so the screen
            // stays open.
            Toast.makeText(getApplicationContext(), obj.getString("msg"), Toast.LENGTH_SHORT).show();
            supportFinishAfterTransition();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void errorResponse(String msg) {
        dismissDialog();
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void errorAppResponse(String msg) {
        dismissDialog();
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    private void setUpDialog() {
        // The title and message are fixed, and the same dialog is reused for every send.
        dialog = new ProgressDialog(this, R.style.DialogTheme);
        dialog.setTitle("Sending Request...");
        dialog.setMessage("Please wait....");
    }

    private void showDialog() {
        dialog.show();
    }

    private void dismissDialog() {
        dialog.dismiss();
    }

    /**
     * Binds the toolbar and the inherited header fields under the title Support Message; tapping
     * the header image finishes the activity.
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
        setHdrTxt("Support Message");
        img_hdr.setVisibility(View.VISIBLE);
    }
}
