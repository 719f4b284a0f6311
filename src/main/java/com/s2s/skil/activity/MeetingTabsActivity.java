package com.s2s.skil.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.s2s.skil.R;
import com.s2s.skil.interface_refresh.FragmentCommunicatorClosed;
import com.s2s.skil.interface_refresh.FragmentCommunicatorCurrent;

/**
 * A meetings screen with a Current and a Closed tab. The fragments hand themselves in through the
 * two public fields. The current tab loads itself when its list is empty, so the list is emptied
 * when the screen opens, and it reloads through its communicator whenever the tab is chosen again;
 * the closed tab loads only when it is chosen.
 */
public abstract class MeetingTabsActivity extends AppCompatActivity {

    public FragmentCommunicatorCurrent fragmentCommunicator;
    public FragmentCommunicatorClosed fragmentCommunicatorClosed;

    protected abstract Fragment currentTab();

    protected abstract Fragment closedTab();

    /** Empties the current list that the current tab keeps between visits, so that it reloads. */
    protected abstract void clearCurrentList();

    /** Lets the closed fragment load once. */
    protected abstract void allowClosedLoad();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_tabs);
        clearCurrentList();
        final Fragment[] tabs = {currentTab(), closedTab()};
        ViewPager pager = (ViewPager) findViewById(R.id.view_pager_meetings);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return tabs[position];
            }

            @Override
            public int getCount() {
                return tabs.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position == 0 ? "Current" : "Closed";
            }
        });
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout_meetings);
        tabLayout.setupWithViewPager(pager);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    fragmentCommunicator.passDataToFragment("current");
                } else if (fragmentCommunicatorClosed != null) {
                    allowClosedLoad();
                    fragmentCommunicatorClosed.passDataToFragment("closed");
                }
            }
        });
        findViewById(R.id.iv_meetings_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
