/*
 * Loads a platform native library, first extracting it into the config directory when no readable
 * copy is there, and turns keyboard hook reports into AWT key events. initLibrary and initLibrary2
 * differ only in where the extracted copy comes from: a named jar file or a resource of a given
 * class. Both record success in the shared static libraryLoaded, which closeLibrary checks before
 * unregistering the hook. processKey turns a key code, a press flag, modifiers and a location into
 * one or two KeyEvents. It dispatches them to the component given to setHookComponent and marks
 * them with Hook_Event_Flag in the modifier bits.
 */
package com.obterel.javaclient.jni;

import alvodor.CTools;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.io.File;

public class JniInterfaceClass {

	/**
	 * Hook_Event_Mask covers the same top byte, so masking a modifier value with it yields
	 * Hook_Event_Flag for these events.
	 */
	public static final int Hook_Event_Flag = 0xA5000000;
	public static final int Hook_Event_Mask = 0xFF000000;

	private Component hookComponent;
	private static boolean libraryLoaded = false;
	private static String libraryBaseName = "iKVMLib";
	private static String libraryVersionName = "iKVMLib_V1.0";

	public static boolean initLibrary(String jarFileName) {
		libraryLoaded = false;
		try {
			// mapLibraryName adds the platform prefix and suffix, for example libiKVMLib.so on
			// Linux. The jar entry uses the unversioned name, while the copy on disk uses the
			// versioned one.
			String libraryFileName = System.mapLibraryName(libraryBaseName);
			String versionLibraryFileName = System
					.mapLibraryName(libraryVersionName);
			String configFilePath = CTools.getConfigFilePath();
			String libraryPath = configFilePath + versionLibraryFileName;
			File f = new File(libraryPath);
			// A readable copy already on disk is reused without extracting it again.
			if (f.exists() == false || f.canRead() == false) {
				CTools.extractFileFromJAR(jarFileName, "jni/"
						+ libraryFileName, libraryPath);
			}
			 
			// System.load needs an absolute path, and configFilePath must end with a separator
			// because the file name is appended to it directly.
			System.load(libraryPath);
			registerHook();

			// This is reached only when both load and registerHook succeed. Link errors and
			// exceptions are swallowed and leave the flag false, while other Errors propagate.
			libraryLoaded = true;
		} catch (UnsatisfiedLinkError e) {

		} catch (Exception e) {

		}
		return libraryLoaded;
	}
	
	public static boolean initLibrary2(Class mainClass) {
		libraryLoaded = false;
		try {
			String libraryFileName = System.mapLibraryName(libraryBaseName);
			String versionLibraryFileName = System
					.mapLibraryName(libraryVersionName);
			String configFilePath = CTools.getConfigFilePath();
			String libraryPath = configFilePath + versionLibraryFileName;
			File f = new File(libraryPath);
			if (f.exists() == false || f.canRead() == false) {
				// The resource path is resolved from the classpath root, and getResource returns
				// null when the entry is missing.
				CTools.extractFileFromJAR2(mainClass.getResource("/jni/" + libraryFileName), libraryPath);
			}
			 
			System.load(libraryPath);
			registerHook();

			libraryLoaded = true;
		} catch (UnsatisfiedLinkError e) {

		} catch (Exception e) {

		}
		return libraryLoaded;
	}

	public static void closeLibrary() {
		// unregisterHook is native, so calling it without a loaded library could throw
		// UnsatisfiedLinkError.
		if (libraryLoaded) {
			unregisterHook();

		}
		libraryLoaded = false;

	}

	public void setHookComponent(Component component) {
		hookComponent = component;

	}

	/**
	 * The location argument is a KeyEvent key location. Events are built and dispatched only when
	 * hookComponent is set.
	 */
	public void processKey(int code, boolean isDown, int modifier, int location){
		if (hookComponent == null)
			return;
		int id = KeyEvent.KEY_RELEASED;
        if (isDown) id = KeyEvent.KEY_PRESSED;
        
        // Remap hooked native keys to the client's own key codes
		if (code == KeyEvent.VK_WINDOWS) {
            if (location == KeyEvent.KEY_LOCATION_LEFT)
                code = 18177;
            else if (location == KeyEvent.KEY_LOCATION_RIGHT)
                code = 18178;
        }
        else if (code == 292) {
            code = 18193;
        }
        else if (code == 293) {
            code = 18182;
        }
        else if (code == KeyEvent.VK_KANA_LOCK) {
            code = 18194;
            // Kana lock and input-method keys are always sent as presses, whatever isDown says.
            id = KeyEvent.KEY_PRESSED;
        }
        else if (code == KeyEvent.VK_INPUT_METHOD_ON_OFF) {
            id = KeyEvent.KEY_PRESSED;
        }
        // Mark the event as coming from the native hook
        int modify = modifier | Hook_Event_Flag;
        KeyEvent keyEvent = new KeyEvent(hookComponent, id, System.currentTimeMillis(), modify, code, (char)0, location);
        // dispatchEvent delivers the event on the calling thread rather than posting it to the
        // event queue.
        hookComponent.dispatchEvent(keyEvent);
        // These keys only report a press, so a matching release is sent
        if ((code == 18194) || (code == KeyEvent.VK_INPUT_METHOD_ON_OFF)) {
            // modify already carries Hook_Event_Flag, so OR'ing it in again leaves the value
            // unchanged.
            KeyEvent keyRelease = new KeyEvent(hookComponent, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), modify|Hook_Event_Flag, code, (char)0, location);
            hookComponent.dispatchEvent(keyRelease);
        }
	}
	
	public native int setKeyHook(boolean enable);

	public static native void registerHook();

	public static native void unregisterHook();

	public native void setCatchSystemKey(boolean catchSystemKey);
	
	public native void setKeyLed(boolean numLockOn, boolean capsLockOn, boolean scrollLockOn);
}
