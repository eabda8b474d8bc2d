/*
 * JavaFX helpers. One measures text by laying out an unattached Text node in a given font. The
 * other logs a node's event handler map by reflection: it calls Node's non-public
 * getInternalEventDispatcher method and then reads the eventHandlerMap field of that dispatcher's
 * EventHandlerManager, both internal JavaFX types. All output goes through the project's Logger.
 */
package com.meltafen.uutils.javafx.util;

import com.meltafen.uutils.logging.LogManager;
import com.meltafen.uutils.logging.Logger;
import com.sun.javafx.event.EventHandlerManager;
import com.sun.javafx.scene.NodeEventDispatcher;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javafx.geometry.Bounds;
import javafx.scene.Node;
import javafx.scene.text.Font;
import javafx.scene.text.Text;

public class FxUtils {
	private static final Logger LOG = LogManager.getLogger(FxUtils.class);

	public static Bounds getTextBounds(String text, Font font) {
		Text t = new Text(text);
		t.setFont(font);
		// The layout bounds of a detached Text give the width and height that the string takes in
		// that font, with no scene needed.
		return t.getLayoutBounds();
	}

	public static void printFxEventHandlersOfNode(Node node) {
		if (node == null)
			return;
		LOG.info("----------------------------------------");
		LOG.info(" Searching for dispatcher in node: " + node);
		LOG.info("----------------------------------------");

		Method[] methods = Node.class.getDeclaredMethods();
		for (Method method : methods) {
			// If the reflective call throws, its stack trace is printed, dispatcher stays null,
			// and the method returns after logging that null.
			if (method.getName().equals("getInternalEventDispatcher")) {
				NodeEventDispatcher dispatcher = null;
				try {
					method.setAccessible(true);
					dispatcher = (NodeEventDispatcher) method.invoke(node);
				} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
					e.printStackTrace();
				}
				LOG.info("getInternalEventDispatcher: " + dispatcher);
				if (dispatcher == null)
					return;
				EventHandlerManager eventManager = dispatcher.getEventHandlerManager();
				Field[] fields = eventManager.getClass().getDeclaredFields();
				for (Field field : fields) {
					if (field.getName().equals("eventHandlerMap")) {
						field.setAccessible(true);
						try {
							// The map is only logged through its toString and is never changed.
							LOG.info("eventHandlerMap: " + field.get(eventManager));
						} catch (IllegalArgumentException | IllegalAccessException e) {
							e.printStackTrace();
						}
					}
				}

			}
		}
		LOG.info("----------------------------------------");
	}
}
