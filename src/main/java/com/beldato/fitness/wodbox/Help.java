/*
 * Shows the help menu with ads. Tapping the abbreviations panel or the movements panel opens the
 * matching reference screen with a slide-in-from-right transition.
 */
package com.beldato.fitness.wodbox;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

public class Help extends BaseNavigationActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.help);
        getActionBar().setTitle("HELP");

        // mContext is inherited, and it must be set before the click listeners use it to build
        // intents.
        mContext = this;

        ShowAds();

        RelativeLayout abbPanel = (RelativeLayout) findViewById(R.id.abb_panel);
        abbPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent abbreviationsIntent = new Intent(mContext, CFAbbreviations.class);
                abbreviationsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(abbreviationsIntent);
                // Called right after startActivity, so the slide animation replaces the default
                // transition for this launch.
                overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
            }
        });

        RelativeLayout movementPanel = (RelativeLayout) findViewById(R.id.nine_panel);
        movementPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent movementsIntent = new Intent(mContext, NineMovements.class);
                movementsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(movementsIntent);
                overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
            }
        });
    }
}
