/*
 * Sends a typed message for the signed-in restaurant to the endpoint for messaging all customers.
 * The send button refuses empty input; otherwise the message is posted with the restaurant id and
 * takeaway name from LocalFile, while a progress dialog is shown. On success the server's "msg"
 * text is shown and the screen closes; on either error callback the error is shown and the screen
 * stays open.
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

public class UserMessage extends AppBase implements DownloadResponse {

    /**
     * Created once in setUpDialog, then shown and dismissed for each request.
     */
    private ProgressDialog dialog;
    private Button btn_send_support;
    private EditText input_support_msg;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        setHeader();
        // The dialog is built before the send listener is attached, so it exists by the first
        // click.
        setUpDialog();
        initComponents();

        btn_send_support.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The check runs on the trimmed text, so input made only of spaces is refused.
                if (input_support_msg.getText().toString().trim().isEmpty()){
                    input_support_msg.setError(getResources().getString(R.string.str_required));
                    input_support_msg.requestFocus();
                }else{
                    sendRequest(input_support_msg.getText().toString().trim());
                }
            }
        });
    }

    private void initComponents() {
        btn_send_support = (Button) findViewById(R.id.btn_send_support);
        input_support_msg = (EditText) findViewById(R.id.input_support_msg);
    }

    private void sendRequest(String msg){
        showDialog();
        // Both values sent alongside the message are read from local storage on each send.
        LocalFile localFile = new LocalFile(this);
        HashMap<String, String> map = new HashMap<>();
        map.put("message", msg);
        map.put("resid", localFile.getKeyResId());
        map.put("takeaway_name", localFile.getKeyTakeAwayName());
        NetworkLoader loader = new NetworkLoader(this, map, this);
        // Service code 1 is passed, but successResponse does not check the code.
        loader.requestForDownload(Constant.API_SEND_MSG_TO_ALL_CUSTOMER, 1);
    }

    @Override
    public void successResponse(JSONObject response, int serviceCode) {

        // The dialog is dismissed before parsing. If the reply lacks "msg", the exception skips
        // both the toast and the close, leaving the screen open.
        dismissDialog();
        try {
            Toast.makeText(getApplicationContext(), response.getString("msg"), Toast.LENGTH_SHORT).show();
            supportFinishAfterTransition();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void errorResponse(String errorMsg) {
        dismissDialog();
        Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void errorAppResponse(String errorMsg) {
        dismissDialog();
        Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
    }

    private void setUpDialog() {
        dialog = new ProgressDialog(this, R.style.DialogTheme);
        dialog.setTitle("Sending Notification...");
        dialog.setMessage("Please wait....");
    }

    private void showDialog() {
        dialog.show();
    }

    private void dismissDialog() {
        dialog.dismiss();
    }

    /**
     * txt_hdr and img_hdr come from AppBase; tapping the header image closes the screen without
     * sending.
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
        setHdrTxt("Push Notification");
        img_hdr.setVisibility(View.VISIBLE);
    }
}
