/*
 * Base class for screens that draw on a canvas kept at the back of a given Pane and sized to it. A
 * positive logical width and height makes the screen scaled: the graphics transform stretches that
 * resolution over the canvas. Otherwise width and height follow the canvas size. Subclasses
 * implement onRepaint, may attach input through addEventsHandlers and feed key events to
 * onKeyPressed/onKeyReleased. Releasing a registered exit key calls exit, which stops registered
 * animations, detaches the canvas and notifies the FxScreenEventListener. parseAndDraw draws line
 * paths from a small command syntax.
 */
package com.meltafen.uutils.javafx.screen;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javafx.animation.Animation;
import javafx.geometry.Point2D;
import javafx.scene.Node;
import javafx.scene.canvas.Canvas;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.transform.Affine;
import javafx.scene.transform.NonInvertibleTransformException;

public abstract class FxScreen {

    /**
     * Fixed logical resolutions; passing one makes the screen scaled.
     */
    public enum ScreenMode {
        S9_640x350(640, 350), S7_320x200(320, 200);

        public int width, height;

        ScreenMode(int width, int height) {
            this.width = width;
            this.height = height;
        }

    }

    /**
     * How many times parseAndDraw strokes each segment when no count is given.
     */
    private static final int DEFAULT_STRONGNESS = 3;

    private Canvas canvas;
    protected GraphicsContext gc;
    private Pane root;
    private int width;
    private int height;

    /**
     * Target that the current graphics transform is read into, reused across the transform calls.
     */
    private Affine gcTransform;

    /**
     * Fixed from construction. When true, width and height never change and onResize rescales
     * instead.
     */
    private boolean scaled;
    private boolean repaintOnResize;

    private FxScreenEventListener eventListener;

    // ----------------------------------------

    public FxScreen(Pane root) {
        // -1 for both sizes means unscaled.
        this(root, -1, -1);
    }

    public FxScreen(Pane root, boolean repaintOnResize) {
        this(root, -1, -1, repaintOnResize);
    }

    public FxScreen(Pane root, ScreenMode mode) {
        this(root, mode.width, mode.height);
    }

    public FxScreen(Pane root, int width, int height) {
        this(root, width, height, true);
    }

    public FxScreen(Pane root, ScreenMode mode, boolean repaintOnResize) {
        this(root, mode.width, mode.height, repaintOnResize);
    }

    public FxScreen(Pane root, int width, int height, boolean repaintOnResize) {
        this.root = root;
        this.width = width;
        this.height = height;
        this.repaintOnResize = repaintOnResize;

        // Both sizes must be positive. A size of 0 or -1 in either one leaves the screen unscaled.
        scaled = width > 0 && height > 0;

        canvas = new Canvas();
        gc = canvas.getGraphicsContext2D();

        // The listeners are attached before binding, so binding to a root that already has a size
        // fires onResize, and with repaintOnResize also onRepaint, while this constructor is still
        // running and subclass fields are not yet set.
        canvas.widthProperty().addListener(e -> onResize());
        canvas.heightProperty().addListener(e -> onResize());

        canvas.widthProperty().bind(root.widthProperty());
        canvas.heightProperty().bind(root.heightProperty());

        // Index 0 keeps the canvas behind the root's other children.
        root.getChildren().add(0, canvas);

        // Runs inside this constructor, before any subclass field initializers.
        addEventsHandlers(canvas);
    }

    // --- communication ----

    protected final void exit() {
        exit(null);
    }

    /**
     * Tears the screen down first, then passes the command, which is null from exit(), to the
     * listener if one is set.
     */
    protected final void exit(String command) {
        destroy();
        // notify listener
        if (eventListener != null) {
            eventListener.fxScreenExited(this, command);
        }
    }

    /**
     * A set, so adding a key twice has no extra effect.
     */
    private Set<KeyCode> exitKeyCodes = new HashSet<>();

    public void addExitKeys(KeyCode... keyCodes) {
        for (KeyCode kc : keyCodes) {
            exitKeyCodes.add(kc);
        }
    }

    public boolean isExitKey(KeyCode keyCode) {
        return exitKeyCodes.contains(keyCode);
    }

    public void setEventListener(FxScreenEventListener eventListener) {
        this.eventListener = eventListener;
    }

    // ----------------------------------------

    protected Canvas getCanvas() {
        return canvas;
    }

