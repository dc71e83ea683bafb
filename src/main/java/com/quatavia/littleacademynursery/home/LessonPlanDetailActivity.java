/*
 * Shows the lesson plan detail layout and nothing else; it reads no intent extras and attaches no
 * listeners or data.
 */
package com.quatavia.littleacademynursery.home;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.quatavia.littleacademynursery.R;

public class LessonPlanDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson_plan_detail);

    }
}
