/*
 * Runs a full-screen onboarding pager of five fragments, with five buttons acting as position
 * dots. onCreate hides the title and status bar, stores this activity and the Firebase token in
 * static fields of Constant, and builds the pager and dots. It then attaches the page listener
 * that keeps the dots and the skip link in step with the page. Skip jumps straight to page index
 * 3, and a set CHANGE_NUMBER_FLAG opens page index 4 once.
 */
package com.s2s.skil.onboarding;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.PictureDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.GenericRequestBuilder;
import com.caverock.androidsvg.SVG;
import com.google.firebase.iid.FirebaseInstanceId;
import com.s2s.skil.R;
import com.s2s.skil.share.Constant;

import java.io.InputStream;

public class OnboardingActivity extends AppCompatActivity {

    private ViewPageAAdapter viewPageAAdapter;
    private ViewPager viewPager;
    private LinearLayout dotsLayout;
    public TextView skip;
    private Button next, _btn1, _btn2, _btn3, _btn4, _btn5;
    private GenericRequestBuilder<Uri, InputStream, SVG, PictureDrawable> requestBuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView below, because Android throws if the
        // content has already been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//will hide the title
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Publishes this instance through a static field of Constant.
        Constant.onboading_activity = this;

        // getToken can return null while the token is still being generated, and in that case null
        // is logged and stored in Constant.DEVICE_TOKEN.
        String device_token = FirebaseInstanceId.getInstance().getToken();

        Log.e("TAG", "Device Token :" + device_token);

