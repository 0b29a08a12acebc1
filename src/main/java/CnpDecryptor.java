/*
 * Decodes a 13-character personal numeric code typed on a MIDP phone and draws what it finds on a
 * canvas. start plays a title animation and then loops: it shows a form with a text field and
 * polls FW.lastCommand until a command arrives. It then checks the length and runs the calc_
 * methods, which cut code into fields and leave their results in static display strings and the
 * shared valid flag. All state is static and shared between start and those methods, and calc_sex
 * must run before calc_datanasterii, which reads sex again. start uses backdrop, graphics and
 * canvas without assigning them, so they must be set before it runs.
 */
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

public class CnpDecryptor extends Canvas implements Runnable{
/**
 * The only image paint shows; start measures the screen from its width and height.
 */
public static Image backdrop;
/**
 * Target of every drawing call in start; nothing here assigns it.
 */
public static Graphics graphics;
public static CnpDecryptor canvas;

public static int i, itemid, label_id1, label_id2, label_id3;
public static Command cmdquit, cmdnext, cmdback, clicked;
public static Random rand;
public static int[] counters;   //shared loop counters used while filling the name tables
public static Image img;
/**
 * Raw fields cut from code and the text shown for them; a _disp string keeps its old value when a
 * check fails, so the values are drawn only when valid is -1.
 */
public static String an, luna, zi, code, sex, cifra, judet, registru, stare, varsta, sex_disp, datanasterii, datanasterii_disp, stare_disp, varsta_disp, judet_disp, registru_disp;
/**
 * valid is -1 while the current code passes every check and 0 once one fails; ecran_x and ecran_y
 * hold the screen size, and linii_text and col_text hold the row height and value column derived
 * from it.
 */
public static int valid, col_text, linii_text, ecran_x, ecran_y;
public static int keyCode;     //key code for a key which has been pressed
public static int pressedKey;  //key code for a key which is being pressed
    /**
     * Anything start draws reaches the screen only through this image.
     */
    public void paint(Graphics g){
	g.drawImage(backdrop,0,0,Graphics.TOP|Graphics.LEFT);
    }
    /**
     * Any exception that start does not catch ends this thread here without a message.
     */
    public void run(){
	try{
		start();
	}catch(Exception ex){}
    }
    public void keyPressed(int code){
	// keyCode keeps the last key after release, while keyReleased resets pressedKey to 0.
	keyCode=code;
	pressedKey=code;
    }
    public void keyReleased(int code){
	pressedKey=0;
    }
    /**
     * Runs the splash screen once, then the entry and result loop until the user quits; each pass
     * of the loop rebuilds the form.
     */
    public static void start() throws Exception{
	rand = new Random();
	counters = new int[25];
	keyCode=0;
	pressedKey=0;
	itemid=0;
	label_id1=0;
	label_id2=0;
	label_id3=0;
	cmdnext = new Command(new String(),Command.SCREEN,1);
	cmdquit = new Command(new String(),Command.SCREEN,1);
	cmdback = new Command(new String(),Command.SCREEN,1);
	clicked = new Command(new String(),Command.SCREEN,1);
	img=Image.createImage(1,1);
	code=new String();
	sex=new String();
	an=new String();
	luna=new String();
	zi=new String();
	judet=new String();
	registru=new String();
	cifra=new String();
	datanasterii=new String();
	varsta=new String();
	stare=new String();
	valid=0;
	sex_disp=new String();
	datanasterii_disp=new String();
	varsta_disp=new String();
	judet_disp=new String();
	registru_disp=new String();
	stare_disp=new String();
	i=0;
	ecran_x=0;
	ecran_y=0;
	linii_text=0;
	col_text=0;
	Display.getDisplay(FW.midlet).setCurrent(canvas);
	FW.current = canvas;
	graphics.setColor(255,255,255);
	graphics.fillRect(0,0,ecran_x,ecran_y);
	// The screen is split into seven rows; a 176 by 210 backdrop gives rows of 30 pixels and a
	// value column at 176/2-13 = 75.
	ecran_x = backdrop.getWidth();
	ecran_y = backdrop.getHeight();
	linii_text=(ecran_y/7);
	col_text=(ecran_x/2-13);
	graphics.setColor(0x22,0x1c,0xbc);
	graphics.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL));
	graphics.drawString("(C) Sample Soft 2007",(col_text/2-13),(6*linii_text),Graphics.TOP|Graphics.LEFT);
	CnpDecryptor.canvas.repaint();
	CnpDecryptor.canvas.serviceRepaints();
		graphics.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_LARGE));
		graphics.drawString("CNP Decryptor",(col_text/2-10),(3*linii_text),Graphics.TOP|Graphics.LEFT);
	i=0;
	// Grows one line on row 2 from the left and one on row 5 from the right, by 5 pixels each 10
	// ms step; a width of 176 takes 36 steps.
	do
	{
		graphics.drawLine(0,2*linii_text,i,2*linii_text);
		graphics.drawLine(ecran_x-i,5*linii_text,ecran_x,5*linii_text);
		i=i+5;
		CnpDecryptor.canvas.repaint();
		CnpDecryptor.canvas.serviceRepaints();
		Thread.sleep(10);
	}
	while(i<=ecran_x);
	// Fills rows 2 to 4 in the current blue and redraws the title in white over that band.
	graphics.fillRect(0,2*linii_text,ecran_x,3*linii_text);
	graphics.setColor(255,255,255);
	graphics.drawString("CNP Decryptor",(col_text/2-10),(3*linii_text),Graphics.TOP|Graphics.LEFT);
	CnpDecryptor.canvas.repaint();
	CnpDecryptor.canvas.serviceRepaints();
	Thread.sleep(1500);
	graphics.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL));
	graphics.setColor(255,255,255);
	graphics.fillRect(0,0,ecran_x,ecran_y);
