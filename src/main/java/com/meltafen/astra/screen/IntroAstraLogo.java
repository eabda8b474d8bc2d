/*
 * Plays an intro logo animation in three stages. Five letter shapes each hold a table of target
 * points plus index pairs naming the segments between them. First their points fly out from one
 * spot near the screen centre as blinking dots, then the outlines are drawn one segment per frame,
 * and finally a filled highlight cycles across the letters. One timeline drives the repaints and
 * the segment count, and a second key frame on it steps the highlight. onRepaint changes state
 * when a stage reports it is done, Enter skips ahead a stage or exits, and reset rebuilds the
 * letters so the sequence starts over.
 */
package com.meltafen.astra.screen;

import com.meltafen.astra.AstraMain;
import com.meltafen.uutils.javafx.Color16;
import com.meltafen.uutils.javafx.screen.FxScreen;

import java.util.LinkedList;
import java.util.List;

import javafx.animation.Animation;
import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.Pane;
import javafx.util.Duration;

public class IntroAstraLogo extends FxScreen {

  private enum State {
    MOVING_STARS,
    DRAWING_LINES,
    HIGHLIGHTING
  }

  /**
   * Target points of each letter; a -1 entry marks an unused slot whose point never appears or
   * moves.
   */
  private static final int[] ALX=new int[]{100,140, 80, 100, 140, 160, 100, 140,-1,-1,100,140,-1,-1,-1, 80, 100, 140, 160};
  private static final int[] ALY=new int[]{160,160,180, 180, 180, 180, 200, 200,-1,-1,220,220,-1,-1,-1,260, 260, 260, 260};
  /**
   * Segment lists as (from, to) index pairs into the point tables. A -1,-1 pair splits the outer
   * outline from the inner one; lists without it have no inner outline.
   */
  private static final int[] ALINE = new int[] {0,1,1,5,5,18,18,17,17,11,11,10,10,16,16,15,15,2,2,0,-1,-1,3,4,4,7,7,6,6,3};
  private static final int[] SX= new int[]{200,240,180, 200, 260,-1,180, 200, 240, 200, 240, 260, 180, 240, 260, 200, 240};
  private static final int[] SY= new int[]{160,160,180, 180, 180,-1,200, 200, 200, 220, 220, 220, 240, 240, 240, 260, 260};
  private static final int[] SLINE = new int[] {0,1,1,4,4,3,3,7,7,8,8,11,11,14,14,16,16,15,15,12,12,13,13,10,10,9,9,6,6,2,2,0};
  private static final int[] TX= new int[]{ 80,520, 80, 280, 320,520, 280, 320};
  private static final int[] TY= new int[]{120, 120,140, 140, 140,140, 260, 260};
  private static final int[] TLINE = new int[] {0,1,1,5,5,4,4,7,7,6,6,3,3,2,2,0};
  private static final int[] RX= new int[]{340,400,360, 400, 420,-1,360, 400, 420, 360, 380, 400,-1, -1,-1,340, 360, 400, 420};
  private static final int[] RY= new int[]{160,160,180, 180, 180,-1,200, 200, 200, 220, 220, 220,-1,-1,-1,260, 260, 260, 260};
  private static final int[] RLINE = new int[] {0,1,1,4,4,8,8,11,11,18,18,17,17,10,10,9,9,16,16,15,15,0,-1,-1,3,2,2,6,6,7,7,3};
  private static final int[] ARX= new int[]{460,500,440,460, 500, 520,460, 500,-1,-1,460, 500,-1, -1,-1 ,440,460,500,520};
  private static final int[] ARY= new int[]{160,160,180,180, 180, 180,200, 200,-1,-1,220, 220,-1, -1,-1 ,260,260,260,260};


  /**
   * Builds filled polygons from a segment list by taking the first index of each pair, so the
   * pairs must chain end to start around the outline. For ALINE the outer polygon is points
   * 0,1,5,18,17,11,10,16,15,2 and the inner one is 3,4,7,6.
   */
  private static class Letter {
    public Letter(int[] x, int[] y, int[] lines, Color16 color, int initX, int initY) {
      this.lines = lines;
      this.color = color;
      p = new Px[x.length];
      points = x.length;
      for (int i = 0; i < x.length; i++) {
        p[i] = new Px(initX,initY,x[i],y[i]);
        // points becomes the index of the first -1 slot, or the table length when there is none.
        if (x[i] < 0 && points == x.length) points = i;
      }
      List<Integer> poly = new LinkedList<>();
      int line;
      for (line = 0; line < lines.length && lines[line] != -1; line+=2) {
        poly.add(lines[line]);
      }
      outerX = pickDoubles(poly, x);
      outerY = pickDoubles(poly, y);
      poly.clear();
      // Skips the -1,-1 separator; when the list has none, line is already past the end and the
      // inner arrays come out empty.
      line+=2;
      for (; line < lines.length; line+=2) {
        poly.add(lines[line]);
      }
      innerX = pickDoubles(poly, x);
      innerY = pickDoubles(poly, y);
      isChange = true;
    }

