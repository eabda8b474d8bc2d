/*
 * Shows the high-score table over a field of falling stars and, when a new score places, lets the
 * player type a name for it in the table itself. addNewRecord asks HiScore for the row; any result
 * other than -1 starts name-entry mode. In that mode onRepaint draws the pending record in yellow
 * at that row with a blinking caret, onKeyTyped appends printable characters and onKeyPressed
 * handles Backspace and Enter. reset builds the stars and starts the repaint and caret timelines,
 * creating each only once. Enter outside entry mode leaves the screen.
 */
package com.meltafen.astra.screen;

import com.meltafen.astra.AstraMain;
import com.meltafen.astra.HiScore;
import com.meltafen.astra.Utils;
import com.meltafen.uutils.i18n.Lang;
import com.meltafen.uutils.javafx.Color16;
import com.meltafen.uutils.javafx.screen.FxScreen;
import com.meltafen.uutils.javafx.util.FxUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import javafx.animation.Animation;
import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.Pane;
import javafx.scene.shape.Rectangle;
import javafx.scene.text.TextAlignment;
import javafx.util.Duration;

public class HiScoreScreen extends FxScreen {

  private static final SimpleDateFormat DATE_FORMATTER = new SimpleDateFormat("yyMMdd HH:mm:ss");

  static final String EXIT = "[ESC] -";

  private HiScore hiScore;
  private Game.MovingObject[] stars;
  private int starsNum;
  private Random random = new Random();
  /**
   * The pending entry the player is naming; it is only used while newRecordId is not -1.
   */
  private HiScore.ScoreRecord newRecord;
  /**
   * Zero-based table row of the pending entry, or -1 when no name is being typed; isAddingRecord
   * and onRepaint both rely on this value.
   */
  private int newRecordId;
  private boolean drawCarret;

  public HiScoreScreen(Pane root, HiScore hiScore) {
    super(root, ScreenMode.S9_640x350, false);
    this.hiScore = hiScore;
    reset();
  }

  /**
   * hiScore.addRecord reports the row the record takes. A result of -1 means it does not place,
   * and the screen stays view-only. Otherwise the name is emptied so the player types it from
   * scratch. Call this after reset, which sets newRecordId back to -1.
   */
  public void addNewRecord(HiScore.ScoreRecord record) {
    newRecordId = hiScore.addRecord(record, true);
    if (newRecordId == -1) return;
    newRecord = record;
    newRecord.name = "";
  }

  @Override
  public void reset() {
    playingArea = new Rectangle(0,0,getWidth(),getHeight());
    starsNum = 500;
    stars = new Game.MovingObject[starsNum];
    for (int i = 0; i < stars.length; i++) {
      // Stars spawn strictly inside the area: nextInt(w - 1) + x + 1 yields 1..639 for a 640-wide
      // area at x 0, and the same holds for y. The last argument is a random value in [0.5, 1.5).
      stars[i] = new Game.MovingObject(random.nextInt((int) playingArea.getWidth() - 1) + (int) playingArea.getX() + 1, random.nextInt((int) playingArea.getHeight() - 1) + (int) playingArea.getY() + 1, 0,random.nextDouble()+0.5);
    }
    // Leaves name-entry mode, so a record added before reset is no longer shown as pending.
    newRecordId = -1;
    // Each timeline is built and registered once; later resets only restart it with play, so
    // repaint loops do not pile up.
    if (timeline == null) {
      timeline = new Timeline(new KeyFrame(Duration.millis(AstraMain.GLOBAL_FPS_MS), event -> onRepaint()));
      timeline.setCycleCount(Animation.INDEFINITE);
      registerAnimation(timeline);
    }
    timeline.play();
    if (carretTimeline == null) {
      // Flips the caret flag every 400 ms, so the caret shows for half of each 800 ms cycle.
      carretTimeline = new Timeline(new KeyFrame(Duration.millis(CARRET_BLINK_MS), event -> drawCarret = !drawCarret));
      carretTimeline.setCycleCount(Animation.INDEFINITE);
      registerAnimation(carretTimeline);
    }
    carretTimeline.play();
  }

  private Timeline timeline;
  private Timeline carretTimeline;
  private Rectangle playingArea;
  private static final double CARRET_BLINK_MS = 400d;

