/*
 * Full-screen pager activity that shows the pages supplied by ScrollingPagerAdapter, with three
 * buttons below it acting as page indicators. onCreate sets the adapter, sizes and colours the
 * indicators for page 0, and registers a page-change listener. Each page selection calls
 * btnAction, which gives the current page's button the rounded_cell2 background and the other two
 * rounded_celll. The Get Started button replaces this activity with LogInActivity, and back simply
 * finishes it.
 */
package com.quatavia.littleacademynursery.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.quatavia.littleacademynursery.R;
import com.quatavia.littleacademynursery.adapter.ScrollingPagerAdapter;

public class ScrollingActivity extends FragmentActivity implements OnClickListener {
    private ViewPager viewpager;
    private Button btnGetStarted;
    private Context context;
    private TextView txtSign, txtSkip;

    private Button _btn1;
    private Button _btn2;
    private Button _btn3;


    /**
     * All setup sits in one try block, so any exception is printed and swallowed; the steps after
     * it are skipped but the activity stays open.
     */
    @SuppressWarnings({"unchecked", "deprecation"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.scrolling_activity);
            context = this;

            viewpager = findViewById(R.id.viewpager);
            btnGetStarted = findViewById(R.id.getStarted);
            btnGetStarted.setOnClickListener(this);

            ScrollingPagerAdapter pagerAdapter = new ScrollingPagerAdapter(
                    ScrollingActivity.this, super.getSupportFragmentManager());
            viewpager.setAdapter(pagerAdapter);
            initButton();
            setTab();
            inItUi();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {


            case R.id.getStarted:
                Intent intent=new Intent(ScrollingActivity.this, LogInActivity.class);
                // finish() drops this pager, so pressing back on the login page does not come back
                // here.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }

    private void inItUi() {

    }

    private void setTab() {
        // The deprecated single-listener setter is covered by the deprecation suppression on
        // onCreate; only onPageSelected acts.
        viewpager.setOnPageChangeListener(new OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                btnAction(position);

            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initButton() {
        _btn1 = findViewById(R.id.btn1);
        _btn2 = findViewById(R.id.btn2);
        _btn3 = findViewById(R.id.btn3);

        // The starting state matches btnAction(0), because ViewPager does not call onPageSelected
        // for the page shown at start.
        setButton(_btn1, "", 15, 15);
        setButton(_btn2, "", 15, 15);
        setButton(_btn3, "", 15, 15);

        _btn1.setBackgroundResource(R.drawable.rounded_cell2);
        _btn2.setBackgroundResource(R.drawable.rounded_celll);
        _btn3.setBackgroundResource(R.drawable.rounded_celll);

    }

    /**
     * Handles positions 0 to 2 only; any other position leaves the indicators unchanged. Position
     * 1 passes h = 20 and w = 15 for the second and third buttons, so they become 20 px tall and
     * 15 px wide while the first stays 15 by 15.
     */
    private void btnAction(int position) {
        switch (position) {
            case 0:

                setButton(_btn1, "", 15, 15);
                setButton(_btn2, "", 15, 15);
                setButton(_btn3, "", 15, 15);

                _btn1.setBackgroundResource(R.drawable.rounded_cell2);
                _btn2.setBackgroundResource(R.drawable.rounded_celll);
                _btn3.setBackgroundResource(R.drawable.rounded_celll);
                break;
            case 1:

                setButton(_btn1, "", 15, 15);
                setButton(_btn2, "", 20, 15);
                setButton(_btn3, "", 20, 15);

                _btn2.setBackgroundResource(R.drawable.rounded_cell2);
                _btn1.setBackgroundResource(R.drawable.rounded_celll);
                _btn3.setBackgroundResource(R.drawable.rounded_celll);
                break;
            case 2:

                setButton(_btn1, "", 15, 15);
                setButton(_btn2, "", 15, 15);
                setButton(_btn3, "", 15, 15);

                _btn3.setBackgroundResource(R.drawable.rounded_cell2);
                _btn2.setBackgroundResource(R.drawable.rounded_celll);
                _btn1.setBackgroundResource(R.drawable.rounded_celll);

                break;
        }
    }

    /**
     * Parameters come as height then width but are applied width first. Both are pixels, and the
     * empty text leaves the buttons blank.
     */
    private void setButton(Button btn, String text, int h, int w) {
        btn.setWidth(w);
        btn.setHeight(h);
        btn.setText(text);

    }

    /**
     * Finishes directly instead of deferring to super.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
