/*
 * Starts a JavaFX application and routes between full-window screens that all draw into one shared
 * root pane. main loads the config, applies command-line switches, sets up translations and
 * launches. start builds a black 640x350 scene. The scene's key handlers forward events to the one
 * current screen. When a screen ends, it calls fxScreenExited, which picks the next screen from
 * the ended screen's type and its command string. Alt+Enter toggles fullscreen and restores the
 * last windowed bounds.
 */
package com.meltafen.astra;

import com.meltafen.astra.screen.Game;
import com.meltafen.astra.screen.GameOver;
import com.meltafen.astra.screen.HiScoreScreen;
import com.meltafen.astra.screen.Info;
import com.meltafen.astra.screen.IntroAstraLogo;
import com.meltafen.astra.screen.IntroJaverLogo;
import com.meltafen.astra.screen.MainMenu;
import com.meltafen.astra.screen.Outro;
import com.meltafen.astra.screen.Rules;
import com.meltafen.astra.screen.Story;
import com.meltafen.astra.screen.TheEnd;
import com.meltafen.astra.screen.Titles;
import com.meltafen.uutils.i18n.Lang;
import com.meltafen.uutils.javafx.screen.FxScreen;
import com.meltafen.uutils.javafx.screen.FxScreenEventListener;
import com.meltafen.uutils.logging.LogManager;
import com.meltafen.uutils.logging.Logger;

import java.io.IOException;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.geometry.VPos;
import javafx.scene.Group;
import javafx.scene.Scene;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyCodeCombination;
import javafx.scene.input.KeyCombination;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;
import javafx.scene.text.Font;
import javafx.scene.text.FontPosture;
import javafx.scene.text.FontWeight;
import javafx.scene.text.Text;
import javafx.stage.Stage;

public class AstraMain extends Application implements FxScreenEventListener {
  private static final Logger    LOG                      = LogManager.getLogger(AstraMain.class);
  public static final Font       FONT                     = Font.font("Consolas", FontWeight.BOLD, 13.5);
  public static final Font       FONT_2018                = Font.font("Consolas", FontWeight.LIGHT, FontPosture.ITALIC, 12.5);
  public static int              GLOBAL_FPS_MS            = 25;
  /**
   * Checked in the KEY_PRESSED handler before the current screen sees the event, so screens never
   * receive Alt+Enter.
   */
  static final KeyCombination    KC_ALT_ENTER             = new KeyCodeCombination(KeyCode.ENTER, KeyCombination.ALT_DOWN);
  public static final String     HISCORE_FILENAME         = "hiscore.dat";

  /**
   * Static because main must load and adjust it before launch creates the Application instance;
   * start and initialize then read the same object.
   */
  public static final Config     config                   = new Config();

  private Stage                  primaryStage;
  private Scene                  scene;
  private FxScreen               currentScreen;
  private Pane                   root;
  /**
   * Holds the window's x, y, width and height taken on entering fullscreen; it stays null until
   * then, so leaving fullscreen earlier keeps whatever bounds the stage chooses.
   */
  private Rectangle              lastWindowRect;
  /**
   * Created and attached to root on the first adjustDebugModeLogo call, then reused so resizes
   * replace its contents instead of adding groups.
   */
  private Group                  debugModeLogoGroup;
  private HiScore                hiScore                  = new HiScore(15);

  @Override
  public void start(Stage primaryStage) throws Exception {
    this.primaryStage = primaryStage;
    this.root = new Pane();
    this.scene = new Scene(root, 640, 350, Color.BLACK);
    // Any failure during setup is logged and shuts the platform down rather than showing a
    // half-built window.
    try {
      initialize();
      // Both listeners only redraw the debug label, keeping it pinned to the bottom-left corner as
      // the height changes.
      scene.widthProperty().addListener(e -> onResize());
      scene.heightProperty().addListener(e -> onResize());
      primaryStage.setOnCloseRequest(e -> Platform.exit());
      primaryStage.sizeToScene();
      primaryStage.setFullScreenExitHint("");
      // An empty hint and NO_MATCH remove the built-in Escape exit from fullscreen, so Escape
      // reaches the screens and only Alt+Enter leaves fullscreen.
      primaryStage.setFullScreenExitKeyCombination(KeyCombination.NO_MATCH);
      primaryStage.show();
      // Applied after show, so the bounds saved by setFullscreen are those of the visible window.
      setFullscreen(config.startFullscreen);
    } catch (Exception e) {
      LOG.error(e, e);
      Platform.exit();
    }
  }

  private void onResize() {
    if (config.debugMode) {
      adjustDebugModeLogo();
    }
  }