  @Override
  protected void onRepaint() {
    clearScreen(Color16.GRAY_8.color);
    drawStars();
    gc.setFont(AstraMain.FONT);

    gc.setTextAlign(TextAlignment.CENTER);
    gc.setFill(Color16.LIGHT_GREEN_10.color);
    gc.fillText("ASTRA ARCADE", getWidth()/2,20);
    gc.fillText(Lang.getInstance().getString("hiscore.title"), getWidth()/2,35);

    gc.setFill(Color16.LIGHT_BLUE_9.color);
    int x = 140;
    int y = 80;
    gc.setTextAlign(TextAlignment.LEFT);
    gc.fillText(Lang.getInstance().getString("hiscore.name"), x+20,y);
    gc.setTextAlign(TextAlignment.RIGHT);
    gc.fillText(Lang.getInstance().getString("hiscore.score"), x+215,y);
    gc.setTextAlign(TextAlignment.LEFT);
    gc.fillText(Lang.getInstance().getString("hiscore.stardate"), x+260,y);
    y+=14;

    gc.setFill(Color16.HI_WHITE_15.color);

    int pos = 1;
    // Merges the pending entry into the stored list. At its row the pending entry is drawn first
    // in yellow, and every later stored record shifts down one row, with the total capped at
    // getRecordsMax. Example: with newRecordId 2 and a maximum of 10, stored records 1-2 show
    // first, then the pending one as row 3, then stored 3-9 as rows 4-10.
    for (HiScore.ScoreRecord rec : hiScore.getScores()) {
      if (pos > hiScore.getRecordsMax()) break;
      if ((pos-1) == newRecordId) {
        drawRecord(x, y, pos, newRecord,Color16.YELLOW_14);
        drawCarret(x, y, newRecord.name);
        y += 14;
        pos++;
        // The pending row used up a slot, so the cap is checked again before the stored record is
        // drawn.
        if (pos > hiScore.getRecordsMax()) break;
      }
      drawRecord(x,y,pos,rec, Color16.HI_WHITE_15);
      pos++;
      y += 14;
    }

    // Covers a pending row past the end of the stored list; for example, an empty list with
    // newRecordId 0 draws it as row 1.
    if ((pos-1) == newRecordId) {
      drawRecord(x, y, pos, newRecord,Color16.YELLOW_14);
      drawCarret(x, y, newRecord.name);
    }

    gc.setTextAlign(TextAlignment.CENTER);
    gc.fillText(EXIT + Lang.getInstance().getString("hiscore.exit"),540,320);
  }

  private void drawCarret(int x, int y, String afterText) {
    if (drawCarret) {
      gc.setTextAlign(TextAlignment.LEFT);
      // Places the caret right after the typed name by measuring the name's width in the current
      // font, starting from the same x + 20 as the name column.
      gc.fillText("_", x + 20 + FxUtils.getTextBounds(afterText, gc.getFont()).getWidth(), y);
    }
  }

  private void drawRecord(int x, int y, int pos, HiScore.ScoreRecord rec,Color16 color) {
    gc.setFill(color.color);
    gc.setTextAlign(TextAlignment.CENTER);
    // Columns: rank centred on x, name left-aligned at x + 20, score right-aligned ending at x +
    // 210, date from x + 250.
    gc.fillText(pos + ".", x, y);
    gc.setTextAlign(TextAlignment.LEFT);
    gc.fillText(rec.name, x + 20, y);
    gc.setTextAlign(TextAlignment.RIGHT);
    gc.fillText(rec.score + "", x + 210, y);
    // A timestamp of -1 leaves the date column blank for that row.
    if (rec.timestamp != -1) {
      gc.setTextAlign(TextAlignment.LEFT);
      gc.fillText(DATE_FORMATTER.format(new Date(rec.timestamp)), x + 250, y);
    }
  }

  private void drawStars() {
    gc.setStroke(Color16.HI_WHITE_15.color);
    for (Game.MovingObject star: stars) {
      // Each star is drawn before it moves, so every frame shows its previous position.
      drawPixel(star.x,star.y);
      star.tick(playingArea);
      // A star that is no longer alive respawns at a random x on the area's top row, which keeps
      // the count at 500.
      if (!star.isAlive()) star.set(random.nextInt((int) playingArea.getWidth()-1)+(int) playingArea.getX()+1, (int) playingArea.getY() + 1);
    }
  }

  @Override
  public boolean onKeyPressed(KeyEvent keyEvent) {
    // While a name is being typed, Backspace and Enter on an empty name are ignored. Enter with a
    // name calls addRecord and ends entry mode, so leaving the screen takes a further Enter.
    if (isAddingRecord()) {
      if (keyEvent.getCode() == KeyCode.BACK_SPACE && newRecord.name.length() > 0)
        newRecord.name = newRecord.name.substring(0,newRecord.name.length()-1);
      if (keyEvent.getCode() == KeyCode.ENTER && newRecord.name.length() > 0) {
        hiScore.addRecord(newRecord);
        newRecordId = -1;
      }
    } else if (keyEvent.getCode() == KeyCode.ENTER) {
      exit();
    }
    // Every key, whether handled here or not, still goes on to FxScreen's own handling.
    return super.onKeyPressed(keyEvent);
  }

  @Override
  public void onKeyTyped(KeyEvent keyEvent) {
    // Characters arrive through key-typed events, while Backspace and Enter come through
    // onKeyPressed; only printable characters are appended and consumed.
    if (isAddingRecord() && Utils.isPrintable(keyEvent.getCharacter())) {
      newRecord.name += keyEvent.getCharacter();
      keyEvent.consume(); // only consume adding text
    }
  }

  private boolean isAddingRecord() {
    return newRecordId != -1;
  }
}
