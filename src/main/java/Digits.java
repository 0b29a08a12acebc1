/**
 * Number parsing for the canvas: a decimal parse of digits alone that throws
 * NumberFormatException on anything else, a sign included.
 */
public class Digits{
    public static int parseInt(String s){
	if ((s.charAt(0)=='-')|(s.charAt(0)=='+')) {throw new NumberFormatException(s);}
	return Integer.parseInt(s);
    }
}