  private void initialize() {
    // Loaded before any screen exists; a missing or unreadable file leaves the ten built-in
    // records instead.
    hiScore.load(HISCORE_FILENAME);
    // Debug mode skips both intro screens and opens the main menu directly.
    if (config.debugMode) {
      adjustDebugModeLogo();
      showMainMenu();
    } else {
      showScreen(new IntroJaverLogo(root), KeyCode.ENTER);
    }
    primaryStage.setTitle("Astra 2018");
    primaryStage.setScene(scene);
    // The handlers are registered after a screen has been set above, so currentScreen is never
    // null when a key event arrives.
    scene.addEventHandler(KeyEvent.KEY_TYPED, e -> this.currentScreen.onKeyTyped(e));
    scene.addEventHandler(KeyEvent.KEY_RELEASED, e -> {
      // A screen returns true when it consumed the release; only unconsumed releases reach the
      // global keys below.
      if (currentScreen.onKeyReleased(e)) {
        return;
      }
      switch (e.getCode()) {
      case ESCAPE:
        break;
      case R:
        // In debug mode R restarts the current screen, except the hi-score screen.
        if (config.debugMode && !(currentScreen instanceof HiScoreScreen)) {
          currentScreen.reset();
        }
        break;
      default:
        break;
      }
    });
    scene.addEventHandler(KeyEvent.KEY_PRESSED, e -> {
      if (KC_ALT_ENTER.match(e)) {
        setFullscreen(!primaryStage.isFullScreen());
        return;
      } else if (currentScreen.onKeyPressed(e)) {
        return;
      }
    });
  }

  /**
   * Rebuilds the label each call: the text's bottom sits 10 px above the scene's bottom edge and
   * 10 px from the left. It gets a black box with a pink outline, grown one pixel up and left from
   * the text bounds, drawn beneath it.
   */
  private void adjustDebugModeLogo() {
    if (debugModeLogoGroup == null) {
      debugModeLogoGroup = new Group();
      root.getChildren().add(debugModeLogoGroup);
    }
    Text t = new Text(10, scene.getHeight() - 10, "DEBUG MODE");
    t.setTextOrigin(VPos.BOTTOM);
    t.setFont(AstraMain.FONT);
    t.setFill(Color.HOTPINK);
    Rectangle r = new Rectangle(t.getLayoutBounds().getMinX() - 1, t.getLayoutBounds().getMinY() - 1, t.getLayoutBounds().getWidth() + 1, t.getLayoutBounds().getHeight() + 1);
    r.setFill(Color.BLACK);
    r.setStroke(t.getFill());
    // Clearing first drops the previous pair, so repeated resizes do not stack copies.
    debugModeLogoGroup.getChildren().clear();
    debugModeLogoGroup.getChildren().add(r);
    debugModeLogoGroup.getChildren().add(t);
  }

  private void setFullscreen(boolean fullscreen) {
    LOG.debug("Switching to fullscreen mode: {}", fullscreen);
    if (fullscreen) {
      lastWindowRect = new Rectangle(primaryStage.getX(), primaryStage.getY(), primaryStage.getWidth(), primaryStage.getHeight());
      primaryStage.setFullScreen(true);
    } else {
      primaryStage.setFullScreen(false);
      if (lastWindowRect != null) {
        primaryStage.setX(lastWindowRect.getX());
        primaryStage.setY(lastWindowRect.getY());
        primaryStage.setWidth(lastWindowRect.getWidth());
        primaryStage.setHeight(lastWindowRect.getHeight());
      }
    }
  }

  /**
   * The config is loaded and changed here, before launch, so start sees the final values.
   */
  public static void main(String[] args) throws IOException {
    try {
      try {
        config.load("Astra-config.txt");
      } catch (Exception e) {
        // Any load failure, such as a missing file, falls back to defaults: debug off, fullscreen
        // on, language "sk".
        config.setDefault();
      }
      if (isParam("w", args)) {
        config.startFullscreen = false;
      }
      if (isParam("debug", args)) {
        config.debugMode = true;
      }
      if (isParam("en", args)) {
        config.defaultLang = "en";
      }
      // Saved after the switches are applied, so whatever save writes includes them.
      config.save("Astra-config.txt");

      Lang.getInstance().initialize("lang/text", config.defaultLang);
      launch(args);
    } catch (Throwable t) {
      LOG.error(t, t);
      Platform.exit();
    }
  }

