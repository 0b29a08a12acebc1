/**
 * Number parsing for the canvas: a decimal parse that throws on anything else.
 */
public class S{
    public static int parseInt(String s){
	return Integer.parseInt(s);
    }
}
