package com.meltafen.uutils.javafx;

import javafx.scene.input.MouseEvent;

/**
 * Mouse position; negative coordinates mean the mouse is outside
 */
public class Mouse {

  public double x;
  public double y;

  public Mouse() {
    setOut();
  }

  public void setOut() {
    // -1 marks the pointer as outside; isIn() requires both coordinates to be non-negative.
    x = -1;
    y = -1;
  }

  public boolean isIn() {
    return x >= 0 && y >= 0;
  }

  public void set(MouseEvent event) {
    // Coordinates are relative to the event's source node.
    x = event.getX();
    y = event.getY();
  }

}