  /**
   * Lowercases each argument and matches by prefix, with or without a leading dash: "-Debug" and
   * "DEBUGGING" both match "debug", and any argument starting with "w", such as "window", matches
   * "w". The prefix itself is not lowercased, so callers pass it in lowercase. Empty args gives
   * false.
   */
  private static boolean isParam(final String paramPrefix, final String[] args) {
    for (String arg : args) {
      arg = arg.toLowerCase();
      if (arg.startsWith("-" + paramPrefix) || arg.startsWith(paramPrefix)) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void stop() throws Exception {
    super.stop();
    LOG.info("Exit. Bye.");
  }

  @Override
  public void fxScreenExited(FxScreen screen, String command) {
    // Menu commands pick the next screen; an unlisted command changes nothing.
    if (screen instanceof MainMenu) {
      switch (command) {
      case "s": {
        showScreen(new Story(root), KeyCode.ESCAPE, KeyCode.ENTER);
        return;
      }
      case "g": {
        showScreen(new Game(root, Game.GameMode.VANILLA));
        return;
      }
      case "ga": {
        showScreen(new Game(root, Game.GameMode.ARCADE));
        return;
      }
      case "ahi": {
        showScreen(new HiScoreScreen(root, hiScore), KeyCode.ESCAPE);
        return;
      }
      case "r": {
        showScreen(new Rules(root), KeyCode.ESCAPE, KeyCode.ENTER);
        return;
      }
      case "i": {
        showScreen(new IntroJaverLogo(root), KeyCode.ENTER);
        return;
      }
      case "info": {
        showScreen(new Info(root), KeyCode.ESCAPE, KeyCode.ENTER);
        return;
      }
      case "EXIT": {
        Platform.exit();
        return;
      }
      }
      return;
    } else if (screen instanceof IntroJaverLogo) {
      // The second intro is set without exit keys, so it ends only through its own call back to
      // this listener.
      currentScreen = new IntroAstraLogo(root);
      currentScreen.setEventListener(this);
      return;
    } else if (screen instanceof IntroAstraLogo) {
      showMainMenu();
      return;
    } else if (screen instanceof Game) {
      switch (command) {
      case "exit": {
        showMainMenu();
        break;
      }
      case "go": {
        showScreen(new GameOver(root), KeyCode.ESCAPE);
        break;
      }
      case "go-arcade": {
        // The arcade record starts with an empty name and the current time. Passing true only
        // probes the position; nothing is added here.
        HiScore.ScoreRecord record = new HiScore.ScoreRecord("", ((Game) screen).getScore(), System.currentTimeMillis());
        // -1 means the score misses the table. Example: with 15 records whose lowest is 50, a
        // score of 50 ranks 14th because its newer timestamp wins ties, while 40 returns -1. With
        // fewer than 15 records, any score qualifies.
        if (hiScore.addRecord(record, true) != -1) {
          // The cast holds because showScreen returns the same object it was given.
          HiScoreScreen hiScoreScreen = (HiScoreScreen) showScreen(new HiScoreScreen(root, hiScore), KeyCode.ESCAPE);
          hiScoreScreen.addNewRecord(record);
        } else {
          showScreen(new GameOver(root), KeyCode.ESCAPE);
        }
        break;
      }
      case "win": {
        showScreen(new Outro(root), KeyCode.ESCAPE, KeyCode.ENTER);
        break;
      }
      }
      return;
    } else if (screen instanceof Story) {
      showMainMenu();
      return;
    } else if (screen instanceof Rules) {
      showMainMenu();
      return;
    } else if (screen instanceof Info) {
      showMainMenu();
      return;
    } else if (screen instanceof GameOver) {
      showMainMenu();
      return;
    } else if (screen instanceof Outro) {
      showScreen(new TheEnd(root), KeyCode.ESCAPE, KeyCode.ENTER);
      return;
    } else if (screen instanceof TheEnd) {
      showScreen(new Titles(root), KeyCode.ESCAPE, KeyCode.ENTER);
      return;
    } else if (screen instanceof Titles) {
      showMainMenu();
      return;
    } else if (screen instanceof HiScoreScreen) {
      showMainMenu();
      return;
    }
    // Reached only for screen types not handled above.
    LOG.warn("Unknow: {}", screen.getClass().getSimpleName());
  }

  /**
   * Replaces the current screen, registers this object as its listener and adds the exit keys. The
   * screen is returned so callers can keep using its concrete type.
   */
  private FxScreen showScreen(FxScreen screen, KeyCode... exitKeyCodes) {
    currentScreen = screen;
    currentScreen.setEventListener(this);
    currentScreen.addExitKeys(exitKeyCodes);
    return screen;
  }

  /**
   * The menu gets no exit keys; it leaves only through the commands it reports.
   */
  private void showMainMenu() {
    currentScreen = new MainMenu(root);
    currentScreen.setEventListener(this);
  }
}
