/*
 * Shows the Genius screen, which lists the user's saved weapons and answers the get-WOD button.
 * When either purchase flag is set, the button generates a workout from those weapons in the
 * chosen weight unit; otherwise it opens the purchase screen and waits for a result. The generated
 * workout is held in mGeniusWOD, which the journal, favorite, share and timer buttons read, and
 * each of them does nothing while it is null. BuildGeniusUI inflates the layout again and rewires
 * every listener. It runs from both onCreate and onResume, so the screen is built twice on first
 * start and rebuilt on every return.
 */
package com.beldato.fitness.wodbox;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.beldato.fitness.wodbox.database.DataHelper;
import com.beldato.fitness.wodbox.genius.Genius;
import com.beldato.fitness.wodbox.genius.WeaponName;
import com.beldato.fitness.wodbox.genius.WeightUnit;
import com.beldato.fitness.wodbox.genius.Wod;
import com.beldato.fitness.wodbox.objects.FavoriteWOD;
import com.beldato.fitness.wodbox.objects.WOD;
import com.beldato.fitness.wodbox.util.Analytics;
import com.beldato.fitness.wodbox.widget.Typewriter;
import com.beardedhen.androidbootstrap.BootstrapButton;

public class GeniusActivity extends BaseNavigationActivity {

    /**
     * Holds the value returned by the last SaveFavorite call, cast to int; it stays 0 until a
     * favorite is saved.
     */
    int mFavWODId = 0;

    Context mContext;

    /**
     * Holds the last generated workout and stays null until the get-WOD button succeeds. It is
     * kept across onResume rebuilds, so its text can be put back after the layout is reset.
     */
    WOD mGeniusWOD;

    /**
     * Shown in place of the weapon list when the saved weapons yield no names.
     */
    String DEFAULT_WEAPONS = "Select your weapons and Genius will create WODs customized for you using your equipment.";

