/*
 * Hosts the four main tabs (Latest, Received, Reports and More) in a ViewPager and polls for new
 * orders while it runs. onResume schedules a Runnable on the activity's Handler. Each run requests
 * Constant.API_MY_ORDER with the stored resid and then schedules the next run after
 * Constant.handlerBackTime. A successful reply is forwarded to the registered receivedListener,
 * which LatestFragment sets to itself; the reply also posts a notification with sound and switches
 * to the first tab. removeHandler cancels the pending run and is called from onDestroy and from
 * MoreFragment on sign-out.
 */
package com.miterel.fragment;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.rampo.updatechecker.UpdateChecker;
import com.smart.takeawayadmin.R;
import com.miterel.Constant.Constant;
import com.miterel.listener.DownloadResponse;
import com.miterel.listener.ObjectReceivedListener;
import com.miterel.network.NetworkLoader;
import com.miterel.util.LocalFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class MainTabFragment extends AppCompatActivity implements DownloadResponse {
    /**
     * tabLayout and viewPager are static, so they are shared by every instance and refer to the
     * views of whichever instance set them last.
     */
    public static TabLayout tabLayout;
    public static ViewPager viewPager;
    public static int int_items = 4;
    private LocalFile localFile;
    /**
     * LatestFragment sets this in onActivityCreated; while it is null, poll replies are not
     * forwarded.
     */
    public ObjectReceivedListener receivedListener;

    /**
     * Holds five icons; indexes 0, 1, 2 and 4 are applied, one per tab.
     */
    private int[] tabIcons = {
            R.drawable.latest_selector,
            R.drawable.received_selector,
            R.drawable.report_selector,
            R.drawable.pending_selector,
            R.drawable.more_selector
    };
    Handler handler = new Handler();
    private boolean isHandlerStarted = false;
    /**
     * Each run schedules the next one, so polling repeats until removeHandler cancels it.
     */
    private Runnable runnable = new Runnable() {
        public void run() {
            getNewOrderStatus();
            setHandlerStarted();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_tab_main);
        // The pager adapter is attached before setupWithViewPager below, so the tab layout finds
        // all four pages when it builds its tabs.
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        setupViewPager(viewPager);
        // localFile must exist before the first poll. Polling starts only from onResume, which
        // comes after onCreate.
        localFile = new LocalFile(this);
        new UpdateChecker(this);
        UpdateChecker.start();
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        // This runs after setupWithViewPager because getTabAt returns a tab only once the tabs
        // exist.
        setupTabIcons();
    }


    private void setupTabIcons() {
        tabLayout.getTabAt(0).setIcon(tabIcons[0]);
        tabLayout.getTabAt(1).setIcon(tabIcons[1]);
        tabLayout.getTabAt(2).setIcon(tabIcons[2]);
        tabLayout.getTabAt(3).setIcon(tabIcons[4]);
    }

    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // The page order fixes the tab indexes: 0 Latest, 1 Received, 2 Reports (HomeFragment), 3
        // More. setupTabIcons and the selection of tab 0 on new orders both depend on it.
        adapter.addFrag(new LatestFragment(), "Latest");
        adapter.addFrag(new ReceivedFragment(), "Received");
        adapter.addFrag(new HomeFragment(), "Reports");
        adapter.addFrag(new MoreFragment(), "More");
        viewPager.setAdapter(adapter);
    }

    @Override
    public void successResponse(JSONObject obj, int type) {
        // The instanceof test is false for null, so nothing is forwarded when no fragment has
        // registered.
        if (receivedListener instanceof ObjectReceivedListener) {
            receivedListener.valueReceived(obj);
        }
        // Every successful poll reply, whatever it contains, posts the notification and selects
        // tab 0.
        showNotification("New Order", "new order received", "order_bell");
        tabLayout.getTabAt(0).select();
    }

    @Override
    public void errorResponse(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void errorAppResponse(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    private void getNewOrderStatus() {
        HashMap<String, String> map = new HashMap<>();
        map.put("resid", localFile.getKeyResId());
        NetworkLoader loader = new NetworkLoader(this, map, this);
        loader.requestForDownload(Constant.API_MY_ORDER, 1);
    }

    /**
     * set handler due to set back auto refresh
     */
    private void setHandlerStarted() {
        // When polling has already started, the pending run is removed before posting again, so at
        // most one run stays queued. For example, resuming in the middle of a wait restarts the
        // delay from that moment and does not add a second poll.
        if (isHandlerStarted) {
            isHandlerStarted = true;
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, Constant.handlerBackTime);
        } else {
            isHandlerStarted = true;
            handler.postDelayed(runnable, Constant.handlerBackTime);
        }
    }

    /**
     * Stops polling. MoreFragment calls it on sign-out, and onDestroy when the screen goes.
     */
    public void removeHandler() {
        // The flag makes a repeated call do nothing. Resetting it sends the next setHandlerStarted
        // down the fresh-start branch.
        if (isHandlerStarted) {
            isHandlerStarted = false;
            handler.removeCallbacks(runnable);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        setHandlerStarted();
    }

    @Override
    protected void onDestroy() {
        removeHandler();
        super.onDestroy();
    }

    class ViewPagerAdapter extends FragmentPagerAdapter {
        /**
         * addFrag fills both lists together, so one position indexes both the fragment and its
         * title.
         */
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    public void showNotification(String title, String txt, String raw) {
        Uri soundUri = Uri.parse("android.resource://" +
                getPackageName() + "/raw/" + raw);
        Intent intent = new Intent(this, MainTabFragment.class);
        intent.putExtra("position", 0);
        // Tapping the notification opens this activity with the extra "position" set to 0.
        PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, 0);
        Notification mNotification = new Notification.Builder(this)
                .setContentTitle(title)
                .setContentText(txt)
                .setSmallIcon(R.drawable.accepted)
                .setContentIntent(pIntent)
                .setSound(soundUri)
                .build();
        NotificationManager notificationManager =(NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The id is always 0, so a newer notification replaces any that is still showing.
        notificationManager.notify(0, mNotification);
    }
}
