/*
 * Paints a fixed screen shown after the player loses: a black background, the localized game-over
 * title in light red at the screen centre, and a white exit hint near the lower edge. No key
 * handling is done in this class; it only sets its screen mode and repaints.
 */
package com.meltafen.astra.screen;

import com.meltafen.astra.AstraMain;
import com.meltafen.uutils.i18n.Lang;
import com.meltafen.uutils.javafx.Color16;
import com.meltafen.uutils.javafx.screen.FxScreen;

import javafx.scene.layout.Pane;
import javafx.scene.text.TextAlignment;

/**
 * Shown when all lifes are lost; its exit key is set by AstraMain.
 */
public class GameOver extends FxScreen {

    private static final String GAMEOVER_EXIT = "[ESC] -";

    public GameOver(Pane root) {
        super(root, ScreenMode.S9_640x350);
    }

    @Override
    protected void onRepaint() {
        clearScreen(Color16.BLACK_0.color);

        gc.setFont(AstraMain.FONT);
        gc.setTextAlign(TextAlignment.CENTER);

        gc.setFill(Color16.LIGHT_RED_12.color);
        gc.fillText(Lang.getInstance().getString("gameover.title"), getWidth() / 2, getHeight() / 2);

        gc.setFill(Color16.WHITE_7.color);
        // The text is centred on x 540, because the alignment set above is CENTER; the key label
        // is a fixed prefix placed before the localized text.
        gc.fillText(GAMEOVER_EXIT + Lang.getInstance().getString("gameover.exit"), 540, 320);
    }

}
