package com.meltafen.uutils.javafx;

import static org.junit.jupiter.api.Assertions.fail;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.event.Event;
import javafx.scene.Scene;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

/**
 * Starts the JavaFX toolkit once per JVM and runs test code on its thread.
 */
public class FxTestSupport {
  private static boolean started;

  public static synchronized void startToolkit() {
    if (!started) {
      Platform.setImplicitExit(false);
      Platform.startup(() -> {});
      started = true;
    }
  }

  public static <T> T fx(Callable<T> callable) throws Exception {
    startToolkit();
    FutureTask<T> task = new FutureTask<>(callable);
    Platform.runLater(task);
    return task.get(10, TimeUnit.SECONDS);
  }

  public static void fx(Runnable runnable) throws Exception {
    fx(() -> {
      runnable.run();
      return null;
    });
  }

  /** Polls the condition on the FX thread, so animations run between polls. */
  public static void waitUntil(Callable<Boolean> condition) throws Exception {
    for (int i = 0; i < 200; i++) {
      if (fx(condition)) {
        return;
      }
      Thread.sleep(50);
    }
    fail("condition not reached");
  }

  /** Press and release, as a player types a key; a letter or digit key also sends its character. */
  public static void key(Scene scene, KeyCode... codes) throws Exception {
    for (KeyCode code : codes) {
      fx(() -> {
        Event.fireEvent(scene, new KeyEvent(KeyEvent.KEY_PRESSED, KeyEvent.CHAR_UNDEFINED, "", code, false, false, false, false));
        if (code.isLetterKey() || code.isDigitKey()) {
          Event.fireEvent(scene, new KeyEvent(KeyEvent.KEY_TYPED, code.getChar().toLowerCase(), "", KeyCode.UNDEFINED, false, false, false, false));
        }
        Event.fireEvent(scene, new KeyEvent(KeyEvent.KEY_RELEASED, KeyEvent.CHAR_UNDEFINED, "", code, false, false, false, false));
      });
    }
  }

  /** Reads a private field, declared in the object's class or a superclass. */
  public static Object get(Object object, String name) throws Exception {
    for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
      try {
        Field field = c.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
      } catch (NoSuchFieldException e) {
        // look in the superclass
      }
    }
    throw new NoSuchFieldException(name);
  }

  public static void type(Scene scene, String text) throws Exception {
    for (char c : text.toCharArray()) {
      fx(() -> Event.fireEvent(scene, new KeyEvent(KeyEvent.KEY_TYPED, String.valueOf(c), "", KeyCode.UNDEFINED, false, false, false, false)));
    }
  }
}
