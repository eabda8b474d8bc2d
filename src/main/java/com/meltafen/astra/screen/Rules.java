/*
 * Draws a rules page whose length comes from the language strings. It keeps reading numbered keys
 * until one is missing, so adding entries needs no code change. A numbered main list is followed
 * by a second list, drawn in FONT_2018 under its own title.
 */
package com.meltafen.astra.screen;

import com.meltafen.astra.AstraMain;
import com.meltafen.uutils.i18n.Lang;
import com.meltafen.uutils.javafx.Color16;
import com.meltafen.uutils.javafx.screen.FxScreen;

import javafx.scene.layout.Pane;
import javafx.scene.text.TextAlignment;

public class Rules extends FxScreen {

    private static final String RULES_EXIT = "[ESC] -";

    public Rules(Pane root) {
        super(root, ScreenMode.S9_640x350);
        onRepaint();
    }

    @Override
    protected void onRepaint() {
        clearScreen(Color16.WHITE_7.color);
        gc.setFont(AstraMain.FONT);
        gc.setTextAlign(TextAlignment.CENTER);

        gc.setFill(Color16.BROWN_6.color);
        gc.fillText(Lang.getInstance().getString("rules.title"), getWidth() / 2, 15);

        gc.setTextAlign(TextAlignment.LEFT);
        {
            int y = 50;
            int line = 0;
            int subline = 0;
            // dynamic lang for rules
            String text;
            // The outer loop stops when rules.<line>.0 is missing, and the inner loop prints that
            // rule's sublines. Example: keys rules.0.0, rules.0.1 and rules.1.0 give "1. ...",
            // then an indented line, then "2. ...".
            while ((text = Lang.getInstance().getString("rules." + line + "." + subline, null)) != null) {
                while ((text = Lang.getInstance().getString("rules." + line + "." + subline, null)) != null) {
                    if (subline == 0) {
                        text = (line + 1) + ". " + text;
                    } else {
                        text = "   " + text;
                    }
                    // Tildes in the strings are shown as spaces.
                    gc.fillText(text.replace('~', ' '), 50, y);
                    y += 14;
                    subline++;
                }
                // subline must go back to 0 so that the next rule's check starts at its first
                // line.
                subline = 0;
                line++;
            }

            gc.setFont(AstraMain.FONT_2018);
            gc.setTextAlign(TextAlignment.LEFT);
            // y carries on from the main list, so the second section sits below however many lines
            // that list used.
            y += 5;
            gc.fillText(Lang.getInstance().getString("rules18.title"), 60, y);
            y += 14;
            line = 0;
            while ((text = Lang.getInstance().getString("rules18." + line, null)) != null) {
                text = " " + (line + 1) + ". " + text;
                gc.fillText(text.replace('~', ' '), 60, y);
                y += 14;
                line++;
            }
        }

        gc.setFont(AstraMain.FONT);
        gc.setTextAlign(TextAlignment.CENTER);
        gc.fillText(RULES_EXIT + Lang.getInstance().getString("rules.exit"), 555, 320);
    }

}
