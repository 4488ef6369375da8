/*
 * Immutable pair naming which dialog a button press came from and whether the button was OK or
 * cancel.
 */
package kr.pe.kingori.ihatecolor.ui.event;

public class DialogEvent {
    public final DialogType dialogType;
    public final ButtonType buttonType;

    public DialogEvent(DialogType dialogType, ButtonType buttonType) {
        this.dialogType = dialogType;
        this.buttonType = buttonType;
    }

    public static enum ButtonType {
        OK, CANCEL
    }

    public static enum DialogType {
        INVITATION, PAUSE, GAMEOVER
    }
}