    /**
     * Passed to each new Genius. Because it lives in a field rather than in a view, a rebuild of
     * the layout can restore the toggle's label from it.
     */
    WeightUnit weightUnit = WeightUnit.LB;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActionBar().setTitle("GENIUS");
        // The listeners use mContext to build intents and DataHelper instances, so it must be set
        // before BuildGeniusUI wires them.
        mContext = this;
        BuildGeniusUI();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Puts the finished workout text back into the Typewriter view as plain text, without
        // animation.
        super.onConfigurationChanged(newConfig);
        Typewriter g_wod_desc = (Typewriter) findViewById(R.id.g_wod_desc);
        if (mGeniusWOD != null){
            g_wod_desc.setText(mGeniusWOD.details);
        }
    }

    @Override
    public void onResume() {
        // The layout is rebuilt before super.onResume, so weapons chosen on the Weapons screen
        // show up when the user returns here.
        BuildGeniusUI();
        super.onResume();
    }

    private void BuildGeniusUI() {
        // Replacing the content view discards the old views, so every listener and label below has
        // to be set again on each call.
        super.setContentView(R.layout.genius);

        Button journalThisWOD = (Button) findViewById(R.id.journal_wod);
        journalThisWOD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mGeniusWOD != null) {
                    Intent journalIntent = new Intent(mContext, JournalPost.class);
                    journalIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    journalIntent.putExtra("wod_details", mGeniusWOD.details);
                    journalIntent.putExtra("box_name", "Genius");
                    startActivity(journalIntent);
                }
            }
        });

        Button favMyWOD = (Button) findViewById(R.id.favorite_wod);
        favMyWOD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mGeniusWOD != null) {
                    DataHelper dh = new DataHelper(mContext);
                    FavoriteWOD fav = new FavoriteWOD();
                    fav.name = "Genius";
                    fav.details = mGeniusWOD.details;

                    mFavWODId = (int) dh.SaveFavorite(fav);

                    ShowCustomToast("WOD added to favorites, View your favorites from your Profile.");
                }
            }
        });

        Button shareWOD = (Button) findViewById(R.id.share_wod);
        shareWOD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mGeniusWOD != null) {
                    Intent shareIntent = new Intent(mContext, ShareWOD.class);
                    shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    shareIntent.putExtra("wod_details", mGeniusWOD.details);
                    shareIntent.putExtra("name", "Genius");
                    startActivity(shareIntent);
                }
            }
        });

        Button doWOD = (Button) findViewById(R.id.do_wod);
        doWOD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mGeniusWOD != null) {
                    Intent timersIntent = new Intent(mContext, TimersMainActivity.class);
                    timersIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    timersIntent.putExtra("wod_details", mGeniusWOD.details);
                    timersIntent.putExtra("name", "Genius");
                    startActivity(timersIntent);
                }
            }
        });

        final BootstrapButton weightToggle = (BootstrapButton) findViewById(R.id.weight_unit);
        weightToggle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The button's text is the state. LB flips to KG, and any other text, KG included,
                // flips back to LB.
                if (weightToggle.getText().equals("LB")) {
                    weightUnit = WeightUnit.KG;
                    weightToggle.setText("KG");
                } else {
                    weightUnit = WeightUnit.LB;
                    weightToggle.setText("LB");
                }
            }
        });

        // Sets the new layout's label from weightUnit, so a KG choice made before the rebuild
        // still reads KG.
        if (weightUnit == WeightUnit.KG){
            weightToggle.setText("KG");
        }else{
            weightToggle.setText("LB");
        }

        LoadGenius();
    }

    private void LoadGenius() {
        final Typewriter g_wod_desc = (Typewriter) findViewById(R.id.g_wod_desc);

        // The weapons are read once per build. The get-WOD listener captures this same array, so
        // weapons changed elsewhere reach Genius only after the next rebuild.
        DataHelper dh = new DataHelper(mContext);
        final WeaponName[] weapons = dh.AllWeaponNames();
        TextView weaponsTxt = (TextView) findViewById(R.id.user_weapons);
        StringBuffer weaponNameSB = new StringBuffer();
        // Joins the names with ", " and adds a separator after every name but the last. With three
        // weapons, x goes 0→1→2 and the output reads "A, B, C".
        int x = 0;
        for (WeaponName weaponName : weapons) {
            weaponNameSB.append(weaponName.name());
            if (x < weapons.length - 1) {
                weaponNameSB.append(", ");
                x++;
            }
        }

        // Restores the earlier workout after a rebuild; it appears at once rather than being typed
        // out.
        if (mGeniusWOD != null){
            g_wod_desc.setText(mGeniusWOD.details);
        }

        // An empty weapon array leaves the buffer empty, so the default prompt is shown instead.
        if (weaponNameSB.length() > 0) {
            weaponsTxt.setText(weaponNameSB.toString());
        } else {
            weaponsTxt.setText(DEFAULT_WEAPONS);
        }

        BootstrapButton getWOD = (BootstrapButton) findViewById(R.id.getWOD);
        getWOD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPreferences preferences = new AppPreferences(mContext);
                // Either purchase unlocks generation. Otherwise the purchase screen opens with
                // request code 1, which onActivityResult checks.
                if (preferences.hasPurchasedGeniusIAP() || preferences.hasPurchasedGridSubIAP()) {
                    // A new Genius is made on each tap, so it picks up any unit toggled since the
                    // screen was built.
                    Genius genius = new Genius(weightUnit);
                    Wod wod = genius.getWod(weapons);
                    mGeniusWOD = new WOD();
                    mGeniusWOD.details = wod.details;
                    g_wod_desc.setCharacterDelay(30L);
                    g_wod_desc.animateText(mGeniusWOD.details);

                    Analytics.logEvent(mContext, "Genius", "Run", "Run", 1L);
                } else {
                    Intent prIntent = new Intent(mContext, PowerUpActivity.class);
                    startActivityForResult(prIntent, 1);
                }
            }
        });
    }

    /**
     * Has the public, single-View signature of an onClick handler. It opens the Weapons screen,
     * whose choices appear here when onResume rebuilds the screen.
     */
    public void weaponsClick(View v) {
        Intent weaponsIntent = new Intent(mContext, Weapons.class);
        weaponsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(weaponsIntent);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only a successful return from the purchase screen started in LoadGenius shows a message.
        // No workout is made here, so the user must tap again to generate one.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                ShowCustomToast("You have unlocked Genius!");
            }
        }
    }
}