    private double[] pickDoubles(List<Integer> poly, int[] ints) {
      double[] dbls = new double[poly.size()];
      int i = 0;
      for (int idx: poly) {
        dbls[i++] = ints[idx];
      }
      return dbls;
    }

    /**
     * True while the last tick moved any point; it starts true so the first frame ticks.
     */
    boolean isChange;
    double[] outerX;
    double[] outerY;
    double[] innerX;
    double[] innerY;
    int points;
    int[] lines;
    Px[] p;
    Color16 color;

    public boolean canTick() {
      return isChange;
    }

    /**
     * Each point steps one pixel toward its target on each axis, so it travels diagonally until
     * one axis lines up.
     */
    public void tick() {
      isChange = false;
      for (int i = 0; i < p.length; i++) {
         if (p[i].tick()) isChange = true;
      }
    }

    boolean isInner() {
      return innerX.length > 0;
    }

    /**
     * Snaps points to their targets but leaves isChange true. The next moveStars call therefore
     * ticks once more, finds that nothing moves, and lets the state advance.
     */
    public void finishMovement() {
      for (int i = 0; i < p.length; i++) {
        p[i].finishMovement();
     }
    }
  }

  private static class Px {
    private int endX;
    private int endY;

    int x;
    int y;

    public Px(int startX, int startY, int endX, int endY) {
      this.endX = endX;
      this.endY = endY;
      x = startX;
      y = startY;
      // Unused slots are parked at -1,-1, and tick never moves them.
      if (!exists()) {
        y = -1;
        x = -1;
      }
    }

    public void finishMovement() {
      x = endX;
      y = endY;
    }

    public boolean tick() {
      if (!exists()) return false;
      boolean wasChange = false;
      if (x < endX) {
        x++;
        wasChange = true;
      } else if (x > endX) {
        x--;
        wasChange = true;
      }
      if (y < endY) {
        y++;
        wasChange = true;
      } else if (y > endY) {
        y--;
        wasChange = true;
      }
      return wasChange;
    }

    private boolean exists() {
      return endX != -1 && endY != -1;
    }
  }

  private final Letter[] letters = new Letter[5];
  private int higlightedIdx;
  /**
   * Letter indices in the order the highlight visits them; going by the x ranges in the tables,
   * this runs left to right across the logo.
   */
  private final int[] highlightingQueue = new int[]{0,3,2,4,1};
  /**
   * How many segments drawLines may draw; it grows by one per frame during DRAWING_LINES and is
   * set to Integer.MAX_VALUE once all are shown.
   */
  private int visibleLinesCount;
  private Timeline timeline;
  private boolean noPaint;
  private State state;

  public IntroAstraLogo(Pane root) {
    super(root, ScreenMode.S9_640x350, false);
    reset();
  }

  @Override
  public void reset() {
    state = IntroAstraLogo.State.MOVING_STARS;
    visibleLinesCount = 0;
    // Every letter starts with all its points at width / 2, 190, so rebuilding the letters here
    // restarts the fly-out. letters[1] reuses ALINE with its own point tables.
    letters[0] = new Letter(ALX, ALY, ALINE, Color16.YELLOW_14, getWidth() / 2, 190);
    letters[1] = new Letter(ARX, ARY, ALINE, Color16.LIGHT_RED_12, getWidth() / 2, 190);
    letters[2] = new Letter(TX, TY, TLINE, Color16.LIGHT_CYAN_11, getWidth() / 2, 190);
    letters[3] = new Letter(SX, SY, SLINE, Color16.LIGHT_MAGENTA_13, getWidth() / 2, 190);
    letters[4] = new Letter(RX, RY, RLINE, Color16.LIGHT_BLUE_9, getWidth() / 2, 190);
    if (this.timeline == null) {
      // Both key frames share one timeline whose cycle lasts as long as the later of the two, so
      // each fires once per cycle. The counter is raised before onRepaint so each frame reveals
      // one more segment.
      timeline = new Timeline(new KeyFrame(Duration.millis(AstraMain.GLOBAL_FPS_MS), event -> {
        if (state == State.DRAWING_LINES) visibleLinesCount++;
        onRepaint();
      }),
          new KeyFrame(Duration.millis(50), event -> {
            higlightedIdx++;
            higlightedIdx = higlightedIdx % highlightingQueue.length;
          }));
      timeline.setCycleCount(Animation.INDEFINITE);
      registerAnimation(timeline);
    }
    timeline.play();
  }

