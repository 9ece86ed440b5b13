/*
 * Shows one order fetched from the server and lets the user accept it, reject it or phone the
 * customer. onResume posts the order id through NetworkLoader as request type 1. successResponse
 * renders that reply as a name, a phone number and an HTML receipt in a WebView, and shows or
 * hides the accept and reject buttons by status. Accepting or rejecting opens a confirmation
 * dialog, disables both buttons and posts request type 2, whose reply shows the server message and
 * closes the screen. The call icon dials the stored phone number, first asking for CALL_PHONE if
 * it has not been granted.
 */
package com.miterel.admin;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.miterel.Constant.Constant;
import com.miterel.listener.DownloadResponse;
import com.miterel.network.NetworkLoader;
import com.miterel.util.LocalFile;

import java.util.HashMap;

import org.json.JSONObject;

public class OrderDetail extends AppBase implements DownloadResponse {

    /**
     * Request code sent with the CALL_PHONE request; onRequestPermissionsResult acts only on
     * results that carry this value.
     */
    private static final int PERMISSIONS_CODE = 101;//permission code

    //widget
    private WebView web_view;
    private TextView txt_name;
    private Button btn_accept_status, btn_reject_status;
    private ProgressBar progressBar1;
    private ImageView img_call_action;

    //Normal Variable
    private String id;
    /**
     * Customer number filled in by each detail response; both call paths build the tel: URI from
     * it, so they dial whatever the last detail reply held.
     */
    private String phone = "";
    /**
     * Last order status from the server, compared case-insensitively against the accepted and
     * rejected constants.
     */
    private String status;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        //retrieve intent param
        Intent intent = this.getIntent();
        // Order id from the launching intent; it is sent as id when fetching the detail and as
        // order_id when changing the status.
        id = intent.getExtras().getString("id");
        //Init component here
        web_view = (WebView) findViewById(R.id.web_view);
        txt_name = (TextView) findViewById(R.id.txt_name);
        setHeader();
        //load view after showing the header text
        img_call_action = (ImageView) findViewById(R.id.img_call_action);
        btn_reject_status = (Button) findViewById(R.id.btn_reject_status);
        btn_accept_status = (Button) findViewById(R.id.btn_accept_status);
        progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);

        // Both buttons only open a confirmation dialog; nothing is sent until that dialog's yes
        // button is tapped.
        btn_accept_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                acceptOrderDialog();
            }
        });

        btn_reject_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rejectOrderDialog();
            }
        });

        img_call_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without CALL_PHONE the tap only asks for it. The call is then placed from
                // onRequestPermissionsResult when the grant comes back, so the user does not have
                // to tap again.
                if (ActivityCompat.checkSelfPermission(OrderDetail.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    String[] permissions = {Manifest.permission.CALL_PHONE};
                    ActivityCompat.requestPermissions(OrderDetail.this, permissions, PERMISSIONS_CODE);
                } else {
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    callIntent.setData(Uri.parse("tel:" + phone));
                    startActivity(callIntent);
                }
            }
        });
    }

    /**
     * Called just before a status request is sent, so the buttons cannot be tapped again while it
     * is in flight; errorResponse turns them back on.
     */
    private void disableBtn() {
        btn_accept_status.setEnabled(false);
        btn_reject_status.setEnabled(false);
    }

    private void activeBtn(String status) {
        switch (status.toLowerCase()) {
            case "new": {
                btn_reject_status.setVisibility(View.VISIBLE);
                btn_accept_status.setVisibility(View.VISIBLE);
                break;
            }
            default: {
                btn_reject_status.setVisibility(View.GONE);
                btn_accept_status.setVisibility(View.GONE);
                break;
            }
        }
    }

    /*Network request loader section */
    private void loadDetailView() {
        //show the progress here
        showProgress();
        //Do the background job
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        // Providing the header and JSONLoader Call backs
        NetworkLoader loader = new NetworkLoader(this, map, this);
        // Type 1 tells successResponse to route the reply to loadDetailView(JSONObject), which
        // renders it.
        loader.requestForDownload(Constant.API_RECEIPT, 1);
    }

    private void showProgress() {
        progressBar1.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        progressBar1.setVisibility(View.GONE);
    }

    @Override
    public void successResponse(JSONObject obj, int type) {
        //hide the progress
        hideProgress();
        // type echoes the second argument of requestForDownload: 1 is the detail fetch and 2 the
        // accept or reject action; any other value only shows a toast.
        switch (type) {
            case 1: {
                loadDetailView(obj);
                break;
            }
            case 2: {
                orderStatusMsg(obj);
                break;
            }
            default: {
                Toast.makeText(getApplicationContext(), "Unknown Call", Toast.LENGTH_LONG).show();
                break;
            }
        }
    }

    private void orderStatusMsg(JSONObject obj) {
        try {
            // If the reply has no msg key, getString throws and the catch skips the finish, so the
            // screen stays open.
            Toast.makeText(getApplicationContext(), obj.getString("msg"), Toast.LENGTH_LONG).show();
            supportFinishAfterTransition();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Renders a detail reply. The fields are read in the order name, phone, response, status. A
     * missing key throws JSONException at that point, so fields read before it stay applied, while
     * the later ones, the button visibility and the WebView are left as they were.
     */
    private void loadDetailView(JSONObject obj) {
        try {
            txt_name.setText("Call to: " + obj.getString("name"));
            //place the phone number
            phone = obj.getString("phone");
            String response = obj.getString("response");
            status = obj.getString("status");
            //check order status
            if (status.equalsIgnoreCase(Constant.status_rejected) || status.equalsIgnoreCase(Constant.status_accepted)) {
                btn_accept_status.setVisibility(View.GONE);
                btn_reject_status.setVisibility(View.GONE);
            } else {
                btn_accept_status.setVisibility(View.VISIBLE);
                btn_reject_status.setVisibility(View.VISIBLE);
            }
            //load the response view
            web_view.loadDataWithBaseURL(null, response,
                    "text/html", "UTF-8", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void errorResponse(String msg) {
        hideProgress();
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
        // Makes both buttons visible and usable whatever the order status is, so a failed status
        // change can be tried again.
        btn_accept_status.setVisibility(View.VISIBLE);
        btn_reject_status.setVisibility(View.VISIBLE);
        btn_accept_status.setEnabled(true);
        btn_reject_status.setEnabled(true);
    }

    @Override
    public void errorAppResponse(String msg) {
        // Only hides the progress bar and shows the message; the buttons keep whatever state they
        // had.
        hideProgress();
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onResume() {
        // Runs on every resume, including returns from the permission dialog or the dialer, so the
        // detail is fetched again and the phone, status and buttons are refreshed each time.
        super.onResume();
        //call the activity here
        loadDetailView();
    }

    /*Network request loader section */
    private void sendOrderRequest(String status, String reason) {
        //show the progress here
        showProgress();
        // Supplies the stored resid that is sent with the action.
        LocalFile localFile = new LocalFile(this);
        //Do the background job
        HashMap<String, String> map = new HashMap<>();
        // Payload for request type 2: order_id, the new status constant, the device name constant,
        // the stored resid, and msg carrying the reason text.
        map.put("order_id", id);
        map.put("status", status);
        map.put("device", Constant.DEVICE_NAME);
        map.put("resid", localFile.getKeyResId());
        map.put("msg", reason);
        // Providing the header and JSONLoader Call backs
        NetworkLoader loader = new NetworkLoader(this, map, this);
        loader.requestForDownload(Constant.API_ORDER_ACTION, 2);
    }

    public void acceptOrderDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.accept_order_dialog, null);
        dialogBuilder.setView(dialogView);
        //init Components
        Button btnYes = (Button) dialogView.findViewById(R.id.btn_yes);
        Button btnNo = (Button) dialogView.findViewById(R.id.btn_no);
        //Create Dialog
        final AlertDialog dialog = dialogBuilder.create();
        //Btn Listeners
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //disable Btn
                disableBtn();
                // Accepting sends a fixed reason text, and the dialog is dismissed after the
                // request has started.
                sendOrderRequest(Constant.status_accepted, "Order accepted");
                dialog.dismiss();
            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void rejectOrderDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.reject_order_dialog, null);
        dialogBuilder.setView(dialogView);
        //init Components
        Button btnYes = (Button) dialogView.findViewById(R.id.btn_yes);
        Button btnNo = (Button) dialogView.findViewById(R.id.btn_no);
        final EditText edt_reason = (EditText) dialogView.findViewById(R.id.edt_reason);
        //Create Dialog
        final AlertDialog dialog = dialogBuilder.create();
        //Btn Listeners
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //place a reason
                String reason = edt_reason.getText().toString().trim();
                // Trimmed blank input is replaced by a default reason, so msg is never sent empty.
                if (reason.isEmpty()) {
                    reason = "Order rejected without any reason from takeaway";
                }
                //disable Btn
                disableBtn();
                sendOrderRequest(Constant.status_rejected, reason);
                dialog.dismiss();
            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSIONS_CODE) {
            // permissions and grantResults are parallel arrays; index i in each describes the same
            // permission.
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                int grantResult = grantResults[i];
                if (permission.equals(Manifest.permission.CALL_PHONE)) {
                    if (grantResult == PackageManager.PERMISSION_GRANTED) {
                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                        callIntent.setData(Uri.parse("tel:" + phone));
                        // The permission is checked once more just before the ACTION_CALL intent
                        // is started.
                        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)
                            startActivity(callIntent);
                    }
                }
            }
        }
    }

    /**
     * Binds the toolbar and the header fields inherited from AppBase. The header image acts as a
     * back control that finishes the activity, and the title reads Order Detail.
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
        setHdrTxt("Order Detail");
        img_hdr.setVisibility(View.VISIBLE);
    }
}
