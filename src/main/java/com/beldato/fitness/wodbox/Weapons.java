/*
 * Shows a checklist of workout equipment and saves which pieces the user owns. onCreate builds a
 * default list of 19 names and images from resources and adds any missing defaults to the database
 * through DataHelper. It then copies the images onto the stored entries by matching name and lays
 * the stored entries out as six rows of three plus one row of one. Each cell toggles its weapon's
 * hasWeapon flag on tap and writes the change back with UpdateWeapon, so the database keeps the
 * checked state between visits.
 */
package com.beldato.fitness.wodbox;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldato.fitness.wodbox.database.DataHelper;
import com.beldato.fitness.wodbox.objects.Weapon;

import java.util.ArrayList;

public class Weapons extends BaseNavigationActivity {

	/**
	 * Created in onCreate and used later by every cell click listener, so it must be set before
	 * any row is built.
	 */
	DataHelper mDataHelper;
	private AppPreferences mAppPreferences;
	Context mContext;

	@Override
	public void onStart() {
		super.onStart();
			}
	
	public void onStop(){	
		super.onStop();	
			}
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().setTitle("WEAPONS");
	  	super.setContentView(R.layout.weapons_s3);
	  	
	  	mContext = this;
	  	
	  	mDataHelper = new DataHelper(mContext);
	  	
	  	// These are the default equipment entries in display order, 19 of them and all unowned,
	  	// and their names come from string resources and act as the key for matching stored rows.
	  	ArrayList<Weapon> weapArray = new ArrayList<Weapon>();
	  	weapArray.add(new Weapon(getResources().getString(R.string.w_DumbBells), getResources().getDrawable(R.drawable.dumbbells), false));
	  	weapArray.add(new Weapon(getResources().getString(R.string.w_BarbellPlates), getResources().getDrawable(R.drawable.barbell_and_plates), false));
	  	weapArray.add(new Weapon(getResources().getString(R.string.w_Bike), getResources().getDrawable(R.drawable.bike), false));
	  	weapArray.add(new Weapon(getResources().getString(R.string.w_Bulgarian_Bag), getResources().getDrawable(R.drawable.bulgarianbag), false));
	  	weapArray.add(new Weapon(getResources().getString(R.string.w_DipBelt), getResources().getDrawable(R.drawable.dip_belt), false));
	  	weapArray.add(new Weapon(getResources().getString(R.string.w_ElevateSurface), getResources().getDrawable(R.drawable.elevated_surface), false));
	  	weapArray.add(new Weapon(getResources().getString(R.string.w_GHD), getResources().getDrawable(R.drawable.glute_ham_developer), false));
	  	weapArray.add(new Weapon(getResources().getString(R.string.w_JumpRope), getResources().getDrawable(R.drawable.jump_rope), false));
	  	weapArray.add(new Weapon(getResources().getString(R.string.w_KettleBells), getResources().getDrawable(R.drawable.kettlebells), false));
	  	weapArray.add(new Weapon(getResources().getString(R.string.w_MedicineBall), getResources().getDrawable(R.drawable.medicine_ball), false));
	  	weapArray.add(new Weapon(getResources().getString(R.string.w_Parallettes), getResources().getDrawable(R.drawable.parallettes), false));
	  	weapArray.add(new Weapon(getResources().getString(R.string.w_PullUpBar), getResources().getDrawable(R.drawable.pullupbar), false));
	  	weapArray.add(new Weapon(getResources().getString(R.string.w_Rings), getResources().getDrawable(R.drawable.rings), false));
	  	weapArray.add(new Weapon(getResources().getString(R.string.w_Rower), getResources().getDrawable(R.drawable.rower), false));
	  	weapArray.add(new Weapon(getResources().getString(R.string.w_SandBag), getResources().getDrawable(R.drawable.sandbag), false));
	  	weapArray.add(new Weapon(getResources().getString(R.string.w_Sled), getResources().getDrawable(R.drawable.sled), false));
	  	weapArray.add(new Weapon(getResources().getString(R.string.w_TwoInchRope), getResources().getDrawable(R.drawable.two_inch_rope), false));
	  	weapArray.add(new Weapon(getResources().getString(R.string.w_SlamBall), getResources().getDrawable(R.drawable.slamballs), false));
	  	weapArray.add(new Weapon(getResources().getString(R.string.w_SledgeHammer), getResources().getDrawable(R.drawable.sledge_hammer), false));
	  	
	  	
	  	ArrayList<Weapon> weapons = mDataHelper.AllWeapons();
	  	// Each default is checked only when the stored count differs from the number of defaults,
	  	// and every default not found in the stored list is then saved and appended as unowned, so
	  	// new entries land at the end of the grid.
	  	if(weapons.size() != weapArray.size()){
	  		for (Weapon w : weapArray){
	  			if(!weapons.contains(w)){
	  				mDataHelper.SaveNewWeapon(w);
	  				weapons.add(w);
	  			}
	  		}
	  	}
	  	
	  	//Take the drawable of each stored weapon from the default list
	  	for(Weapon weapon : weapons){
	  		// Images are not read from the database: each stored weapon receives the drawable of
	  		// the default with the same name, and a stored weapon whose name matches no default
	  		// keeps the image it already had.
	  		for(Weapon content : weapArray){
	  			if(weapon.name.equals(content.name)){
	  				weapon.img = content.img;
	  			}
	  		}
	  	}
	  	