    protected void onResize() {
        if (scaled) {
            // Scales logical units to canvas pixels. For example, a 1280x700 canvas with a 640x350
            // mode gives a scale of 2 on both axes.
            gc.setTransform(canvas.getWidth() / getWidth(), 0, 0, canvas.getHeight() / getHeight(), 0, 0);
        } else {
            // Unscaled screens track the canvas size, truncated to whole pixels.
            width = (int) canvas.getWidth();
            height = (int) canvas.getHeight();
        }

        if (repaintOnResize) {
            onRepaint();
        }
    }

    protected abstract void onRepaint();

    /**
     * Animations stopped by destroy; the subclass registers each one it starts.
     */
    private List<Animation> animations = new LinkedList<>();

    protected void registerAnimation(Animation animation) {
        if (animation != null) {
            animations.add(animation);
        }
    }

    public void reset() {

    }

    /**
     * Stops every registered animation, unbinds the canvas from the root and removes it, so the
     * screen no longer follows resizes.
     */
    public void destroy() {
        for (Animation animation : animations) {
            animation.stop();
        }

        canvas.widthProperty().unbind();
        canvas.heightProperty().unbind();

        root.getChildren().remove(canvas);
    }

    // --- Rendering ---------------------------------------------------------

    protected void clearScreen() {
        clearScreen(null);
    }