        Constant.DEVICE_TOKEN = device_token;
        // These layout flags are applied only from API 21, matching the check in
        // changeStatusBarColor.
        if (Build.VERSION.SDK_INT >= 21) {
            View decor = this.getWindow().getDecorView();
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE); // lets the layout draw behind the status bar
        }
        setContentView(R.layout.activity_onboarding);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        dotsLayout = (LinearLayout) findViewById(R.id.layoutDots);
        skip = (TextView) findViewById(R.id.into_btn_skip);
        next = (Button) findViewById(R.id.into_btn_next);
        // setUpView must run before setTab, because it calls initButton, which fills the _btn
        // fields that btnAction in the page listener dereferences.
        setUpView();
        setTab();
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchthirdScreen();
            }
        });

        // This runs after setTab so that moving from page 0 to 4 fires onPageSelected, which
        // highlights the fifth dot and hides skip. The flag is cleared so that a later creation
        // starts at page 0 again.
        if (Constant.CHANGE_NUMBER_FLAG) {
            Constant.CHANGE_NUMBER_FLAG = false;
            viewPager.setCurrentItem(4);
        }

    }

    private void setUpView() {
        // Looks up the same pager view that onCreate already assigned, and builds the adapter with
        // the application context rather than the activity.
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPageAAdapter = new ViewPageAAdapter(getApplicationContext(), getSupportFragmentManager());
        viewPager.setAdapter(viewPageAAdapter);
        // Page 0 matches the initial dot pattern that initButton sets.
        viewPager.setCurrentItem(0);

        initButton();
    }

    private void setTab() {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                btnAction(position);

                // Skip is visible only on page 0: swiping to page 1 hides it, and swiping back to
                // 0 shows it again.
                if (position == 4 || position == 3 || position == 2 || position == 1) {
                    skip.setVisibility(View.GONE);
                } else {
                    skip.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Gives rounded_celll to the one button whose index matches the page and rounded_fill_celll to
     * the other four. An index outside 0 to 4 changes nothing.
     */
    private void btnAction(int action) {
        switch (action) {
            case 0:
                _btn1.setBackground(getResources().getDrawable(R.drawable.rounded_celll));
                _btn2.setBackground(getResources().getDrawable(R.drawable.rounded_fill_celll));
                _btn3.setBackground(getResources().getDrawable(R.drawable.rounded_fill_celll));
                _btn4.setBackground(getResources().getDrawable(R.drawable.rounded_fill_celll));
                _btn5.setBackground(getResources().getDrawable(R.drawable.rounded_fill_celll));
                break;
            case 1:
                _btn1.setBackground(getResources().getDrawable(R.drawable.rounded_fill_celll));
                _btn2.setBackground(getResources().getDrawable(R.drawable.rounded_celll));
                _btn3.setBackground(getResources().getDrawable(R.drawable.rounded_fill_celll));
                _btn4.setBackground(getResources().getDrawable(R.drawable.rounded_fill_celll));
                _btn5.setBackground(getResources().getDrawable(R.drawable.rounded_fill_celll));
                break;
            case 2:
                _btn1.setBackground(getResources().getDrawable(R.drawable.rounded_fill_celll));
                _btn2.setBackground(getResources().getDrawable(R.drawable.rounded_fill_celll));
                _btn3.setBackground(getResources().getDrawable(R.drawable.rounded_celll));
                _btn4.setBackground(getResources().getDrawable(R.drawable.rounded_fill_celll));
                _btn5.setBackground(getResources().getDrawable(R.drawable.rounded_fill_celll));
                break;
            case 3:
                _btn1.setBackground(getResources().getDrawable(R.drawable.rounded_fill_celll));
                _btn2.setBackground(getResources().getDrawable(R.drawable.rounded_fill_celll));
                _btn3.setBackground(getResources().getDrawable(R.drawable.rounded_fill_celll));
                _btn4.setBackground(getResources().getDrawable(R.drawable.rounded_celll));
                _btn5.setBackground(getResources().getDrawable(R.drawable.rounded_fill_celll));
                break;
            case 4:
                _btn1.setBackground(getResources().getDrawable(R.drawable.rounded_fill_celll));
                _btn2.setBackground(getResources().getDrawable(R.drawable.rounded_fill_celll));
                _btn3.setBackground(getResources().getDrawable(R.drawable.rounded_fill_celll));
                _btn4.setBackground(getResources().getDrawable(R.drawable.rounded_fill_celll));
                _btn5.setBackground(getResources().getDrawable(R.drawable.rounded_celll));
                break;
        }
    }

    /**
     * Finds the five dot buttons and marks the first as current; this must run before any call to
     * btnAction or launchthirdScreen.
     */
    private void initButton() {
        _btn1 = (Button) findViewById(R.id.btn1);
        _btn2 = (Button) findViewById(R.id.btn2);
        _btn3 = (Button) findViewById(R.id.btn3);
        _btn4 = (Button) findViewById(R.id.btn4);
        _btn5 = (Button) findViewById(R.id.btn5);

        _btn1.setBackground(getResources().getDrawable(R.drawable.rounded_celll));
        _btn2.setBackground(getResources().getDrawable(R.drawable.rounded_fill_celll));
        _btn3.setBackground(getResources().getDrawable(R.drawable.rounded_fill_celll));
        _btn4.setBackground(getResources().getDrawable(R.drawable.rounded_fill_celll));
        _btn5.setBackground(getResources().getDrawable(R.drawable.rounded_fill_celll));
    }

    /**
     * Applies width, then height, then text to the given button.
     */
    private void setButton(Button btn, String s, int height, int width) {
        btn.setWidth(width);
        btn.setHeight(height);
        btn.setText(s);


    }

    /**
     * Moves to page index 3, the fourth page, and sets the same dot pattern as btnAction(3), so
     * the dots are already right before the listener runs.
     */
    private void launchthirdScreen() {
        viewPager.setCurrentItem(3);

        _btn1.setBackground(getResources().getDrawable(R.drawable.rounded_fill_celll));
        _btn2.setBackground(getResources().getDrawable(R.drawable.rounded_fill_celll));
        _btn3.setBackground(getResources().getDrawable(R.drawable.rounded_fill_celll));
        _btn4.setBackground(getResources().getDrawable(R.drawable.rounded_celll));
        _btn5.setBackground(getResources().getDrawable(R.drawable.rounded_fill_celll));

    }

    /**
     * Returns the current index plus i with no bounds check: on page 4 with i of 1 it returns 5,
     * one past the last page index.
     */
    private int getItems(int i) {
        return viewPager.getCurrentItem() + i;
    }

    /**
     * On API 21 and above, lets the window draw the system bar background and makes the status bar
     * transparent.
     */
    private void changeStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * The class is static, so it holds no implicit reference to the activity, only the context
     * passed in.
     */
    public static class ViewPageAAdapter extends FragmentPagerAdapter {
        private Context _context;
        /**
         * getCount reads this public static field, so changing it changes the page count for every
         * adapter. Any position above 4 falls through to the blank fragment.
         */
        public static int totalPage = 5;

        public ViewPageAAdapter(Context context, FragmentManager fm) {
            super(fm);
            _context = context;
        }

        @Override
        public Fragment getItem(int position) {

            // This blank fragment is returned for any position the switch does not cover.
            Fragment f = new Fragment();

            switch (position) {
                case 0:
                    // FragmentPagerAdapter calls getItem only when the fragment manager holds no
                    // fragment for that position, so each newInstance runs once per position while
                    // that fragment is kept.
                    f = OnboardingScreen1.newInstance(_context);
                    break;
                case 1:
                    f = OnboardingScreen2.newInstance(_context);
                    break;
                case 2:
                    f = OnboardingScreen3.newInstance(_context);
                    break;
                case 3:
                    f = OnboardingScreen4.newInstance(_context);
                    break;
                case 4:
                    f = OnboardingScreen5.newInstance(_context);
                    break;
            }

            return f;
        }

        @Override
        public int getCount() {
            return totalPage;
        }
    }
}
