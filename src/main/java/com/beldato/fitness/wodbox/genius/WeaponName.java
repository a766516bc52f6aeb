/*
 * Kinds of equipment. MovementList compares the athlete's owned items with each movement's
 * accepted items.
 */
package com.beldato.fitness.wodbox.genius;

public enum WeaponName {

	BarbellAndPlates,
	ElevatedSurface,
	PullupBar,
	Rings,
	Rower,
	MedicineBall,
	Kettlebells,
	GluteHamDeveloper,
	TwoInchRope,
	Bike,
	JumpRope,
	Parallettes,
	SledgeHammer,
    DipBelt,
    Sled,
    SandBag,
    BulgarianBag,
    SlamBall,
    DumbBells
}
