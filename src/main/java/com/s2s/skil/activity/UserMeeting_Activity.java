/*
 * Supplies the user's two tab fragments and the user-side list and flag to MeetingTabsActivity.
 */
package com.s2s.skil.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.s2s.skil.fragment.UserClosedFragment;
import com.s2s.skil.fragment.UserCurrentFragment;
import com.s2s.skil.share.Constant;

/** The user's meetings: current and closed. */
public class UserMeeting_Activity extends MeetingTabsActivity {

    private static UserMeeting_Activity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, which creates the tabs, so getFaceActivity already returns
        // this screen while the tabs are built.
        instance = this;
        super.onCreate(savedInstanceState);
    }

    public static UserMeeting_Activity getFaceActivity() {
        return instance;
    }

    @Override
    protected Fragment currentTab() {
        return UserCurrentFragment.newInstance();
    }

    @Override
    protected Fragment closedTab() {
        return UserClosedFragment.newInstance();
    }

    @Override
    protected void clearCurrentList() {
        // Empties the static list kept by UserCurrentFragment.
        UserCurrentFragment.current_list.clear();
    }

    @Override
    protected void allowClosedLoad() {
        // The base class sets this right before it passes "closed" to the closed fragment.
        Constant.ALLOW_USER_CLOSED_LOAD = true;
    }
}
