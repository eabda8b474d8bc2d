/*
 * Shows a fixed-width, non-resizable about window that paints the project title and subtitle, an
 * extra title/text pair, the author, description lines and a date over moving vertical lines.
 * create fills in config defaults, sizes and centres the stage, builds the canvas and starts a
 * Timeline that calls repaint on every tick. Each repaint moves the lines, respawns any line that
 * passed its random end point, then redraws all text. Hiding the stage stops the timeline.
 * AboutRunner is a small demo started by main.
 */
package com.meltafen.uutils.javafx.about;

import java.util.Random;

import javafx.animation.Animation;
import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.application.Application;
import javafx.event.EventHandler;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.canvas.Canvas;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.FontPosture;
import javafx.scene.text.FontWeight;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.stage.WindowEvent;
import javafx.util.Duration;

/**
 * Window with about message and some effects.
 */
public class About extends Stage {

    /**
     * Set by create before createContent and estimateHeight run, and both of those read it, so it
     * must be non-null by then.
     */
    private AboutConfig config;

    private static final int TITLES_GAP = 55;
    private static final int DESC_GAP = 20;

    /**
     * Lines take these shades by index modulo 6, so with 20 lines the seventh line reuses the
     * first shade.
     */
    private static final Color[] COLORS_POOL = { Color.rgb(170, 255, 0), Color.rgb(146, 220, 0), Color.rgb(122, 185, 0),
            Color.rgb(98, 150, 0), Color.rgb(74, 115, 0), Color.rgb(50, 80, 0) };
    private FunnyLine[] lines;
    private Random r = new Random();
    private Font fontItemName = Font.font("Courier New", 14);
    private Font fontItemValue = Font.font("Arial New", FontWeight.BOLD, 25);
    private Font fontDesc = Font.font("Courier New", FontPosture.ITALIC, 14);
    private Font fontDate = Font.font("Arial New", 16);
    private Font fontSubtitle = Font.font("Arial New", 12);

    private GraphicsContext gc;
    private Canvas canvas;

    private Timeline timeline;

    public static About create(Window window, String projectTitle, EventHandler<WindowEvent> hiddenEvent, AboutConfig config) {
        About stage = new About();
        // A null config becomes an all-default one. adjustValues must run before createContent
        // because numberOfLines sizes the line array and updateFPS is the divisor of the frame
        // period.
        if (config == null) {
            config = new AboutConfig();
        }
        config.adjustValues();
        stage.config = config;
        // The width is fixed at 365. createContent runs before the scene exists, so the canvas
        // still has zero width while the lines are first placed.
        Scene scene = new Scene(stage.createContent(), 365, stage.estimateHeight());
        
        stage.setTitle(projectTitle + " About ..");
        stage.setScene(scene);
        stage.setResizable(false);
        if (window != null) {
            // Centres over the owner. For example, an owner at x 100 with width 800 gives 100 +
            // (800 - 365) / 2 = 317.5.
            stage.setX(window.getX() + (window.getWidth() - scene.getWidth()) / 2.0);
            stage.setY(window.getY() + (window.getHeight() - scene.getHeight()) / 2.0);
        }
        stage.setOnHidden(hiddenEvent);
        // Stops the timeline when the window starts hiding so repaint no longer fires; the
        // caller's hiddenEvent runs later, once the window is hidden.
        stage.setOnHiding(e -> stage.destroy());
        stage.show();

        return stage;
    }

    private void destroy() {
        timeline.stop();

    }

    // estimate required window height
    private double estimateHeight() {
        // Base height plus one gap per optional section plus one per description line. For
        // example, the demo config gives 100 + 55 + 55 + 4 * 20 = 290; the title and subtitle use
        // no extra room.
        int height = 100;
        if (config.author != null) {
            height += TITLES_GAP;
        }
        if (config.additionalTitle != null) {
            height += TITLES_GAP;
        }
        if (config.desc != null) {
            height += config.desc.length * DESC_GAP;
        }

        return height;
    }

    private Parent createContent() {
        canvas = new Canvas();

        Pane group = new Pane();
        group.getChildren().add(canvas);
        canvas.widthProperty().bind(group.widthProperty());
        canvas.heightProperty().bind(group.heightProperty());

        gc = canvas.getGraphicsContext2D();

        // The canvas width is still 0 here, so setRandom falls back to 1 and puts every line at x
        // 0 with maxX 0. The first repaint moves each line past 0, finds it dead and re-randomizes
        // it across the real width.
        lines = new FunnyLine[config.numberOfLines];
        for (int i = 0; i < lines.length; i++) {
            lines[i] = new FunnyLine(config);
            lines[i].setRandom(r, canvas.getWidth());
            lines[i].color = COLORS_POOL[i % COLORS_POOL.length];
        }

        // Integer division: 30 FPS gives a 33 ms period.
        timeline = new Timeline(new KeyFrame(Duration.millis(1000 / config.updateFPS), e -> repaint()));
        timeline.setCycleCount(Animation.INDEFINITE);
        timeline.play();

        return group;
    }

