/*
 * Draws five block letters as filled polygons and, every 250 ms, switches which of them are lit,
 * so the screen flashes between THE and END. LETTERS_POINTS holds each letter as flat x,y pairs.
 * The constructor turns each one into a Letter with separate outer and inner outlines, and
 * onRepaint fills and strokes those. highlighted holds two lists of letter indexes, and
 * highlightedIdx picks between them on each timer tick.
 */
package com.meltafen.astra.screen;

import com.meltafen.uutils.javafx.Color16;
import com.meltafen.uutils.javafx.screen.FxScreen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javafx.animation.Animation;
import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.scene.layout.Pane;
import javafx.util.Duration;

public class TheEnd extends FxScreen {

    /**
     * Indexes follow the order H, N, E, T, D, which highlighted relies on. Each entry lists x,y
     * pairs and repeats its first point at the end so that the stroked outline closes; a -1, -1
     * pair separates the outer outline from an inner one.
     */
    private static final int[][] LETTERS_POINTS = {
        // H
        {
            // outer
            120, 60,
            160, 60,
            160, 180,
            200, 180,
            200, 60,
            240, 60,
            240, 320,
            200, 320,
            200, 220,
            160, 220,
            160, 320,
            120, 320,
            120, 60,
        },
        // N
        {
            // outer
            300, 60,
            340, 60,
            340, 120,
            400, 240,
            400, 60,
            440, 60,
            440, 320,
            400, 320,
            340, 180,
            340, 320,
            300, 320,
            300, 60,
        },
        // E
        {
            // outer
            220, 100,
            220, 280,
            320, 280,
            320, 240,
            260, 240,
            260, 210,
            320, 210,
            320, 170,
            260, 170,
            260, 140,
            320, 140,
            320, 100,
            220, 100,
        },
        // T
        {
            // outer
            20, 100,
            20, 180,
            60, 180,
            60, 280,
            100, 280,
            100, 180,
            140, 180,
            140, 100,
            20, 100,
        },
        // D
        {
            // outer
            420, 100,
            420, 280,
            500, 280,
            540, 220,
            540, 160,
            500, 100,
            500, 100,
            420, 100,
            // inner
            -1, -1,
            460, 140,
            460, 240,
            480, 240,
            510, 190,
            480, 140,
            460, 140,
        },
    };

    private Timeline timeline;
    /**
     * Either 0 or 1; the timeline toggles it to pick an entry of highlighted and the highlight
     * color.
     */
    private int highlightedIdx;
    private List<List<Integer>> highlighted = new ArrayList<>();
    private final Letter[] letters;

    public TheEnd(Pane root) {
        super(root, ScreenMode.S9_640x350, false);

        // animation of highlighting THE END
        highlightedIdx = 0;
        // E, at index 2, is in both groups, so it stays lit while the other letters swap.
        highlighted.add(Arrays.asList(0, 2, 3)); // THE
        highlighted.add(Arrays.asList(1, 2, 4)); // END

        letters = new Letter[LETTERS_POINTS.length];
        for (int i = 0; i < LETTERS_POINTS.length; ++i) {
            letters[i] = new Letter(LETTERS_POINTS[i]);
        }

        reset();
    }

    @Override
    public void reset() {
        if (timeline == null) {
            // Each tick flips highlightedIdx between 0 and 1 and redraws.
            timeline = new Timeline(new KeyFrame(Duration.millis(250), event -> {
                highlightedIdx = 1 - highlightedIdx;
                onRepaint();
            }));
            timeline.setCycleCount(Animation.INDEFINITE);
            registerAnimation(timeline);
        }
        timeline.play();
    }

    @Override
    protected void onRepaint() {
        clearScreen();

        gc.setLineWidth(2);
        gc.setStroke(Color16.HI_WHITE_15.color);

        for (int i = 0; i < letters.length; ++i) {
            // Lit letters use magenta in the THE phase and light blue in the END phase; unlit ones
            // are filled black, so only their white outline stands out.
            boolean highlight = highlighted.get(highlightedIdx).contains(i);
            if (highlight) {
                gc.setFill(highlightedIdx == 1 ? Color16.LIGHT_BLUE_9.color : Color16.LIGHT_MAGENTA_13.color);
            } else {
                gc.setFill(Color16.BLACK_0.color);
            }

            // draw outer
            gc.fillPolygon(letters[i].outerX, letters[i].outerY, letters[i].outerX.length);
            // Strokes the segments between consecutive points; starting at 1 and ending on the
            // repeated closing point draws the full outline.
            for (int j = 1; j < letters[i].outerX.length; ++j) {
                double x1 = letters[i].outerX[j - 1];
                double y1 = letters[i].outerY[j - 1];
                double x2 = letters[i].outerX[j];
                double y2 = letters[i].outerY[j];

                gc.strokeLine(x1, y1, x2, y2);
            }

            // draw inner
            gc.setFill(Color16.BLACK_0.color);
            // Filling the inner polygon in black after the outer one cuts the hole in D. For
            // letters without an inner outline the arrays are empty, so nothing is filled.
            gc.fillPolygon(letters[i].innerX, letters[i].innerY, letters[i].innerX.length);
            if (letters[i].isInner()) {
                for (int j = 1; j < letters[i].innerX.length; ++j) {
                    double x1 = letters[i].innerX[j - 1];
                    double y1 = letters[i].innerY[j - 1];
                    double x2 = letters[i].innerX[j];
                    double y2 = letters[i].innerY[j];

                    gc.strokeLine(x1, y1, x2, y2);
                }
            }
        }
    }

    private class Letter {

        double[] outerX;
        double[] outerY;
        double[] innerX;
        double[] innerY;

        /**
         * Splits a flat point list at the first -1. Example: for D, the first loop reads eight
         * points and stops at the -1, -1 pair, xy += 2 skips that pair, and the second loop reads
         * the six inner points.
         */
        public Letter(int[] xys) {
            List<Double> polyX = new ArrayList<>(xys.length / 2);
            List<Double> polyY = new ArrayList<>(xys.length / 2);

            // outer
            int xy = 0;
            // The loop also reads xys[xy + 1], so the array is expected to hold whole pairs.
            while (xy < xys.length && xys[xy] != -1) {
                polyX.add((double) xys[xy]);
                polyY.add((double) xys[xy + 1]);
                xy += 2;
            }

            outerX = toArray(polyX);
            outerY = toArray(polyY);

            polyX.clear();
            polyY.clear();

            // inner
            xy += 2;
            while (xy < xys.length) {
                polyX.add((double) xys[xy]);
                polyY.add((double) xys[xy + 1]);
                xy += 2;
            }

            innerX = toArray(polyX);
            innerY = toArray(polyY);
        }

        /**
         * Unboxes the list for fillPolygon, which takes double arrays.
         */
        private double[] toArray(List<Double> list) {
            double[] arr = new double[list.size()];
            int i = 0;
            for (double val : list) {
                arr[i++] = val;
            }
            return arr;
        }

        boolean isInner() {
            return innerX.length > 0;
        }

    }

}