    /**
     * Uses the logical size; in scaled mode the transform makes that cover the whole canvas.
     */
    protected void clearScreen(Color background) {
        if (background != null) {
            gc.setFill(background);
            gc.fillRect(0, 0, getWidth(), getHeight());
        } else {
            gc.clearRect(0, 0, getWidth(), getHeight());
        }
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void drawPixel(double x, double y, Color color) {
        gc.setStroke(color);
        drawPixel(x, y);
    }

    public void drawPixel(Point2D point, Color color) {
        drawPixel(point.getX(), point.getY(), color);
    }

    // supposed that line color has been alreaddy set
    public void drawPixel(double x, double y) {
        // A zero-length stroke marks the pixel using the current stroke colour and line width.
        gc.strokeLine(x, y, x, y);
    }

    // supposed that line color has been already set
    public void drawPixel(Point2D point) {
        drawPixel(point.getX(), point.getY());
    }

    /**
     * Outlines the rectangle with both corners included, one edge per stroke.
     */
    public void strokeRect(int x1, int y1, int x2, int y2) {
        gc.strokeLine(x1, y1, x1, y2);
        gc.strokeLine(x1, y2, x2, y2);
        gc.strokeLine(x2, y1, x2, y2);
        gc.strokeLine(x2, y1, x1, y1);
    }

    public void fillRect(int x1, int y1, int x2, int y2) {
        // Converts corners to a size. For example, (0,0)-(10,5) fills a 10x5 area with the current
        // fill.
        gc.fillRect(x1, y1, x2 - x1, y2 - y1);
    }

    public Point2D transformToCanvas(MouseEvent event) {
        return transformToCanvas(event.getX(), event.getY());
    }

    public Point2D transformToCanvas(Point2D point) {
        return transformToCanvas(point.getX(), point.getY());
    }

    /**
     * Maps canvas pixel coordinates, such as a mouse position, back to logical units through the
     * inverse transform. At scale 2, (100,50) becomes (50,25). If the transform cannot be
     * inverted, the point is returned unchanged.
     */
    public Point2D transformToCanvas(double x, double y) {
        try {
            return (gcTransform = gc.getTransform(gcTransform)).inverseTransform(x, y);
        } catch (NonInvertibleTransformException e) {
            System.err.println("transformToCanvas: " + e.getMessage());
        }
        return new Point2D(x, y);
    }

    public Point2D transformFromCanvas(Point2D point) {
        return transformFromCanvas(point.getX(), point.getY());
    }

    /**
     * The opposite direction: logical units to canvas pixels through the current transform.
     */
    public Point2D transformFromCanvas(double x, double y) {
        return (gcTransform = gc.getTransform(gcTransform)).transform(x, y);
    }

    // --- Events ------------------------------------------------------------

    private boolean[] keys = new boolean[KeyCode.values().length];

    /**
     * Reflects only key events passed to onKeyPressed and onKeyReleased.
     */
    protected boolean isKey(KeyCode keyCode) {
        return keys[keyCode.ordinal()];
    }

    public void onKeyTyped(KeyEvent keyEvent) {
    }

    /**
     * Records the key as down and returns false, meaning the event was not handled.
     */
    public boolean onKeyPressed(KeyEvent keyEvent) {
        keys[keyEvent.getCode().ordinal()] = true;
        return false;
    }

    /**
     * Clears the key. For an exit key it calls exit and returns true to show the event was
     * handled.
     */
    public boolean onKeyReleased(KeyEvent keyEvent) {
        keys[keyEvent.getCode().ordinal()] = false;
        if (isExitKey(keyEvent.getCode())) {
            exit();
            return true;
        }
        return false;
    }

    /**
     * Empty hook for subclasses to register input handlers on the canvas.
     */
    protected void addEventsHandlers(Node node) { };

    // --- helper drawing methods ---

    /**
     * Parses and draws whole shapes table. Useful for multiple shapes.
     *
     * @param commands
     *            defined by {@code parseAndDraw} method.
     */
    protected void parseAndDraw(String[] commands) {
        // Each command starts from the origin with the default stroke count.
        for (String command : commands) {
            parseAndDraw(0, 0, command, DEFAULT_STRONGNESS);
        }
    }

    /**
     * For syntax reference see {@linkplain #parseAndDraw(int, int, String, int)}.
     */
    protected void parseAndDraw(int initX, int initY, String command) {
        parseAndDraw(initX, initY, command, DEFAULT_STRONGNESS);
    }

    /**
     * Draw queue of lines based on syntax. Commands are separated by a single
     * space, drawing starts at 0,0 (relative to initX, initY).
     * <p>
     * Syntax: <br>
     * N := number <br>
     * mX,Y := go to absolute point X,Y<br>
     * b prefix := no drawing - just set pos <br>
     * uN := up <br>
     * dN := down <br>
     * lN := left <br>
     * rN := right <br>
     * eN := right/up <br>
     * hN := left/up <br>
     * gN := left/down <br>
     * fN := right/down <br>
     * </p>
     * <p>
     * Example: <code>bm10,20 r10 d5</code> - move to 10,20 without drawing, then
     * draw a line 10 to the right and then 5 down.
     * </p>
     *
     * @param initX
     *            initial point X
     * @param initY
     *            initial point Y
     * @param command
     *            command in syntax
     * @param strongness
     *            number of times each line is stroked.
     */
    protected void parseAndDraw(int initX, int initY, String command, int strongness) {
        // x1,y1 is the pen before the step and x2,y2 after it, both relative to initX,initY.
        int x1 = 0, y1 = 0, x2 = 0, y2 = 0;
        String[] cmds = command.split(" ");
        for (String cmd : cmds) {
            boolean drawing = true;
            // With the b prefix the pen still moves but nothing is drawn.
            if (cmd.startsWith("b")) {
                drawing = false;
                cmd = cmd.substring(1);
            }

            if (cmd.startsWith("m")) {
                // Absolute move; the text after m must be two comma-separated integers, or parsing
                // throws.
                String[] pos = cmd.substring(1).split(",");
                x2 = Integer.parseInt(pos[0]);
                y2 = Integer.parseInt(pos[1]);
            } else {
                // Every other command is one letter followed by an integer. A non-numeric value
                // throws NumberFormatException, and an unknown letter leaves the pen in place.
                int val = Integer.parseInt(cmd.substring(1));

                if (cmd.startsWith("u")) {
                    y2 -= val;
                } else if (cmd.startsWith("d")) {
                    y2 += val;
                } else if (cmd.startsWith("r")) {
                    x2 += val;
                } else if (cmd.startsWith("l")) {
                    x2 -= val;
                } else if (cmd.startsWith("e")) {
                    x2 += val;
                    y2 -= val;
                } else if (cmd.startsWith("f")) {
                    x2 += val;
                    y2 += val;
                } else if (cmd.startsWith("g")) {
                    x2 -= val;
                    y2 += val;
                } else if (cmd.startsWith("h")) {
                    x2 -= val;
                    y2 -= val;
                }
            }

            // Strokes the same segment strongness times, each stroke layered over the last; 0
            // draws nothing.
            if (drawing) {
                for (int i = 0; i < strongness; i++) {
                    gc.strokeLine(initX + x1, initY + y1, initX + x2, initY + y2);
                }
            }

            // The end point becomes the next start, so for example bm10,20 r10 d5 draws 10,20 to
            // 20,20 and then 20,20 to 20,25.
            y1 = y2;
            x1 = x2;
        }
    }

}
