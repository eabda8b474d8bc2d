/*
 * Callback told when an FxScreen exits, with its optional exit command.
 */
package com.meltafen.uutils.javafx.screen;

public interface FxScreenEventListener {
    void fxScreenExited(FxScreen fxScreen, String command);
}
