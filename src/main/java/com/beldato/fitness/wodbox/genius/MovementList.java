/*
 * Builds a catalogue of movements in gymnastic, metabolic and weightlifting sets. Each movement is
 * paired with the equipment it can be done with. It then picks a random movement from one set that
 * the athlete's equipment allows. The constructor takes the athlete's equipment, fills the three
 * maps and stores them in one static table keyed by modality. findRandom reads that table for the
 * requested modality, keeps every movement whose equipment list is empty or shares at least one
 * item with the athlete's, shuffles them and returns the first. The table is static, so every
 * instance shares it and each new construction rebuilds it.
 */
package com.beldato.fitness.wodbox.genius;

import com.beldato.fitness.wodbox.genius.movements.AirSquat;
import com.beldato.fitness.wodbox.genius.movements.AlternatingJumpLunges;
import com.beldato.fitness.wodbox.genius.movements.AtomicSitup;
import com.beldato.fitness.wodbox.genius.movements.BackExtension;
import com.beldato.fitness.wodbox.genius.movements.BackSquat;
import com.beldato.fitness.wodbox.genius.movements.BackwardRun;
import com.beldato.fitness.wodbox.genius.movements.BallSlams;
import com.beldato.fitness.wodbox.genius.movements.Bike;
import com.beldato.fitness.wodbox.genius.movements.BoxJumps;
import com.beldato.fitness.wodbox.genius.movements.BrawlerSledPush;
import com.beldato.fitness.wodbox.genius.movements.BroadJumps;
import com.beldato.fitness.wodbox.genius.movements.BulgarianBagSquatHops;
import com.beldato.fitness.wodbox.genius.movements.Burpee;
import com.beldato.fitness.wodbox.genius.movements.BurpeeBroadJump;
import com.beldato.fitness.wodbox.genius.movements.BurpeePullup;
import com.beldato.fitness.wodbox.genius.movements.BurpeeSmurfJacks;
import com.beldato.fitness.wodbox.genius.movements.ChestToBarPullups;
import com.beldato.fitness.wodbox.genius.movements.CleanAndJerk;
import com.beldato.fitness.wodbox.genius.movements.Deadlift;
import com.beldato.fitness.wodbox.genius.movements.Dips;
import com.beldato.fitness.wodbox.genius.movements.DoubleKettlebellCleans;
import com.beldato.fitness.wodbox.genius.movements.DoubleUnders;
import com.beldato.fitness.wodbox.genius.movements.DumbBellDeadLift;
import com.beldato.fitness.wodbox.genius.movements.DumbellDeathMarch;
import com.beldato.fitness.wodbox.genius.movements.DumbellSplitClean;
import com.beldato.fitness.wodbox.genius.movements.ElevatedPushups;
import com.beldato.fitness.wodbox.genius.movements.FarmersWalk;
import com.beldato.fitness.wodbox.genius.movements.FrontSquat;
import com.beldato.fitness.wodbox.genius.movements.GHDSitup;
import com.beldato.fitness.wodbox.genius.movements.Grasshoppers;
import com.beldato.fitness.wodbox.genius.movements.HammerStrikers;
import com.beldato.fitness.wodbox.genius.movements.HandReleasePushups;
import com.beldato.fitness.wodbox.genius.movements.HandstandPushup;
import com.beldato.fitness.wodbox.genius.movements.HandstandWalk;
import com.beldato.fitness.wodbox.genius.movements.HangClean;
import com.beldato.fitness.wodbox.genius.movements.HangSnatch;
import com.beldato.fitness.wodbox.genius.movements.JumpKneeTucks;
import com.beldato.fitness.wodbox.genius.movements.KettlebellSwing;
import com.beldato.fitness.wodbox.genius.movements.KettlebellTaters;
import com.beldato.fitness.wodbox.genius.movements.LSitHold;
import com.beldato.fitness.wodbox.genius.movements.LeglessRopeAscent;
import com.beldato.fitness.wodbox.genius.movements.Lunges;
import com.beldato.fitness.wodbox.genius.movements.MedicineBallClean;
import com.beldato.fitness.wodbox.genius.movements.Movement;
import com.beldato.fitness.wodbox.genius.movements.Muscleups;
import com.beldato.fitness.wodbox.genius.movements.Pistols;
import com.beldato.fitness.wodbox.genius.movements.PowerClean;
import com.beldato.fitness.wodbox.genius.movements.PowerSnatch;
import com.beldato.fitness.wodbox.genius.movements.PrisonerSquatJumps;
import com.beldato.fitness.wodbox.genius.movements.Pullups;
import com.beldato.fitness.wodbox.genius.movements.PushJerk;
import com.beldato.fitness.wodbox.genius.movements.PushPress;
import com.beldato.fitness.wodbox.genius.movements.Pushups;
import com.beldato.fitness.wodbox.genius.movements.RingDips;
import com.beldato.fitness.wodbox.genius.movements.RopeClimb;
import com.beldato.fitness.wodbox.genius.movements.Row;
import com.beldato.fitness.wodbox.genius.movements.Run;
import com.beldato.fitness.wodbox.genius.movements.SandBagCleans;
import com.beldato.fitness.wodbox.genius.movements.Situps;
import com.beldato.fitness.wodbox.genius.movements.SlamBallBurpee;
import com.beldato.fitness.wodbox.genius.movements.SmurfJacks;
import com.beldato.fitness.wodbox.genius.movements.Snatch;
import com.beldato.fitness.wodbox.genius.movements.SquatClean;
import com.beldato.fitness.wodbox.genius.movements.StrictPress;
import com.beldato.fitness.wodbox.genius.movements.Thruster;
import com.beldato.fitness.wodbox.genius.movements.ToesToBar;
import com.beldato.fitness.wodbox.genius.movements.TripleUnders;
import com.beldato.fitness.wodbox.genius.movements.TurkishGetUp;
import com.beldato.fitness.wodbox.genius.movements.TwoFer1;
import com.beldato.fitness.wodbox.genius.movements.VUps;
import com.beldato.fitness.wodbox.genius.movements.WeightedPullups;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MovementList {

    /**
     * Equipment the athlete owns, held as the caller's own array, so later changes the caller
     * makes to that array are seen by findRandom. Duplicates do no harm because a movement needs
     * only one match.
     */
    private WeaponName[] armory;
    /**
     * Maps each modality to a map from movement to accepted equipment. It is static but assigned
     * in the constructor, so it stays null until the first construction, and each new MovementList
     * replaces the table seen by all instances.
     */
    private static HashMap<ModalityName, HashMap<Movement, WeaponName[]>> modalitySets;

    /**
     * Fills the three modality maps with fresh movement instances and installs them as the shared
     * table. The athlete's equipment is the only state kept per instance.
     */
    public MovementList(WeaponName[] weaponsOwnedByTheAthlete) {
        armory = weaponsOwnedByTheAthlete;

        HashMap<Movement, WeaponName[]> gymnasticMovements = new HashMap<Movement, WeaponName[]>();
        // A list with several items is an either-or list: owning a pull-up bar or rings is enough
        // for Pullups.
        gymnasticMovements.put(new Pullups(), new WeaponName[]{WeaponName.PullupBar, WeaponName.Rings });
        gymnasticMovements.put(new ChestToBarPullups(), new WeaponName[]{WeaponName.PullupBar, WeaponName.Rings });
        gymnasticMovements.put(new ToesToBar(), new WeaponName[]{WeaponName.PullupBar, WeaponName.Rings });
        gymnasticMovements.put(new BurpeePullup(), new WeaponName[]{WeaponName.PullupBar, WeaponName.Rings });
        gymnasticMovements.put(new RopeClimb(), new WeaponName[]{WeaponName.TwoInchRope});
        // An empty array means the movement needs no equipment, so findRandom offers it whatever
        // the athlete owns.
        gymnasticMovements.put(new AirSquat(), new WeaponName[0]);
        gymnasticMovements.put(new Pushups(), new WeaponName[0]);
        gymnasticMovements.put(new Pistols(), new WeaponName[0]);
        gymnasticMovements.put(new HandReleasePushups(), new WeaponName[0]);
        gymnasticMovements.put(new HandstandPushup(), new WeaponName[0]);
        gymnasticMovements.put(new Burpee(), new WeaponName[0]);
        gymnasticMovements.put(new BurpeeBroadJump(), new WeaponName[0]);
        gymnasticMovements.put(new HandstandWalk(), new WeaponName[0]);
        gymnasticMovements.put(new Situps(), new WeaponName[0]);
        gymnasticMovements.put(new LSitHold(), new WeaponName[]{WeaponName.Parallettes});
        gymnasticMovements.put(new BoxJumps(), new WeaponName[]{WeaponName.ElevatedSurface});
        gymnasticMovements.put(new BroadJumps(), new WeaponName[0]);
        gymnasticMovements.put(new Lunges(), new WeaponName[0]);
        gymnasticMovements.put(new BackExtension(), new WeaponName[]{WeaponName.GluteHamDeveloper});
        gymnasticMovements.put(new GHDSitup(), new WeaponName[]{WeaponName.GluteHamDeveloper});
        gymnasticMovements.put(new Muscleups(), new WeaponName[]{WeaponName.Rings});
        gymnasticMovements.put(new Dips(), new WeaponName[]{WeaponName.Rings});
        gymnasticMovements.put(new RingDips(), new WeaponName[]{WeaponName.Rings});
        gymnasticMovements.put(new PrisonerSquatJumps(), new WeaponName[0]);
        gymnasticMovements.put(new AlternatingJumpLunges(), new WeaponName[0]);
        gymnasticMovements.put(new ElevatedPushups(), new WeaponName[]{WeaponName.ElevatedSurface});
        gymnasticMovements.put(new Grasshoppers(), new WeaponName[0]);
        gymnasticMovements.put(new SmurfJacks(), new WeaponName[0]);
        gymnasticMovements.put(new BurpeeSmurfJacks(), new WeaponName[0]);
        gymnasticMovements.put(new LeglessRopeAscent(), new WeaponName[]{WeaponName.TwoInchRope});
        gymnasticMovements.put(new VUps(), new WeaponName[0]);


        // Run and BackwardRun need nothing; every other entry here needs one named item.
        HashMap<Movement, WeaponName[]> metabolicMovements = new HashMap<Movement, WeaponName[]>();
        metabolicMovements.put(new Bike(), new WeaponName[]{WeaponName.Bike});
        metabolicMovements.put(new Run(), new WeaponName[0]);
        metabolicMovements.put(new BackwardRun(), new WeaponName[0]);
        metabolicMovements.put(new Row(), new WeaponName[]{WeaponName.Rower});
        metabolicMovements.put(new BrawlerSledPush(), new WeaponName[]{WeaponName.Sled});
        metabolicMovements.put(new HammerStrikers(), new WeaponName[]{WeaponName.SledgeHammer });
        // The empty initializer {} has length zero just like new WeaponName[0], so JumpKneeTucks
        // also counts as needing no equipment.
        metabolicMovements.put(new JumpKneeTucks(), new WeaponName[] {});
        metabolicMovements.put(new DoubleUnders(), new WeaponName[] {WeaponName.JumpRope});
        metabolicMovements.put(new TripleUnders(), new WeaponName[] {WeaponName.JumpRope});


        // Every entry in this set names at least one item, so an athlete with no equipment has no
        // weightlifting option.
        HashMap<Movement, WeaponName[]> weightliftingMovements = new HashMap<Movement, WeaponName[]>();
        weightliftingMovements.put(new MedicineBallClean(), new WeaponName[]{WeaponName.MedicineBall});
        weightliftingMovements.put(new KettlebellSwing(), new WeaponName[]{WeaponName.Kettlebells});
        weightliftingMovements.put(new TurkishGetUp(), new WeaponName[]{WeaponName.Kettlebells});
        // Either Kettlebells or DumbBells satisfy FarmersWalk, so an athlete owning only DumbBells
        // still gets it.
        weightliftingMovements.put(new FarmersWalk(), new WeaponName[]{WeaponName.Kettlebells , WeaponName.DumbBells});
        weightliftingMovements.put(new DoubleKettlebellCleans(), new WeaponName[]{WeaponName.Kettlebells});
        weightliftingMovements.put(new Deadlift(), new WeaponName[]{WeaponName.BarbellAndPlates});
        weightliftingMovements.put(new FrontSquat(), new WeaponName[]{WeaponName.BarbellAndPlates});
        weightliftingMovements.put(new BackSquat(), new WeaponName[]{WeaponName.BarbellAndPlates});
        weightliftingMovements.put(new Thruster(), new WeaponName[]{WeaponName.BarbellAndPlates});
        weightliftingMovements.put(new HangClean(), new WeaponName[]{WeaponName.BarbellAndPlates});
        weightliftingMovements.put(new PowerClean(), new WeaponName[]{WeaponName.BarbellAndPlates});
        weightliftingMovements.put(new SquatClean(), new WeaponName[]{WeaponName.BarbellAndPlates});
        weightliftingMovements.put(new StrictPress(), new WeaponName[]{WeaponName.BarbellAndPlates, WeaponName.DumbBells});
        weightliftingMovements.put(new PushPress(), new WeaponName[]{WeaponName.BarbellAndPlates, WeaponName.DumbBells});
        weightliftingMovements.put(new PushJerk(), new WeaponName[]{WeaponName.BarbellAndPlates, WeaponName.DumbBells});
        weightliftingMovements.put(new Snatch(), new WeaponName[]{WeaponName.BarbellAndPlates, WeaponName.DumbBells});
        weightliftingMovements.put(new HangSnatch(), new WeaponName[]{WeaponName.BarbellAndPlates});
        weightliftingMovements.put(new PowerSnatch(), new WeaponName[]{WeaponName.BarbellAndPlates});
        weightliftingMovements.put(new CleanAndJerk(), new WeaponName[]{WeaponName.BarbellAndPlates});
        weightliftingMovements.put(new WeightedPullups(), new WeaponName[]{ WeaponName.DipBelt });
        weightliftingMovements.put(new SandBagCleans(), new WeaponName[] { WeaponName.SandBag });
        weightliftingMovements.put(new BulgarianBagSquatHops(), new WeaponName[] { WeaponName.BulgarianBag });
        weightliftingMovements.put(new BallSlams(), new WeaponName[] { WeaponName.SlamBall });
        weightliftingMovements.put(new SlamBallBurpee(), new WeaponName[] { WeaponName.SlamBall });
        weightliftingMovements.put(new AtomicSitup(), new WeaponName[] { WeaponName.BarbellAndPlates });
        weightliftingMovements.put(new TwoFer1(), new WeaponName[]{ WeaponName.MedicineBall });
        weightliftingMovements.put(new DumbBellDeadLift(), new WeaponName[] { WeaponName.DumbBells });
        weightliftingMovements.put(new KettlebellTaters(), new WeaponName[] { WeaponName.Kettlebells });
        weightliftingMovements.put(new DumbellSplitClean(), new WeaponName[] { WeaponName.DumbBells });
        weightliftingMovements.put(new DumbellDeathMarch(), new WeaponName[] { WeaponName.DumbBells });


        // Only these three modalities become keys, so for any other ModalityName findRandom's
        // lookup returns null.
        modalitySets = new HashMap<ModalityName, HashMap<Movement, WeaponName[]>>();
        modalitySets.put(ModalityName.Gymnastic,gymnasticMovements);
        modalitySets.put(ModalityName.Metabolic,metabolicMovements);
        modalitySets.put(ModalityName.Weightlifting,weightliftingMovements);
    }

    /**
     * Returns a random movement of the given modality that the stored equipment allows. For
     * example, with an armory of {Rings} and Gymnastic, Pullups qualifies through Rings, RopeClimb
     * is dropped for lacking TwoInchRope, and AirSquat qualifies with no gear. One qualifying
     * movement is then picked at random.
     */
    public Movement findRandom(ModalityName forThisModality) {
        // A fixed-size list view over the armory array, used here only to iterate.
        List<WeaponName> athleteArmory = Arrays.asList(armory);
        ArrayList<Movement> compatibleMovements = new ArrayList<Movement>();

        // HashMap iteration order is unspecified, which does not matter because the result list is
        // shuffled afterwards. A modality that has no entry gives null here, and the loop then
        // throws a NullPointerException.
        for (Map.Entry<Movement, WeaponName[]> movement : modalitySets.get(forThisModality).entrySet()) {
            boolean thisMovementRequiresNoSpecialGear;
            // Length zero marks a movement with no equipment requirement. It is added without
            // looking at the armory, so it qualifies even when the armory is empty.
            if (movement.getValue().length < 1) {
                thisMovementRequiresNoSpecialGear = true;
            } else {
                thisMovementRequiresNoSpecialGear = false;
            }
            if (thisMovementRequiresNoSpecialGear) {
                compatibleMovements.add(movement.getKey());
            } else {
                // Finding any one owned item in the movement's list qualifies it. The break stops
                // at the first match, so a movement is added at most once even when the athlete
                // owns several of its items, such as both PullupBar and Rings for Pullups.
                for (WeaponName weapon : athleteArmory) {
                    if (Arrays.asList(movement.getValue()).contains(weapon)) {
                        compatibleMovements.add(movement.getKey());
                        break;
                    }
                }
            }
        }

        // Shuffling with the default random source gives every compatible movement the same chance
        // of ending up at index 0.
        Collections.shuffle(compatibleMovements);
        // If nothing qualifies, the list is empty and get(0) throws IndexOutOfBoundsException.
        // This happens for Weightlifting with an empty armory, since every movement in that set
        // needs equipment.
        return compatibleMovements.get(0);
    }


}
