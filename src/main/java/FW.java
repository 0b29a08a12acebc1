import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet the host starts. It creates the canvas and its backdrop, starts the canvas's thread
 * and keeps the last command clicked in lastCommand, which that thread polls and clears.
 */
public class FW extends MIDlet implements CommandListener{
public static FW midlet;
public static Form form;
public static Displayable current;
public static volatile Command lastCommand;
    public void startApp(){
	if (midlet==this) {return;} // resumed after pauseApp: the canvas and its thread carry on
	midlet=this;
	CnpDecryptor.canvas=new CnpDecryptor();
	CnpDecryptor.canvas.setCommandListener(this);
	CnpDecryptor.backdrop=Image.createImage(CnpDecryptor.canvas.getWidth(),CnpDecryptor.canvas.getHeight());
	CnpDecryptor.graphics=CnpDecryptor.backdrop.getGraphics();
	new Thread(CnpDecryptor.canvas).start();
    }
    public void pauseApp(){
    }
    public void destroyApp(boolean unconditional){
	notifyDestroyed();
    }
    public void commandAction(Command c, Displayable d){
	lastCommand=c;
    }
}
