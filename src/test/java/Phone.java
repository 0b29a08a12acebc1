import java.lang.reflect.Method;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.MutableImage;
import org.microemu.device.impl.DeviceImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/** Runs the MIDlet in the headless emulator and acts on it as a user does. */
class Phone {
	static Form form; // the last form typed into

	static void start() {
		Thread host = new Thread(() -> Headless.main(new String[] {"--appclassloader", "system", "FW"}));
		host.setDaemon(true);
		host.start();
	}

	static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(10)) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
		}
	}

	static Displayable shown() {
		return FW.midlet == null ? null : Display.getDisplay(FW.midlet).getCurrent();
	}

	/** The commands the shown screen offers, as the host lists them. */
	static Vector<?> commands() {
		try {
			Method commands = Displayable.class.getDeclaredMethod("getCommands");
			commands.setAccessible(true);
			return (Vector<?>) commands.invoke(shown());
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static String labels() {
		String labels = "";
		for (Object command : commands()) {
			labels += " " + ((Command) command).getLabel();
		}
		return labels.trim();
	}

	/** Presses the soft key of the shown screen that has this label. */
	static void press(String label) throws Exception {
		for (Object command : commands()) {
			if (((Command) command).getLabel().equals(label)) {
				MIDletBridge.getMIDletAccess(FW.midlet).getDisplayAccess().commandAction((Command) command, shown());
				return;
			}
		}
		fail("no " + label + " on the screen");
	}

	/** Waits for a form not typed into yet, checks its commands and returns its field's text. */
	static String newForm() throws Exception {
		waitFor("a new form", () -> FW.form != form && shown() == FW.form && FW.form.size() == 4);
		waitFor("Accepta and Iesire", () -> labels().equals("Accepta Iesire"));
		return ((TextField) FW.form.get(CnpDecryptor.itemid)).getString();
	}

	/** Types the code into the field of a new, empty form, presses Accepta and waits for the canvas. */
	static void enter(String code) throws Exception {
		assertEquals("", newForm());
		form = FW.form;
		((TextField) form.get(CnpDecryptor.itemid)).setString(code);
		CnpDecryptor.stare_disp = null; // written last by each decoding of the code
		press("Accepta");
		waitFor("the canvas", () -> shown() == CnpDecryptor.canvas && code.equals(CnpDecryptor.code));
	}

	/** Enters a 13-character code and waits until the result screen has decoded it. */
	static void decode(String code) throws Exception {
		enter(code);
		waitFor("the result", () -> CnpDecryptor.stare_disp != null);
	}

	/** Whether a pixel of this colour is on the phone's screen. */
	static boolean onScreen(int rgb) {
		MutableImage screen = DeviceImpl.getEmulatorContext() == null ? null
				: DeviceImpl.getEmulatorContext().getDisplayComponent().getDisplayImage();
		if (screen == null) {
			return false;
		}
		int[] pixels = new int[screen.getWidth() * screen.getHeight()];
		screen.getRGB(pixels, 0, screen.getWidth(), 0, 0, screen.getWidth(), screen.getHeight());
		for (int pixel : pixels) {
			if ((pixel & 0xffffff) == rgb) {
				return true;
			}
		}
		return false;
	}
}
