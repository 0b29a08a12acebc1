import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet the host starts. It creates the canvas and its backdrop, starts the canvas's thread
 * and keeps the last command clicked in LC, which that thread polls and clears.
 */
public class FW extends MIDlet implements CommandListener{
public static FW fw;
public static Form F;
public static Displayable CD;
public static volatile Command LC;
    public void startApp(){
	if (fw==this) {return;} // resumed after pauseApp: the canvas and its thread carry on
	fw=this;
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
	LC=c;
    }
}
