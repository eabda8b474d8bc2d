/*
 * Draws a title, a centered block of localized story lines read from story.0, story.1 and onward
 * until a key is missing, and an exit hint, all on a white screen.
 */
package com.meltafen.astra.screen;

import com.meltafen.astra.AstraMain;
import com.meltafen.uutils.i18n.Lang;
import com.meltafen.uutils.javafx.Color16;
import com.meltafen.uutils.javafx.screen.FxScreen;

import javafx.scene.layout.Pane;
import javafx.scene.text.TextAlignment;

public class Story extends FxScreen {

    private static final String STORY_EXIT = "[ESC] -";

    public Story(Pane root) {
        super(root, ScreenMode.S9_640x350);
    }

    @Override
    protected void onRepaint() {
        clearScreen(Color16.WHITE_7.color);

        gc.setFont(AstraMain.FONT);
        gc.setTextAlign(TextAlignment.CENTER);

        gc.setFill(Color16.RED_4.color);
        gc.fillText(Lang.getInstance().getString("story.title"), getWidth() / 2, 15);

        {
            int y = 50;
            int line = 0;

            // dynamic lang for main story
            String text;
            // line++ inside the key moves on to the next key before the body runs; each line is
            // drawn 14 pixels lower than the last.
            while ((text = Lang.getInstance().getString("story." + (line++), null)) != null) {
                gc.fillText(text, getWidth() / 2, y);
                y += 14;
            }
        }

        // Still centered and in the title's fill color, since neither was changed after the title.
        gc.fillText(STORY_EXIT + Lang.getInstance().getString("story.exit"), 540, 320);
    }

}
