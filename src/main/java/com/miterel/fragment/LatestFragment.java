/*
 * Lists the latest orders and opens an order's detail screen when one is tapped. Each onResume
 * calls loadOrders, which requests Constant.API_MY_ORDER with the stored resid; successResponse
 * then rebuilds latestList from the reply through setSuccessResponse. The fragment also registers
 * itself with its MainTabFragment host as the ObjectReceivedListener, so the host's background
 * poll of the same endpoint calls valueReceived and refreshes the same list. The adapter is handed
 * latestList itself, so the screen updates by clearing and refilling that list and then calling
 * notifyDataSetChanged.
 */
package com.miterel.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.smart.takeawayadmin.R;
import com.miterel.Constant.Constant;
import com.miterel.adapter.AdapterLatest;
import com.miterel.admin.OrderDetail;
import com.miterel.listener.DownloadResponse;
import com.miterel.listener.ObjectReceivedListener;
import com.miterel.listener.onClickPosition;
import com.miterel.network.NetworkLoader;
import com.miterel.objects.Latest;
import com.miterel.util.LocalFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LatestFragment extends Fragment implements DownloadResponse, onClickPosition, ObjectReceivedListener {

    private AdapterLatest mAdapter;
    /**
     * This fragment owns the list and shares it with the adapter, and positions reported by the
     * adapter index into it.
     */
    private List<Latest> latestList = new ArrayList<>();
    private RecyclerView recyclerView;
    private ProgressBar progressBar1;
    private LocalFile localFile;


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The host activity must be MainTabFragment, because the cast below throws otherwise.
        // Registering here, once the activity exists, sends the host's polled order replies into
        // valueReceived.
        super.onActivityCreated(savedInstanceState);
        ((MainTabFragment) getActivity()).receivedListener = this;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_latest, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        progressBar1 = (ProgressBar) view.findViewById(R.id.progressBar1);
        // The adapter gets this fragment as its click listener, so taps arrive in onClickPos.
        mAdapter = new AdapterLatest(getActivity(), latestList, this);
        RecyclerView.LayoutManager recyclerLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(recyclerLayoutManager);
        recyclerView.setAdapter(mAdapter);
        // localFile is created before onResume, where loadOrders first reads the resid from it.
        localFile = new LocalFile(getActivity());
        return view;
    }

    @Override
    public void onResume() {
        // loadOrders runs before super.onResume. It depends on localFile and the views, which
        // onCreateView has already set.
        loadOrders();
        super.onResume();
    }

    private void loadOrders() {
        showProgress();
        HashMap<String, String> map = new HashMap<>();
        map.put("resid", localFile.getKeyResId());
        NetworkLoader loader = new NetworkLoader(getActivity(), map, this);
        loader.requestForDownload(Constant.API_MY_ORDER, 1);
    }

    /**
     * The direct reply and the host's polled reply both pass through here, so both need the same
     * shape: a "response" array whose entries each carry price, datetime, id, order_status,
     * paymentmethod and paymenttype as strings.
     */
    private void setSuccessResponse(JSONObject obj) {
        try {
            // Clearing first makes each response replace the list rather than add to it. A parse
            // error partway through leaves only the entries read so far, and the adapter is
            // notified of them.
            latestList.clear();
            JSONArray arrRes = obj.getJSONArray("response");
            for (int i = 0; i < arrRes.length(); i++) {
                JSONObject objVal = arrRes.getJSONObject(i);
                Latest latest = new Latest();
                latest.setPrice(objVal.getString("price"));
                latest.setDatetime(objVal.getString("datetime"));
                latest.setId(objVal.getString("id"));
                latest.setOrderStatus(objVal.getString("order_status"));
                latest.setPaymentMethod(objVal.getString("paymentmethod"));
                latest.setPaymentType(objVal.getString("paymenttype"));
                latestList.add(latest);
            }
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            // Notifying in the catch as well keeps the adapter in step with a list that was
            // cleared or only partly refilled.
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void successResponse(JSONObject obj, int type) {
        hideProgress();
        setSuccessResponse(obj);
    }

    @Override
    public void errorResponse(String msg) {
        hideProgress();
        // A failed request empties the list. errorAppResponse below does not, and keeps the orders
        // already shown.
        latestList.clear();
        mAdapter.notifyDataSetChanged();
        // A reply that comes after the fragment has left its activity shows no toast.
        if (getActivity() != null)
            Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void errorAppResponse(String msg) {
        hideProgress();
        if (getActivity() != null)
            Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
    }

    /**
     * The list is hidden while loading, and hideProgress shows it again on every reply path.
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
        // Only type 1 opens an order; any other type shows the "Invalid Click" toast.
        switch (type) {
            case 1:
                openDetailView(position);
                break;
            default:
                Toast.makeText(getActivity(), "Invalid Click", Toast.LENGTH_LONG).show();
                break;
        }
    }

    /**
     * open order detail activity
     *
     * @param position
     */
    private void openDetailView(int position) {
        // The position must still be valid in latestList. The entry's id, under key "id", is the
        // only extra the detail screen receives.
        Latest latest = latestList.get(position);
        Intent intent = new Intent(getActivity(), OrderDetail.class);
        intent.putExtra("id", latest.getId());
        startActivity(intent);
    }

    @Override
    public void valueReceived(JSONObject obj) {
        setSuccessResponse(obj);
    }
}
