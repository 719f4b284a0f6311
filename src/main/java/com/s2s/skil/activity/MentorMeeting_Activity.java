/*
 * Supplies the mentor's two tab fragments and the mentor-side list and flag to
 * MeetingTabsActivity.
 */
package com.s2s.skil.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.s2s.skil.fragment.MentorClosedFragment;
import com.s2s.skil.fragment.MentorCurrentFragment;
import com.s2s.skil.share.Constant;

/** The mentor's meetings: current and closed. */
public class MentorMeeting_Activity extends MeetingTabsActivity {

    /**
     * Set before super.onCreate, which builds the tabs, so getFaceActivity already returns this
     * screen while its tabs are being created.
     */
    private static MentorMeeting_Activity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        instance = this;
        super.onCreate(savedInstanceState);
    }

    public static MentorMeeting_Activity getFaceActivity() {
        return instance;
    }

    @Override
    protected Fragment currentTab() {
        return new MentorCurrentFragment();
    }

    @Override
    protected Fragment closedTab() {
        return new MentorClosedFragment();
    }

    @Override
    protected void clearCurrentList() {
        // Empties the static list kept by MentorCurrentFragment.
        MentorCurrentFragment.current_list.clear();
    }

    @Override
    protected void allowClosedLoad() {
        // Set by the base class just before it asks the closed fragment to load.
        Constant.ALLOW_MENTOR_CLOSED_LOAD = true;
    }
}