  @Override
  protected void onRepaint() {
    clearScreen();
    switch (state) {
      case MOVING_STARS: {
        // moveStars returns false once no letter moved, which switches to line drawing; the dots
        // are still drawn this frame.
        if (!moveStars()) state = IntroAstraLogo.State.DRAWING_LINES;
        drawStars();
        break;
      }
      case DRAWING_LINES: {
          drawStars();
          // drawLines returns true only when every segment fit under the limit; the limit then
          // becomes Integer.MAX_VALUE so all lines stay drawn.
          if (drawLines()) {
            visibleLinesCount = Integer.MAX_VALUE;
            state = IntroAstraLogo.State.HIGHLIGHTING;
          }
          break;
        }
      // The highlight fill is painted first so the outlines are drawn over it; the dots are no
      // longer drawn.
      case HIGHLIGHTING:
            highlightLetter();
            drawLines();
          break;
    }
  }

  private void highlightLetter() {
    for (int l = 0; l < letters.length; l++) {
      if (highlightingQueue[higlightedIdx] == l) {
        Letter letter = letters[l];
        gc.setFill(Color16.LIGHT_GREEN_10.color);
        // Fills the outer polygon, then, for letters with an inner outline, refills that hole in
        // black.
        gc.fillPolygon(letter.outerX, letter.outerY, letter.outerX.length);
        if (letter.isInner()) {
          gc.setFill(Color16.BLACK_0.color);
          gc.fillPolygon(letter.innerX, letter.innerY, letter.innerX.length);
        }
      }
    }
  }

  private boolean drawLines() {
    boolean allLines = true;
    int lines = 0;
    searchFor: for (int l = 0; l < letters.length; l++) {
      Letter letter = letters[l];
      gc.setStroke(letter.color.color);
      for (int i = 0; i < letter.lines.length; i+=2) {
        if (letter.lines[i] != -1) {
          Px from = letter.p[letter.lines[i]];
          Px to = letter.p[letter.lines[i+1]];
          gc.strokeLine(from.x,from.y,to.x,to.y);
          // Stops once the count reaches the limit. With T segments in total, a limit of T still
          // draws all of them but returns false, so completion is reported on the next frame at T
          // + 1.
          if (++lines >= visibleLinesCount) {
            allLines = false;
            break searchFor;
          }
        }
      }
    }
    return allLines;
  }

  private void drawStars() {
    // Toggles on each call and draws only on every second one, which makes the dots blink.
    noPaint = !noPaint;
    if (noPaint) return;
    for (int l = 0; l < letters.length; l++) {
      Letter letter = letters[l];
      gc.setStroke(letter.color.color);
      for (int i = 0; i < letter.p.length; i++) {
        if (letter.p[i].exists()) {
          drawPixel(letter.p[i].x, letter.p[i].y);
        }
      }
    }
  }

  private boolean moveStars() {
    boolean wasChange = false;
    for (int l = 0; l < letters.length; l++) {
      if (letters[l].canTick()) {
        // Three ticks per frame, so points move up to three pixels per axis each frame.
        for (int i = 0; i < 3; i++) { // speed up
          letters[l].tick();
        }
        // wasChange stays false for a letter that settled within these ticks, so the stage ends
        // once every letter has settled.
        if (letters[l].canTick()) wasChange = true;
      }
    }
    return wasChange;
  }

  @Override
  public boolean onKeyReleased(KeyEvent keyEvent) {
    // Enter skips one stage at a time. It either snaps the points to their targets (the state then
    // changes on the next frame), jumps to the full outline with highlighting, or exits. It
    // returns true only for Enter.
    if (keyEvent.getCode() == KeyCode.ENTER) {
      switch (state) {
        case MOVING_STARS:
          finishMovement();
          break;
        case DRAWING_LINES:
          visibleLinesCount = Integer.MAX_VALUE;
          state = State.HIGHLIGHTING;
          break;
        case HIGHLIGHTING:
          exit();
          break;
      }
      return true;
    }
    return false;
  }

  private void finishMovement() {
    for (int l = 0; l < letters.length; l++) {
      letters[l].finishMovement();
    }

  }
}
