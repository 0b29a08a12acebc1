import javax.microedition.lcdui.TextField;

/**
 * Text fields on the current form, FW.F, addressed by their index.
 */
public class FS{
    public static int Lj(String label, String text, int maxSize, int constraints){
	return FW.F.append(new TextField(label,text,maxSize,constraints));
    }
    public static String ja(int itemid){
	return ((TextField)FW.F.get(itemid)).getString();
    }
}
