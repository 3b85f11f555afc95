/*
 * Menu screen with two ripple buttons, each opening another screen. onCreate sets the layout and
 * header, looks up both buttons, and attaches a click listener to each. The tool button starts
 * BreakDownFormActivity and the regular button starts CostCenterComplaintActivity. Neither intent
 * carries extras, and this menu stays on the back stack beneath the screen it opens, so going back
 * returns here.
 */
package com.talriza.maintainanceapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.custom.baselibrary.DashBoardActivity;
import com.welnotix.material.RippleView;

public class MasterMenuActivity extends DashBoardActivity {

    RippleView btn_tool_breakdown, btn_regular_breakdown;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master_menu);
        setHeader("Machine Break Down Menu", false, true);

        btn_regular_breakdown = (RippleView) findViewById(R.id.btn_regular_breakdown);
        btn_tool_breakdown = (RippleView) findViewById(R.id.btn_tool_breakdown);

        btn_tool_breakdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the application context and passes no data to the breakdown form.
                Intent i = new Intent(getApplicationContext(), BreakDownFormActivity.class);
                startActivity(i);
            }
        });

        btn_regular_breakdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the complaint screen with an intent that carries no extras.
                Intent i = new Intent(getApplicationContext(), CostCenterComplaintActivity.class);
                startActivity(i);
            }
        });
    }
}