	  	// The grid reads positions 0 to 18 in stored order, so the list must hold at least 19
	  	// weapons by this point, with three per row for rows one to six and the last one alone.
	  	ArrayList<Weapon> row1 = new ArrayList<Weapon>();
	  	row1.add(weapons.get(0));
	  	row1.add(weapons.get(1));
	  	row1.add(weapons.get(2));
	  	
	  	ArrayList<Weapon> row2 = new ArrayList<Weapon>();
	  	row2.add(weapons.get(3));
	  	row2.add(weapons.get(4));
	  	row2.add(weapons.get(5));
	  	
	  	ArrayList<Weapon> row3 = new ArrayList<Weapon>();
	  	row3.add(weapons.get(6));
	  	row3.add(weapons.get(7));
	  	row3.add(weapons.get(8));
	  	
	  	ArrayList<Weapon> row4 = new ArrayList<Weapon>();
	  	row4.add(weapons.get(9));
	  	row4.add(weapons.get(10));
	  	row4.add(weapons.get(11));
	  	
	  	ArrayList<Weapon> row5 = new ArrayList<Weapon>();
	  	row5.add(weapons.get(12));
	  	row5.add(weapons.get(13));
	  	row5.add(weapons.get(14));
	  	
	  	ArrayList<Weapon> row6 = new ArrayList<Weapon>();
	  	row6.add(weapons.get(15));
	  	row6.add(weapons.get(16));
	  	row6.add(weapons.get(17));
	  	
	  	ArrayList<Weapon> row7 = new ArrayList<Weapon>();
	  	row7.add(weapons.get(18));
	  	
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	  	
	  	LinearLayout weapon_container = (LinearLayout)findViewById(R.id.weapon_container);
	  	
	  	BuildWeaponRow(row1, weapon_container, inflater);
	  	BuildWeaponRow(row2, weapon_container, inflater);
	  	BuildWeaponRow(row3, weapon_container, inflater);
	  	BuildWeaponRow(row4, weapon_container, inflater);
	  	BuildWeaponRow(row5, weapon_container, inflater);
	  	BuildWeaponRow(row6, weapon_container, inflater);
	  	BuildWeaponRowWith1Weapon(row7, weapon_container, inflater);
	}
	
	//Builds a row of weapon cells and adds it to the container
	private void BuildWeaponRow(ArrayList<Weapon> rowList, LinearLayout container, LayoutInflater inf){
		// Inflated without a parent, the row is attached to the screen only by the addView call at
		// the end.
		LinearLayout row = (LinearLayout) inf.inflate(R.layout.weapon_row, null);
		
		for(Weapon w : rowList){
			
			// The cell is the row's child at the weapon's position in rowList, so the first weapon
			// fills the first child, and weapon_row must have at least as many children as the
			// list has entries.
			RelativeLayout cell = (RelativeLayout)row.getChildAt(rowList.indexOf(w));
			
			// The listener and the icon set below both use the same weapon_check_box view, so
			// later taps update the icon shown here.
			BuildOnClickListener(cell, (ImageView)cell.findViewById(R.id.weapon_check_box), w);
			
			if(w.hasWeapon){
				((ImageView)(cell.findViewById(R.id.weapon_check_box))).setBackgroundResource(R.drawable.checked);	
			}else{
				((ImageView)(cell.findViewById(R.id.weapon_check_box))).setBackgroundResource(R.drawable.unchecked);	
			}
			
			((ImageView)cell.findViewById(R.id.weapon_img)).setBackgroundDrawable(w.img);
			((TextView)cell.findViewById(R.id.weapon_text)).setText(w.name);
		}
		
		container.addView(row);
	}
	
/**
 * Same steps as BuildWeaponRow but with the weapon_row1 layout, which is used for the last row
 * holding a single weapon.
 */
private void BuildWeaponRowWith1Weapon(ArrayList<Weapon> rowList, LinearLayout container, LayoutInflater inf){
		
		LinearLayout row1 = (LinearLayout) inf.inflate(R.layout.weapon_row1, null);

		for(Weapon w : rowList){
			
			RelativeLayout cell = (RelativeLayout)row1.getChildAt(rowList.indexOf(w));
			
			BuildOnClickListener(cell, (ImageView)cell.findViewById(R.id.weapon_check_box), w);
			
			if(w.hasWeapon){
				((ImageView)(cell.findViewById(R.id.weapon_check_box))).setBackgroundResource(R.drawable.checked);	
			}else{
				((ImageView)(cell.findViewById(R.id.weapon_check_box))).setBackgroundResource(R.drawable.unchecked);	
			}
			
			((ImageView)cell.findViewById(R.id.weapon_img)).setBackgroundDrawable(w.img);
			((TextView)cell.findViewById(R.id.weapon_text)).setText(w.name);
		}
		
		container.addView(row1);
		
		
	
	}
	
	private void BuildOnClickListener(RelativeLayout cell, final ImageView b, final Weapon w){
		 cell.setClickable(true);
		 
		 cell.setOnClickListener(new View.OnClickListener() {		
				public void onClick(View v) {
					
					// The flag is flipped on the shared Weapon object, so the icon and the saved
					// record both follow its new value; for example, an unchecked Rower becomes
					// checked and is stored as owned.
					w.hasWeapon = !w.hasWeapon;
					
					if(w.hasWeapon){
						b.setBackgroundResource(R.drawable.checked);
						
					}else{
						b.setBackgroundResource(R.drawable.unchecked);
					
					}
					
					// Every tap writes to the database at once, so the checked state survives
					// without any save step when leaving the screen.
					mDataHelper.UpdateWeapon(w);
				}
			});
	}
}
