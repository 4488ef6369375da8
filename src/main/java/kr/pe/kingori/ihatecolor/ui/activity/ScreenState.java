/*
 * Lists four screen states as plain enum constants, without fields or methods.
 */
package kr.pe.kingori.ihatecolor.ui.activity;

enum ScreenState {
	MAIN, WAITING, ERROR, GAME
}
