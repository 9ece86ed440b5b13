/*
 * Shows a three-column grid of menu items and sends each tap to the screen or action for that
 * item. onResume rebuilds moreList from the parallel name and icons arrays, and the adapter, which
 * holds the same list, redraws from it. Taps come back through onClickPos, which switches on the
 * item's position. Most items start an activity, two only show a toast, and Sign out stops the
 * host's order polling before calling LocalFile.signOut.
 */
package com.miterel.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.smart.takeawayadmin.R;
import com.miterel.Constant.Constant;
import com.miterel.adapter.AdapterMore;
import com.miterel.admin.AreaActivity;
import com.miterel.admin.CollectionTime;
import com.miterel.admin.DiscountActivity;
import com.miterel.admin.EditProfile;
import com.miterel.admin.ReportDetailActivity;
import com.miterel.admin.SupportMessage;
import com.miterel.admin.TakeAwayStatus;
import com.miterel.admin.UserMessage;
import com.miterel.listener.onClickPosition;
import com.miterel.objects.More;
import com.miterel.util.LocalFile;

import java.util.ArrayList;
import java.util.List;

public class MoreFragment extends Fragment implements onClickPosition {

  private RecyclerView recyclerView;
  private AdapterMore mAdapter;
  private List<More> moreList = new ArrayList<>();
  /**
   * The label order must match both the icons array and the cases in onClickPos. Indexes 10 and 11
   * share a label but open collection timing and delivery timing.
   */
  private String[] name = {
      "Profile",
      "Support",
      "Inbox",
      "Sign out",
      "Collection Report",
      "User Report",
      "Discounts",
      "Message",
      "Areas",
      "Availability status",
      "Timing Status",
      "Timing Status"
  };
  /**
   * Must have the same order as name and at least its length, since prepareMoreData reads icons[i]
   * for every index of name.
   */
  private int[] icons = {
      R.drawable.profile_more,
      R.drawable.support_more,
      R.drawable.inbox_more,
      R.drawable.signout_more,
      R.drawable.collection_report,
      R.drawable.user_report,
      R.drawable.discount,
      R.drawable.message,
      R.drawable.areas,
      R.drawable.availability,
      R.drawable.collection_more,
      R.drawable.delivery_more
  };


  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_more, container, false);
    recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
    mAdapter = new AdapterMore(moreList, this);
    // With three columns, the twelve items fill four rows.
    GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
    recyclerView.setLayoutManager(manager);
    recyclerView.setItemAnimator(new DefaultItemAnimator());
    recyclerView.setAdapter(mAdapter);

    return view;
  }

  private void prepareMoreData() {
    // Clearing first stops each resume from appending a second copy of every item.
    moreList.clear();
    for (int i = 0; i < name.length; i++) {
      More more = new More();
      more.setIcon(icons[i]);
      more.setName(name[i]);
      moreList.add(more);
    }
    mAdapter.notifyDataSetChanged();
  }

  @Override
  public void onResume() {
    super.onResume();
    prepareMoreData();
  }

  @Override
  public void onClickPos(int position, int type) {
    // Switches on position and ignores type. Positions 0 to 11 match the name array, and any other
    // position shows "In Progress".
    switch (position) {
      case 0:
        Intent intent = new Intent(getActivity(), EditProfile.class);
        startActivity(intent);
        break;

      case 1:
        Intent support = new Intent(getActivity(), SupportMessage.class);
        startActivity(support);
        break;

      case 2:
        Toast.makeText(getActivity(), "Inbox section will available in upcoming version.",
            Toast.LENGTH_SHORT).show();
        break;

      // The cast to MainTabFragment means this item works only in that host. Polling is cancelled
      // before LocalFile.signOut runs.
      case 3:
        ((MainTabFragment) getActivity()).removeHandler();
        LocalFile localFile = new LocalFile(getActivity());
        localFile.signOut();
        break;

      case 4:
        Intent report = new Intent(getActivity(), ReportDetailActivity.class);
        startActivity(report);
        break;

      case 5:
        Toast.makeText(getActivity(), "User report section will add in upcoming version.",
            Toast.LENGTH_SHORT).show();
        break;

      case 6:
        Intent discount = new Intent(getActivity(), DiscountActivity.class);
        startActivity(discount);
        break;
      case 7:
        Intent notification = new Intent(getActivity(), UserMessage.class);
        startActivity(notification);
        break;
      case 8:
        Intent area = new Intent(getActivity(), AreaActivity.class);
        startActivity(area);
        break;
      case 9:
        Intent status = new Intent(getActivity(), TakeAwayStatus.class);
        startActivity(status);
        break;
      // Cases 10 and 11 open the same CollectionTime screen. Only the "tag" extra,
      // Constant.TAG_COLLECTION or Constant.TAG_DELIVERY, differs between them.
      case 10:
        Intent timeCollection = new Intent(getActivity(), CollectionTime.class);
        timeCollection.putExtra("tag", Constant.TAG_COLLECTION);
        startActivity(timeCollection);
        break;
      case 11:
        Intent timeDel = new Intent(getActivity(), CollectionTime.class);
        timeDel.putExtra("tag", Constant.TAG_DELIVERY);
        startActivity(timeDel);
        break;
      default:
        Toast.makeText(getActivity(), "In Progress", Toast.LENGTH_SHORT).show();
        break;
    }
  }
}
