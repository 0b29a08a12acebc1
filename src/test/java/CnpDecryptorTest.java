/*
 * The tests drive one MIDlet, started once by the class setup, through the Phone helpers as a user
 * would, and they run in name order because each one leaves the screen where the next expects it.
 * Each decoding test presses Inapoi at the end so that the next one finds a new, empty form. The
 * last test quits the MIDlet, so no test can follow it in this JVM.
 */
import java.util.Calendar;

import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/** The jobs, in the order a user meets them, on one running MIDlet; the last one quits it. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CnpDecryptorTest {
	/**
	 * Each test has 60 seconds in all, while each Phone.waitFor fails on its own after 10 seconds.
	 */
	@Rule
	public Timeout timeout = Timeout.seconds(60);

	@BeforeClass
	public static void startMidlet() {
		// This starts the headless emulator on a daemon thread and returns at once, so every test
		// first waits for the screen it needs.
		Phone.start();
	}

	@Test
	public void a_startShowsSplashThenForm() throws Exception {
		Phone.waitFor("the splash's blue band", () -> Phone.onScreen(0x221cbc));
		assertEquals("", Phone.newForm());
		assertEquals("Tasteaza codul de", ((StringItem) FW.form.get(0)).getText());
		assertEquals("13 cifre si apasa", ((StringItem) FW.form.get(1)).getText());
		assertEquals("Cod Numeric Personal:", ((TextField) FW.form.get(CnpDecryptor.itemid)).getLabel());
		// pausing and resuming, as minimising the window does, keeps the running canvas
		CnpDecryptor running = CnpDecryptor.canvas;
		// Pausing and resuming through the host leaves the same canvas in place, because
		// FW.startApp returns early once midlet is already set.
		MIDletAccess host = MIDletBridge.getMIDletAccess(FW.midlet);
		host.pauseApp();
		host.startApp();
		assertSame(running, CnpDecryptor.canvas);
	}

	@Test
	public void b_decodeShowsEveryField() throws Exception {
		Calendar today = Calendar.getInstance();
		int month = today.get(Calendar.MONTH) + 1;
		String mm = (month < 10 ? "0" : "") + month;
		Phone.decode("1850312123456");
		assertEquals("masculin", CnpDecryptor.sex_disp);
		assertEquals("12 mar. 1985", CnpDecryptor.datanasterii_disp);
		// A year is taken off while the current month is before March; for example, in January
		// 2024 this expects 2024-1985-1, which is "38 ani".
		assertEquals((today.get(Calendar.YEAR) - 1985 - (month < 3 ? 1 : 0)) + " ani", CnpDecryptor.varsta_disp);
		assertEquals("Cluj", CnpDecryptor.judet_disp);
		assertEquals("345", CnpDecryptor.registru_disp);
		assertEquals("CNP Valid", CnpDecryptor.stare_disp);
		// born on the first of this month: the years are already whole
		Phone.press("Inapoi");
		// Born on the 1st of the current month, the birthday has always passed by today.
		Phone.decode("185" + mm + "01123456");
		assertEquals((today.get(Calendar.YEAR) - 1985) + " ani", CnpDecryptor.varsta_disp);
		Phone.press("Inapoi");
		// born in 2005 (sex digit 6) on the 31st of this month: a year less until that day
		Phone.decode("605" + mm + "31123456");
		assertEquals(true, CnpDecryptor.datanasterii_disp.endsWith(" 2005"));
		// Before the 31st a year is taken off; for example, on the 15th in 2024 this expects
		// 2024-2005-1, which is "18 ani".
		int before31 = today.get(Calendar.DAY_OF_MONTH) < 31 ? 1 : 0;
		assertEquals((today.get(Calendar.YEAR) - 2005 - before31) + " ani", CnpDecryptor.varsta_disp);
		Phone.press("Inapoi");
	}

	@Test
	public void c_wrongLengthShowsMessageThenNewForm() throws Exception {
		// Twelve digits, one too few.
		Phone.enter("185031212345");
		Phone.waitFor("the message", () -> Phone.onScreen(0x0000ff));
		assertEquals("", Phone.newForm());
	}

	@Test
	public void d_invalidFieldsShowError() throws Exception {
		// sex 3; month 00 and 13; day 32; county 00 and 48; a negative registry; a letter or a sign in the year
		for (String code : new String[] {"3850312123456", "1850012123456", "1851312123456", "1850332123456",
				"1850312003456", "1850312483456", "185031212-126", "1a50312123456", "1-10312123456"}) {
			Phone.decode(code);
			// The code is the assertion message, so a failure names the input that was not
			// rejected.
			assertEquals(code, "CNP Invalid", CnpDecryptor.stare_disp);
			Phone.press("Inapoi");
		}
	}

	@Test
	public void e_sexDigitsAndCountyBounds() throws Exception {
		String[][] cases = {{"2850312013456", "feminin", "Alba"}, {"9850312473456", "cetatean strain", "Ilfov"}};
		for (String[] c : cases) {
			Phone.decode(c[0]);
			assertEquals(c[1], CnpDecryptor.sex_disp);
			assertEquals(c[2], CnpDecryptor.judet_disp);
			assertEquals("CNP Valid", CnpDecryptor.stare_disp);
			Phone.press("Inapoi");
		}
	}

	@Test
	public void f_backGivesNewFormAndResultOffersBothCommandsAgain() throws Exception {
		Phone.decode("5990229401005");
		assertEquals("Iesire Inapoi", Phone.labels());
		Phone.press("Inapoi");
		Phone.decode("1850312123456");
		assertEquals("Iesire Inapoi", Phone.labels());
	}

	@Test
	public void g_quitFromResultEndsMidlet() throws Exception {
		Phone.press("Iesire");
		// Once the MIDlet has ended, the host's current MIDlet is no longer FW.midlet.
		Phone.waitFor("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != FW.midlet);
	}
}
