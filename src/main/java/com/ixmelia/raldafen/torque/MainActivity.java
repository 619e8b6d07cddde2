package com.ixmelia.raldafen.torque;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Wearable;
import com.ixmelia.raldafen.torque.common.Constants;
import com.ixmelia.raldafen.torque.fragment.MainFragment;
import com.ixmelia.raldafen.torque.fragment.MarketingFragment;
import com.ixmelia.raldafen.torque.service.WeatherUpdateService;

/**
 * The phone app: the settings page and the catalogue page. While started it answers the watch's
 * request for all data.
 */
public class MainActivity extends FragmentActivity implements GoogleApiClient.ConnectionCallbacks,
        MessageApi.MessageListener {

    /**
     * The watch that last asked for data; messages go to every connected watch while it is null.
     */
    public static String mPeerId;

    private GoogleApiClient mGoogleApiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? new MainFragment() : new MarketingFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.settings_title : R.string.our_watches_title);
            }
        });
        mGoogleApiClient = new GoogleApiClient.Builder(this).addApi(Wearable.API).addConnectionCallbacks(this).build();
        startService(new Intent(this, WeatherUpdateService.class));
    }

    @Override
    protected void onStart() {
        super.onStart();
        mGoogleApiClient.connect();
    }

    @Override
    protected void onStop() {
        mGoogleApiClient.disconnect();
        super.onStop();
    }

    /** Hands the settings page the result of the connection resolution that it started here. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment settings = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0");
        if (settings != null) {
            settings.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        Wearable.MessageApi.addListener(mGoogleApiClient, this);
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        if (Constants.PATH_ALL_DATA.equals(messageEvent.getPath())) {
            mPeerId = messageEvent.getSourceNodeId();
            DataManager.getInstance().sendAllData(mGoogleApiClient);
        }
    }
}
