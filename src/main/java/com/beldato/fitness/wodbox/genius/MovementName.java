/*
 * Names of movements. Wod.contains compares each constant's name with the simple class name of a
 * movement, so a constant matches only if it is spelled exactly like that class.
 */
package com.beldato.fitness.wodbox.genius;

public enum MovementName {
	RopeClimb,
	AirSquat,
	BackExtension,
	Bike,
	Run,
	Row,
	DoubleUnders,
	MedicineBallClean,
	KettlebellSwing,
	Deadlift,
	Clean,
	Presses,
	Snatch,
	CleanAndJerk,
	Pushups,
	HandstandPushup,
	PressToHandstand,
	Situps,
	Jumps,
	Lunges,
	Muscleups,
	Dips,
	ToesToBar,
	Burpee,
	BurpeeBroadJump,
	BurpeePullup,
	HandReleasePushups,
	Pullups,
	TurkishGetUp,
	ChestToBarPullup,
	Pistols,
	RingDips,
    LSitHold,
    FarmersWalk, JumpKneeTucks, HammerStrikers, WeightedPullups, BackwardRun, BrawlerSledPush, DoubleKettlebellCleans, BulgarianBagSquatHops, BallSlams, SandBagCleans,
}