while(true){
	Display.getDisplay(FW.midlet).setCurrent(FW.form);
	FW.current=FW.form;
	// A fresh form on each pass drops the previous text and commands, so the field starts empty.
	FW.form=new Form(new String()); 
	FW.form.setCommandListener(FW.midlet);
	Display.getDisplay(FW.midlet).setCurrent(FW.form);

	FW.current=FW.form;
	label_id1 = FW.form.append(new String("Tasteaza codul de"));
	label_id2 = FW.form.append(new String("13 cifre si apasa"));
	label_id3 = FW.form.append(new String("butonul <Accepta>                      "));
		// The field takes up to 20 characters of any kind, so length and digits are checked later.
		itemid = FW.form.append(new TextField("Cod Numeric Personal:",new String(),20,TextField.ANY));
	cmdnext = new Command(new String("Accepta"), Command.OK,1);
	cmdquit = new Command(new String("Iesire"), Command.EXIT,1);
	FW.current.addCommand(cmdnext);
	FW.current.addCommand(cmdquit);
	// Polls for a command; clearing FW.lastCommand once one is read means each command is handled
	// once.
	do{
		clicked=FW.lastCommand;
		if (clicked!=null) {FW.lastCommand=null;}
		if (clicked==cmdquit)
		{
		FW.midlet.destroyApp(true);
		// join on its own thread waits for itself, so it returns only through an
		// InterruptedException, which ends run.
		Thread.currentThread().join();
		Thread.sleep(1000);
		}
	}
	while(clicked==null);	
	// itemid is the index that append returned for the text field.
	code = new String(((TextField)FW.form.get(itemid)).getString());
	// Any command other than quit reaches here, including Accepta; a wrong length shows the error
	// for one second, and the outer loop then builds a new form.
	if (code.length()!=13)
	{
	Display.getDisplay(FW.midlet).setCurrent(canvas);
	FW.current=canvas;
	graphics.setColor(255,255,255);
	graphics.fillRect(0,0,ecran_x,ecran_y);
	graphics.setColor(0,0,255);
	graphics.drawString("CNP Invalid. Retastati!",(col_text/2-13),(3*linii_text),Graphics.TOP|Graphics.LEFT);
	CnpDecryptor.canvas.repaint();
	CnpDecryptor.canvas.serviceRepaints();
	Thread.sleep(1000);
	}
	if (code.length()==13)
	{
	Display.getDisplay(FW.midlet).setCurrent(canvas);
	FW.current=canvas;
		// New Iesire and Inapoi commands go on the canvas for each code shown and are removed
		// again before the next pass.
		cmdquit = new Command(new String("Iesire"), Command.EXIT,1);
		cmdback = new Command(new String("Inapoi"), Command.BACK,1);
		FW.current.addCommand(cmdquit);
		FW.current.addCommand(cmdback);
	graphics.setColor(255,255,255);
	graphics.fillRect(0,0,ecran_x,ecran_y);
	// valid starts at -1 and any calc method may set it to 0, as does a field that is not all
	// digits; calc_stare reads it, so it must run last.
	do{
	valid=-1;
	try{
	calc_sex();
	calc_datanasterii();
	calc_judet();
	calc_registru();
	}catch(NumberFormatException ex){valid=0;}
	calc_stare();
	// Field values are drawn only if no check failed; otherwise the screen is cleared and only the
	// error message shows.
	if (valid==-1)
	{
		graphics.setColor(0,0,255);
	graphics.drawString("CNP:",1,1,Graphics.TOP|Graphics.LEFT);
	graphics.drawString("Sex:",1,(linii_text),Graphics.TOP|Graphics.LEFT);
	graphics.drawString("Data N.:",1,(2*linii_text),Graphics.TOP|Graphics.LEFT);
	graphics.drawString("Varsta:",1,(3*linii_text),Graphics.TOP|Graphics.LEFT);
	graphics.drawString("Judet:",1,(4*linii_text),Graphics.TOP|Graphics.LEFT);
	graphics.drawString("Registru:",1,(5*linii_text),Graphics.TOP|Graphics.LEFT);
	graphics.drawString("Info:",1,(6*linii_text),Graphics.TOP|Graphics.LEFT);
	graphics.setColor(0,0,0);
	graphics.drawString(code,col_text,1,Graphics.TOP|Graphics.LEFT);
	graphics.drawString(sex_disp,col_text,(linii_text),Graphics.TOP|Graphics.LEFT);
	graphics.drawString(datanasterii_disp,col_text,(2*linii_text),Graphics.TOP|Graphics.LEFT);
	graphics.drawString(varsta_disp,col_text,(3*linii_text),Graphics.TOP|Graphics.LEFT);
	graphics.drawString(judet_disp,col_text,(4*linii_text),Graphics.TOP|Graphics.LEFT);
	graphics.drawString(registru_disp,col_text,(5*linii_text),Graphics.TOP|Graphics.LEFT);
	graphics.drawString(stare_disp,col_text,(6*linii_text),Graphics.TOP|Graphics.LEFT);
	}
	else
	{
	graphics.setColor(255,255,255);
	graphics.fillRect(0,0,ecran_x,ecran_y);
	graphics.setColor(0,0,255);
	graphics.drawString("Eroare! CNP Invalid!",(col_text/2-13),(3*linii_text),Graphics.TOP|Graphics.LEFT);
	}
	CnpDecryptor.canvas.repaint();
	CnpDecryptor.canvas.serviceRepaints();
		clicked=FW.lastCommand;
		if (clicked!=null) {FW.lastCommand=null;}
	}
	while(clicked==null);
		// Quit ends the outer loop, so start returns; any other command, such as Inapoi, removes
		// the canvas commands and goes back to the form.
		if(clicked==cmdquit)
			{
		FW.midlet.destroyApp(true);
			break;
			}
		FW.current.removeCommand(cmdquit);
		FW.current.removeCommand(cmdback);
	}
	}
}
	/**
	 * Reads the first character: 1 or 5 gives masculin, 2 or 6 gives feminin and 9 gives cetatean
	 * strain, while any other digit sets valid to 0 and leaves sex_disp unchanged.
	 */
	public static void calc_sex() throws Exception{
		sex=new String(code.substring(0, 1));
		if ((Digits.parseInt(sex)==1)|(Digits.parseInt(sex)==5)) 
			{sex_disp=new String("masculin");}
		else
		if ((Digits.parseInt(sex)==2)|(Digits.parseInt(sex)==6)) 
			{sex_disp=new String("feminin");}
			else
			if ((Digits.parseInt(sex)==9)) 
				{sex_disp=new String("cetatean strain");}
				else {valid=0;}
	}
	/**
	 * Builds the birth date text and the age in whole years from characters 1 to 6 and the sex
	 * digit.
	 */
	public static void calc_datanasterii() throws Exception{
		String lunile[]= new String[12];
		for(counters[0]=0; counters[0]<=11; counters[0]++) lunile[counters[0]]=new String();
		int year,month,months,thisYear,thisMonth,years;
		year=0;
		month=0;
		months=0;
		thisYear=0;
		thisMonth=0;
		years=0;
		lunile[1-1]="ian.";
		lunile[2-1]="feb.";
		lunile[3-1]="mar.";
		lunile[4-1]="apr.";
		lunile[5-1]="mai";
		lunile[6-1]="iun.";
		lunile[7-1]="iul.";
		lunile[8-1]="aug.";
		lunile[9-1]="sep.";
		lunile[10-1]="oct.";
		lunile[11-1]="nov";
		lunile[12-1]="dec.";
		// Characters 1-2 are the year, 3-4 the month and 5-6 the day. The year is 20xx for sex digit
		// 5 or 6, else 19xx.
		an=new String(code.substring(1, 3));
		luna=new String(code.substring(3, 5));
		zi=new String(code.substring(5, 7));
		year=Digits.parseInt(an);
		// For example "5030415..." has sex 5 and year 3, so year becomes 103 and the date shows
		// 2003.
		if ((Digits.parseInt(sex)==5)|(Digits.parseInt(sex)==6)) {year=year+100;}
		month=Digits.parseInt(luna);
		// The day must be 1 to 31.
		if ((Digits.parseInt(zi)<1)|(Digits.parseInt(zi)>31)) {valid=0;}
		// An out-of-range month leaves datanasterii_disp unchanged, yet the age below is still
		// worked out from it.
		if ((month>=1)&(month<=12)) 
			{
				datanasterii_disp=new String(zi+" "+lunile[month-1]+" "+(year+1900));
			}
		else {valid=0;}
		year=year+1900;
		// The current time is cut to whole seconds and turned back into milliseconds before being
		// read as a date.
		int seconds = (int) (System.currentTimeMillis()/1000);
		months=0;
		Calendar now = Calendar.getInstance();
		now.setTime(new Date((long)seconds*1000));
		thisYear=now.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so thisMonth adds 1 to count from 1 like month. With
		// thisYear-year 25, thisMonth 5 and month 3, months is 300+2=302 and years is 302/12=25.
		thisMonth=now.get(Calendar.MONTH)+1;
		//age in whole years, counted in whole months
		months=(thisYear-year)*12+(thisMonth+months-month);
		// A birth day later in the month than today means the current month is not yet complete,
		// so one month is taken off.
		if (now.get(Calendar.DAY_OF_MONTH)<Digits.parseInt(zi)) {months=months-1;}
		years=months/12;
		varsta_disp=new String(years+" ani");
	}
	/**
	 * Runs outside the try in start, so it reports the state even after a NumberFormatException
	 * has skipped the other checks.
	 */
	public static void calc_stare() throws Exception{
		if (valid==0) {stare_disp=new String("CNP Invalid");}
		else {stare_disp=new String("CNP Valid");}
	}
	/**
	 * Characters 9 to 11 form the three-digit registry number; a value outside 0 to 999 sets valid
	 * to 0.
	 */
	public static void calc_registru() throws Exception{
	registru=new String(code.substring(9, 12));
	if ((Digits.parseInt(registru)<0)|(Digits.parseInt(registru)>999)) {valid=0;}
	else {registru_disp=new String(registru);}
	}
	/**
	 * Characters 7 and 8 are a 1-based index into the 47 names below; "12" gives judetele[11],
	 * Cluj, while "00" or "48" sets valid to 0.
	 */
	public static void calc_judet() throws Exception{
	String judetele[]= new String[47];
		for(counters[0]=0; counters[0]<=46; counters[0]++) judetele[counters[0]]=new String();
	judetele[1-1]="Alba";
	judetele[2-1]="Arad";
	judetele[3-1]="Arges";
	judetele[4-1]="Bacau";
	judetele[5-1]="Bihor";
	judetele[6-1]="Bistrita-Nasaud";
	judetele[7-1]="Botosani";
	judetele[8-1]="Brasov";
	judetele[9-1]="Braila";
	judetele[10-1]="Buzau";
	judetele[11-1]="Caras-Severin";
	judetele[12-1]="Cluj";
	judetele[13-1]="Constanta";
	judetele[14-1]="Covasna";
	judetele[15-1]="Dambovita";
	judetele[16-1]="Dolj";
	judetele[17-1]="Galati";
	judetele[18-1]="Gorj";
	judetele[19-1]="Harghita";
	judetele[20-1]="Hunedoara";
	judetele[21-1]="Ialomita";
	judetele[22-1]="Iasi";
	judetele[23-1]="Giurgiu";
	judetele[24-1]="Maramures";
	judetele[25-1]="Mehedinti";
	judetele[26-1]="Mures";
	judetele[27-1]="Neamt";
	judetele[28-1]="Olt";
	judetele[29-1]="Prahova";
	judetele[30-1]="Satu Mare";
	judetele[31-1]="Salaj";
	judetele[32-1]="Sibiu";
	judetele[33-1]="Suceava";
	judetele[34-1]="Teleorman";
	judetele[35-1]="Timis";
	judetele[36-1]="Tulcea";
	judetele[37-1]="Vaslui";
	judetele[38-1]="Valcea";
	judetele[39-1]="Vrancea";
	judetele[40-1]="Calarasi";
	judetele[41-1]="Bucuresti Sec1";
	judetele[42-1]="Bucuresti Sec2";
	judetele[43-1]="Bucuresti Sec3";
	judetele[44-1]="Bucuresti Sec4";
	judetele[45-1]="Bucuresti Sec5";
	judetele[46-1]="Bucuresti Sec6";
	judetele[47-1]="Ilfov";
	judet=new String(code.substring(7, 9));
	if ((Digits.parseInt(judet)<1)|(Digits.parseInt(judet)>judetele.length)) {valid=0;}
	else {judet_disp=new String(judetele[Digits.parseInt(judet)-1]);}
	}
}
