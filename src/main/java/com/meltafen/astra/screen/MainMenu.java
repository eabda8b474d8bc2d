/*
 * Draws the main menu, a framed white screen with a language-dependent logo and nine text rows,
 * and maps released keys to exit commands. onRepaint rebuilds the whole screen from the current
 * Lang setting each time. onKeyReleased either exits with one of the command strings, or toggles
 * between SK and EN and repaints, or reports the key as unhandled.
 */
package com.meltafen.astra.screen;

import com.meltafen.astra.AstraMain;
import com.meltafen.uutils.i18n.Lang;
import com.meltafen.uutils.javafx.Color16;
import com.meltafen.uutils.javafx.screen.FxScreen;

import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.Pane;

public class MainMenu extends FxScreen {

    // exit codes
    public static final String COMMAND_EXIT = "EXIT"; // exit game
    public static final String COMMAND_STORY = "s"; // story
    public static final String COMMAND_GAME = "g"; // game
    public static final String COMMAND_GAME_ARCADE = "ga"; // game arcade
    public static final String COMMAND_ARCADE_HEROES = "ahi"; // arcade heroes
    public static final String COMMAND_RULES = "r"; // rules
    public static final String COMMAND_INTRO = "i"; // intro
    public static final String COMMAND_INFO = "info"; // about

    /**
     * Logo stroke command strings passed to parseAndDraw, one per element; the SK set is used when
     * the language is SK and the EN set otherwise.
     */
    static final String[] MAIN_MENU_LOGO_SK = {
        "bm90,40 u20 d10 r10 u10 d20",
        "bm104,40 u20 d20 r10",
        "bm118,40 u20 r10 d10 l10 r10 d10 ",
        "bm132,40 bu20 d14 f6 e6 u14",
        "bm148,40 u20 m158,40 u20",
        "bm162,40 u20 r10 bd10 l10 d10 r10",
        "bm200,40 u20 f6 e6 d20",
        "bm215,40 u20 r10 bd10 l10 d10 r10",
        "bm229,40 u20 m239,40 u20",
        "bm243,40 bu2 u18 bd20 br2 r6 br2 bu2 u18"
    };
    static final String[] MAIN_MENU_LOGO_EN = {
        "bm90,40 u20 f6 e6 d20",
        "bm106,40 u20 r10 d10 l10 r10 d10 ",
        "bm120,40 u20 d20",
        "bm124,40 u20 m134,40 u20",
        "bm162,40 u20 f6 e6 d20",
        "bm178,40 u20 r10 bd10 l10 d10 r10",
        "bm192,40 u20 m202,40 u20",
        "bm206,40 bu2 u18 bd20 br2 r6 br2 bu2 u18"
    };

    /**
     * Row prefixes. A row containing '~' is drawn with FONT_2018 and has the tilde removed, and
     * each row is followed by the string for key menu.<row index>.
     */
    private static final String[] MAIN_MENU_TEXT = {
        "          ",
        "            a)  ",
        "            b)  ",
        "                ~w) ",
        "                ~v) ",
        "            c)  ",
        "                ~q) ",
        "            d)  ",
        "          [ESC] "
    };

    static final String MAIN_MENU_INFO = "x) * * * I N F O * * *";

    public MainMenu(Pane root) {
        super(root, ScreenMode.S9_640x350);
        onRepaint();
    }

    @Override
    protected void onRepaint() {
        int y = 100;
        int i = 0;

        // Everything is redrawn here, so a language toggle only needs this one call.
        clearScreen();

        gc.setFill(Color16.WHITE_7.color);
        gc.fillRect(0, 0, getWidth(), getHeight());

        // Six nested one-pixel rectangles at insets 0 to 5: the two outer and two inner ones are
        // blue, and the middle two, at insets 2 and 3, are red.
        gc.setStroke(Color16.LIGHT_BLUE_9.color);
        strokeRect(0, 0, getWidth() - 1, getHeight() - 1);
        strokeRect(1, 1, getWidth() - 2, getHeight() - 2);
        strokeRect(4, 4, getWidth() - 5, getHeight() - 5);
        strokeRect(5, 5, getWidth() - 6, getHeight() - 6);

        gc.setStroke(Color16.LIGHT_RED_12.color);
        strokeRect(2, 2, getWidth() - 3, getHeight() - 3);
        strokeRect(3, 3, getWidth() - 4, getHeight() - 4);

        {
            gc.setStroke(Color16.HI_WHITE_15.color);
            String[] menuLogo = (Lang.getInstance().getLang().equals("SK") ? MAIN_MENU_LOGO_SK : MAIN_MENU_LOGO_EN);
            parseAndDraw(menuLogo);
        }

        gc.setFill(Color16.BLUE_1.color);
        for (String text : MAIN_MENU_TEXT) {
            // The font is reset on every row because a '~' row switches to FONT_2018.
            gc.setFont(AstraMain.FONT);
            if (text.contains("~")) {
                gc.setFont(AstraMain.FONT_2018);
                text = text.replace("~", "");
            }
            // i++ pairs the rows with keys menu.0 to menu.8 in order, while y steps by 14 from
            // 100. Example: the fourth row, index 3, becomes sixteen spaces plus "w) " in
            // FONT_2018, followed by menu.3, at y = 142.
            gc.fillText(text + Lang.getInstance().getString("menu." + i++), 2, y);
            y += 14;
        }

        gc.setFill(Color16.RED_4.color);
        gc.fillText(MAIN_MENU_INFO, 260, 320);
    }

    @Override
    public boolean onKeyReleased(KeyEvent keyEvent) {
        if (keyEvent.getCode() == KeyCode.A) {
            exit(COMMAND_STORY);
        } else if (keyEvent.getCode() == KeyCode.B) {
            exit(COMMAND_GAME);
        } else if (keyEvent.getCode() == KeyCode.C) {
            exit(COMMAND_RULES);
        } else if (keyEvent.getCode() == KeyCode.D) {
            exit(COMMAND_INTRO);
        } else if (keyEvent.getCode() == KeyCode.X) {
            exit(COMMAND_INFO);
        } else if (keyEvent.getCode() == KeyCode.W) {
            exit(COMMAND_GAME_ARCADE);
        } else if (keyEvent.getCode() == KeyCode.V) {
            exit(COMMAND_ARCADE_HEROES);
        } else if (keyEvent.getCode() == KeyCode.Q) {
            // Any language other than SK switches to SK, so the toggle alternates between the two.
            if (Lang.getInstance().getLang().equals("SK")) {
                Lang.getInstance().setLang("EN");
            } else {
                Lang.getInstance().setLang("SK");
            }
            onRepaint();
        } else if (keyEvent.getCode() == KeyCode.ESCAPE) {
            exit(COMMAND_EXIT);
        } else {
            return false;
        }

        return true;
    }

}
