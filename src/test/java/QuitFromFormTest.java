import org.junit.Test;
import org.microemu.MIDletBridge;

/** Iesire on the form; it ends the MIDlet, so it runs in a JVM of its own. */
public class QuitFromFormTest {
	@Test(timeout = 60000)
	public void quitFromFormEndsMidlet() throws Exception {
		Phone.start();
		Phone.newForm();
		Phone.press("Iesire");
		Phone.waitFor("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != FW.midlet);
	}
}