    public void repaint() {
        gc.clearRect(0, 0, canvas.getWidth(), canvas.getHeight());

        for (int i = 0; i < lines.length; i++) {
            // Advances by one frame's nominal duration in seconds, so vx is in pixels per second.
            lines[i].updatePosition(1.0 / config.updateFPS);
            if (!lines[i].isAlive()) {
                lines[i].setRandom(r, canvas.getWidth());
            }
            gc.setStroke(lines[i].color);
            gc.setLineWidth(lines[i].width);
            // Each line is vertical, inset 10 px from the top and bottom edges.
            gc.strokeLine(lines[i].x, 10, lines[i].x, canvas.getHeight() - 10);
        }

        gc.setFill(Color.BLACK);
        gc.setStroke(Color.BLACK);

        // Each label sits at y with its value 23 px below, and each further section moves
        // TITLES_GAP lower. With every section present, the extra label is at 75, the author at
        // 130, the desc label at 185 and the first desc line at 208.
        int x = 20;
        int y = 20;
        writeText("project", x+3, y, fontItemName);
        if (config.projectTitle != null) {
            writeText(config.projectTitle, x, y + 23, fontItemValue);
        }
        if (config.projectSubtitle != null) {
            writeText(config.projectSubtitle, x + 65, y + 35, fontSubtitle);
        }

        if(config.additionalTitle != null) {
            y += TITLES_GAP;
            writeText(config.additionalTitle, x + 3, y, fontItemName);
            writeText(config.additionalText, x, y + 23, fontItemValue);
        }

        if (config.author != null) {
            y += TITLES_GAP;
            writeText("author", x + 3, y, fontItemName);
            writeText(config.author, x, y + 23, fontItemValue);
        }

        if (config.desc != null) {
            y += TITLES_GAP;
            writeText("desc", x + 3, y, fontItemName);

            gc.setFont(fontDesc);
            y += 23;
            for (int i = 0; i < config.desc.length; i++) {
                gc.fillText(config.desc[i], x, y);
                y += DESC_GAP;
            }
        }

        // The date is anchored to the bottom-right corner, 60 px from the right and 5 px from the
        // bottom, independent of y.
        if (config.date != null) {
            writeText(config.date, canvas.getWidth() - 60, canvas.getHeight() - 5, fontDate);
        }

    }

    /**
     * The font is set on every call because the graphics context keeps whatever font was set last.
     */
    private void writeText(String text, double x, double y, Font font) {
        gc.setFont(font);
        gc.fillText(text, x, y);
    }

    /* ------------ */

    public static class AboutConfig {
        public String projectTitle;
        public String projectSubtitle;
        public String author;
        public String additionalTitle; // e.g. "Developed on"
        public String additionalText; // e.g. "Windows10, Java8, ..."
        public String[] desc;
        public String date;

        // --- effects properties ---
        int numberOfLines; // default 12
        double lineMinWidth; // default 0.5
        double lineMaxWidth; // default 1
        int updateFPS; // default 30

        /**
         * A non-positive value counts as unset and gets its default. The effect fields are
         * package-private, so outside code always gets 12 lines, widths 0.5 to 1 and 30 FPS.
         */
        void adjustValues() {
            if (numberOfLines <= 0)
                numberOfLines = 12;
            if (lineMinWidth <= 0)
                lineMinWidth = 0.5;
            if (lineMaxWidth <= 0)
                lineMaxWidth = 1;
            if (updateFPS <= 0)
                updateFPS = 30;
        }
    }

    /* ------------ */

    private static class FunnyLine {
        /**
         * x is the current horizontal position, maxX is the position past which the line dies, and
         * vx is its speed in pixels per second.
         */
        public double x, maxX, vx;
        public Color color = Color.BLACK;
        public double width;

        private AboutConfig config;

        private FunnyLine(AboutConfig config) {
            this.config = config;
        }

        public void updatePosition(double time) {
            x += vx * time;
        }

        /**
         * nextInt needs a positive bound, hence the floor of 1. x and maxX both fall in [0, width)
         * and vx in [5, 25). If maxX comes out below x, the line dies on the next update.
         */
        public void setRandom(Random r, double parentMaxX) {
            if (parentMaxX <= 0) {
                parentMaxX = 1;
            }

            x = r.nextInt((int) parentMaxX);
            vx = r.nextDouble() * 20 + 5;
            width = r.nextDouble() * (config.lineMaxWidth - config.lineMinWidth) + config.lineMinWidth;
            maxX = r.nextInt((int) parentMaxX);
        }

        public boolean isAlive() {
            return x <= maxX;
        }

    }

    /* ------------ */

    public static void main(String[] args) {
        Application.launch(AboutRunner.class, args);
    }

    /**
     * Demo app. primaryStage only supplies the position for centering and is not shown here.
     */
    public static class AboutRunner extends Application {

        @Override
        public void start(Stage primaryStage) throws Exception {
            AboutConfig config = new AboutConfig();
            config.projectTitle = AboutRunner.class.getSimpleName() + " Testing";
            config.projectSubtitle = "version 0.0";
            config.author = "Duffy Duck";
            config.date = "1/2000";
            config.additionalTitle = "developed on";
            config.additionalText = "Windows10, Java8";
            config.desc = new String[] { "Testing app for", "About window.", "", "last line after empty one" };
            // Overrides the default of 12 lines; the effect fields left at 0 get their defaults
            // from adjustValues.
            config.numberOfLines = 20;

            About.create(primaryStage, AboutRunner.class.getSimpleName() + " Testing", null, config);
        }
    }
}
