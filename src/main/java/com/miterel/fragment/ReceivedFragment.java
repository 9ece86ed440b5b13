/*
 * Shows the orders fetched for the stored resid in a vertical list, and lets staff open an order
 * or send a message to its customer. Each time the fragment resumes, it posts the resid to the
 * received-orders endpoint with type 1 and shows the progress bar until a reply arrives.
 * successResponse then rebuilds receivedList, which the adapter shares, and refreshes it. Row taps
 * come back through onClickPos: type 1 opens OrderDetail, and type 2 asks a yes/no question that,
 * on yes, posts a message to that order's user with type 2. NetworkLoader errors end the progress
 * state and show a toast.
 */
package com.miterel.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.smart.takeawayadmin.R;
import com.miterel.Constant.Constant;
import com.miterel.adapter.AdapterReceived;
import com.miterel.admin.OrderDetail;
import com.miterel.listener.DownloadResponse;
import com.miterel.listener.onClickPosition;
import com.miterel.network.NetworkLoader;
import com.miterel.objects.Received;
import com.miterel.util.LocalFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReceivedFragment extends Fragment implements DownloadResponse, onClickPosition {
    private LocalFile localFile;
    private AdapterReceived mAdapter;
    private ProgressBar progressBar1;
    private RecyclerView recyclerView;
    /**
     * The adapter built in onCreateView holds this same list object, so it must be changed in
     * place with clear and add and never reassigned, or the rows on screen stop following it.
     */
    private List<Received> receivedList = new ArrayList<>();
    private String deliver_msg = "Order Delivered, you will get in 20 mint";
    private String collection_msg = "Your order is ready, kindly pick order";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_received, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        progressBar1 = (ProgressBar) view.findViewById(R.id.progressBar1);
        // The fragment passes itself as the click listener, so row taps arrive in onClickPos with
        // a row position and a type.
        mAdapter = new AdapterReceived(getActivity(), receivedList, this);

        RecyclerView.LayoutManager recyclerLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(recyclerLayoutManager);
        recyclerView.setAdapter(mAdapter);
        // loadOrders reads the resid from localFile in onResume, which the lifecycle runs after
        // onCreateView, so localFile must be created here.
        localFile = new LocalFile(getActivity());
        return view;
    }

    @Override
    public void onResume() {
        // Runs on every return to the screen, so orders that changed on the server appear without
        // a manual refresh.
        loadOrders();
        super.onResume();
    }

    private void loadOrders() {
        // Hides the list until a callback ends the loading state; the success and error callbacks
        // both call hideProgress.
        showProgress();
        HashMap<String, String> map = new HashMap<>();
        map.put("resid", localFile.getKeyResId());
        NetworkLoader loader = new NetworkLoader(getActivity(), map, this);
        // Type 1 marks this as the order load, and NetworkLoader hands it back unchanged to
        // successResponse.
        loader.requestForDownload(Constant.API_RECEIVED_ORDERS, 1);
    }

    /**
     * Treats replies of both request types alike and never reads type, so the send-message reply
     * also comes through here and ends the progress state first.
     */
    @Override
    public void successResponse(JSONObject obj, int type) {
        try {
            hideProgress();
            // The array is read first, so a reply without one keeps the list as it is. The list is
            // then cleared before parsing, so a reload replaces the orders rather than appending
            // duplicates.
            JSONArray arrRes = obj.getJSONArray("response");
            receivedList.clear();
            for (int i = 0; i < arrRes.length(); i++) {
                // A missing key in any entry throws into the catch. The rest of the rows are then
                // skipped, and the adapter is refreshed there with the rows read so far.
                JSONObject objVal = arrRes.getJSONObject(i);
                Received received = new Received();
                received.setPrice(objVal.getString("price"));
                received.setUserId(objVal.getString("userid"));
                received.setDatetime(objVal.getString("datetime"));
                received.setId(objVal.getString("id"));
                received.setOrderStatus(objVal.getString("order_status"));
                received.setPaymentMethod(objVal.getString("paymentmethod"));
                received.setPaymentType(objVal.getString("paymenttype"));
                receivedList.add(received);
            }
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void errorResponse(String msg) {
        hideProgress();
        // A reply that comes after the fragment has left its activity shows no toast.
        if (getActivity() != null)
            Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Handled the same way as errorResponse: the progress state ends, and a toast appears only
     * while the fragment is attached.
     */
    @Override
    public void errorAppResponse(String msg) {
        hideProgress();
        if (getActivity() != null)
            Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
    }

    /**
     * While loading, only the progress bar is visible; hideProgress swaps the two views back.
     */
    private void showProgress() {
        progressBar1.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    private void hideProgress() {
        progressBar1.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClickPos(int position, int type) {
        switch (type) {
            case 1:
                openDetailView(position);
                break;
            case 2:
                Received received = receivedList.get(position);
                String tag, msg;
                // The payment method is compared case-insensitively with Constant.TAG_COLLECTION,
                // and every other payment method, not only delivery, gets the delivery wording.
                if (received.getPaymentMethod().equalsIgnoreCase(Constant.TAG_COLLECTION)) {
                    tag = "Is your food ready for collection?";
                    msg = "Your food is ready of collection, kindly collect the food at your ease!";
                } else {
                    msg = "Delivery guy is on his way. You will get your order real shortly.";
                    tag = "Did your delivery guy leave for delivery?";
                }
                // The dialog shows the question in tag, while msg is the text the customer is sent
                // only if staff press Yes.
                showMsgAlert(tag, received.getUserId(), msg);
                break;

            default:
                Toast.makeText(getActivity(), "Invalid Click", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds a yes/no dialog from accept_order_dialog; only Yes sends msg to userid, and both
     * buttons close it. userid and msg are final so the anonymous click listeners can read them.
     */
    private void showMsgAlert(String tag, final String userid, final String msg) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.accept_order_dialog, null);
        dialogBuilder.setView(dialogView);
        TextView txt_dialog = (TextView) dialogView.findViewById(R.id.txt_dialog);
        txt_dialog.setText(tag);
        Button btnYes = (Button) dialogView.findViewById(R.id.btn_yes);
        Button btnNo = (Button) dialogView.findViewById(R.id.btn_no);
        // The dialog is created before the listeners are attached so both buttons can dismiss this
        // same instance.
        final AlertDialog b = dialogBuilder.create();
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendNotification(userid, msg);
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

    /**
     * position indexes receivedList directly, which is valid because the adapter shows this same
     * list.
     */
    private void openDetailView(int position) {
        Received received = receivedList.get(position);
        Intent intent = new Intent(getActivity(), OrderDetail.class);
        intent.putExtra("id", received.getId());
        startActivity(intent);
    }

    /**
     * Posts the resid, user id and text to the send-message endpoint with type 2, and the reply
     * returns through successResponse or errorResponse just like the order load.
     */
    private void sendNotification(String user_id, String msg) {
        HashMap<String, String> map = new HashMap<>();
        map.put("resid", localFile.getKeyResId());
        map.put("userid", user_id);
        map.put("msg", msg);
        NetworkLoader loader = new NetworkLoader(getActivity(), map, this);
        loader.requestForDownload(Constant.API_SEND_MSG_TO_CUSTOMER, 2);
    }
}
